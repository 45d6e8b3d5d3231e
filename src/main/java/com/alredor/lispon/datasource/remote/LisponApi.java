/*
 * Declares, as a Retrofit service interface, the HTTP calls the app makes to its backend. Each
 * method's annotations give the verb, a path resolved against the Retrofit base URL, and how each
 * argument is encoded. Calling a method only builds a Call; nothing is sent until execute or
 * enqueue, and a Call can run only once, so a retry needs clone() or a new method call. Most
 * arguments, even on POST, go in the query string through @Query, while a few methods put tags in
 * a form body or send files as multipart parts. Payloads come back wrapped in LspResponse,
 * parameterized by the model they decode into, except where the type is left raw.
 */
package com.alredor.lispon.datasource.remote;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.alredor.lispon.datasource.model.Answers;
import com.alredor.lispon.datasource.model.AsmrInfo;
import com.alredor.lispon.datasource.model.BannerAlbumWrap;
import com.alredor.lispon.datasource.model.BannerInfo;
import com.alredor.lispon.datasource.model.BlockUser;
import com.alredor.lispon.datasource.model.CollectInfo;
import com.alredor.lispon.datasource.model.EnterPopup;
import com.alredor.lispon.datasource.model.FansContribution;
import com.alredor.lispon.datasource.model.FollowUser;
import com.alredor.lispon.datasource.model.Follower;
import com.alredor.lispon.datasource.model.HotAnswserWrap;
import com.alredor.lispon.datasource.model.ListGift;
import com.alredor.lispon.datasource.model.MessageCountResp;
import com.alredor.lispon.datasource.model.MessageDetail;
import com.alredor.lispon.datasource.model.MusicInfo;
import com.alredor.lispon.datasource.model.MySongList;
import com.alredor.lispon.datasource.model.Notice;
import com.alredor.lispon.datasource.model.OfficialQA;
import com.alredor.lispon.datasource.model.Operation;
import com.alredor.lispon.datasource.model.PlayerInfo;
import com.alredor.lispon.datasource.model.ProductInfo;
import com.alredor.lispon.datasource.model.ProductResp;
import com.alredor.lispon.datasource.model.Questions;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.RecommendUser;
import com.alredor.lispon.datasource.model.RewardInfo;
import com.alredor.lispon.datasource.model.SearchVA;
import com.alredor.lispon.datasource.model.SimpleUserInfo;
import com.alredor.lispon.datasource.model.SongListDetailInfo;
import com.alredor.lispon.datasource.model.SongListSearchResult;
import com.alredor.lispon.datasource.model.SongTag;
import com.alredor.lispon.datasource.model.Tag;
import com.alredor.lispon.datasource.model.TagUsers;
import com.alredor.lispon.datasource.model.Tags;
import com.alredor.lispon.datasource.model.Topva;
import com.alredor.lispon.datasource.model.UploadImageInfo;
import com.alredor.lispon.datasource.model.UploadResult;
import com.alredor.lispon.datasource.model.User;
import com.alredor.lispon.datasource.model.UserCenter;
import com.alredor.lispon.datasource.model.UserStatus;
import com.alredor.lispon.datasource.model.Varanking;
import com.alredor.lispon.datasource.model.VoiceGiftInfo;
import com.alredor.lispon.datasource.model.alarm.Bell;
import com.alredor.lispon.datasource.model.alarm.BellCategory;
import com.alredor.lispon.datasource.model.alarm.BellDetail;
import com.alredor.lispon.datasource.model.alarm.UserBell;
import com.alredor.lispon.datasource.model.challenge.ChallengeSearchInfo;
import com.alredor.lispon.datasource.model.challenge.ChallengerInfo;
import com.alredor.lispon.datasource.model.challenge.MessageCount;
import com.alredor.lispon.datasource.model.challenge.SearchResult;
import com.alredor.lispon.datasource.model.challenge.TopicDetail;
import com.alredor.lispon.datasource.model.home.CommentInfo;
import com.alredor.lispon.datasource.model.home.CommentInfoWrap;
import com.alredor.lispon.datasource.model.home.HomeCards;
import com.alredor.lispon.datasource.model.home.TodayRes;
import com.alredor.lispon.datasource.model.home.TodayUser;
import com.alredor.lispon.datasource.model.live.LiveBanInfo;
import com.alredor.lispon.datasource.model.live.LiveChannel;
import com.alredor.lispon.datasource.model.live.LiveChannelInfoWrap;
import com.alredor.lispon.datasource.model.live.LiveChannelPonInfo;
import com.alredor.lispon.datasource.model.live.LiveCreatInfo;
import com.alredor.lispon.datasource.model.live.LiveFinishInfo;
import com.alredor.lispon.datasource.model.live.LiveFlowInfo;
import com.alredor.lispon.datasource.model.live.LiveGiftInfo;
import com.alredor.lispon.datasource.model.live.LiveMusicInfo;
import com.alredor.lispon.datasource.model.live.LiveTokenInfo;
import com.alredor.lispon.datasource.model.live.LiveUserInfo;
import com.alredor.lispon.datasource.model.payment.OrderResult;
import com.alredor.lispon.datasource.model.payment.RemainReward;
import com.alredor.lispon.datasource.model.podcast.Audio;
import com.alredor.lispon.datasource.model.podcast.Podcast;
import com.alredor.lispon.datasource.model.podcast.PodcastCategory;
import com.alredor.lispon.datasource.model.podcast.PodcastDetail;
import com.alredor.lispon.datasource.model.podcast.UserPodcastInfo;
import com.alredor.lispon.datasource.model.push.VisitorGlobalNotifySetting;
import com.alredor.lispon.datasource.model.push.VisitorNotifySetting;
import com.alredor.lispon.datasource.model.settings.FocusVANum;
import com.alredor.lispon.datasource.model.settings.FollowingNotify;
import com.alredor.lispon.datasource.model.settings.LiveNotifySettings;
import com.alredor.lispon.datasource.model.settings.NotifySettings;
import com.alredor.lispon.datasource.model.settings.ZbNotifySettings;
import com.alredor.lispon.mediaplayer.model.AnswerDataInfo;
import com.alredor.lispon.net.LisponResponse;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Several methods share a path and differ only in the parameters they send or the type they decode
 * into. The Java method name, not the URL, is what separates them, so search by the path string to
 * find every caller of an endpoint.
 */
public interface LisponApi {

    /**
     * Every argument goes into the query string in declaration order. For example, type 1, page 2,
     * reqTime 1000 and bduss "x" produce
     * lispon/vaqa/getVAQAByTagType?type=1&page=2&reqTime=1000&bduss=x. Retrofit leaves a null
     * bduss out of the URL rather than sending it empty.
     */
    @GET("lispon/vaqa/getVAQAByTagType")
    Call<LspResponse<HotAnswserWrap>> getHotAnswer(@Query("type") int type,
        @Query("page") int page, @Query("reqTime") long reqTime,
        @Query("bduss") String bduss);

    /**
     * certifyTime and lastId are Strings, so callers can pass null to drop either from the query,
     * which the primitive parameters elsewhere in this interface cannot do.
     */
    @GET("lispon/user/getNewVAUsers")
    Call<LspResponse<List<User>>> getNewVAUsers(@Query("bduss") String bduss,
        @Query("certifyTime") String certifyTime, @Query("lastId") String lastId);


