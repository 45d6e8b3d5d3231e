/*
 * Connects WalletManager's LiveData to a reward view and a payment view. The constructor builds
 * one observer per view, and each ignores null values and updates that arrive while its view is
 * inactive. start requests a balance sync and then observes the balance, while unlockAnswer
 * observes an answer's payment and may start a purchase. Both register only if the view is active
 * at call time, so an earlier call registers nothing.
 */
package com.alredor.lispon.presenter;

import android.arch.lifecycle.LiveData;

import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.payment.Payment;
import com.alredor.lispon.datasource.model.payment.RemainReward;
import com.alredor.lispon.lifecycle.PaymentObserver;
import com.alredor.lispon.lifecycle.RemainRewardObserver;
import com.alredor.lispon.theme.WalletManager;

public class PaymentPresenter extends BasePresenter {
    private WalletManager repository;
    private PaymentObserver paymentObserver;
    private RemainRewardObserver rewardObserver;
    private MoneyContract.RewardView rewardView;
    private MoneyContract.PaymentView paymentView;

    public PaymentPresenter(MoneyContract.RewardView account, MoneyContract.PaymentView paymentView, WalletManager repository) {
        this.rewardView = account;
        this.paymentView = paymentView;
        this.repository = repository;

        rewardObserver = new RemainRewardObserver() {
            @Override
            public void onChanged(RemainReward remainReward) {
                handleReward(remainReward);
            }


            public void handleReward(RemainReward remainReward) {
                if (remainReward == null || !rewardView.isActive()) {
                    return;
                }
                rewardView.onGetAccount(remainReward);
            }
        };

        paymentObserver = new PaymentObserver() {

            @Override
            public void onPaymentChanged(Payment payment) {
                if (payment == null || !paymentView.isActive()) {
                    return;
                }
                paymentView.showPayment(payment);
            }

            @Override
            public void onChanged(Payment payment) {
                onPaymentChanged(payment);
            }
        };
    }

    @Override
    public void start() {
        repository.syncBalance(false);
        LiveData<RemainReward> account = repository.getBalance();
        if (rewardView.isActive()) {
            // LiveData ignores a repeat observe with the same observer and owner, so calling start
            // again adds no duplicate callback. The observer is removed when the owner is
            // destroyed.
            account.observe(rewardView, rewardObserver);
        }
    }

    public void unlockAnswer(RecommendAnswer answer, int condition, int rewardType) {
        LiveData<Payment> paymentLiveData = repository.getPaymentLiveData(answer);
        if (paymentView.isActive()) {
            paymentLiveData.observe(paymentView, paymentObserver);
            // purchaseListen runs only when the current status is 0; for any other status the
            // observer just shows later payment updates.
            if (paymentLiveData.getValue().getStatus() == 0) {
                repository.purchaseListen(answer, condition, rewardType, null);
            }
        }
    }
}
