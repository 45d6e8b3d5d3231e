/*
 * Implements the wallet, live and cash-out remote operations. Most methods wrap their arguments in
 * a small ApiRequest subclass and pass it to the RequestInterceptor; that subclass builds its
 * Retrofit Call in createCall from the inherited api field. Failed orders are read and written in
 * the local LisponDB on background AsyncTasks, and callbacks run in onPostExecute. Live gifts are
 * served from the database cache unless it is empty or stale; otherwise they are fetched from the
 * server, flattened into the cache and regrouped under their parents. The bank list first asks the
 * server about the cached file name, then reads either the network or the file.
 */
package com.alredor.lispon.datasource.remote;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.FileUtils;
import com.alredor.library.utils.ThreadUtil;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.datasource.local.LisponDB;
import com.alredor.lispon.datasource.model.FailedOrder;
import com.alredor.lispon.datasource.model.ProductResp;
import com.alredor.lispon.datasource.model.TaskReward;
import com.alredor.lispon.datasource.model.UploadImageInfo;
import com.alredor.lispon.datasource.model.cash.BankInfo;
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
import com.alredor.lispon.net.ApiRequest;
import com.alredor.lispon.net.LisponResponse;
import com.alredor.lispon.net.RequestInterceptor;
import com.alredor.lispon.net.ResponseListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemoteDataSourceImpl implements WalletApi {

    /**
     * Every network-backed method hands its request to intercept. The Rx error handler and the
     * Retrofit callback in the bank-info path also call it, so it must stay usable from those
     * callbacks.
     */
    private RequestInterceptor apiClient;
    /**
     * Holds the failed-order rows and the live-gift cache. Every access here happens inside
     * doInBackground, which keeps the DAO calls off the main thread.
     */
    private LisponDB database;

    /**
     * Both collaborators are stored as given, with no null checks. A null argument only fails
     * later, when a method first uses it.
     */
    public RemoteDataSourceImpl(RequestInterceptor apiClient, LisponDB database) {
        this.apiClient = apiClient;
        this.database = database;
    }

    @Override
    public void fetchRemainReward(ResponseListener<RemainReward> listener) {
        apiClient.intercept(new RemainRewardRequest(listener));
    }

    @Override
    public void fetchListenerResult(int id, int choice, int costCoin, ResponseListener<ListenerResult> listener) {
        // The arguments are passed on by position: id becomes questionId, choice becomes answerId
        // and costCoin becomes choice in AnswerPayRequest.
        apiClient.intercept(new AnswerPayRequest(id, choice, costCoin, listener));
    }

    @Override
    public void requestLivePay(int callType, long id, long giftId, long receiverId, int num, ResponseListener<LivePayInfo> listener) {
        // The constructor takes a different order than this method, so callType is passed last,
        // where it becomes payType.
        apiClient.intercept(new GiftPayRequest(id, giftId, receiverId, num, callType, listener));
    }

    @Override
    public void fetchProducts(ResponseListener<ProductResp> listener) {
        apiClient.intercept(new ProductRequest(listener));
    }

    @Override
    public void createOrder(String productID, String token, ResponseListener<OrderResult> listener) {
        // productID is stored as the request's orderId and token as its receipt for the
        // verifyOrder call.
        apiClient.intercept(new VerifyOrderRequest(productID, token, listener));
    }

    @Override
    public void fetchFailedOrders(final Callback2<List<FailedOrder>> callback) {
        // The callback is invoked unconditionally in onPostExecute, so it must be non-null. It
        // receives whatever list the DAO returns.
        new AsyncTask<Void, Void, List<FailedOrder>>() {

            @Override
            protected List<FailedOrder> doInBackground(Void... voids) {
                return database.getFailedOrderDao().getAll();
            }

            @Override
            protected void onPostExecute(List<FailedOrder> failedOrders) {
                callback.onResult(failedOrders);
            }
        }.executeOnExecutor(ThreadUtil.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void retryFailedOrder(final FailedOrder failedOrder, final Callback2<Boolean> callback) {
        // Inserts the order into the failed-order table. The result is true whenever the insert
        // returns normally, and a null callback is allowed.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                database.getFailedOrderDao().insert(failedOrder);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                if (callback != null) {
                    callback.onResult(aBoolean);
                }
            }
        }.executeOnExecutor(ThreadUtil.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void resubmitFailedOrder(final FailedOrder failedOrder, final Callback2<Boolean> callback) {
        // Deletes the given row from the failed-order table. Like retryFailedOrder, it reports
        // true after the DAO call returns, and a null callback is skipped.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                database.getFailedOrderDao().delete(failedOrder);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                if (callback != null) {
                    callback.onResult(aBoolean);
                }
            }
        }.executeOnExecutor(ThreadUtil.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void fetchTodayEarning(ResponseListener<TodayEarning> listener) {
        apiClient.intercept(new TodayEarningRequest(listener));
    }

    @Override
    public void fetchEarningHistory(int type, String lastCreatedAt, ResponseListener<List<EarningHistoryItem>> listener) {
        // lastCreatedAt is forwarded as the period argument of getMyEarnings, together with the
        // earning type.
        apiClient.intercept(new EarningHistoryRequest(type, lastCreatedAt, listener));
    }

    @Override
    public void fetchLiveGifts(final long timeStamp, final ResponseListener<List<LiveGiftInfo>> listener) {

        // The whole cache check, the network call and the regrouping run in one background task,
        // so the blocking Retrofit execute call below is allowed.
        new AsyncTask<Void, Void, LisponResponse<List<LiveGiftInfo>>>() {

            @Override
            protected LisponResponse<List<LiveGiftInfo>> doInBackground(Void... voids) {
                // The cache holds a flat list in which parents and sub gifts are separate rows,
                // because the network branch inserts the flattened list.
                List<LiveGiftInfo> list = database.getLiveGiftInfoDao().getAll();
                // reload from the server when any cached gift is older than the given timestamp
                boolean needConn = false;
                for (LiveGiftInfo info : list) {
                    if (info.updateTimestamp < timeStamp) {
                        needConn = true;
                    }
                }

                LisponResponse<List<LiveGiftInfo>> response = null;
                // The cache is used only if it has at least one row and no row is stale. Example:
                // rows stamped 100 and 200 with timeStamp 150 set needConn, because 100 < 150, so
                // the server is queried.
                if (!list.isEmpty() && !needConn) {
                    response = LisponResponse.createResponse(0, List.class, list);
                } else {
                    Call<LisponResponse<List<LiveGiftInfo>>> call = LisponApp.getInstance().getDataComponent().getLisponApiNew().getAllGifts();
                    try {
                        // A synchronous call on the background thread. IOException covers network
                        // failures; a non-2xx response only makes isSuccessful false.
                        Response<LisponResponse<List<LiveGiftInfo>>> resp = call.execute();
                        if (resp.isSuccessful() && resp.body().getErrorCode() == 0) {
                            list = resp.body().getData();
                            // The loop iterates over a copy because it appends to list; adding to
                            // list while iterating over it would throw
                            // ConcurrentModificationException. Example: two parents with 3 and 1
                            // sub gifts give a list of 6 entries.
                            List<LiveGiftInfo> old = new ArrayList<>(list);
                            for (LiveGiftInfo o : old) {
                                list.addAll(o.subGift);
                            }

                            response = LisponResponse.createResponse(0, List.class, list);
                            // Clearing before inserting replaces the cache wholesale, so gifts
                            // dropped by the server do not survive in later reads.
                            database.getLiveGiftInfoDao().deleteAll();
                            database.getLiveGiftInfoDao().insertAll(list);
                        }
                        // Reached when the HTTP call failed or the server returned a non-zero
                        // error code. list still holds the cached rows, so cached gifts are
                        // reported as success with code 0, and 500 is used only when the cache was
                        // empty too.
                        if (null == response) {
                            response = LisponResponse.createResponse(list.isEmpty() ? 500 : 0, List.class, list);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A network exception is handled the same way: fall back to the cached
                        // rows, or report 500 when there are none.
                        response = LisponResponse.createResponse(list.isEmpty() ? 500 : 0, List.class, list);
                    }
                }

                // move sub gifts out of the flat list into their parent's subGift list
                Map<String, List<LiveGiftInfo>> subGift = new HashMap<>();
                // After this loop list keeps only entries with an empty parentRealId. Example:
                // gifts A, B and C, where C has parentRealId A, leave [A, B] with map {A: [C]}.
                Iterator<LiveGiftInfo> iterator = list.iterator();
                while (iterator.hasNext()) {
                    LiveGiftInfo item = iterator.next();
                    if (TextUtils.isEmpty(item.parentRealId)) {
                        continue;
                    }
                    List<LiveGiftInfo> tmpList = subGift.get(item.parentRealId);
                    // The first sub gift seen for a parent creates its bucket. Putting the list
                    // back on every pass is redundant after the first time, but harmless.
                    if (tmpList == null) {
                        tmpList = new ArrayList<>();
                    }
                    tmpList.add(item);
                    subGift.put(item.parentRealId, tmpList);
                    iterator.remove();
                }
                for (LiveGiftInfo info : list) {
                    // Each top-level gift gets a fresh subGift list, so any sub gifts already
                    // attached (from the server payload or the cache) are replaced by those found
                    // through parentRealId. A sub gift whose parent realId is not in the list is
                    // left out of the result.
                    info.subGift = new ArrayList<>();
                    if (subGift.containsKey(info.realId)) {
                        info.subGift.addAll(subGift.get(info.realId));
                    }
                }
                return response;
            }

            @Override
            protected void onPostExecute(LisponResponse<List<LiveGiftInfo>> listLisponResponse) {
                // Runs on the main thread. A null listener is skipped. Code 0 goes to onSuccess
                // with a null Call, and any other code, which here can only be 500, goes to
                // onError.
                if (listener != null) {
                    if (0 == listLisponResponse.getErrorCode()) {
                        listener.onSuccess(null, listLisponResponse);
                    } else {
                        listener.onError(null, listLisponResponse.getErrorCode());
                    }
                }
            }
        }.executeOnExecutor(ThreadUtil.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void fetchLiveToken(ResponseListener<LiveTokenInfo> listener) {
        // The request class always passes the constant 2 to getLiveToken; this method adds no
        // parameters.
        apiClient.intercept(new LiveTokenRequest(listener));
    }

    @Override
    public void fetchPendingCount(ResponseListener<Integer> listener) {
        // The pending count comes from CheckInRequest, which calls checkIn with a fixed argument.
        apiClient.intercept(new CheckInRequest(listener));
    }

    @Override
    public void fetchTaskReward(String type, ResponseListener<TaskReward> listener) {
        // The type string is used as the complete request URL through rawURL.
        apiClient.intercept(new TaskRewardRequest(type, listener));
    }

    @Override
    public void submitUserInfo(UserInfo userInfo, ResponseListener<Boolean> listener) {
        // EditPersonInfoRequest takes the listener first and the user info second, the reverse of
        // this method's parameters.
        apiClient.intercept(new EditPersonInfoRequest(listener, userInfo));
    }

    @Override
    public void fetchUserInfo(ResponseListener<UserInfo> listener) {
        apiClient.intercept(new SubmittedInfoRequest(listener));
    }

    @Override
    public void fetchUserInfoStatus(ResponseListener<UserInfoStatus> listener) {
        apiClient.intercept(new UserInfoStatusRequest(listener));
    }

    @Override
    public void uploadImage(String path, ResponseListener<UploadImageInfo> listener) {
        // path must name a readable local file; it is sent as a multipart part when the request is
        // built.
        apiClient.intercept(new UploadImageRequest(path, listener));
    }

    /**
     * Reads a JSON array of BankInfo from the file and reports it as a successful BankInfoList
     * marked fromCache. If the read or the parse throws, it falls back to the server.
     */
    private void loadBankInfoFromCache(final String fileName, final ResponseListener<BankInfoList> listener) {
        Observable.create(new ObservableOnSubscribe<BankInfoList>() {
            @Override
            public void subscribe(ObservableEmitter<BankInfoList> e) throws Exception {
                // Any exception thrown here, such as a missing file or malformed JSON, reaches the
                // observer's onError instead of crashing, because the Observable.create contract
                // routes it there.
                String content = FileUtils.readFile(fileName);
                List<BankInfo> list = AppUtils.fromJson(content, new TypeToken<List<BankInfo>>() {
                }.getType());
                BankInfoList info = new BankInfoList();
                info.fromCache = true;
                info.bank = list;
                // Keeps only the last path segment, for example "/data/banks/b1.json" becomes
                // "b1.json". A path without a slash gives lastIndexOf -1, so the whole string is
                // kept.
                info.fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                e.onNext(info);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BankInfoList>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BankInfoList value) {
                        deliverBankInfo(value);
                    }

                    private void deliverBankInfo(BankInfoList value) {
                        // Wraps the cached list in a response with error code 0, which is the same
                        // success shape the network request delivers to the listener.
                        listener.onSuccess(null,
                                LisponResponse.createResponse(
                                        0,
                                        BankInfoList.class,
                                        value));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A cache failure silently becomes a network load, so the listener sees
                        // either cached or server data, never this error itself.
                        apiClient.intercept(new BankInfoRequest(listener));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void fetchBankInfoList(final String bankInfoPath, final ResponseListener<BankInfoList> listener) {
        // With no cached file path there is nothing to compare against, so the list is always
        // loaded from the server.
        if (TextUtils.isEmpty(bankInfoPath)) {
            apiClient.intercept(new BankInfoRequest(listener));
            return;
        }
        // Only the file name, not the full local path, is sent to checkBankInfo. The full path is
        // kept for reading the cache.
        String fileName = bankInfoPath.substring(bankInfoPath.lastIndexOf("/") + 1);
        Call<LisponResponse<Boolean>> call = LisponApp.getInstance().getDataComponent().getLisponApiNew().checkBankInfo(fileName);
        call.enqueue(new Callback<LisponResponse<Boolean>>() {
            @Override
            public void onResponse(Call<LisponResponse<Boolean>> call, Response<LisponResponse<Boolean>> response) {
                // A successful true answer triggers a fresh server download. A false answer or a
                // non-2xx response reads the local file at bankInfoPath.
                if (response.isSuccessful() && response.body().getData()) {
                    apiClient.intercept(new BankInfoRequest(listener));
                } else {
                    loadBankInfoFromCache(bankInfoPath, listener);
                }
            }

            @Override
            public void onFailure(Call<LisponResponse<Boolean>> call, Throwable t) {
                // If the check call itself fails, the cache is tried. If the cache also fails, its
                // onError still reaches the server through BankInfoRequest.
                loadBankInfoFromCache(bankInfoPath, listener);
            }
        });
    }

    @Override
    public void submitBankInfo(MyBankInfo info, ResponseListener<Object> listener) {
        // The request unpacks the seven MyBankInfo fields into separate parameters of
        // updateBankInfo.
        apiClient.intercept(new UpdateBankInfoRequest(info, listener));
    }

    @Override
    public void fetchMyBankInfo(ResponseListener<MyBankInfo> listener) {
        apiClient.intercept(new MyBankInfoRequest(listener));
    }

    @Override
    public void fetchCashResult(int cashType, ResponseListener<CashResult> listener) {
        // cashType is stored in CashOutRequest as amount and passed to cashOut unchanged.
        apiClient.intercept(new CashOutRequest(cashType, listener));
    }

    @Override
    public void fetchCashRecords(ResponseListener<List<CashRecord>> listener) {
        // Requests the cash-out records as a list through CashRecordsRequest.
        apiClient.intercept(new CashRecordsRequest(listener));
    }

    /**
     * Every request class follows one pattern: the constructor keeps the listener and the
     * arguments, and createCall builds the Call from the inherited api. The private constructors
     * can still be reached from the enclosing class.
     */
    static class RemainRewardRequest extends ApiRequest<RemainReward> {

        private RemainRewardRequest(ResponseListener<RemainReward> listener) {
            super(listener);
        }

        @Override
        public Call<LisponResponse<RemainReward>> createCall() {
            return api.getRemainReward();
        }
    }

    static class AnswerPayRequest extends ApiRequest<ListenerResult> {

        private int questionId;
        private int answerId;
        private int choice;

        /**
         * The fields take the constructor arguments in order and go to answerPay in the same
         * order.
         */
        private AnswerPayRequest(int questionId, int answerId, int choice, ResponseListener<ListenerResult> listener) {
            super(listener);
            this.questionId = questionId;
            this.answerId = answerId;
            this.choice = choice;
        }

        @Override
        public Call<LisponResponse<ListenerResult>> createCall() {
            return api.answerPay(questionId, answerId, choice);
        }
    }

    static class ProductRequest extends ApiRequest<ProductResp> {

        private ProductRequest(ResponseListener<ProductResp> listener) {
            super(listener);
        }

        @Override
        public Call<LisponResponse<ProductResp>> createCall() {
            return api.getGPProducts();
        }
    }

    /**
     * The class is public, but its constructor is private, so only RemoteDataSourceImpl can create
     * instances.
     */
    public static class VerifyOrderRequest extends ApiRequest<OrderResult> {

        private String orderId;
        private String receipt;

        private VerifyOrderRequest(String orderId, String receipt, ResponseListener<OrderResult> listener) {
            super(listener);
            this.orderId = orderId;
            this.receipt = receipt;
        }

        @Override
        public Call<LisponResponse<OrderResult>> createCall() {
            return api.verifyOrder(orderId, receipt);
        }
    }

    public static class TodayEarningRequest extends ApiRequest<TodayEarning> {

        private TodayEarningRequest(ResponseListener<TodayEarning> listener) {
            super(listener);
        }

        @Override
        public Call<LisponResponse<TodayEarning>> createCall() {
            return api.getTodayEarning();
        }
    }

    public static class EarningHistoryRequest extends ApiRequest<List<EarningHistoryItem>> {

        private int earningType;
        private String period;

        /**
         * period is sent as given, with no parsing or validation.
         */
        private EarningHistoryRequest(int earningType, String period, ResponseListener<List<EarningHistoryItem>> listener) {
            super(listener);
            this.earningType = earningType;
            this.period = period;
        }

        @Override
        public Call<LisponResponse<List<EarningHistoryItem>>> createCall() {
            return api.getMyEarnings(earningType, period);
        }
    }

    public static class GiftPayRequest extends ApiRequest<LivePayInfo> {

        private long liveRoomId;
        private long giftId;
        private long receiverId;
        private int giftCount;
        private int payType;

        /**
         * The five values are passed to giftpay in this order: room, gift, receiver, count, then
         * pay type.
         */
        private GiftPayRequest(long liveRoomId, long giftId, long receiverId, int giftCount, int payType, ResponseListener<LivePayInfo> listener) {
            super(listener);
            this.liveRoomId = liveRoomId;
            this.giftId = giftId;
            this.receiverId = receiverId;
            this.giftCount = giftCount;
            this.payType = payType;
        }

        @Override
        public Call<LisponResponse<LivePayInfo>> createCall() {
            return api.giftpay(liveRoomId, giftId, receiverId, giftCount, payType);
        }
    }

    public static class LiveTokenRequest extends ApiRequest<LiveTokenInfo> {

        private LiveTokenRequest(ResponseListener<LiveTokenInfo> listener) {
            super(listener);
        }

        @Override
        public Call<LisponResponse<LiveTokenInfo>> createCall() {
            // The argument is fixed at 2 for every token request.
            return api.getLiveToken(2);
        }
    }

    public static class CheckInRequest extends ApiRequest<Integer> {

        private CheckInRequest(ResponseListener<Integer> listener) {
            super(listener);
        }

        @Override
        public Call<LisponResponse<Integer>> createCall() {
            // Like the live token request, this one always passes the constant 2.
            return api.checkIn(2);
        }
    }

    private static class TaskRewardRequest extends ApiRequest<TaskReward> {
        private String url;

        /**
         * url is not checked here; rawURL gets the caller's string as is.
         */
        TaskRewardRequest(String url, ResponseListener<TaskReward> listener) {
            super(listener);
            this.url = url;
        }

        @Override
        public Call<LisponResponse<TaskReward>> createCall() {
            return api.rawURL(url);
        }
    }

    private static class EditPersonInfoRequest extends ApiRequest<Boolean> {

        private UserInfo userInfo;

        public EditPersonInfoRequest(ResponseListener<Boolean> listener, UserInfo userInfo) {
            super(listener);
            this.userInfo = userInfo;
        }

        /**
         * The JSON body is rebuilt from userInfo each time createCall runs. The birthday is
         * formatted as yyyy-MM-dd, and Gson's addProperty stores a null string field as JsonNull.
         */
        @Override
        public Call<LisponResponse<Boolean>> createCall() {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("address", userInfo.address);
            jsonObject.addProperty("identityPhoto", userInfo.identityPhoto);
            jsonObject.addProperty("birthday", AppUtils.formatDate(userInfo.birthday, "yyyy-MM-dd"));
            jsonObject.addProperty("email", userInfo.email);
            jsonObject.addProperty("phoneNumber", userInfo.phoneNumber);
            jsonObject.addProperty("postalCode", userInfo.postalCode);
            jsonObject.addProperty("userRealName", userInfo.userRealName);
            jsonObject.addProperty("userNick", userInfo.userNick);
            jsonObject.addProperty("guardianRealName", userInfo.guardianRealName);
            jsonObject.addProperty("guardianEmail", userInfo.guardianEmail);
            return api.editPersonInfo(jsonObject);
        }
    }

    private static class SubmittedInfoRequest extends ApiRequest<UserInfo> {

        SubmittedInfoRequest(ResponseListener<UserInfo> listener) {
            super(listener);
        }

        @Override
        public Call<LisponResponse<UserInfo>> createCall() {
            return api.getSubmittedInfo();
        }
    }

    private static class UserInfoStatusRequest extends ApiRequest<UserInfoStatus> {

        UserInfoStatusRequest(ResponseListener<UserInfoStatus> listener) {
            super(listener);
        }

        @Override
        public Call<LisponResponse<UserInfoStatus>> createCall() {
            return api.getUserInfoStatus();
        }
    }

    private static class UploadImageRequest extends ApiRequest<UploadImageInfo> {

        private String filePath;

        /**
         * The path is only stored here; the file is opened when createCall builds the body.
         */
        UploadImageRequest(String path, ResponseListener<UploadImageInfo> listener) {
            super(listener);
            this.filePath = path;
        }

        @Override
        public Call<LisponResponse<UploadImageInfo>> createCall() {
            // OkHttp's File request body reads the file while the request is being written, so the
            // file must still exist at send time. The form field is "file", and its filename is
            // the last path segment.
            File file = new File(filePath);
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            Call<LisponResponse<UploadImageInfo>> call = api.uploadImageInfo(body);
            return call;
        }
    }

    private static class BankInfoRequest extends ApiRequest<BankInfoList> {

        BankInfoRequest(ResponseListener<BankInfoList> listener) {
            super(listener);
        }

        @Override
        public Call<LisponResponse<BankInfoList>> createCall() {
            // Loads the full bank list from the server. Both fallbacks in fetchBankInfoList and
            // loadBankInfoFromCache use this request.
            return api.loadBankInfo();
        }
    }

    private static class UpdateBankInfoRequest extends ApiRequest<Object> {

        private MyBankInfo info;

        UpdateBankInfoRequest(MyBankInfo info, ResponseListener<Object> listener) {
            super(listener);
            this.info = info;
        }

        @Override
        public Call<LisponResponse<Object>> createCall() {
            // A null info throws NullPointerException here, when the call is built, rather than
            // when the request object is created.
            return api.updateBankInfo(info.bankCode, info.bankName, info.bankBranchCode, info.bankBranchName, info.nameKatakana, info.cardId, info.cardType);
        }
    }

    private static class MyBankInfoRequest extends ApiRequest<MyBankInfo> {

        MyBankInfoRequest(ResponseListener<MyBankInfo> listener) {
            super(listener);
        }

        @Override
        public Call<LisponResponse<MyBankInfo>> createCall() {
            return api.getMyBankInfo();
        }
    }

    private static class CashOutRequest extends ApiRequest<CashResult> {

        private int amount;

        CashOutRequest(int amount, ResponseListener<CashResult> listener) {
            super(listener);
            this.amount = amount;
        }

        @Override
        public Call<LisponResponse<CashResult>> createCall() {
            // The stored value is passed unchanged as cashOut's single argument.
            return api.cashOut(amount);
        }
    }

    private static class CashRecordsRequest extends ApiRequest<List<CashRecord>> {

        CashRecordsRequest(ResponseListener<List<CashRecord>> listener) {
            super(listener);
        }

        @Override
        public Call<LisponResponse<List<CashRecord>>> createCall() {
            // Takes no parameters; every call fetches the current list of cash records.
            return api.getCashRecords();
        }
    }
}