    @POST("lispon/vaqa/uploadAnswer")
    @FormUrlEncoded
    Call<LspResponse<Object>> uploadAnswer(
            @Query("bduss") String bduss,
            @Query("qaId") long qaId,
            @Query("aContent") String content,
            @Query("aVoice") String aVoice,
            @Query("type") int type,
            @Query("aVoiceSeconds") long voiceSeconds,
            @Query("listenDiamond") int listenDiamond,
            @Query("listenCoin") int listenCoin,
            @Field("tags") String tags);

    /**
     * Uses the same split as uploadAnswer: tags is the sole form field, and everything else,
     * including fileNames, fileSizes, topicId and topicName, goes in the query string. Unlike
     * uploadAnswer, it takes no bduss parameter.
     */
    @FormUrlEncoded
    @POST("lispon/vaqa/pubSelfVaqa")
    Call<LspResponse<Object>> publishVoice(
            @Query("content") String content,
            @Query("voice") String voice,
            @Query("type") int type,
            @Query("voiceSeconds") long voiceSeconds,
            @Query("fileNames") String fileNames,
            @Query("fileSizes") String fileSizes,
            @Query("topicId") String topicId,
            @Query("topicName") String topicName,
            @Query("listenDiamond") int listenDiamond,
            @Query("listenCoin") int listenCoin,
            @Field("tags") String tags);

    /**
     * Two overloads share this path, and Retrofit tells them apart only by Java signature, so the
     * server sees one endpoint. This overload sends just qaId, converted from int with toString
     * (42 becomes qaId=42), and decodes the payload as RecommendAnswer.
     */
    @GET("lispon/vaqa/getQAInfo")
    Call<LspResponse<RecommendAnswer>> getQAInfo(@Query("qaId") int qaId);

    /**
     * Sends isRefresh before qaId and decodes the same endpoint's payload as AnswerDataInfo
     * instead. Because qaId is a String here, passing null drops it from the query.
     */
    @GET("lispon/vaqa/getQAInfo")
    Call<LspResponse<AnswerDataInfo>> getQAInfo(@Query("isRefresh") int isRefresh, @Query("qaId") String qaId);


    /**
     * A POST with no body annotation: both prices and the id are sent as query parameters, and the
     * request body is empty. All three are ints, so they are always present.
     */
    @POST("lispon/vaqa/updateVaqaListenPrice")
    Call<LspResponse<Boolean>> modifyPrice(
            @Query("listenDiamond") int listenDiamond,
            @Query("listenCoin") int listenCoin, @Query("qaId") int qaId);

    /**
     * tags is the only form field. A null tags string is skipped by Retrofit, leaving an empty
     * form body, while qaId still travels in the URL.
     */
    @FormUrlEncoded
    @POST("lispon/vaqa/updateVaqaTags")
    Call<LspResponse<Boolean>> modifyTags(@Query("qaId") int qaId, @Field("tags") String tags);


    /**
     * Unlike the podcast variant below, api is a String supplied by the caller rather than fixed
     * in the path, and passing null omits it. questionId is sent under the key qaId.
     */
    @GET("lispon/comment/list")
    Call<LspResponse<CommentInfoWrap>> getCommentList(
            @Query("bduss") String bduss,
            @Query("action") String action,
            @Query("qaId") String questionId,
            @Query("commentId") String commentId,
            @Query("api") String api);

    @GET("lispon/comment/podcast/list?api=2")
    Call<LspResponse<CommentInfoWrap>> getCommentPodcastList(
        @Query("bduss") String bduss,
        @Query("action") String action,
        @Query("sid") String sid,
        @Query("commentId") String commentId);


    /**
     * replyCommentId is sent under the key commentId, and leaving it null omits the parameter from
     * the URL. The podcast counterpart below has the same shape but sends sid in place of qaId.
     */
    @POST("lispon/comment/add")
    Call<LspResponse<CommentInfo>> addComment(
            @Query("bduss") String bduss,
            @Query("qaId") String qaId,
            @Query("content") String content,
            @Query("commentId") String replyCommentId
    );

    @POST("lispon/comment/podcast/add")
    Call<LspResponse<CommentInfo>> addPodcastComment(
        @Query("bduss") String bduss,
        @Query("sid") String sid,
        @Query("content") String content,
        @Query("commentId") String replyCommentId
    );

    /**
     * Sent as a POST with all three identifiers in the query and no body; each is a String, so any
     * of them can be dropped by passing null.
     */
    @POST("lispon/comment/delete")
    Call<LspResponse<Boolean>> deleteComment(
            @Query("bduss") String bduss,
            @Query("qaId") String qaId,
            @Query("commentId") String commentId
    );


    /**
     * likeComment and unlikeComment differ only in path. Both send the Java parameter
     * replyCommentId under the key commentId.
     */
    @POST("lispon/comment/like")
    Call<LspResponse<Object>> likeComment(
            @Query("bduss") String bduss,
            @Query("commentId") String replyCommentId
    );


    @POST("lispon/comment/cancelLike")
    Call<LspResponse<Object>> unlikeComment(
            @Query("bduss") String bduss,
            @Query("commentId") String replyCommentId
    );

    @POST("lispon/vaqa/like")
    Call<LspResponse<Object>> likeAnswer(
            @Query("bduss") String bduss,
            @Query("qaId") String qaId
            );

    @POST("lispon/vaqa/cancelLike")
    Call<LspResponse<Object>> unlikeAnswer(
            @Query("bduss") String bduss,
            @Query("qaId") String qaId
    );


    @POST("lispon/comment/report")
    Call<LspResponse<Boolean>> reportComment(
            @Query("bduss") String bduss,
            @Query("commentId") String replyCommentId
    );


    /**
     * getUserProfile and getUserCenter build the identical URL with identical parameters. They
     * differ only in the type the payload is decoded into: User here, UserCenter below. toUserId
     * is sent as userId.
     */
    @GET("lispon/user/userCenter?api=2")
    Call<LspResponse<User>> getUserProfile(@Query("bduss") String bduss, @Query("userId") String toUserId);

    @GET("lispon/user/userCenter?api=2")
    Call<LspResponse<UserCenter>> getUserCenter(@Query("bduss") String bduss, @Query("userId") String toUserId);


    /**
     * follower and following send the same three keys and decode into the same Follower type.
     * toUserId is sent under the shorter key uid.
     */
    @GET("lispon/user/follower")
    Call<LspResponse<Follower>> follower(@Query("bduss") String bduss,@Query("uid") String toUserId, @Query("relationId") String relationId);


    @GET("lispon/user/following")
    Call<LspResponse<Follower>> following(@Query("bduss") String bduss,@Query("uid") String toUserId, @Query("relationId") String relationId);


    /**
     * The raw LspResponse return type leaves the payload untyped. toUserId is a long, so unlike
     * the String ids elsewhere it is always sent and cannot be omitted.
     */
    @POST("lispon/user/removeFollow")
    Call<LspResponse> removeFollow(@Query("bduss") String bduss,@Query("uid") long toUserId);

