/*
 * Declares the asynchronous wallet, cash-out, earnings, live-gift and order operations that a
 * remote data source provides. Every method returns void and delivers its outcome through the
 * listener or callback passed last, so callers handle results there rather than from a return
 * value. Most methods use ResponseListener, while the failed-order operations use Callback2, which
 * carries only a result.
 */
package com.alredor.lispon.datasource.remote;

import com.alredor.lispon.datasource.model.FailedOrder;
import com.alredor.lispon.datasource.model.ProductResp;
import com.alredor.lispon.datasource.model.TaskReward;
import com.alredor.lispon.datasource.model.UploadImageInfo;
import com.alredor.lispon.datasource.model.cash.BankInfoList;
import com.alredor.lispon.datasource.model.cash.CashRecord;
import com.alredor.lispon.datasource.model.cash.CashResult;
import com.alredor.lispon.datasource.model.cash.MyBankInfo;
import com.alredor.lispon.datasource.model.cash.UserInfo;
import com.alredor.lispon.datasource.model.cash.UserInfoStatus;
import com.alredor.lispon.datasource.model.live.LiveGiftInfo;
import com.alredor.lispon.datasource.model.live.LivePayInfo;
import com.alredor.lispon.datasource.model.live.LiveTokenInfo;
import com.alredor.lispon.datasource.model.payment.EarningHistoryItem;
import com.alredor.lispon.datasource.model.payment.ListenerResult;
import com.alredor.lispon.datasource.model.payment.OrderResult;
import com.alredor.lispon.datasource.model.payment.RemainReward;
import com.alredor.lispon.datasource.model.payment.TodayEarning;
import com.alredor.lispon.net.ResponseListener;

import java.util.List;

public interface WalletApi {

    void fetchRemainReward(ResponseListener<RemainReward> responseListener);

    void fetchProducts(ResponseListener<ProductResp> responseListener);

    void createOrder(String productId, String channel, ResponseListener<OrderResult> responseListener);

    void uploadImage(String imagePath,ResponseListener<UploadImageInfo> responseListener);

    void submitUserInfo(UserInfo userInfo,ResponseListener<Boolean> responseListener);

    void fetchBankInfoList(String password, ResponseListener<BankInfoList> responseListener);

    void submitBankInfo(MyBankInfo bankInfo,ResponseListener<Object> responseListener);

    /**
     * Pages by a String cursor rather than the page and size pair that gift loading uses.
     */
    void fetchEarningHistory(int type, String cursor, ResponseListener<List<EarningHistoryItem>> responseListener);

    void fetchListenerResult(int type, int appearance, int process, ResponseListener<ListenerResult> responseListener);

    void fetchTodayEarning(ResponseListener<TodayEarning> responseListener);

    void fetchPendingCount(ResponseListener<Integer> responseListener);

    void fetchLiveToken(ResponseListener<LiveTokenInfo> responseListener);

    void fetchUserInfo(ResponseListener<UserInfo> responseListener);

    void fetchUserInfoStatus(ResponseListener<UserInfoStatus> responseListener);

    void fetchMyBankInfo(ResponseListener<MyBankInfo> responseListener);

    void fetchCashRecords(ResponseListener<List<CashRecord>> responseListener);

    void fetchCashResult(int recordId,ResponseListener<CashResult> responseListener);

    void fetchTaskReward(String key,ResponseListener<TaskReward> responseListener);

    void fetchFailedOrders(Callback2<List<FailedOrder>> callback);

    void fetchLiveGifts(long anchorId, ResponseListener<List<LiveGiftInfo>> callback);

    /**
     * The gift, live session, receiving user, price and count are passed as separate primitives in
     * that order, with giftId and num as int and the ids and price as long.
     */
    void requestLivePay(int giftId,long liveId,long giftUid,long price,int num,ResponseListener<LivePayInfo> callback);

    /**
     * This callback has one method and no error path, so any failure must show up in the result
     * value itself, as with the Boolean results of the order operations below.
     */
    public interface Callback2<T> {
        void onResult(T result);
    }

    /**
     * Resubmit and retry take the same FailedOrder and both report a Boolean; how the two differ
     * is left to the implementation.
     */
    void resubmitFailedOrder(FailedOrder failedOrder, Callback2<Boolean> callback);

    void retryFailedOrder(FailedOrder failedOrder, Callback2<Boolean> callback);
}
