/*
 * Shows the wallet screen: today's coin and diamond income, balances and a cash-out entry, filled
 * in by an EarningHistoryPresenter that calls back through the MoneyContract.EarningView methods.
 * onCreate wires the click handlers and builds the static tips text. onStart asks the presenter to
 * load again and syncs the user center, so the figures refresh whenever the screen comes back. A
 * LoginEvent received over EventBus, between register in onCreate and unregister in onDestroy,
 * reloads the data and recomputes whether withdrawal is allowed. Two private dialogs handle the
 * anchor application prompt and a one-time payout result notice.
 */
package com.alredor.lispon.ui.money;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.PreferenceStore;
import com.alredor.library.utils.PreferenceStoreFactory;
import com.alredor.library.utils.ToastUtil;
import com.alredor.library.widget.CenterAlignImageSpan;
import com.alredor.lispon.account.event.LoginEvent;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.ui.AccountManagerActivity;
import com.alredor.lispon.databinding.CashResultDialogBinding;
import com.alredor.lispon.databinding.DialogApplyAnchorBinding;
import com.alredor.lispon.databinding.MyWalletActivityBinding;
import com.alredor.lispon.datasource.model.AppGlobalData;
import com.alredor.lispon.datasource.model.payment.TodayEarning;
import com.alredor.lispon.presenter.MoneyContract;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.base.ListItem;
import com.alredor.lispon.ui.settings.auth.AuthWebActivity;
import com.alredor.lispon.view.BaseBindingDialog;
import com.voice.live.lispon.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view: the presenter is created with this activity and reports back
 * through onError, showLoading and showTodayEarning.
 */
public class MyWalletActivity extends BindingActivity<MyWalletActivityBinding> implements MoneyContract.EarningView {
  private EarningHistoryPresenter presenter;

  /**
   * Launches the wallet screen from any context with no extras, so all content comes from the
   * presenter and AccountManager.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, MyWalletActivity.class);
    context.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter = new EarningHistoryPresenter(this);
    // Registered here and unregistered in onDestroy, so onMessage can fire for the whole life of
    // the activity, including while it is stopped.
    EventBus.getDefault().register(this);
    viewBinding.loginBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AccountManagerActivity.start(v.getContext(), "earnings");
      }
    });
    viewBinding.earningHistoryTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(MyWalletActivity.this, MyEarningsHistoryActivity.class));
        StatisticHelper2.recordOnce("click_earnings_history");
      }
    });

    // Widens the touch area of the two small explain icons by 24dp; a tap on either one only shows
    // a toast and records a statistic.
    AppUtils.expandClickArea(viewBinding.explainCoin, AppUtils.dpToPx(24.0F));
    AppUtils.expandClickArea(viewBinding.explainDiamond, AppUtils.dpToPx(24.0F));

    viewBinding.explainCoin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ToastUtil.showResId(R.string.today_coin_tips);
        StatisticHelper2.recordOnce("click_explain_coin");
      }
    });

    viewBinding.explainDiamond.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ToastUtil.showResId(R.string.today_lispon_tips);
        StatisticHelper2.recordOnce("click_explain_diamond");
      }
    });

    viewBinding.withdrawTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(MyWalletActivity.this, CashHistoryActivity.class);
        startActivity(intent);
        StatisticHelper2.recordOnce("click_cashOutHistory");
      }
    });
    viewBinding.goBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    // Logged-in users who are not VIP get the anchor application dialog; every other case goes
    // into the cash-out flow.
    viewBinding.exchangeCashTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //check auth
        if (AccountManager.isLoggedIn() && !AccountManager.getUser().isVip()) {
          StatisticHelper2.recordOnce("PGCShowed");
          ApplyAnchorDialog dialog = new ApplyAnchorDialog(v.getContext());
          dialog.show();
        } else {
          // cash
          StatisticHelper2.recordOnce("ClickCashOut");
          // The "cash_contract" flag in "misc_config" picks the first step: while it is false or
          // absent the contract screen opens, and once it is true the apply screen opens directly.
          PreferenceStore preferenceStore = PreferenceStoreFactory.getPreferences("misc_config");
          boolean showed = preferenceStore.getBoolean("cash_contract", false);
          if (!showed) {
            startActivity(new Intent(MyWalletActivity.this, CashContractActivity.class));
          } else {
            startActivity(new Intent(MyWalletActivity.this, ApplyCashActivity.class));
          }
        }
      }
    });

    // The null check on getUser covers a logged-in state with no user object; the result drives
    // the binding's withdraw state, and onMessage repeats the same calculation after a login.
    boolean auth = AccountManager.isLoggedIn() && AccountManager.getUser() != null && AccountManager.getUser().isVip();
    viewBinding.setCanWithdraw(auth);

    // 注意点
    SpannableString title = new SpannableString("注意点\n");
    // Bold covers indices 0 to 3, the three title characters, and leaves the trailing newline
    // unstyled.
    title.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    viewBinding.tips.append(title);

    SpannableString dotSpan = new SpannableString(" ");
    // One drawable instance backs both bullet spans; its bounds are set once to its intrinsic
    // size, which the image span needs to measure the single space it replaces.
    Drawable drawable = getResources().getDrawable(R.drawable.text_dot);
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    dotSpan.setSpan(new CenterAlignImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    viewBinding.tips.append(dotSpan);

    // The two leading spaces separate the text from the bullet image, and the newline starts the
    // second bullet line.
    SpannableString tipsSpan0 = new SpannableString("  現金交換は公式キャストのみとなります\n");
    viewBinding.tips.append(tipsSpan0);

    SpannableString dotSpan1 = new SpannableString(" ");
    dotSpan1.setSpan(new CenterAlignImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    viewBinding.tips.append(dotSpan1);
    SpannableString tipsSpan1 = new SpannableString("  全ユーザー向けの商品交換は準備中です");
    viewBinding.tips.append(tipsSpan1);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Reloading in every onStart, not only in onCreate, refreshes the figures after the user
    // returns from the cash-out or history screens.
    presenter.start();
    AppGlobalData.getsInstance().syncUserCenter();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_my_wallet;
  }

  @Override
  public boolean isActive() {
    // Reports false once the activity has been destroyed.
    return !isDestroyed();
  }

  /**
   * Resets every figure to zero, with today's income shown as "+0". Type 1 shows the login prompt
   * in place of the data; any other type keeps the data layout visible and shows a no-network
   * toast.
   */
  @Override
  public void onError(int errCode, int type) {
    viewBinding.coinValueTv.setText(String.format("+%s", 0));
    viewBinding.lisponValueTv.setText(String.format("+%s", 0));
    viewBinding.earningCoinTv.setText(String.valueOf(0));
    viewBinding.earningLisponTv.setText(String.valueOf(0));
    viewBinding.currentPoint.setText(String.valueOf(0));
    if (type == 1) {
      viewBinding.unloginLayout.setVisibility(View.VISIBLE);
      viewBinding.dataLayout.setVisibility(View.INVISIBLE);
    } else {
      viewBinding.unloginLayout.setVisibility(View.INVISIBLE);
      viewBinding.dataLayout.setVisibility(View.VISIBLE);
      ToastUtil.showResId(R.string.no_network_title);
    }
  }

