/*
 * Runs the wallet screen, which shows the recharge and diamond balances and a list of products
 * framed by a check-in entry and a legal notice. Dagger injection supplies the billing presenter.
 * A local PurchasePresenter loads the products and reports back through the nested
 * PurchaseCallback, which fills the list, toggles loading indicators and shows toasts or a retry
 * dialog. The wallet manager reports balances and recharge state through the BalanceCallback
 * methods at the end. An EventBus subscription, registered in onCreate and removed in onDestroy,
 * re-syncs recharge state after a successful login.
 */
package com.alredor.lispon.ui.money;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alredor.library.utils.Logger;
import com.alredor.library.widget.dialog.LoadingDialog;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.event.LoginEvent;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.ui.WebActivity;
import com.alredor.lispon.databinding.MoneyMainBinding;
import com.alredor.lispon.datasource.model.AppGlobalData;
import com.alredor.lispon.datasource.model.GPProduct;
import com.alredor.lispon.datasource.model.payment.RemainReward;
import com.alredor.lispon.error.BillingResult;
import com.alredor.lispon.injection.ActivityModule;
import com.alredor.lispon.injection.UiComponent;
import com.alredor.lispon.presenter.MoneyContract;
import com.alredor.lispon.presenter.PaymentPresenter;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.theme.WalletManager;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.base.DelegateRegistry;
import com.alredor.lispon.ui.base.ListItem;
import com.alredor.lispon.ui.base.NetworkErrorItem;
import com.alredor.lispon.ui.base.StatefulAdapter;
import com.alredor.lispon.view.ConfirmDialog;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoneyMainUI extends BindingActivity<MoneyMainBinding>
        implements MoneyContract.RewardView, WalletManager.BalanceCallback {

    /**
     * Taken from the app component's repository; it syncs balance and recharge state, with this
     * activity as the callback.
     */
    private WalletManager accountManager;
    /**
     * The view half handed to PurchasePresenter; its methods update this activity's list, dialogs
     * and toasts.
     */
    private MoneyContract.GPProductView purchaseCallback;
    private PurchasePresenter moneyPresenter;
    private StatefulAdapter<ListItem> itemAdapter;
    @Inject PaymentPresenter billingClient;
    /**
     * Non-cancelable dialog used only for loading type 0 in PurchaseCallback.updateCoins; other
     * types use the base-class indicator.
     */
    private LoadingDialog loadingDialog;
    /**
     * Read from the money_source extra in onCreate; start() fills that extra with "default".
     */
    private String moneySource;

    @Override
    public int getLayoutId() {
        return R.layout.ui_money_main;
    }

    public static void start(Context appCompatActivity) {
        startWithSource(appCompatActivity, "default");
    }

    /**
     * Any Context can launch the screen; the source string travels as the money_source extra and
     * is read back in onCreate.
     */
    public static void startWithSource(Context appCompatActivity, String source) {
        Intent intent = new Intent(appCompatActivity, MoneyMainUI.class);
        intent.putExtra("money_source", source);
        appCompatActivity.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        // Injection has to run before billingClient.start() below, because that field is only set
        // by inject.
        UiComponent.builder()
                .activityModule(new ActivityModule(this, null))
                .appComponent(LisponApp.getInstance().getAppComponent())
                .build().inject(this);
        accountManager = LisponApp.getInstance().getAppComponent().getRepository();
        purchaseCallback = new PurchaseCallback(this);

        moneyPresenter = new PurchasePresenter(this, purchaseCallback);
        // View types are registered before the adapter is built: 7 for products, 8 for the legal
        // notice, 9 for the check-in entry and 998 for the network-error row, whose click retries
        // by restarting the presenter.
        DelegateRegistry delegateRegistry = new DelegateRegistry(this);
        delegateRegistry.register(7, new ProductItemBinder(this, moneyPresenter));
        delegateRegistry.register(8, new LawItemBinder(this));

        delegateRegistry.register(9, new CheckInAdapter(this, moneyPresenter));
        delegateRegistry.register(998, new NetworkErrorItem(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moneyPresenter.start();
            }
        }));
        // Adapter and layout manager are attached before moneyPresenter.start(), so product
        // results already have a list to fill.
        itemAdapter = new StatefulAdapter<>(delegateRegistry);
        viewBinding.recyclerView.setAdapter(itemAdapter);
        viewBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        moneySource = getIntent().getStringExtra("money_source");
        viewBinding.howtouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("intent_extra_key_url", "http://help.example/wallet/");
                startActivity(intent);
                StatisticHelper2.recordOnce("click_how_use_wallet");
            }
        });
        viewBinding.goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoneyMainUI.this.onBackPressed();
            }
        });
        // Recharge state is fetched only for a logged-in user who has not recharged yet; a user
        // who logs in later gets the same sync through onMessage.
        if (!accountManager.isHasRecharged() && AccountManager.isLoggedIn()) {
            accountManager.syncRechargeState(this);
        }
        // Balance syncing runs on every creation; the balances arrive in onGetAccount.
        accountManager.syncBalance(true);
        billingClient.start();
        moneyPresenter.start();
    }

    /**
     * Reports the screen as usable until it is destroyed, for callers that check before touching
     * views.
     */
    @Override
    public boolean isActive() {
        return !isDestroyed();
    }

    /**
     * Error code 100 gets the no-network message; every other code gets the generic
     * purchase-failed message.
     */
    @Override
    public void onError(int type, int errorCode) {
        hideLoading();
        if (errorCode == 100) {
            ToastUtil.showResId(R.string.no_network_title);
        } else {
            ToastUtil.showResId(R.string.money_purchase_golden_icon_failed);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so user-center data is refreshed each time the screen becomes
        // visible, not only on creation.
        AppGlobalData.getsInstance().syncUserCenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2001 is forwarded to the purchase presenter; other results go no
        // further than the base class.
        if (requestCode == 2001) {
            moneyPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Static, so its only link to the screen is the explicit activity field; being nested, it can
     * still reach the activity's private dialog, adapter and presenter.
     */
    private static class PurchaseCallback implements MoneyContract.GPProductView {

        private MoneyMainUI activity;

        private PurchaseCallback(MoneyMainUI activity) {
            this.activity = activity;
        }


        @Override
        public void updateCoins(int loadingType, boolean show) {
            // Type 0 uses the activity's non-cancelable dialog, and any other type uses the
            // base-class loading indicator.
            if (loadingType == 0) {
                if (show && !activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.show();
                } else if (activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
            } else {
                if (show) {
                    activity.showLoading();
                } else {
                    activity.hideLoading();
                }
            }
        }

        @Override
        public void showProducts(List<GPProduct> products) {
            Logger.info("MoneyMainUI", "current size is %s", products.size());
            // The row order is fixed: the check-in entry at position 0, then one row per product
            // in the order given, then the legal notice last. With no products the list still
            // holds the check-in and legal rows, and onResult relies on the check-in entry staying
            // at position 0.
            List<ListItem> listItems = new ArrayList<>();
            CheckInAdapter.CheckInEntry checkInEntry = new CheckInAdapter.CheckInEntry();
            listItems.add(checkInEntry);
            for (GPProduct product : products) {
                ProductItemBinder.ProductItemModel productItemModel = new ProductItemBinder.ProductItemModel(product);
                listItems.add(productItemModel);
            }
            LawItemBinder.LawItemModel lawItemModel = new LawItemBinder.LawItemModel();
            listItems.add(lawItemModel);
            activity.itemAdapter.setData(listItems);
        }

        @Override
        public void showPurchaseResult(BillingResult responseCode) {
            // Successful results show nothing; a failure with response code 3 gets the
            // update-prompt message, and any other failure gets the plain unavailable message.
            if (responseCode.isFailure()) {
                if (responseCode.getResponseCode() == 3) {
                    ToastUtil.showResId(R.string.google_payment_is_unavailable_and_update);
                } else {
                    ToastUtil.showResId(R.string.google_payment_is_unavailable);
                }
            }
        }

        @Override
        public void showCoins(int coins) {
            activity.itemAdapter.showError();
        }

        @Override
        public void onStartPurchase() {
            ToastUtil.showResId(R.string.money_purchase_golden_icon_ok);
        }

        @Override
        public void showPrice(int price) {
            // A value of 1 gets the try-later message, and any other value gets the
            // purchase-failed message.
            if (price == 1) {
                ToastUtil.showResId(R.string.try_it_later);
            } else {
                ToastUtil.showResId(R.string.money_purchase_golden_icon_failed);
            }
        }

        @Override
        public void showEmpty() {
            // Offers to restore a purchase; its extra button retries failed orders through the
            // presenter and then closes the dialog.
            final ConfirmDialog dialog = new ConfirmDialog(activity, R.string.restore_purchase, false);
            dialog.show();
            dialog.setCancelable(true);
            dialog.setLineSpacing(1.25f);
            dialog.setExtraClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.moneyPresenter.retryFailedOrder();
                    dialog.dismiss();
                }
            });
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public Lifecycle getLifecycle() {
            return activity.getLifecycle();
        }

        @Override
        public boolean isActive() {
            return !activity.isDestroyed();
        }

        @Override
        public void onError(int loadingType, int errorCode) {
        }
    }


    @Override
    public void onGetAccount(RemainReward accountInfo) {
        // rechargeBalance goes to the coin label and diamondBalance to the second label, each as
        // its string form.
        viewBinding.coinTv.setText(String.valueOf(accountInfo.rechargeBalance));
        viewBinding.lisponTv.setText(String.valueOf(accountInfo.diamondBalance));
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, and only successful logins trigger a
     * recharge-state sync.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LoginEvent loginEvent) {
        if (loginEvent.isSuccess()) {
            accountManager.syncRechargeState(this);
        }
    }

    @Override
    public void onResult(int errorCode) {
        // Code 0 redraws only the check-in row at position 0 and leaves the rest of the list
        // untouched; any other code shows the no-network toast.
        if (errorCode == 0) {
            itemAdapter.notifyItemChanged(0);
        } else {
            ToastUtil.showResId(R.string.no_network_title);
        }
    }
}