    @POST("lispon/user/addFollow")
    Call<LspResponse> addFollow(@Query("bduss") String bduss,@Query("uid") long toUserId);

    /**
     * uids is a single String passed through unchanged apart from percent-encoding. Any joining of
     * several ids into one value must be done by the caller before this call.
     */
    @POST("lispon/user/addFollows")
    Call<LspResponse> addFollows(@Query("uids") String uids,@Query("bduss") String bduss);


    /**
     * getCard and getHomeBanner share this path. This one adds name to the query and expects a
     * single HomeCards payload, while getHomeBanner sends no parameters and expects a list.
     */
    @GET("lispon/card/index")
    Call<LspResponse<HomeCards>> getCard(@Query("name") String name);

    @GET("lispon/card/index")
    Call<LspResponse<List<HomeCards>>> getHomeBanner();


    @GET("lispon/officalqa/getOfficalQA")
    Call<LspResponse<OfficialQA>> getOfficalQA(@Query("id") String qaId);


    /**
     * answerId is sent under the key aTime, so the query key does not match the Java name. type is
     * a primitive int and is always present, while each of the four String parameters can be
     * dropped by passing null.
     */
    @GET("lispon/vaqa/getVAQAByOfficalQAId")
    Call<LspResponse<List<RecommendAnswer>>> getVAQAByOfficalQAId(@Query("id") String qaId,
                                                                  @Query("type") int type,
        @Query("aTime") String answerId,
        @Query("hotWeight") String hotWeight, @Query("lastId") String lastId);

    /**
     * Mirrors uploadAnswer but sends the question id under the key id and has no type parameter.
     * tags is again the only field placed in the form body.
     */
    @FormUrlEncoded
    @POST("lispon/vaqa/uploadOfficalQAAnswer")
    Call<LspResponse<Object>> uploadOfficalAnswer(
            @Query("bduss") String bduss,
            @Query("id") long qaId,
            @Query("aContent") String content,
            @Query("aVoice") String aVoice,
            @Query("aVoiceSeconds") long voiceSeconds,
            @Query("listenDiamond") int listenDiamond,
            @Query("listenCoin") int listenCoin,
            @Field("tags") String tags);


    @POST("lispon/vaqa/blockUser")
    Call<LspResponse<Boolean>> blockUser(@Query("userId") long userId);


    @GET("lispon/user/getVAUsersByTagId")
    Call<LspResponse<List<User>>> getVAUsersByTagId(@Query("bduss") String bduss,
                                                    @Query("tid") String tid, @Query("fansNum") String fansNum,
                                                    @Query("dynamicsNum") String dynamicsNum, @Query("lastId") String lastId,
                                                    @Query("sequence") String sequence);


    /**
     * bduss is the only parameter that can be left out. msgType, status and updateTime are
     * primitives converted with toString, so updateTime 0 is still sent as updateTime=0.
     */
    @GET("lispon/message/listUserUnReadMsg")
    Call<LspResponse<List<MessageDetail>>> getMessage(@Query("bduss") String bduss,
        @Query("msgType") int msgType, @Query("status") int status,
        @Query("updateTime") long updateTime);

    @GET("lispon/bell/listBells?api=1")
    Call<LspResponse<List<Bell>>> getListBells(@Query("lastId") String lastId);

    @GET("lispon/rank/topva")
    Call<LspResponse<List<Topva>>> getTopva(@Query("bduss") String bduss, @Query("type") String type);


    @GET("lispon/rank/fansContribution")
    Call<LspResponse<FansContribution>> fansContribution(@Query("bduss") String bduss,
        @Query("vaid") String vaid, @Query("lastUserId") String lastUserId);

    /**
     * The first parameter, named s, is sent as bduss, and uid is sent as aUserId. The fixed api=2
     * stays first in the query, with the appended parameters following it.
     */
    @POST("lispon/vaqa/uploadQuestion?api=2")
    Call<LspResponse<Object>> sendAnswerText(
            @Query("bduss") String s,
            @Query("aUserId") long uid,
            @Query("qContent") String qContent,
            @Query("fileNames") String fileNames,
            @Query("fileSizes") String fileSizes,
            @Query("payType") int payType,
            @Query("price") int price);

    /**
     * All four values are sent as query parameters of a body-less POST. vaqaId is an int here,
     * while the answer endpoints above take qaId as a String.
     */
    @POST("lispon/reward/listenReward")
    Call<LspResponse<Object>> answerpay(
            @Query("bduss") String bduss,
            @Query("vaqaId") int vaqaId,
            @Query("payType") int payType,
            @Query("price") int price);

    @GET("lispon/vaqa/listQuestions?api=2")
    Call<LspResponse<Questions>> getListQuestions(@Query("qUserId") String qUserId,
        @Query("aTime") String aTime, @Query("bduss") String bduss);


    @GET("lispon/vaqa/listAnswersOrderByHot?api=1")
    Call<LspResponse<Answers>> listAnswersOrderByHot(@Query("aUserId") String aUserId,
        @Query("page") String page, @Query("bduss") String bduss);


    @GET("lispon/vaqa/listAnswers?api=2")
    Call<LspResponse<Answers>> listAnswers(@Query("aUserId") String aUserId,
        @Query("aTime") String aTime, @Query("bduss") String bduss);

    /**
     * The Java parameter dt is sent under the query key api. For example, checkin(b, 3) posts to
     * lispon/act/checkin?bduss=b&api=3.
     */
    @POST("lispon/act/checkin")
    Call<LspResponse> checkin(@Query("bduss") String bduss, @Query("api") int dt);


    @GET("lispon/tag/getAllUserTag")
    Call<LspResponse<List<Tag>>> getAllUserTag(@Query("bduss") String bduss);


    /**
     * ischecked uses GET on a path one segment below checkin's POST. Both leave the payload
     * untyped through the raw LspResponse.
     */
    @GET("lispon/act/checkin/ischecked")
    Call<LspResponse> ischecked(@Query("bduss") String bduss);

    @GET("appui/user/tag?api=1")
    Call<LspResponse<Tags>> getUserTags();


    @GET("lispon/reward/getIapProducts")
    Call<LspResponse<List<ProductInfo>>> getIapProducts(@Query("bduss") String bduss);

    @GET("lispon/reward/getGpProducts")
    Call<LspResponse<ProductResp>> getGPProducts(@Query("bduss") String bduss);

    @GET("lispon/user/getFocusVANum")
    Call<LspResponse<FocusVANum>> getFocusVANum(@Query("bduss") String bduss);

    @GET("lispon/user/followingNotify")
    Call<LspResponse<FollowingNotify>> followingNotify(@Query("bduss") String bduss);

    /**
     * Same endpoint as followingNotify. This overload adds lastId and score, both primitives, so
     * they are always sent, whereas the single-argument form sends neither.
     */
    @GET("lispon/user/followingNotify")
    Call<LspResponse<FollowingNotify>> followingNotifyMore(@Query("bduss") String bduss,@Query("lastId") long lastId,@Query("score") int score);


    @GET("lispon/vaqa/listRecommendVAQA?api=2")
    Call<LspResponse<List<RecommendAnswer>>> getRecommendAnswer(@Query("bduss") String bduss,
        @Query("action") String action, @Query("recTime") String recTime);

