/*
 * Shows a dialog offering to unlock one answer for coins or diamonds, with one price row for each
 * nonzero price, plus the user's two balances. A row's button runs purchase. A logged-out user is
 * sent to the account screen, a set BuyListener receives the pay type, and otherwise a spinner
 * shows while ListenRewardManager or the injected PaymentPresenter starts the unlock. The
 * presenter reports back through showPayment: on success it plays the answer or its list and
 * dismisses, and on failure it shows a message. A LifecycleRegistry, driven by hand, lets the
 * dialog act as a LifecycleOwner.
 */
package com.alredor.lispon.ui.home.view;

import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alredor.library.utils.ToastUtil;
import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.presenter.MoneyContract;
import com.alredor.lispon.presenter.PaymentPresenter;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.event.LoginEvent;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.ui.AccountManagerActivity;
import com.alredor.lispon.account.ui.WebActivity;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.home.ListenRewardManager;
import com.alredor.lispon.datasource.model.payment.Payment;
import com.alredor.lispon.datasource.model.payment.RemainReward;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.injection.ActivityModule;
import com.alredor.lispon.injection.UiComponent;
import com.alredor.lispon.player.AnswerFactory;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.money.MoneyMainUI;
import com.voice.live.lispon.R;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListenPayDialog extends Dialog implements LifecycleOwner, View.OnClickListener, MoneyContract.RewardView, MoneyContract.PaymentView {
    /**
     * Advanced by hand from onCreate, onStart, onStop and dismiss, because Dialog is not itself a
     * LifecycleOwner; getLifecycle returns it.
     */
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    /**
     * Pay type values passed to purchase, addCostView, ListenRewardManager, unlockAnswer and
     * BuyListener.onBuy.
     */
    public static int PAY_TYPE_NONE = 0;
    public static int PAY_TYPE_DIAMOND = 1;
    public static int PAY_TYPE_COIN = 2;
    private TextView coinText;
    private TextView diamondText;
    private LinearLayout payInfoLayout;
    /**
     * Number of separator lines still to insert between price rows; refreshCosts raises it to 1
     * when both prices are nonzero, and addCostView uses it up after the first row it adds.
     */
    private int separatorCount = 0;
    private RecommendAnswer answer;
    private List<RecommendAnswer> answers;
    /**
     * Position of answer in answers; showPayment also uses it as the playlist start and to pick
     * the id stored in PlayerManager.sPlayerCount.
     */
    private int answerIndex;
    private ProgressBar loadingView;

    /**
     * Filled by injection in onCreate and again after a successful login; PayDialogHelper can also
     * assign it.
     */
    PaymentPresenter payPresenter;

    public ListenPayDialog(@NonNull Context context) {
        super(context);
    }

    public ListenPayDialog(@NonNull Context context, RecommendAnswer recommendAnswer) {
        this(context);
        answer = recommendAnswer;
    }

    /**
     * With a null or empty list, answer stays null and refreshCosts shows a data-error toast;
     * index is stored either way.
     */
    public ListenPayDialog(@NonNull Context context, List<RecommendAnswer> list, int index) {
        this(context);
        answers = list;
        if (list != null && list.size() > 0) {
            answer = list.get(index);
        }
        answerIndex = index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before payPresenter.start(), which would otherwise be called on a
        // null field.
        UiComponent.builder()
                .activityModule(new ActivityModule(this, this))
                .appComponent(LisponApp.getInstance().getAppComponent()).build().inject(this);
        payPresenter.start();

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //设置内容区域
        setContentView(R.layout.view_pay_dialog_layout);
        coinText = findViewById(R.id.total_coin);
        diamondText = findViewById(R.id.total_diamond);
        payInfoLayout = findViewById(R.id.ll_pay_infos);
        refreshCosts();
        findViewById(R.id.coin_detail).setOnClickListener(this);
        findViewById(R.id.rule1).setOnClickListener(this);
        findViewById(R.id.rule2).setOnClickListener(this);
        loadingView = findViewById(R.id.loading_view);
        // From here until dismiss, balance and login events reach the two onMessageEvent methods
        // on the main thread.
        EventBus.getDefault().register(this);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Override
    public void dismiss() {
        // Unregistered before the window is removed; the try block lets ON_DESTROY still be sent
        // when super.dismiss throws.
        EventBus.getDefault().unregister(this);
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RemainReward event) {
        if (event != null) {
            RemainReward getReward = new RemainReward();
            getReward.rechargeBalance = event.rechargeBalance;
            getReward.remainRewardCount = event.remainRewardCount;
            getReward.diamondBalance = event.diamondBalance;
            coinText.setText(AppUtils.formatCount((float) getReward.rechargeBalance));
            diamondText.setText(AppUtils.formatCount((float) getReward.diamondBalance));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        if (event != null && event.isSuccess()) {
            UiComponent.builder()
                    .activityModule(new ActivityModule(this, this))
                    .appComponent(LisponApp.getInstance().getAppComponent()).build().inject(this);
            payPresenter.start();
        }
    }

    @Override
    public void onClick(View v) {
        // The statistics key separates the listen flow (no BuyListener) from the answer flow
        // (BuyListener set) before MoneyMainUI opens.
        if (v.getId() == R.id.coin_detail) {
            if (buyListener == null) {
                StatisticHelper2.recordOnce("listen_answer_click_buy_more");
            } else {
                StatisticHelper2.recordOnce("answer_question_click_buy_more");
            }
            MoneyMainUI.start(getContext());
        } else if (v.getId() == R.id.rule1) {
            WebActivity.start(getContext(), "https://voice-app.example/cdn/html/app/userStatute.html",
                    getContext().getResources().getString(R.string.user_rule));
        } else if (v.getId() == R.id.rule2) {
            WebActivity.start(getContext(), "https://voice-app.example/cdn/html/app/specialGoodsLaw.html",
                    getContext().getResources().getString(R.string.pay_rule));
        }
    }

    /**
     * Clears the rows, then adds the coin row and then the diamond row, skipping zero prices.
     * Example: coin 30 and diamond 5 raise separatorCount to 1, so a separator follows the coin
     * row and none follows the diamond row. With only coin 30 there is one row and no separator.
     * With both at 0 the layout stays empty.
     */
    private void refreshCosts() {
        payInfoLayout.removeAllViews();
        if (answer == null) {
            Toast.makeText(payInfoLayout.getContext(), "data error", Toast.LENGTH_SHORT).show();
            return;
        }
        if (answer.listenDiamondPrice != 0 && answer.listenCoinPrice != 0) {
            separatorCount++;
        }
        addCostView(answer.listenCoinPrice, PAY_TYPE_COIN);
        addCostView(answer.listenDiamondPrice, PAY_TYPE_DIAMOND);
    }

    /**
     * Inflates one row for a nonzero cost, sets its icon and label by pay type, and wires its
     * button to purchase with that type; any type other than PAY_TYPE_COIN gets the diamond look.
     */
    private void addCostView(int costNumber, int payType) {
        if (costNumber != 0) {
            LayoutInflater layoutInflater = LayoutInflater.from(payInfoLayout.getContext());
            View view = layoutInflater.inflate(R.layout.item_cost_view, payInfoLayout, false);
            TextView coinCost = view.findViewById(R.id.pay_coin);
            TextView payButton = view.findViewById(R.id.pay_button);
            coinCost.setText(String.valueOf(costNumber));
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    purchase(payType);
                }
            });
            if (PAY_TYPE_COIN == payType) {
                Drawable coinDrawable = payInfoLayout.getContext().getResources().getDrawable(R.drawable.icon_coin_20);
                coinCost.setCompoundDrawablesWithIntrinsicBounds(coinDrawable, null, null, null);
                payButton.setText("リスポ購入");
            } else {
                Drawable diamondDrawable = payInfoLayout.getContext().getResources().getDrawable(R.drawable.icon_diamond_20);
                coinCost.setCompoundDrawablesWithIntrinsicBounds(diamondDrawable, null, null, null);
                coinCost.setTextColor(payInfoLayout.getContext().getResources().getColor(R.color.text_green_color));
                payButton.setText("声石購入");
            }
            payInfoLayout.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            if (separatorCount > 0) {
                layoutInflater.inflate(R.layout.separe_left_and_right_line, payInfoLayout, true);
                separatorCount--;
            }
        }
    }

    /**
     * When set, purchase only records statistics and hands the pay type to this listener instead
     * of starting an unlock itself.
     */
    private BuyListener buyListener;

    /**
     * Requires a logged-in account, otherwise AccountManagerActivity opens; a later successful
     * LoginEvent restarts the presenter but does not retry the purchase.
     */
    private void purchase(int payType) {
        if (AccountManager.isLoggedIn()) {
            if (buyListener == null) {
                int price = 0;
                if (payType == PAY_TYPE_COIN) {
                    price = answer.listenCoinPrice;
                } else if (payType == PAY_TYPE_DIAMOND) {
                    price = answer.listenDiamondPrice;
                }
                if (payType == PAY_TYPE_COIN) {
                    StatisticHelper2.recordOnce("listen_buy_by_coin");
                } else {
                    StatisticHelper2.recordOnce("listen_buy_by_diamond");
                }
                // Without a list entry at answerIndex, ListenRewardManager does the unlock and
                // holds only a weak reference to this dialog; typeMusic 1 takes the podcast path,
                // which is not given the price. Otherwise payPresenter.unlockAnswer does it and
                // reports through showPayment.
                if (answers == null || answers.get(answerIndex) == null) {
                    loadingView.setVisibility(View.VISIBLE);
                    if (answer.typeMusic == 1) {
                        ListenRewardManager.getInstance().addPodcastListenReward(answer, payType, new WeakReference<ListenPayDialog>(this));
                    } else {
                        ListenRewardManager.getInstance().addListenReward(answer, payType, price, new WeakReference<ListenPayDialog>(this));
                    }
                } else {
                    loadingView.setVisibility(View.VISIBLE);
                    payPresenter.unlockAnswer(answer,payType,price);
                }
            } else {
                if (payType == PAY_TYPE_COIN) {
                    StatisticHelper2.recordOnce("answer_buy_by_coin");
                } else {
                    StatisticHelper2.recordOnce("answer_buy_by_diamond");
                }
                buyListener.onBuy(payType);
            }
        } else {
            AccountManagerActivity.start(getContext());
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void onError(int errorType, int errorCode) {

    }

    @Override
    public void onGetAccount(RemainReward remainReward) {
        coinText.setText(AppUtils.formatCount((float) remainReward.rechargeBalance));
        diamondText.setText(AppUtils.formatCount((float) remainReward.diamondBalance));
    }

    /**
     * Implemented by a caller that takes over the purchase; refreshCosts only creates rows for
     * PAY_TYPE_COIN and PAY_TYPE_DIAMOND.
     */
    public interface BuyListener {
        void onBuy(int payType);
    }

    @Override
    public void showPayment(Payment payment) {
        // The spinner is hidden for every status, including statuses other than 2 and 3, which are
        // otherwise ignored.
        loadingView.setVisibility(View.INVISIBLE);
        // 2: paid successfully, 3: failed
        if (payment.getStatus() == 2) {
            if (answers != null) {
                // Stores the id of the list entry at answerIndex, then plays the whole list from
                // that index; a single answer plays alone with a notification.
                PlayerManager.sPlayerCount = answers.get(answerIndex).id;
            }
            if(answer!=null){
                answer.listened = true;
            }
            if (answers != null) {
                PlayerManager.getInstance().playList(AnswerFactory.asList(answers), answerIndex);
            } else if (answer != null) {
                PlayerManager.getInstance().play(AnswerFactory.withNotification(answer));
            }

            dismiss();
        } else if (payment.getStatus() == 3) {
            // Each listed error code shows a fixed message, and 353 also refetches prices and
            // rebuilds the rows; codes that are not listed show nothing.
            switch (payment.getErrCode()) {
                case 294:
                case 4100:
                    ToastUtil.showResId(R.string.no_coin_tips_new);
                    break;
                case 351:
                    ToastUtil.showResId(R.string.had_pay);
                    break;
                case 353:
                    ToastUtil.showResId(R.string.price_change);
                    refreshPrice();
                    break;
                case 100:
                case 500:
                    ToastUtil.showResId(R.string.no_network);
                    break;
            }
        }
    }

    /**
     * Fetches the answer's current data by id, copies isFree and both listen prices onto the
     * existing answer object, then rebuilds the rows; on error or null data the prices stay as
     * they were.
     */
    public void refreshPrice() {
        RemoteApi.getQaInfo(answer.id, new AccountCallback() {
            @Override
            public void onCallback(Object object) {
                handleResponse((LspResponse<RecommendAnswer>) object);
            }

            @Override
            public void onError(int type, int reason) {

            }

            public void handleResponse(LspResponse<RecommendAnswer> response) {
                if (response.data != null) {
                    answer.isFree = response.data.isFree;
                    answer.listenDiamondPrice = response.data.listenDiamondPrice;
                    answer.listenCoinPrice = response.data.listenCoinPrice;
                    refreshCosts();
                }
            }
        });
    }

    public void setBuyListener(BuyListener buyListener) {
        this.buyListener = buyListener;
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Rows are rebuilt only while showing; if this runs before the dialog is shown, refreshCosts
     * in onCreate picks up the new answer.
     */
    public void setAnswer(RecommendAnswer answer) {
        this.answer = answer;
        if (isActive() && isShowing()) {
            refreshCosts();
        }
    }
}
