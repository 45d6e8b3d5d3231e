/*
 * Holds the user's wallet balance and the purchase state of each answer as LiveData the UI
 * observes, and fetches both through WalletApi. The balance is updated by syncBalance (with a
 * limited retry), by purchase responses and by the two setters; each changes the single
 * RemainReward object and sets it again to notify observers. Payment state for each
 * RecommendAnswer lives in a WeakHashMap. It is recomputed from AnswerUtils.isLocked on every
 * read, and purchaseListen moves it to paying, paid or failed.
 */
package com.alredor.lispon.theme;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.alredor.library.utils.Logger;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.payment.ListenerResult;
import com.alredor.lispon.datasource.model.payment.Payment;
import com.alredor.lispon.datasource.model.payment.RemainReward;
import com.alredor.lispon.datasource.remote.WalletApi;
import com.alredor.lispon.net.NetRequest;
import com.alredor.lispon.net.ResponseData;
import com.alredor.lispon.net.ResponseListener;
import com.alredor.lispon.ui.settings.qamanager.AnswerUtils;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Payment LiveData is keyed weakly, so an answer's entry disappears once nothing else references
 * that answer object.
 */
public class WalletManager {
  // payment status: 0 locked, 1 paying, 2 paid, 3 failed
  private final Map<RecommendAnswer, MutableLiveData<Payment>> paymentStates = new WeakHashMap<>();
  /**
   * Remaining automatic retries of a failed balance sync; a successful sync sets it back to 10.
   */
  private int retryCount = 10;
  /**
   * getValue stays null until the RemainReward posted in the constructor is delivered on the main
   * thread, and the setters dereference it without a check.
   */
  private final MutableLiveData<RemainReward> balance;
  private WalletApi remoteApi;
  /**
   * Set while a balance request is in flight; a non-forced syncBalance returns early while it is
   * set.
   */
  private boolean syncing;
  private int pendingCount;
  /**
   * Set once a recharge is confirmed by syncRechargeState; nothing in this class clears it.
   */
  private boolean hasRecharged;


  public interface ListenCallback {
    void onResult(int code);
  }

  public interface BalanceCallback {
    void onResult(int code);
  }

  public WalletManager(WalletApi remote) {
    balance = new MutableLiveData<>();
    this.remoteApi = remote;
    // postValue may be called off the main thread, but the value is only stored when the main
    // looper runs the post.
    balance.postValue(new RemainReward());
  }

  public LiveData<RemainReward> getBalance() {
    return balance;
  }

  /**
   * Goes through getPaymentLiveData, so it also creates the entry and refreshes its status from
   * the lock state.
   */
  public boolean isPaid(RecommendAnswer answer) {
    LiveData<Payment> liveData = getPaymentLiveData(answer);
    return liveData.getValue() != null && liveData.getValue().getStatus() == 2;
  }

  /**
   * Reuses or creates the answer's LiveData, then overwrites its status with 0 or 2 from
   * AnswerUtils.isLocked, discarding a paying or failed status. A new Payment is published with
   * setValue, but an existing one is changed in place, so observers are not told of that change.
   */
  public LiveData<Payment> getPaymentLiveData(RecommendAnswer answer) {
    MutableLiveData<Payment> paymentm = paymentStates.get(answer);
    if (paymentm == null) {
      paymentm = new MutableLiveData<>();
      paymentStates.put(answer, paymentm);
    }
    boolean locked = AnswerUtils.isLocked(answer);
    if (paymentm.getValue() == null) {
      Payment payment = new Payment(answer.id);
      payment.setStatus(
          locked ? 0 : 2);
      paymentm.setValue(payment);
    } else {
      paymentm.getValue().setStatus(
          !locked ? 2 : 0);
    }

    return paymentm;
  }

  public void setRechargeBalance(int balance) {
    // Changes the shared RemainReward and passes the same object to setValue so that observers
    // fire; like any setValue, it must run on the main thread.
    this.balance.getValue().rechargeBalance = balance;
    this.balance.setValue(this.balance.getValue());
  }

  public void setDiamondBalance(int balance) {
    this.balance.getValue().diamondBalance = balance;
    this.balance.setValue(this.balance.getValue());
  }