    /**
     * action, aTime and sequence are Strings and can be dropped with null, but type is an int and
     * always appears. recTime is sent under the key aTime.
     */
    @GET("lispon/vaqa/listFocusVAQA?api=2")
    Call<LspResponse<List<RecommendAnswer>>> listFocusVAQA(@Query("type") int type, @Query("action") String action,
        @Query("aTime") String recTime, @Query("sequence") String sequence);

    @GET("lispon/topic/getTopicByName")
    Call<LspResponse<TopicDetail>> checkChallenge(@Query("topicName") String topicName);

    @GET("lispon/topic/predictTopic")
    Call<LspResponse<List<ChallengeSearchInfo>>> getPredictTopic(@Query("topicName") String topicName);

    @GET("lispon/topic/detail")
    Call<LspResponse<TopicDetail>> getTopicDetail(@Query("id") int id);

    /**
     * page and last_id are both ints, so a first request still carries explicit values such as
     * page=0&last_id=0 rather than omitting them.
     */
    @GET("appui/topic/list")
    Call<LspResponse<List<TopicDetail>>> getTopicList(@Query("from") String from, @Query("page") int page,@Query("last_id") int last_id);

    @GET("lispon/message/listTopicMsg")
    Call<LspResponse<List<MessageDetail>>> getTopicMessage(@Query("type") int type,@Query("lastId") int last_id);

    @GET("lispon/message/getUnReadTopicMsgCount")
    Call<LspResponse<MessageCount>> getUnReadTopicMsgCount();

    @GET("lispon/message/getUserUnReadMsgCount")
    Call<LspResponse<MessageCountResp>> getUnReadMsgCount(@Query("bduss") String bduss);

    @GET("live/resource/banner")
    Call<LspResponse<List<LiveChannel>>> getLiveChannels();

    /**
     * getLiveChannelInfo and getChannelScore post to the same appui/live/channel/info path.
     * getChannelScore adds uuid and section and decodes the payload as LiveChannelPonInfo rather
     * than LiveChannelInfoWrap. api is an int supplied by the caller, not fixed in the path.
     */
    @POST("appui/live/channel/info")
    Call<LspResponse<LiveChannelInfoWrap>> getLiveChannelInfo(@Query("bduss") String bduss,@Query("channel_id") long channel_id,@Query("access") String access,@Query("api") int api);

    @GET("live/user/info")
    Call<LspResponse<LiveUserInfo>> getLiveUserInfo(@Query("bduss") String bduss,@Query("user_id") String user_id);

    @POST("appui/live/channel/info")
    Call<LspResponse<LiveChannelPonInfo>> getChannelScore(@Query("bduss") String bduss,@Query("channel_id") long channel_id,@Query("uuid") String uuid,@Query("section") String section,@Query("access") String access,@Query("api") int api);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, discarding any path
     * segment in the base URL, unlike paths such as appui/live/gift/list that are appended to it.
     * If the base URL has no path, both forms produce the same URL. The same applies to every
     * other path here that starts with a slash.
     */
    @POST("/appui/live/user/contri")
    Call<LspResponse<Long>> getChannelContri(@Query("user_id") long user_id);


    @GET("appui/live/gift/list")
    Call<LspResponse<List<LiveGiftInfo>>> getLiveGiftInfo();

    @GET("appui/live/resource/musicList")
    Call<LspResponse<List<LiveMusicInfo>>> getLiveMusicInfo();

    @GET("/appui/live/channel/token")
    Call<LspResponse<LiveTokenInfo>> getLiveToken();

    /**
     * Six query parameters and no body. deviceModel and bduss follow type, and type is the only
     * one that cannot be omitted by passing null.
     */
    @POST("live/commit/feedback")
    Call<LspResponse<Boolean>> feedback(@Query("email") String email, @Query("content") String content,
                                        @Query("freeSpace") String freeSpace, @Query("type") int type,@Query("deviceModel") String deviceModel
    ,@Query("bduss") String bduss);

    /**
     * Sent as a GET with everything in the query. channelId and the three counters are longs, so
     * all four are always present, for example online_count=0 when the counter is zero.
     */
    @GET("appui/live/channel/close")
    Call<LspResponse<LiveFinishInfo>> colseLive(@Query("bduss") String bduss,
                                @Query("channel_id") long channelId, @Query("online_count") long online_count
            ,@Query("channel_view") long channel_view,@Query("chat_count") long chat_count);

    @GET("appui/live/channel/edit")
    Call<LspResponse<Object>> editLiveChannel(@Query("id") long channelId, @Query("channel_bg") String channelBg
            ,@Query("channel_title") String channelTitle);


    @GET("appui/live/gift/flow")
    Call<LspResponse<LiveFlowInfo>> getFlowInfo(@Query("bduss") String bduss,
        @Query("channel_id") long channelId, @Query("last_id") long last_id);

    /**
     * Every argument is a query parameter of a GET. The first parameter s is sent as bduss, and
     * the four ids and amounts are longs that are always present.
     */
    @GET("appui/live/gift/purchase")
    Call<LspResponse> giftpay
            (@Query("bduss") String s,
             @Query("purchase_token") String purchase_token,
             @Query("channel_id") long channel_id,
             @Query("va_user_id") long va_user_id,
             @Query("gift_id") long gift_id,
             @Query("gift_amount") long gift_amount);

    /**
     * The fixed api=1 precedes five int query values. All five are primitives and so always sent,
     * even when a caller passes 0.
     */
    @POST("appui/reward/rewardvoice?api=1")
    Call<LspResponse<Object>> rewardVoice(
            @Query("type") int type,
            @Query("payType") int payType,
            @Query("voice_id") int voice_id,
            @Query("gift_id") int gift_id,
            @Query("gift_amount") int gift_amount
    );

    @POST("appui/user/editvatag?api=1")
    Call<LspResponse> editVaTags(@Query("tag") String tag);

    @GET("appui/user/setactive")
    Call<LspResponse<Integer>> setActive(@Query("active") int active);

    @GET("appui/user/followlist")
    Call<LspResponse<List<FollowUser>>> loadFollowingList(@Query("page") int page, @Query("order") String order);

    @GET("appui/search/operate")
    Call<LspResponse<Operation>> getOperation();

    @GET("/appui/vaqa/notice")
    Call<LspResponse<Notice>> refreshNotice(@Query("lasttime") long lasttime);

    @GET("appui/vaqa/delete")
    Call<LspResponse<Object>> deleteAnswer(@Query("vaqaId") long vaqaId);


    @GET("appui/user/status")
    Call<LspResponse<UserStatus>> getUserStatus(@Query("action") String action, @Query("section") String section);

    /**
     * title is sent under q, and the Java parameter pageSize is sent under the key page, so the
     * value a caller passes lands in the page parameter.
     */
    @GET("appui/search/topic")
    Call<LspResponse<List<ChallengeSearchInfo>>> getMoreChallenge(@Query("q") String title,
        @Query("last_id") int last_id, @Query("page") int pageSize);