  @Override
  public void showLoading(boolean show) {
    if (show) {
      showLoading();
    } else {
      dismissLoadingDialog();
    }
  }

  @Override
  public void showTodayEarning(TodayEarning item) {
    viewBinding.unloginLayout.setVisibility(View.INVISIBLE);
    viewBinding.dataLayout.setVisibility(View.VISIBLE);

    // pointBalance appears twice: plain in earningCoinTv and with a yen sign in currentPoint, so
    // 1200 becomes "￥1200".
    viewBinding.coinValueTv.setText(String.format("+%s", item.coinIncome));
    viewBinding.lisponValueTv.setText(String.format("+%s", item.diamondIncome));
    viewBinding.earningCoinTv.setText(String.valueOf(item.pointBalance));
    viewBinding.earningLisponTv.setText(String.valueOf(item.diamondBalance));
    viewBinding.currentPoint.setText(String.format("￥%s", item.pointBalance));

    // Show the payout result dialog only once per payment id
    if (item.lastPayId > 0) {
      // The payment id as a string is the preference key. For lastPayId 42, key "42" is set to
      // true the first time the dialog shows, so later deliveries of the same id stay silent; ids
      // of zero or below never show it.
      PreferenceStore store = PreferenceStoreFactory.getPreferences("cash_config");
      if (!store.getBoolean(String.valueOf(item.lastPayId), false)) {
        ConfirmCashResultDialog dialog = new ConfirmCashResultDialog(this);
        dialog.show();
        store.putBoolean(String.valueOf(item.lastPayId), true);
      }
    }
  }

  @Override
  public void showEarningList(int i, List<ListItem> items) {

  }

  /**
   * Runs on the main thread because it touches views; after a login it reloads the wallet data and
   * recomputes the withdraw state.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessage(LoginEvent event) {
    presenter.start();
    boolean auth = AccountManager.isLoggedIn() && AccountManager.getUser() != null && AccountManager.getUser().isVip();
    viewBinding.setCanWithdraw(auth);
  }

  /**
   * Tells a non-VIP user that cash-out needs an anchor application. Confirm dismisses the dialog,
   * opens the recruitment page in AuthWebActivity with the "auth_zb" tag and records a statistic.
   */
  private static class ApplyAnchorDialog extends BaseBindingDialog<DialogApplyAnchorBinding> {
    public ApplyAnchorDialog(Context context) {
      super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      binding.cancelTv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dismiss();
        }
      });

      binding.confirmTv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dismiss();
          AuthWebActivity.start(v.getContext(), "http://voiceapp.example/special/recruitment.html", "", "auth_zb");
          StatisticHelper2.recordOnce("goToRequestPGCTimes");
        }
      });
    }

    @Override
    public int getDialogWidth() {
      // Fixed 290dp dialog width, converted to pixels for the current screen density.
      return AppUtils.dpToPx(290.0F);
    }

    @Override
    public int getLayoutResId() {
      return R.layout.dialog_apply_anchor;
    }
  }

  /**
   * Shown by showTodayEarning for a payout id not seen before; its only action closes it.
   */
  private static class ConfirmCashResultDialog extends BaseBindingDialog<CashResultDialogBinding> {
    public ConfirmCashResultDialog(Context context) {
      super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      binding.confirmTv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dismiss();
        }
      });
    }

    @Override
    public int getDialogWidth() {
      return AppUtils.dpToPx(290.0F);
    }

    @Override
    public int getLayoutResId() {
      return R.layout.dialog_confirm_cash_result;
    }
  }

}
