/*
 * Retrofit service for the app's server endpoints: identity and bank data, cash-out, topics, voice
 * cards, gifts, live channels, rewards, order checks, check-in and notification switches. Methods
 * that return Call are run by the caller with execute or enqueue. Methods that return Observable
 * need an RxJava call adapter and send the request only on subscribe. Each payload is wrapped in
 * LisponResponse with the payload type as its argument. Relative paths resolve against the base
 * URL of the Retrofit instance that creates this interface.
 */
package com.alredor.lispon.datasource.remote;

import com.google.gson.JsonObject;
import com.alredor.lispon.datasource.model.CardVoice;
import com.alredor.lispon.datasource.model.ListGift;
import com.alredor.lispon.datasource.model.PopupInfo;
import com.alredor.lispon.datasource.model.ProductResp;
import com.alredor.lispon.datasource.model.RewardVoice;
import com.alredor.lispon.datasource.model.TaskReward;
import com.alredor.lispon.datasource.model.UploadImageInfo;
import com.alredor.lispon.datasource.model.VoiceActivityInfo;
import com.alredor.lispon.datasource.model.body.TagsBody;
import com.alredor.lispon.datasource.model.cash.BankInfoList;
import com.alredor.lispon.datasource.model.cash.CashRecord;
import com.alredor.lispon.datasource.model.cash.CashResult;
import com.alredor.lispon.datasource.model.cash.MyBankInfo;
import com.alredor.lispon.datasource.model.cash.UserInfo;
import com.alredor.lispon.datasource.model.cash.UserInfoStatus;
import com.alredor.lispon.datasource.model.challenge.JoinTopicEntity;
import com.alredor.lispon.datasource.model.challenge.TopicDetail;
import com.alredor.lispon.datasource.model.live.LiveChannel;
import com.alredor.lispon.datasource.model.live.LiveChannelsResult;
import com.alredor.lispon.datasource.model.live.LiveGiftInfo;
import com.alredor.lispon.datasource.model.live.LivePayInfo;
import com.alredor.lispon.datasource.model.live.LiveTokenInfo;
import com.alredor.lispon.datasource.model.payment.EarningHistoryItem;
import com.alredor.lispon.datasource.model.payment.ListenerResult;
import com.alredor.lispon.datasource.model.payment.OrderResult;
import com.alredor.lispon.datasource.model.payment.RemainReward;
import com.alredor.lispon.datasource.model.payment.TodayEarning;
import com.alredor.lispon.net.LisponResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface LisponApiNew {

    @GET("lispon/user/identity/getSubmittedInfo")
    Call<LisponResponse<UserInfo>> getSubmittedInfo();

    /**
     * Paged topic list. Both page and last_id are sent, so the caller supplies the page number and
     * the previous cursor together; from and order are strings passed through as they are.
     */
    @GET("appui/topic/list")
    Observable<LisponResponse<List<TopicDetail>>> getTopicList(@Query("from") String from, @Query("page") int page, @Query("last_id") int last_id, @Query("order") String order);


    @GET("appui/index/samplevoicerec/voiceInfo")
    Observable<LisponResponse<CardVoice>> getVoiceInfo(@Query("userId") long userId);

    @GET("appui/index/samplevoicerec/findFriend")
    Observable<LisponResponse<VoiceActivityInfo>> findRecommendVoiceUser();

    @GET("appui/index/samplevoicerec/homePage")
    Observable<LisponResponse<List<CardVoice>>> getNewUserVoiceCard();

    @GET("appui/index/samplevoicerec/findPage")
    Observable<LisponResponse<List<CardVoice>>> getNewUserFindVoiceCard(@Query("lastUserId") long lastUserId);

    /**
     * tagIds is a single String, so several tag ids have to be joined into one string before the
     * call; logined is sent as an int.
     */
    @GET("appui/index/samplevoicerec/focusPage")
    Observable<LisponResponse<List<CardVoice>>> getNewUserFocusVoiceCard(@Query("lastUserId") long lastUserId, @Query("sequence") int sequence, @Query("logined") int logined, @Query("tagIds") String tagIds);


    /**
     * Returns a LisponResponse with no payload type, so the reply carries no typed data; type
     * selects the history to clear.
     */
    @GET("appui/index/samplevoicerec/cleanhistory")
    Observable<LisponResponse> cleanHistoryCard(@Query("type") int type);

    /**
     * A POST that sends price in the query string rather than in a body; the result is parsed as
     * CashResult.
     */
    @POST("lispon/fund/cashOut")
    Call<LisponResponse<CashResult>> cashOut(@Query("price") int price);

    @POST("lispon/fund/updateBankCardInfo")
    Call<LisponResponse<Object>> updateBankInfo(@Query("bankCode") String bankCode, @Query("bankName") String bankName, @Query("bankBranchCode") String bankBranchCode, @Query("bankBranchName") String bankBranchName
            , @Query("nameKatakana") String nameKatakana, @Query("cardId") int cardId, @Query("cardType") int cardType);


    @GET("lispon/fund/userInfoStatus")
    Call<LisponResponse<UserInfoStatus>> getUserInfoStatus();

    @GET("lispon/fund/bankInfoList")
    Call<LisponResponse<BankInfoList>> loadBankInfo();


    @GET("lispon/fund/queryPayCashRecord")
    Call<LisponResponse<List<CashRecord>>> getCashRecords();

    @GET("lispon/fund/myBankCardInfo")
    Call<LisponResponse<MyBankInfo>> getMyBankInfo();

    @POST("lispon/user/identity/submit")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json;charset=utf-8"})
    Call<LisponResponse<Boolean>> editPersonInfo(@Body JsonObject body);

    /**
     * Multipart upload. The caller builds the MultipartBody.Part, including its form name and file
     * body, and receives UploadImageInfo.
     */
    @Multipart
    @POST("lispon/user/identity/uploadIdentityPhoto")
    Call<LisponResponse<UploadImageInfo>> uploadImageInfo(@Part MultipartBody.Part file);

    @GET("lispon/operation/enterPopup")
    Observable<LisponResponse<List<PopupInfo>>> getEnterPopupInfo();

    @GET
    Call<LisponResponse<TaskReward>> rawURL(@Url String url);

    @POST("appui/reward/listgift?api=1")
    Call<LisponResponse<ListGift>> getGifts(@Query("type") int type, @Query("voice_id") int voice_id);

    /**
     * Uses the same fixed api=1 as getGifts; payType, type, voice_id, gift_id and gift_amount are
     * appended after it in the order they are declared.
     */
    @POST("appui/reward/rewardvoice?api=1")
    Call<LisponResponse<RewardVoice>> rewardVoice(@Query("payType") int payType, @Query("type") int type, @Query("voice_id") int voice_id, @Query("gift_id") int gift_id, @Query("gift_amount") int gift_amount);


    @GET("live/resource/banner")
    Observable<LisponResponse<List<LiveChannel>>> getLiveChannels();


    @GET("appui/live/gift/listV2")
    Call<LisponResponse<List<LiveGiftInfo>>> getAllGifts();

    @GET("appui/live/channel/token")
    Call<LisponResponse<LiveTokenInfo>> getLiveToken(@Query("api") int api);


    /**
     * purchase_token=a is fixed in the path and sent on every call; the channel, user and gift
     * ids, the amount and payType follow it as query values.
     */
    @GET("appui/live/gift/purchase?purchase_token=a")
    Call<LisponResponse<LivePayInfo>> giftpay(@Query("channel_id") long channelId, @Query("va_user_id") long vaUserId,
                                              @Query("gift_id") long giftId, @Query("gift_amount") long giftAmount, @Query("payType") int payType);

    @GET("lispon/reward/getRemainReward")
    Call<LisponResponse<RemainReward>> getRemainReward();

    /**
     * Pays for listening to one vaqa item. vaqaId, payType and price go as query values on a POST,
     * and ListenerResult returns the counts and balances after the payment.
     */
    @POST("lispon/reward/listenReward")
    Call<LisponResponse<ListenerResult>> answerPay(@Query("vaqaId") int vaqaId,
                                                   @Query("payType") int payType, @Query("price") int price);

    @GET("lispon/user/getTodayIncomeSum")
    Call<LisponResponse<TodayEarning>> getTodayEarning();

    /**
     * Sets both prices of the item qaId in one call, one in diamonds and one in coins.
     */
    @POST("lispon/vaqa/updateVaqaPrice")
    Call<LisponResponse<Boolean>> modifyPrice(@Query("listenDiamond") int listenDiamond, @Query("listenCoin") int listenCoin, @Query("qaId") int qaId);

    /**
     * Returns a LisponResponse with no payload type; operate is a free string passed through as it
     * is, and filterVender is an int.
     */
    @GET("appui/index/samplevoicerec/like")
    Observable<LisponResponse> operatedSampleVoice(@Query("operate") String operate, @Query("userId") long userId, @Query("filterVender") int filterVender);

    /**
     * Unlike modifyPrice, this sends its data as a TagsBody converted into the request body rather
     * than as query values.
     */
    @POST("lispon/vaqa/updateVaqaTags")
    Call<LisponResponse<Boolean>> modifyTags(@Body TagsBody body);

    @GET("lispon/reward/getGpProducts")
    Call<LisponResponse<ProductResp>> getGPProducts();

    /**
     * purchaseData and dataSignature are sent as query values on a POST, and Retrofit URL-encodes
     * them; the checked order comes back as OrderResult.
     */
    @POST("lispon/reward/verifyGPOrder")
    Call<LisponResponse<OrderResult>> verifyOrder(@Query("purchaseData") String purchaseData,
                                                  @Query("dataSignature") String dataSignature);

    /**
     * The payload is a boxed Integer, so it can be null and must be checked before unboxing.
     */
    @POST("lispon/act/checkin")
    Call<LisponResponse<Integer>> checkIn(@Query("api") int api);

    /**
     * The payload is a boxed Boolean telling whether the bank file named fileName needs
     * refreshing; it can be null.
     */
    @GET("lispon/fund/needRefreshBankFile")
    Call<LisponResponse<Boolean>> checkBankInfo(@Query("fileName") String fileName);

    /**
     * Paged earnings for one month. lastId is the paging cursor, and yyyyMM is a string of a
     * four-digit year followed by a two-digit month.
     */
    @GET("lispon/user/getMyRewardRecord")
    Call<LisponResponse<List<EarningHistoryItem>>> getMyEarnings(@Query("lastId") int lastId, @Query("yyyyMM") String yyyyMM);

    /**
     * Four overloads share appui/topic/myList and differ only in their query keys and response
     * type. This one pages by last_id; the next sends no cursor; the JoinTopicEntity pair add
     * type, and getMyJoinTopicList sends its int argument named lastId under the key page.
     */
    @GET("appui/topic/myList")
    Observable<LisponResponse<List<TopicDetail>>> getMyTopic(@Query("last_id") int lastId, @Query("user_id") long user_id, @Query("role") String role);


    @GET("appui/topic/myList")
    Observable<LisponResponse<List<TopicDetail>>> getMyTopic(@Query("user_id") long user_id, @Query("role") String role);

    @GET("appui/topic/myList")
    Observable<LisponResponse<JoinTopicEntity>> getMyJoinTopic(@Query("user_id") long user_id, @Query("role") String role, @Query("type") String type);

    @GET("appui/topic/myList")
    Observable<LisponResponse<JoinTopicEntity>> getMyJoinTopicList(@Query("user_id") long user_id, @Query("role") String role, @Query("type") String type, @Query("page") int lastId);

    /**
     * Every query value is fixed in the path, so the call takes no arguments.
     */
    @GET("appui/live/resource/channelinfo?type=following&&from=home")
    Observable<LisponResponse<LiveChannelsResult>> getFollowLiveList();


    /**
     * Logged-in variant: anchor_id, a String type and an int status are appended after the fixed
     * action=set.
     */
    @GET("appui/notify/live?action=set")
    Observable<LisponResponse<Boolean>> setLoginUserNotify(@Query("anchor_id") long anchor_id, @Query("type") String type, @Query("status") int status);

    /**
     * Visitor variant on a different path. It takes uid with an int type and status, which matches
     * the int switches in VisitorNotifySetting.
     */
    @GET("lispon/user/visitorSetNotify")
    Observable<LisponResponse<Boolean>> setVisitUserNotify(@Query("uid") long uid, @Query("type") int type, @Query("status") int status);

}