    /**
     * getHomeRecommendAnswerList and getMoreHomeModule send the same module, page and lastId query
     * to appui/operate/homereslist. The former decodes into TodayRes; the latter keeps the payload
     * as a Gson JsonArray for the caller to interpret.
     */
    @GET("appui/operate/homereslist")
    Call<LspResponse<TodayRes>> getHomeRecommendAnswerList(@Query("module") String module,
        @Query("page") int page, @Query("lastId") int lastId);

    /**
     * The payload stays a Gson JsonObject, so reading fields and converting types happen in the
     * caller rather than in a model class.
     */
    @GET("appui/operate/home")
    Call<LspResponse<JsonObject>> getHomeModule();

    @GET("appui/operate/homereslist")
    Call<LspResponse<JsonArray>> getMoreHomeModule(@Query("module") String module,
            @Query("page") int page, @Query("lastId") int lastId);

    /**
     * Both today-recommendation calls fix type in the path, res here and notice in getTodyUser,
     * rather than taking it as a parameter, so each method can request only its one kind.
     */
    @GET("appui/operate/todayRecVoice?type=res")
    Call<LspResponse<TodayRes>> getTodyRecomendMusic(@Query("page") int page);

    @GET("appui/operate/todayRecVoice?type=notice")
    Call<LspResponse<TodayUser>> getTodyUser();


    /**
     * Takes no arguments and decodes the payload as a list of boxed Long ids.
     */
    @GET("/appui/user/blockIdList")
    Call<LspResponse<List<Long>>> getBlockIdList();

    @GET("/appui/user/blockList")
    Call<LspResponse<List<BlockUser>>> getBlockList(@Query("last_id") long last_id);

    @POST("/appui/user/unBlock")
    Call<LspResponse<Object>> unBlockUser(@Query("user_id") long user_id);

    /**
     * The only method that returns LisponResponse rather than LspResponse, so its body decodes
     * into that type from the net package.
     */
    @GET("appui/user/delvoice")
    Call<LisponResponse> delVoice();

    @POST("lispon/user/delete")
    Call<LspResponse<Boolean>> deleteAccount(@Query("bduss") String bduss);

    @GET("appui/topic/myList")
    Call<LspResponse<List<TopicDetail>>> getMyTopic(@Query("last_id") int last_id);


    @GET("appui/topic/inviteList")
    Call<LspResponse<List<ChallengerInfo>>> getInviteList(@Query("type") String type, @Query("page") int page,
        @Query("topic_id") int topicId);

    @GET("lispon/topic/inviteJoin")
    Call<LspResponse<Boolean>> inviteJoinTopic(@Query("id") int topicId,@Query("uid") long uid);

    /**
     * title and description are fixed query keys, and each entry of params is added as a further
     * key=value pair. Retrofit rejects a null params map or any null key or value in it, so
     * callers must filter those out beforehand.
     */
    @POST("lispon/topic/createTopic")
    Call<LspResponse<Integer>> createChallenge(@Query("title") String title,@Query("description") String description
            ,@QueryMap Map<String, String> params);

    @GET("appui/search/vc?api=2")
    Call<LspResponse<SongListSearchResult>> searchSongList(@QueryMap Map<String, Object> searchMap);

    /**
     * hotWeight and last_id are Strings that can be omitted with null, while page and topic are
     * ints and always present. title is sent under q.
     */
    @GET("appui/search/vaqa?api=2")
    Call<LspResponse<SearchResult>> searchChallengeAndAnswer(@Query("q") String title,
        @Query("hotWeight") String hotWeight, @Query("last_id") String last_id, @Query("page") int page,
        @Query("topic") int topic);

    /**
     * searchUser and searchVA call the same appui/search/user?api=2 endpoint. searchUser adds
     * topic and topic_id and a long last_id, while searchVA sends last_id as a String and decodes
     * SearchVA rather than ChallengerInfo.
     */
    @GET("appui/search/user?api=2")
    Call<LspResponse<List<ChallengerInfo>>> searchUser(@Query("q") String title,
        @Query("page") int page, @Query("last_id") long last_id, @Query("topic") int topic,
        @Query("topic_id") int topicId);

    @GET("appui/search/user?api=2")
    Call<LspResponse<List<SearchVA>>> searchVA(@Query("q") String title,
        @Query("page") int page, @Query("last_id") String last_id);


    /**
     * status and last are primitives, so every request carries status and lasttime. last is sent
     * under the key lasttime.
     */
    @GET("appui/vaqa/listMyAnswer?api=2")
    Call<LspResponse<List<RecommendAnswer>>> loadMyAnswer(
            @Query("bduss") String bduss,
            @Query("status") int status,
            @Query("lasttime") long last);

    @GET("appui/vaqa/listMyQuestion?api=2")
    Call<LspResponse<List<RecommendAnswer>>> loadMyQuestion(
            @Query("bduss") String bduss,
            @Query("status") int status,
                                         @Query("lasttime") long last);

    @GET("appui/vaqa/recTag")
    Call<LspResponse<List<String>>> getQATags();

    @GET("appui/operate/recVa")
    Call<LspResponse<List<User>>> operateRecVa(@Query("type") int type, @Query("page") int page);


    @GET("appui/vaqa/playerInfo")
    Call<LspResponse<PlayerInfo>> playerInfo(@Query("id") int id, @Query("type") String type);


    @Multipart
    @POST("uploadservice/upload/image")
    Call<LspResponse<LiveUserInfo.ChannelBgDefault>> uploadServiceImage(@Part MultipartBody.Part file,@Query("product") String product,
                                                                        @Query("item") String item);

    @Multipart
    @POST("lispon/upload/live/channelCover")
    Call<LspResponse<LiveUserInfo.ChannelBgDefault>> channelCover(@Query("bduss") String bduss,@Part MultipartBody.Part file);

    /**
     * Each map entry becomes one part, with the map key as its form name and the RequestBody value
     * as its content, so the caller controls both the names and the media types.
     */
    @Multipart
    @POST("lispon/upload/lisponMediaFiles")
    Call<LspResponse<List<UploadImageInfo>>> uploadImage(@PartMap Map<String, RequestBody> map);


    /**
     * The Java parameter int_notify is sent as if_notify. All seven values go in the query of a
     * body-less POST, and if_notify and bg_opacity, as ints, are always present.
     */
    @POST("live/channel/create")
    Call<LspResponse<LiveCreatInfo>> channelCreate(@Query("bduss") String bduss, @Query("channel_title") String channel_title
    ,@Query("channel_tag") String channel_tag,@Query("channel_cover") String channel_cover,
    @Query("channel_bg") String channel_bg,@Query("if_notify") int int_notify,@Query("bg_opacity") int bg_opacity);

    /**
     * Sends the same counters as colseLive plus msg_info, as a GET. The three long counters and
     * channel_id are always present, while bduss and msg_info can be dropped with null.
     */
    @GET("appui/live/channel/heartbeat")
    Call<LspResponse> sendHeartbeat(@Query("bduss") String bduss, @Query("channel_id") long channel_id,
                                    @Query("online_count") long online_count
            ,@Query("channel_view") long channel_view,@Query("chat_count") long chat_count
            ,@Query("msg_info") String msg_info);

    @GET("appui/live/user/banList")
    Call<LspResponse<List<LiveBanInfo>>> getLiveBanList(@Query("bduss") String bduss);


