/*
 * Holds the reward and payment views given at construction and hands them, plus a PaymentPresenter
 * builder, to the factories in this package.
 */
package com.alredor.lispon.injection;

import com.alredor.lispon.presenter.MoneyContract;
import com.alredor.lispon.presenter.PaymentPresenter;
import com.alredor.lispon.theme.WalletManager;

public class ActivityModule {

    private MoneyContract.RewardView rewardView;
    private MoneyContract.PaymentView paymentView;

    public ActivityModule(MoneyContract.RewardView rewardView, MoneyContract.PaymentView paymentView) {
        this.rewardView = rewardView;
        this.paymentView=paymentView;
    }

    /**
     * Builds a new presenter on every call; PaymentPresenterFactory supplies both views and the
     * wallet manager from its providers.
     */
    PaymentPresenter providePaymentPresenter(MoneyContract.RewardView rewardView, MoneyContract.PaymentView paymentView, WalletManager walletManager) {
        return new PaymentPresenter(rewardView,paymentView, walletManager);
    }


    MoneyContract.RewardView provideRewardView(){
        return rewardView;
    }


    MoneyContract.PaymentView providePaymentView(){
        return paymentView;
    }


}