  /**
   * A non-forced call is ignored while syncing is set; syncing is cleared when a request finishes.
   */
  public void syncBalance(boolean force) {
    if (!force && syncing) {
      return;
    }
    syncing = true;
    remoteApi.fetchRemainReward(new ResponseListener<RemainReward>() {
      @Override
      public void onSuccess(
          NetRequest netRequest,
          ResponseData<RemainReward> responseData) {
        syncing = false;
        balance.setValue(responseData.getData());
        retryCount = 10;
      }

      @Override
      public void onError(NetRequest netRequest, int errno) {
        syncing = false;
        // Each failure uses up one retry. Starting from 10, a first failure is followed by nine
        // forced retries, ten attempts in all; once the count reaches 0, later failures do not
        // retry until a success resets it.
        retryCount--;
        if (retryCount > 0) {
          syncBalance(true);
          Logger.info("WalletManager", "sync failed and retry ", retryCount);
        }
        Logger.info("WalletManager", "errorCode is %s", errno);
      }
    });
  }

  /**
   * Ignores the call while the answer is already paying (status 1), so repeated taps send only one
   * request. Otherwise the status is set to paying only when no Payment exists yet; an existing
   * one keeps its current status until the response arrives.
   */
  public void purchaseListen(final RecommendAnswer answer, final int price, final int from,
                             final ListenCallback callback) {
    MutableLiveData<Payment> paymentLiveData = paymentStates.get(answer);
    if (paymentLiveData == null || paymentLiveData.getValue() == null
        || paymentLiveData.getValue().getStatus() != 1) {
      if (paymentLiveData == null) {
        paymentLiveData = new MutableLiveData<>();
        paymentStates.put(answer, paymentLiveData);
      }
      if (paymentLiveData.getValue() == null) {
        Payment payment = new Payment(answer.id);
        payment.setStatus(1);
        paymentLiveData.setValue(payment);
      }

      remoteApi.fetchListenerResult(answer.id, price, from, new ResponseListener<ListenerResult>() {
        @Override
        public void onSuccess(NetRequest netRequest,
                              ResponseData<ListenerResult> responseData) {
          // The entry is looked up again because an earlier failed request may have removed it. On
          // success the status becomes paid and both balances are copied from the response.
          MutableLiveData<Payment> paymentm = paymentStates.get(answer);
          if (paymentm != null && paymentm.getValue() != null) {
            paymentm.getValue().setStatus(2);
            paymentm.setValue(paymentm.getValue());
          }
          RemainReward reward = balance.getValue();
          if (reward != null) {
            reward.rechargeBalance = responseData.getData().rechargeBalance;
            reward.diamondBalance = responseData.getData().diamondBalance;

            balance.setValue(reward);
          }

          if (callback != null) {
            callback.onResult(0);
          }
        }

        @Override
        public void onError(NetRequest netRequest, int errorCode) {

          MutableLiveData<Payment> paymentm = paymentStates.get(answer);
          if (paymentm != null && paymentm.getValue() != null) {
            Payment payment = paymentm.getValue();
            payment.setStatus(3);
            // Error 351 is recorded as paid, with its code kept; any other code marks the payment
            // failed.
            if (errorCode == 351) {
              payment.setStatus(2);
            }
            payment.setErrCode(errorCode);
            // Removing the entry before setValue lets the next getPaymentLiveData start with fresh
            // LiveData, while current observers of this one still get the final state.
            paymentStates.remove(answer);
            paymentm.setValue(payment);
          }


          if (callback != null) {
            callback.onResult(errorCode);
          }
        }
      });
    }
  }

  /**
   * Forces a balance sync whatever the outcome. Success always sets hasRecharged, so the callback
   * gets 0. On error with a callback, 410 also counts as recharged, and once hasRecharged is set
   * the callback keeps getting 0.
   */
  public void syncRechargeState(
      final com.alredor.lispon.theme.WalletManager.BalanceCallback callback) {
    remoteApi
        .fetchPendingCount(new ResponseListener<Integer>() {
          @Override
          public void onSuccess(NetRequest netRequest, ResponseData<Integer> responseData) {
            hasRecharged = true;
            syncBalance(true);
            if (callback != null) {
              callback.onResult(hasRecharged ? 0 : 500);
            }
          }

          @Override
          public void onError(NetRequest netRequest, int errorCode) {
            syncBalance(true);
            if (callback != null) {
              if (errorCode == 410) {
                hasRecharged = true;
              }
              callback.onResult(hasRecharged ? 0 : errorCode);
            }
          }
        });
  }

  /**
   * The cashable point balance (the server's pointBalance / coinPointBalance), the most a cash-out
   * may take.
   */
  public int getPendingCount() {
    return pendingCount;
  }

  public void setPendingCount(int pendingCount) {
    this.pendingCount = pendingCount;
  }

  public boolean isHasRecharged() {
    return hasRecharged;
  }
}