    @GET("appui/live/user/ban")
    Call<LspResponse<Object>> setBan(@Query("bduss") String bduss,
                                    @Query("user_id") String user_id);

    @GET("appui/live/user/unBan")
    Call<LspResponse<Object>> unBan(@Query("bduss") String bduss,
                                     @Query("user_id") String user_id);


    @POST("/appui/live/channel/rtc")
    Call<LspResponse> reportRtc(@Query("rtc") int rtc,@Query("cid") long cid);

    @GET("appui/bell/detailcategorylist")
    Call<LspResponse<List<BellCategory>>> detailCategoryList();

    @GET("appui/bell/recommend")
    Call<LspResponse<List<Bell>>> getHomeBell();

    @GET("appui/bell/listbelldetail")
    Call<LspResponse<List<Bell>>> listBellDetail(@Query("bellType") int bellType,@Query("lastId") String lastId);

    @GET("appui/bell/listUserBell?api=1")
    Call<LspResponse<List<UserBell>>> getListUserBell(@Query("lastId") String lastId);

    @GET("appui/bell/listUserBellDetail")
    Call<LspResponse<BellDetail>> getListUserBellDetail(@Query("userid") long user_id);

    @POST("lispon/reward/listenOnly?api=1")
    Call<LspResponse> answerListen(@Query("vaqaId") int vaqaId);



    /**
     * Root-relative path with four int values that are always sent. The Java names price and id
     * map to the keys last_price and last_id.
     */
    @GET("/appui/reward/listgift")
    Call<LspResponse<VoiceGiftInfo>> getVoiceGiftInfo(@Query("voice_id") int voiceId,@Query("type") int type,
                                                      @Query("last_price") int price,@Query("last_id") int id);


    /**
     * getVoiceGiftInfo and getListGift both reach the listgift path, but getListGift fixes api=1
     * in its path, has no leading slash and sends only type and voice_id.
     */
    @GET("appui/reward/listgift?api=1")
    Call<LspResponse<ListGift>> getListGift(@Query("type") int type, @Query("voice_id") int voiceId);

    @GET("appui/reward/info?api=1")
    Call<LspResponse<RewardInfo>> getRewardInfo(@Query("type") int type, @Query("voice_id") int voiceId);

    /**
     * The voice file is the only part. Its name and filename must be set when the caller builds
     * the MultipartBody.Part, because the annotation supplies none.
     */
    @Multipart
    @POST("lispon/upload/uploadVAQAVoice")
    Call<LspResponse<UploadResult>> uploadVAQAVoice(@Part MultipartBody.Part voice);


    @Multipart
    @POST("lispon/user/updatePortrait")
    Call<LspResponse<String>> updatePortrait(@Query("bduss") String bduss, @Part MultipartBody.Part portrait);

    @Multipart
    @POST("lispon/user/updateBgImg")
    Call<LspResponse<String>> updateBgImg(@Query("bduss") String bduss, @Part MultipartBody.Part bgImg);

    @Multipart
    @POST("lispon/user/updateAuthVoice")
    Call<LspResponse<String>> updateAuthVoice(@Query("bduss") String bduss, @Part MultipartBody.Part voice);

    /**
     * Unlike the other single-file profile uploads, this one adds myvoiceLength to the query; it
     * is an int, so it is always sent alongside the file part.
     */
    @Multipart
    @POST("lispon/user/updateMyvoice")
    Call<LspResponse<String>> updateMyvoice(@Query("bduss") String bduss, @Part MultipartBody.Part voice
        , @Query("myvoiceLength") int myvoiceLength);

    /**
     * The seven updateProfile methods post to one endpoint, and each sends exactly one profile
     * field (two for updateProfilePayme). A caller changing several fields therefore makes several
     * requests; for example, updateProfileSex(1) posts lispon/user/updateProfile?sex=1.
     */
    @POST("lispon/user/updateProfile")
    Call<LspResponse<Boolean>> updateProfileRemark(@Query("remark") String s);

    @POST("lispon/user/updateProfile")
    Call<LspResponse<Boolean>> updateProfileSignature(@Query("signature") String s);

    @POST("lispon/user/updateProfile")
    Call<LspResponse<Boolean>> updateProfileUserNick(@Query("userNick") String s);

    @POST("lispon/user/updateProfile")
    Call<LspResponse<Boolean>> updateProfileIntroduction(@Query("introduction") String s);

    @POST("lispon/user/updateProfile")
    Call<LspResponse<Boolean>> updateProfileSex(@Query("sex") int sex);

    @POST("lispon/user/updateProfile")
    Call<LspResponse<Boolean>> updateProfilePayme(@Query("payme") int payme,@Query("paymeCoin") int paymeCoin);

    @POST("lispon/user/updateProfile")
    Call<LspResponse<Boolean>> updateProfileWebpage(@Query("webpage") String webpage);

    /**
     * Seven query parameters on a body-less POST. sex is an int and always present, while each
     * String field is dropped when null.
     */
    @POST("lispon/user/userAuthVA")
    Call<LspResponse<Boolean>> userAuthVA(@Query("bduss") String bduss,@Query("nickName") String nickName
            ,@Query("sex") int sex,@Query("email") String email,@Query("introduce") String introduce
            ,@Query("productLink") String productLink,@Query("audioLink") String audioLink);



    @GET("lispon/tag/getRecommendTag")
    Call<LspResponse<List<Tag>>> getRecommendTag(@Query("bduss") String bduss);

    @GET("lispon/tag/getRecommendUserTag?api=1")
    Call<LspResponse<List<Tag>>> getRecommendUserTag();

    @GET("lispon/user/getTagRecUsers?api=1")
    Call<LspResponse<List<TagUsers>>> getTagRecUsers(@Query("tids") String tids);

    @GET("lispon/user/recommendUser?api=2")
    Call<LspResponse<RecommendUser>> getRecommendUser(@Query("bduss") String bduss, @Query("sequence") String sequence, @Query("lastId") String lastId);

    /**
     * Retrofit percent-encodes both purchaseData and dataSignature. Callers should therefore pass
     * the raw strings, because an already-encoded value would be encoded a second time.
     */
    @POST("lispon/reward/verifyGPOrder")
    Call<LspResponse<OrderResult>> verifyOrder(@Query("bduss") String bduss,
                                         @Query("purchaseData") String purchaseData,
                                         @Query("dataSignature") String dataSignature);

    @GET("lispon/reward/getRemainReward")
    Call<LspResponse<RemainReward>> getRemainReward(@Query("bduss") String bduss);

    @GET("appui/banner/recommend")
    Call<LspResponse<List<BannerInfo>>> getHomeBannerNew();


    @GET("appui/banner/list")
    Call<LspResponse<List<BannerInfo>>> getBannerList(@Query("type") int type,@Query("sequence") String sequence);

    /**
     * refrshBannerAlbum and loadBannerAlbum share album?api=2 with the same id. This one omits
     * lastId and decodes a BannerAlbumWrap, while loadBannerAlbum adds an int lastId and decodes a
     * plain list.
     */
    @GET("lispon/vaqa/album?api=2")
    Call<LspResponse<BannerAlbumWrap>> refrshBannerAlbum(@Query("id") String id);

