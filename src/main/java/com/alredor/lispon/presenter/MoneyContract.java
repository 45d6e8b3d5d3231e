/*
 * Groups the view contracts for the gift, purchase, payment, reward, earning, user-info, bank and
 * cash-record screens. Every nested interface extends BaseView, so each view answers isActive and
 * onError. Those extending LifecycleView are also LifecycleOwners, which lets a presenter observe
 * LiveData tied to the view's lifecycle, as PaymentPresenter does with PaymentView and RewardView.
 */
package com.alredor.lispon.presenter;

import android.app.Activity;

import com.alredor.lispon.datasource.model.GPProduct;
import com.alredor.lispon.datasource.model.cash.BankInfoList;
import com.alredor.lispon.datasource.model.cash.CashRecord;
import com.alredor.lispon.datasource.model.cash.MyBankInfo;
import com.alredor.lispon.datasource.model.cash.UserInfo;
import com.alredor.lispon.datasource.model.cash.UserInfoStatus;
import com.alredor.lispon.datasource.model.live.LiveGiftInfo;
import com.alredor.lispon.datasource.model.live.LivePayInfo;
import com.alredor.lispon.datasource.model.payment.Payment;
import com.alredor.lispon.datasource.model.payment.RemainReward;
import com.alredor.lispon.datasource.model.payment.TodayEarning;
import com.alredor.lispon.error.BillingResult;
import com.alredor.lispon.ui.base.ListItem;
import com.alredor.lispon.ui.money.EarningHistoryPresenter;
import com.alredor.lispon.ui.money.EditInfoPresenter;
import com.alredor.lispon.ui.money.PurchasePresenter;

import java.util.List;

public interface MoneyContract {


    /**
     * Extends BaseView directly, so it has no lifecycle, and a presenter can guard calls only
     * through isActive.
     */
    interface LiveGiftView extends BaseView {

        void showLoading(boolean show);

        void showGifts(List<LiveGiftInfo> liveGiftInfoBaseObject);
    }

    interface LiveGiftPayView extends BaseView {
        void onGiftSent(LiveGiftInfo gift, int giftNum, LivePayInfo payInfo);
    }

    /**
     * Besides its display callbacks, it hands the presenter an Activity through getActivity, and
     * updateCoins takes an isRefresh flag that showCoins lacks.
     */
    interface GPProductView extends LifecycleView<PurchasePresenter> {

        void showProducts(List<GPProduct> gpProducts);

        void showPurchaseResult(BillingResult billingResult);

        void onStartPurchase();

        void showCoins(int coins);

        void updateCoins(int coins, boolean isRefresh);

        void showEmpty();

        void showPrice(int price);

        Activity getActivity();
    }

    interface PaymentView extends LifecycleView<PaymentPresenter> {

        void showPayment(Payment payment);
    }

    interface RewardView extends LifecycleView<PaymentPresenter> {
        void onGetAccount(RemainReward account);
    }

    interface EarningView extends LifecycleView<EarningHistoryPresenter> {


        void showLoading(boolean show);

        void showEarningList(int offset, List<ListItem> page);

        void showTodayEarning(TodayEarning todayEarning);
    }


    interface UserInfoView extends LifecycleView<EditInfoPresenter> {


        void showInfoSubmitted();

        void showProgress(boolean show);

        void showUserInfo(UserInfo info);
    }

    /**
     * Adds showError with a text message next to BaseView's numeric onError.
     */
    interface BankView extends BaseView {

        void showBankInfoSaved();

        void showMyBank(MyBankInfo myBankInfo);

        void showBankList(BankInfoList bankInfoList);

        void showError(String msg);
    }

    /**
     * Its showEmpty takes a boolean, unlike GPProductView's no-argument showEmpty.
     */
    interface CashRecordView extends BaseView {
        void showCashOutResult();
        void showEmpty(boolean showEmpty);
        void showCashRecords(List<CashRecord> list);
        void showUserInfoStatus(UserInfoStatus userInfoStatus);
    }
}