    @GET("lispon/vaqa/album?api=2")
    Call<LspResponse<List<RecommendAnswer>>> loadBannerAlbum(@Query("id") String id,@Query("lastId") int lastId);

    @GET("/lispon/user/getRecommendASMRUser")
    Call<LspResponse<List<User>>> getRecommendASMRUser(@Query("bduss") String bduss);

    /**
     * The three root-relative recommendation lists that follow take recTime as a long, so it is
     * always sent. Only listRecommendOrthodoxASMR also sends bduss.
     */
    @GET("/lispon/vaqa/listRecommendActing?api=2")
    Call<LspResponse<List<RecommendAnswer>>> listRecommendActing(@Query("action") String action, @Query("recTime") long recTime);

    @GET("/lispon/vaqa/listRecommendOrthodoxASMR?api=2")
    Call<LspResponse<List<RecommendAnswer>>> listRecommendOrthodoxASMR(@Query("action") String action, @Query("recTime") long recTime, @Query("bduss") String bduss);

    @GET("/lispon/vaqa/listRecommendMusic?api=2")
    Call<LspResponse<List<RecommendAnswer>>> listRecommendMusic(@Query("action") String action, @Query("recTime") long recTime);

    /**
     * Builds exactly the request that loadMyAnswer builds, with the same path, parameters and
     * payload type.
     */
    @GET("appui/vaqa/listMyAnswer?api=2")
    Call<LspResponse<List<RecommendAnswer>>> testLoadMyAnswer(
            @Query("bduss") String bduss,
            @Query("status") int status,
            @Query("lasttime") long last);

    /**
     * Builds exactly the request that loadMyQuestion builds, with the same path, parameters and
     * payload type.
     */
    @GET("appui/vaqa/listMyQuestion?api=2")
    Call<LspResponse<List<RecommendAnswer>>> testLoadMyQuestion(
            @Query("bduss") String bduss,
            @Query("status") int status,
            @Query("lasttime") long last);

    /**
     * Uses the same appui/search/vaqa?api=2 endpoint as searchChallengeAndAnswer, with the tag
     * name as q. It sends no topic parameter and decodes a list of RecommendAnswer instead of a
     * SearchResult.
     */
    @GET("appui/search/vaqa?api=2")
    Call<LspResponse<List<RecommendAnswer>>> getListQAByTag(@Query("q") String tagName,
        @Query("hotWeight") String hotWeight, @Query("last_id") String lastId,@Query("page") int page);

    @GET("appui/index/topic/listvaqa")
    Call<LspResponse<List<RecommendAnswer>>> listTopicVAQA(@Query("topicId") int topicId,
        @Query("lastVaqaId") String lastVaqaId, @Query("sortType") String sortType);

    @GET("appui/rank/freshvaqa")
    Call<LspResponse<List<RecommendAnswer>>> getNewPopAnswer(@Query("page") int page);

    @GET("appui/rank/freshman")
    Call<LspResponse<List<SimpleUserInfo>>> getNewPopUserList();

    @GET("appui/rank/varankbytag")
    Call<LspResponse<List<User>>> vaRankByTag(@Query("type") String type, @Query("tid") String tid,
        @Query("lastId") String lastId, @Query("sequence") String sequence, @Query("page") int page);

    /**
     * Three methods target appui/rank/varanking. vaRankings sends every parameter; varanking fixes
     * top=1 in the path and sends only type and category; varankingCategory adds lastVAUserId
     * without top or mix. mix is the only primitive, so it is always sent.
     */
    @GET("appui/rank/varanking")
    Call<LspResponse<Varanking>> vaRankings(@Query("lastVAUserId") String lastVAUserId, @Query("type") String type,
        @Query("top") String top, @Query("category") String category, @Query("mix") int mix);

    @GET("appui/rank/varanking?top=1")
    Call<LspResponse<Varanking>> varanking(@Query("type") String type, @Query("category") String category);

    @GET("appui/rank/varanking")
    Call<LspResponse<Varanking>> varankingCategory(@Query("lastVAUserId") String lastVAUserId,
        @Query("type") String type, @Query("category") String category);

    @GET("appui/voiceCollect/publicList")
    Call<LspResponse<MySongList>> getPublicSongList(@Query("user_id") String user_id);


    @GET("appui/voiceCollect/personalList")
    Call<LspResponse<MySongList>> getMySongList(@Query("user_id") String user_id);

    @GET("appui/voiceCollect/listTag")
    Call<LspResponse<List<SongTag>>> loadSongTags(@Query("bduss") String bduss);

    /**
     * getRecommenSongList and getHomeMusicInfo hit the same listRec path. This one takes page as
     * an int that is always sent, while getHomeMusicInfo takes it as a String that null removes.
     */
    @GET("appui/voiceCollect/listRec")
    Call<LspResponse<List<MusicInfo>>> getRecommenSongList(@Query("bduss") String bduss,@Query("page") int page);

    @GET("appui/voiceCollect/listRec")
    Call<LspResponse<List<MusicInfo>>> getHomeMusicInfo(@Query("bduss") String bduss,@Query("page") String page);

    @GET("appui/voiceCollect/listNew")
    Call<LspResponse<List<MusicInfo>>> getNewSongList(@Query("bduss") String bduss,@Query("last_id") String last_id);

    @GET("appui/voiceCollect/listHot")
    Call<LspResponse<List<MusicInfo>>> getHotSongList(@Query("bduss") String bduss,@Query("last_id") String last_id);

    @GET("appui/operate/recVoice")
    Call<LspResponse<List<MusicInfo>>> getRecommendMusic(@Query("type") int type);

    @GET("appui/operate/hotMusic")
    Call<LspResponse<List<RecommendAnswer>>> getRecommendSingleMusic(@Query("type") int type, @Query("page") int page);

    @GET("appui/voiceCollect/listVoice")
    Call<LspResponse<SongListDetailInfo>> getSongListDetail(@Query("bduss") String bduss, @Query("vc_id") String vc_id);

    @GET("appui/voiceCollect/listTagPage")
    Call<LspResponse<List<MusicInfo>>> getSongListByTag(@Query("bduss") String bduss, @Query("last_id") String last_id,
                                                        @Query("tag_id") String tag_id , @Query("tag_name") String tag_name);


    @GET("appui/voiceCollect/create")
    Call<LspResponse<CollectInfo>> createSongList(@Query("bduss") String bduss,@QueryMap Map<String, String> params);

    @GET("appui/voiceCollect/edit")
    Call<LspResponse<Object>> editSongList(@Query("bduss") String bduss,@QueryMap Map<String, String> params);

    @GET("appui/voiceCollect/follow")
    Call<LspResponse<Object>> addSongListFavorite(@Query("bduss") String bduss,@Query("vc_id") String vc_id);

    @GET("appui/voiceCollect/unfollow")
    Call<LspResponse<Object>> unFollowSongList(@Query("bduss") String bduss,@Query("vc_id") String vc_id);

    @GET("appui/voiceCollect/delete")
    Call<LspResponse<Object>> deleteSongList(@Query("bduss") String bduss, @Query("vc_id") String vc_id);

    /**
     * Root-relative because of the leading slash, unlike the neighbouring voiceCollect calls
     * addVoice and deleteVoice. vc_id, voice_id and title are all Strings and can each be dropped
     * with null.
     */
    @GET("/appui/voiceCollect/renameVoice")
    Call<LspResponse<Object>> renameMusic(@Query("bduss") String bduss,@Query("vc_id") String vc_id,
                                @Query("voice_id") String voice_id,@Query("title") String title);

    @GET("appui/voiceCollect/addVoice")
    Call<LspResponse<Object>> addMusic2List(@Query("bduss") String bduss,@Query("vc_id") String vc_id,
                                                            @Query("voice_id") String voice_id);

    @GET("appui/voiceCollect/deleteVoice")
    Call<LspResponse<Object>> deleteMusicFromList(@Query("bduss") String bduss,@Query("vc_id") String vc_id,
                                          @Query("voice_id") String voice_id);

    @GET("/appui/voiceCollect/listen")
    Call<LspResponse<Object>> updatePlayCount(@Query("bduss") String bduss, @Query("vc_id") String vcId);

    @GET("/appui/asmr/info")
    Call<LspResponse<AsmrInfo>> getAsmrInfo(@Query("bduss") String bduss);

    @GET("appui/notify/get")
    Call<LspResponse<NotifySettings>> getNotifySettings(@Query("bduss") String bduss);

    /**
     * The action is fixed in the path, so zbNotifySettings and setNotifyStatus reach the same
     * appui/notify/custom path. They differ only in action=get versus action=set and in the key
     * and status values.
     */
    @GET("appui/notify/custom?action=get")
    Call<LspResponse<ZbNotifySettings>> zbNotifySettings(@Query("bduss") String bduss);

    @GET("appui/notify/set")
    Call<LspResponse<Boolean>> setNotifySettings(@Query("bduss") String bduss,@Query("key") String key,@Query("status") int status);

    @GET("appui/notify/custom?action=set")
    Call<LspResponse<Boolean>> setNotifyStatus(@Query("bduss") String bduss,@Query("key") String key,@Query("status") int status);

    /**
     * The live notify get and set calls share appui/notify/live and switch on the fixed action.
     * The getter sends bduss and anchor_id; the setter sends anchor_id, type and status but no
     * bduss.
     */
    @GET("appui/notify/live?action=get")
    Call<LspResponse<LiveNotifySettings>> liveNotifySettings(@Query("bduss") String bduss, @Query("anchor_id") long anchor_id);

    @GET("appui/notify/live?action=set")
    Call<LspResponse<Boolean>> setLive(@Query("anchor_id") long anchor_id, @Query("type") String type,
                                                                @Query("status") int status);


    @GET("lispon/operation/banner/index")
    Call<LspResponse<List<BannerInfo>>> getPodcastBanner();

    @GET("lispon/podcast/getCategory")
    Call<LspResponse<List<PodcastCategory>>> getPodcastCategory();

    @GET("lispon/podcast/getPodcastDetail")
    Call<LspResponse<PodcastDetail>> getPodcastDetail(@Query("id") int id);

    @GET("lispon/podcast/getUserPodcastInfo")
    Call<LspResponse<UserPodcastInfo>> getUserPodcastInfo(@Query("uid") int uid);

    /**
     * sequence is an int and always sent, while updateTime is a String that null omits.
     * getPodcastByCategory below has the same shape, with categoryId in place of uid.
     */
    @GET("lispon/podcast/getUserPodcastList")
    Call<LspResponse<List<Podcast>>> getUserPodcastList(@Query("uid") int uid,@Query("sequence") int sequence,@Query("updateTime") String updateTime);

    @GET("lispon/podcast/getPodcastByCategory")
    Call<LspResponse<List<Podcast>>> getPodcastByCategory(@Query("categoryId") int categoryId,@Query("sequence") int sequence,@Query("updateTime") String updateTime);

    @GET("lispon/podcast/getFocusPodcastList")
    Call<LspResponse<List<Podcast>>> getFocusPodcastList(@Query("updateTime") String updateTime);

    @GET("appui/podcast/recpodcast")
    Call<LspResponse<List<Podcast>>> getHomePodcast();

    @GET("lispon/podcast/getSectionAudios")
    Call<LspResponse<List<Audio>>> getSectionAudios(@Query("pid") int pid,@Query("lastId") String lastId);

    @GET("lispon/podcast/getSectionDetail")
    Call<LspResponse<Audio>> getSectionDetail(@Query("sid") int sid);

    /**
     * shareSection and shareCallback build identical POSTs to lispon/podcast/shareSection with the
     * int sid and decode the same Boolean payload.
     */
    @POST("lispon/podcast/shareSection")
    Call<LspResponse<Boolean>> shareSection(@Query("sid") int sid);

    @POST("lispon/podcast/shareSection")
    Call<LspResponse<Boolean>> shareCallback(@Query("sid") int sid);

    /**
     * The raw LspResponse leaves the payload untyped, unlike the neighbouring section calls, which
     * decode Boolean or Object.
     */
    @POST("lispon/podcast/listenSection")
    Call<LspResponse> listenSection(@Query("sid") int sid);

    /**
     * Both sid and payType are ints, so every request carries both, even when a caller passes 0.
     */
    @POST("lispon/podcast/paySection")
    Call<LspResponse<Object>> paySection(@Query("sid") int sid,@Query("payType") int payType);


    @GET("lispon/user/visitorGetUserNotify")
    Call<LspResponse<VisitorNotifySetting>> getVisitorNotifySetting(@Query("userId") long userId);

    @GET("lispon/user/visitorAddNotifys")
    Call<LspResponse<Boolean>> addVisitorNotifyUser(@Query("uids") String s);

    @GET("lispon/user/visitorSetNotify")
    Call<LspResponse<Boolean>> setUserNotify(@Query("uid") long userId,@Query("type") int type,@Query("status") int status);

    @GET("lispon/user/syncVisitorNotifyInfo")
    Call<LspResponse<Boolean>> syncNotifyUser();

    @GET("lispon/user/visitorNotifyUsers")
    Call<LspResponse<FollowingNotify>> getNotifyUser(@Query("lastId") long userId);

    /**
     * Two overloads share this path. This one sends only token, while the second also sends userId
     * as a long, which is always present when that overload is used.
     */
    @POST("lispon/push/pushTokenUpdate")
    Call<LspResponse<Boolean>> pushTokenUpdate(@Query("token") String token);

    @POST("lispon/push/pushTokenUpdate")
    Call<LspResponse<Boolean>> pushTokenUpdate(@Query("token") String token,@Query("userId") long userId);

    @GET("lispon/operation/enterPopup")
    Call<LspResponse<List<EnterPopup>>> enterPopup();

    @GET("lispon/user/visitorGetGlobalNotifyInfo")
    Call<LspResponse<VisitorGlobalNotifySetting>> getGlobalNotifySetting();

    /**
     * status is an int, so it is always sent. Like every call from getVisitorNotifySetting down to
     * here, this one has no bduss parameter.
     */
    @GET("lispon/user/visitorSetGlobalNotify")
    Call<LspResponse<Boolean>> setGlobalNotifySetting(@Query("status") int status);


}
