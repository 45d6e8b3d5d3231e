/*
 * Static helpers that send the app's requests to the backend through the Retrofit interface from
 * ApiClients and turn each reply into one of several delivery styles. The styles are DataCallbacks
 * success and code handlers, LegacyCallback handed the raw body or null, AccountCallback with
 * onCallback or onError(category, code), Retrofit Callbacks passed straight through, and EventBus
 * events that screens subscribe to. Many requests read the signed-in user's id from AccountManager
 * at call time rather than taking it as a parameter. Profile updates write the confirmed value
 * into the cached Account before posting an event, so subscribers read fresh data. The only shared
 * state is one Gson instance used to turn tag and label lists into JSON strings.
 */
package com.alredor.lispon.datasource.api;

import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.Logger;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.datasource.model.AnswerListenReward;
import com.alredor.lispon.datasource.model.Answers;
import com.alredor.lispon.datasource.model.AsmrInfo;
import com.alredor.lispon.datasource.model.BannerAlbumWrap;
import com.alredor.lispon.datasource.model.BannerInfo;
import com.alredor.lispon.datasource.model.BlockUser;
import com.alredor.lispon.datasource.model.CollectInfo;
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
import com.alredor.lispon.datasource.model.Questions;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.RecommendUser;
import com.alredor.lispon.datasource.model.RewardInfo;
import com.alredor.lispon.datasource.model.RewardVoice;
import com.alredor.lispon.datasource.model.SearchVA;
import com.alredor.lispon.datasource.model.SimpleUserInfo;
import com.alredor.lispon.datasource.model.SongListDetailInfo;
import com.alredor.lispon.datasource.model.SongListSearchResult;
import com.alredor.lispon.datasource.model.SongTag;
import com.alredor.lispon.datasource.model.Tag;
import com.alredor.lispon.datasource.model.TagUsers;
import com.alredor.lispon.datasource.model.Tags;
import com.alredor.lispon.datasource.model.UploadImageInfo;
import com.alredor.lispon.datasource.model.UploadResult;
import com.alredor.lispon.datasource.model.User;
import com.alredor.lispon.datasource.model.UserCenter;
import com.alredor.lispon.datasource.model.UserStatus;
import com.alredor.lispon.datasource.model.Varanking;
import com.alredor.lispon.datasource.model.VoiceGiftInfo;
import com.alredor.lispon.datasource.model.alarm.Bell;
import com.alredor.lispon.datasource.model.alarm.BellCategory;
import com.alredor.lispon.datasource.model.challenge.ChallengeSearchInfo;
import com.alredor.lispon.datasource.model.challenge.ChallengerInfo;
import com.alredor.lispon.datasource.model.challenge.MessageCount;
import com.alredor.lispon.datasource.model.challenge.SearchResult;
import com.alredor.lispon.datasource.model.challenge.TopicDetail;
import com.alredor.lispon.datasource.model.home.CommentInfo;
import com.alredor.lispon.datasource.model.home.CommentInfoWrap;
import com.alredor.lispon.datasource.model.home.HomeCards;
import com.alredor.lispon.datasource.model.home.TodayRes;
import com.alredor.lispon.datasource.model.live.LiveBanInfo;
import com.alredor.lispon.datasource.model.live.LiveChannel;
import com.alredor.lispon.datasource.model.live.LiveChannelInfoWrap;
import com.alredor.lispon.datasource.model.live.LiveChannelPonInfo;
import com.alredor.lispon.datasource.model.live.LiveCreatInfo;
import com.alredor.lispon.datasource.model.live.LiveFinishInfo;
import com.alredor.lispon.datasource.model.live.LiveFlowInfo;
import com.alredor.lispon.datasource.model.live.LiveMusicInfo;
import com.alredor.lispon.datasource.model.live.LiveUserInfo;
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
import com.alredor.lispon.datasource.remote.ApiClients;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.datasource.remote.LspResponseCallback;
import com.alredor.lispon.event.ActiveEvent;
import com.alredor.lispon.event.AnswerChangedEvent;
import com.alredor.lispon.event.AnswerListChangedEvent;
import com.alredor.lispon.event.AnswerRefreshEvent;
import com.alredor.lispon.event.AnswerReloadEvent;
import com.alredor.lispon.event.AuthVaEvent;
import com.alredor.lispon.event.BgImgUpdatedEvent;
import com.alredor.lispon.event.FollowEvent;
import com.alredor.lispon.event.PaymeDiamondEvent;
import com.alredor.lispon.event.RemarkEvent;
import com.alredor.lispon.event.SexUpdatedEvent;
import com.alredor.lispon.event.SignatureEvent;
import com.alredor.lispon.event.TagsEvent;
import com.alredor.lispon.event.TwitterBindEvent;
import com.alredor.lispon.event.VoiceRewardEvent;
import com.alredor.lispon.mediaplayer.model.AnswerDataInfo;
import com.alredor.lispon.net.LisponResponse;
import com.alredor.lispon.request.RequestAction;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.comment.event.CommentAddEvent;
import com.alredor.lispon.ui.comment.event.CommentListEvent;
import com.alredor.lispon.ui.comment.event.CommentRemoveEvent;
import com.alredor.lispon.ui.comment.event.UserInfoEvent;
import com.alredor.lispon.ui.home.HomeDataCallback;
import com.alredor.lispon.ui.home.event.AnswerListFilter;
import com.alredor.lispon.ui.search.result.UserSearchResult;
import com.alredor.lispon.ui.settings.msg.NotifySettingItem;
import com.alredor.lispon.ui.settings.notify.FocusVaResult;
import com.alredor.lispon.ui.settings.notify.MsgSwitchResult;
import com.alredor.lispon.ui.settings.notify.NotifySettingsResult;
import com.alredor.lispon.ui.settings.notify.RecommendAnswerResult;
import com.voice.live.lispon.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A holder of static methods only: it keeps no per-instance state, and each call builds and
 * enqueues its own request, so calls are independent and can overlap. Each method returns at once,
 * and its result arrives later through the callback or EventBus event described on that method.
 */
@Deprecated
public class RemoteApi {
    /**
     * Shared by uploadAnswer, publishVoice and modifyTags to write List<String> values as JSON
     * array strings such as ["a","b"]. Complex map key serialization only changes how Maps are
     * written, and the callers here pass lists, so the option does not alter their output.
     * payAnswerListenReward and rewardVoice build their own local Gson instead.
     */
    private static Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();

    /**
     * Fetches tag suggestions without any user id. The list in the body's data field is handed to
     * onSuccess unchanged, so a null data field arrives as null, and an error code from
     * LspResponseCallback is forwarded to onResult.
     */
    public static void getRecommendUserTags(final DataCallbacks.TagsListCallback callback) {
        ApiClients.getLisponApi().getRecommendUserTag().enqueue(new LspResponseCallback<LspResponse<List<Tag>>>() {

            @Override
            public void onSuccess(Response<LspResponse<List<Tag>>> response) {
                callback.onSuccess(response.body().data);
            }

            @Override
            public void onError(int code) {
                callback.onResult(code);
            }

        });
    }

    /**
     * The tag id is forwarded unchanged; the success path passes body().data through and the error
     * path forwards the numeric code to onResult, matching getRecommendUserTags.
     */
    public static void getTagRecommendUsers(String id, final DataCallbacks.TagUsersListCallback callback) {
        ApiClients.getLisponApi().getTagRecUsers(id).enqueue(new LspResponseCallback<LspResponse<List<TagUsers>>>() {
            @Override
            public void onSuccess(Response<LspResponse<List<TagUsers>>> response) {
                callback.onSuccess(response.body().data);
            }

            @Override
            public void onError(int code) {
                callback.onResult(code);
            }

        });

    }

    /**
     * Asks for a fresh batch of recommended answers with the action "refresh" for the current user
     * and question. The callback is invoked exactly once in every outcome with an AnswerListFilter
     * whose source is REFRESH, so a list screen can always tell which operation finished even when
     * nothing came back.
     */
    public static void getRefreshRecommendAnswers(final String questionId, final LegacyCallback<AnswerListFilter> callback) {
        ApiClients.getLisponApi().getRecommendAnswer(AccountManager.getUserId(), "refresh", questionId).enqueue(new Callback<LspResponse<List<RecommendAnswer>>>() {
            @Override
            public void onResponse(Call<LspResponse<List<RecommendAnswer>>> call, Response<LspResponse<List<RecommendAnswer>>> response) {
                // A new filter per reply keeps results of overlapping requests from sharing state.
                AnswerListFilter filter = new AnswerListFilter();
                if (response.body() != null){
                    filter.answers = response.body().data;
                    // filterAnswers runs only after answers is assigned, because it works on the
                    // list just received; with no body the list stays at its default and no
                    // filtering happens.
                    filter.filterAnswers();
                }
                // The source is set outside the body check so an empty HTTP body still reports
                // REFRESH.
                filter.source = RequestAction.REFRESH;
                callback.onCallback(filter);
            }

            @Override
            public void onFailure(Call<LspResponse<List<RecommendAnswer>>> call, Throwable t) {
                // A transport failure yields a filter carrying only the source, with no answers.
                AnswerListFilter filter = new AnswerListFilter();
                filter.source = RequestAction.REFRESH;
                callback.onCallback(filter);
            }
        });
    }

    /**
     * Same flow as getRefreshRecommendAnswers but with the action "load" and source LOAD, used for
     * paging further into the list; questionId is forwarded as given.
     */
    public static void loadRecommendAnswers(String questionId, final LegacyCallback<AnswerListFilter> callback) {
        ApiClients.getLisponApi().getRecommendAnswer(AccountManager.getUserId(), "load", questionId).enqueue(new Callback<LspResponse<List<RecommendAnswer>>>() {
            @Override
            public void onResponse(Call<LspResponse<List<RecommendAnswer>>> call, Response<LspResponse<List<RecommendAnswer>>> response) {
                AnswerListFilter filter = new AnswerListFilter();
                if (response.body() != null){
                    filter.answers = response.body().data;
                    filter.filterAnswers();
                }
                filter.source = RequestAction.LOAD;
                callback.onCallback(filter);
            }

            @Override
            public void onFailure(Call<LspResponse<List<RecommendAnswer>>> call, Throwable t) {
                AnswerListFilter filter = new AnswerListFilter();
                filter.source = RequestAction.LOAD;
                callback.onCallback(filter);
            }
        });
    }

    /**
     * Looks up a recommended user for the current user, passing extra and questionId through. A
     * missing response or body is reported as onSuccess(null), not as an error, so the success
     * handler must accept null.
     */
    public static void getRecommendUser(String extra, String questionId, final DataCallbacks.RecommendedUserCallback callback) {
        ApiClients.getLisponApi().getRecommendUser(AccountManager.getUserId(), extra, questionId).enqueue(new LspResponseCallback<LspResponse<RecommendUser>>() {
            @Override
            public void onSuccess(Response<LspResponse<RecommendUser>> response) {
                if (response != null && response.body() != null) {
                    callback.onSuccess(response.body().data);
                } else {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(int code) {
                // The numeric code is logged as the message text; the empty argument array is
                // needed because the message has no format placeholders.
                com.orhanobut.logger.Logger.e("" + code, new Object[0]);
                callback.onResult(code);
            }

        });
    }

    /**
     * Pages through newly added VA users using lastId and pageSize as the server cursor. An error
     * code is not forwarded: the callback receives onSuccess(null) exactly as for a missing body,
     * so callers see "no users" in both cases.
     */
    public static void getNewVaUsers(String lastId, String pageSize, final DataCallbacks.UsersCallback callback) {
        ApiClients.getLisponApi().getNewVAUsers(AccountManager.getUserId(), lastId, pageSize).enqueue(new LspResponseCallback<LspResponse<List<User>>>() {
            @Override
            public void onSuccess(Response<LspResponse<List<User>>> response) {
                if (response != null && response.body() != null) {
                    callback.onSuccess(response.body().data);
                } else {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(int code) {
                callback.onSuccess(null);
            }
        });
    }

    /**
     * Thin pass-through: the caller supplies both the user id and the Retrofit Callback, so body,
     * HTTP status and failure handling are all up to the caller.
     */
    public static void getCard(String userId, final Callback<LspResponse<HomeCards>> callback) {
        ApiClients.getLisponApi().getCard(userId).enqueue(callback);
    }

    /**
     * Loads every tag for the current user. When data is null the method only logs, and neither
     * onSuccess nor onResult is invoked, so a caller waiting on this callback gets no reply in
     * that case.
     */
    public static void getAllUserTags(final DataCallbacks.TagsCallback callback) {
        final String userId = AccountManager.getUserId();
        ApiClients.getLisponApi().getAllUserTag(userId).enqueue(new LspResponseCallback<LspResponse<List<Tag>>>() {
            @Override
            public void onSuccess(Response<LspResponse<List<Tag>>> response) {
                if (response.body().data == null) {
                    com.orhanobut.logger.Logger.e("Please check the params is the same as response model.", new Object[0]);
                } else {
                    callback.onSuccess(response.body().data);
                }
            }

            @Override
            public void onError(int code) {
                callback.onResult(code);
            }
        });
    }

    /**
     * Forwards userId, tagId, sort, sex, lastId and pageSize to the server in that order. As in
     * getAllUserTags, a null data field is only logged and the callback is never invoked for that
     * reply.
     */
    public static void getVaUsersByTagId(String tagId, String sort, String sex, String lastId, String pageSize, final DataCallbacks.UserListCallback callback) {
        final String userId = AccountManager.getUserId();
        ApiClients.getLisponApi().getVAUsersByTagId(userId, tagId, sort, sex, lastId, pageSize).enqueue(new LspResponseCallback<LspResponse<List<User>>>() {
            @Override
            public void onSuccess(Response<LspResponse<List<User>>> response) {
                if (response.body().data == null) {
                    com.orhanobut.logger.Logger.e("Please check the params is the same as response model.", new Object[0]);
                } else {
                    callback.onSuccess(response.body().data);
                }
            }

            @Override
            public void onError(int code) {
                callback.onResult(code);
            }
        });
    }

    /**
     * Recommended tags for the current user; a null data field is logged and produces no callback
     * call, while error codes reach onResult.
     */
    public static void getRecommendTags(final DataCallbacks.TagListCallback callback) {
        final String userId = AccountManager.getUserId();
        ApiClients.getLisponApi().getRecommendTag(userId).enqueue(new LspResponseCallback<LspResponse<List<Tag>>>() {
            @Override
            public void onSuccess(Response<LspResponse<List<Tag>>> response) {
                if (response.body().data == null) {
                    com.orhanobut.logger.Logger.e("Please check the params is the same as response model.", new Object[0]);
                } else {
                    callback.onSuccess(response.body().data);
                }
            }

            @Override
            public void onError(int code) {
                callback.onResult(code);
            }
        });
    }

    /**
     * Searches VA users by key, sort and count. Unlike the tag lookups above, a null data field is
     * turned into onResult(500) after logging, so this callback always hears back once per
     * request.
     */
    public static void searchVa(String sort, int count, String key, final DataCallbacks.SearchVACallback callback) {
        ApiClients.getLisponApi().searchVA(sort, count, key).enqueue(new LspResponseCallback<LspResponse<List<SearchVA>>>() {
            @Override
            public void onSuccess(Response<LspResponse<List<SearchVA>>> response) {
                if (response.body().data == null) {
                    com.orhanobut.logger.Logger.e("Please check the params is the same as response model.", new Object[0]);
                    callback.onResult(500);
                } else {
                    callback.onSuccess(response.body().data);
                }
            }

            @Override
            public void onError(int code) {
                callback.onResult(code);
            }
        });
    }

    /**
     * Lists Q&A entries under a tag, paging with lastId and lastActive. The callback receives the
     * raw body, which is null for an empty HTTP body, or null on a transport failure, so null
     * means "no usable reply" in both cases.
     */
    public static void getQaListByTag(String tag, String lastId, String lastActive, int pageSize,
                                      final LegacyCallback<LspResponse<List<RecommendAnswer>>> callback) {
        ApiClients.getLisponApi().getListQAByTag(tag, lastId, lastActive, pageSize).enqueue(new Callback<LspResponse<List<RecommendAnswer>>>() {
            @Override
            public void onResponse(Call<LspResponse<List<RecommendAnswer>>> call, Response<LspResponse<List<RecommendAnswer>>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<List<RecommendAnswer>>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Fire-and-forget like for the current user: both handlers are empty, so the result is
     * discarded and callers get no confirmation. The int id is sent as its decimal string.
     */
    public static void likeAnswer(int answerId) {
        ApiClients.getLisponApi().likeAnswer(AccountManager.getUserId(), String.valueOf(answerId)).enqueue(
                new LspResponseCallback<LspResponse<Object>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<Object>> response) {
                    }

                    @Override
                    public void onError(int code) {
                    }
                });
    }

    /**
     * Counterpart of likeAnswer with the same fire-and-forget handling; success and error are both
     * ignored.
     */
    public static void unlikeAnswer(int answerId) {
        ApiClients.getLisponApi().unlikeAnswer(AccountManager.getUserId(), String.valueOf(answerId)).enqueue(
                new LspResponseCallback<LspResponse<Object>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<Object>> response) {
                    }

                    @Override
                    public void onError(int code) {
                    }
                });
    }

    /**
     * Requests the first page of an answer's comments and reports through a CommentListEvent
     * instead of a callback. A lastId of 0 is sent as null rather than "0"; 57 would be sent as
     * "57". The trailing argument is the fixed string "2".
     */
    public static void refreshComments(final long answerId, long lastId) {
        ApiClients.getLisponApi().getCommentList(AccountManager.getUserId(), "refresh",
                String.valueOf(answerId), (lastId == 0) ? null : String.valueOf(lastId), String.valueOf(2)).enqueue(new Callback<LspResponse<CommentInfoWrap>>() {
            @Override
            public void onResponse(Call<LspResponse<CommentInfoWrap>> call, Response<LspResponse<CommentInfoWrap>> response) {
                // The event always carries answerId and REFRESH, so subscribers can drop replies
                // for answers they no longer show; errno, errmsg and the wrapper are filled only
                // when a body arrived.
                CommentListEvent event = new CommentListEvent();
                if (response.body() != null){
                    event.commentWrap = response.body().data;
                    event.errno = response.body().errno;
                    event.errmsg = response.body().errmsg;
                }
                event.answerId = answerId;
                event.loadType = RequestAction.REFRESH;
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(Call<LspResponse<CommentInfoWrap>> call, Throwable t) {
                // A transport failure posts the same event type with only answerId and loadType
                // set, leaving commentWrap null.
                CommentListEvent event = new CommentListEvent();
                event.answerId = answerId;
                event.loadType = RequestAction.REFRESH;
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Podcast variant of refreshComments: it calls the podcast comment endpoint, has no trailing
     * "2" argument, and also maps lastId 0 to null.
     */
    public static void refreshPodcastComments(final long answerId, long lastId) {
        ApiClients.getLisponApi().getCommentPodcastList(AccountManager.getUserId(), "refresh",
                String.valueOf(answerId), (lastId == 0) ? null : String.valueOf(lastId)).enqueue(new Callback<LspResponse<CommentInfoWrap>>() {
            @Override
            public void onResponse(Call<LspResponse<CommentInfoWrap>> call, Response<LspResponse<CommentInfoWrap>> response) {
                CommentListEvent event = new CommentListEvent();
                if (response.body() != null){
                    event.commentWrap = response.body().data;
                    event.errno = response.body().errno;
                    event.errmsg = response.body().errmsg;
                }
                event.answerId = answerId;
                event.loadType = RequestAction.REFRESH;
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(Call<LspResponse<CommentInfoWrap>> call, Throwable t) {
                CommentListEvent event = new CommentListEvent();
                event.answerId = answerId;
                event.loadType = RequestAction.REFRESH;
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Loads the next page of comments after lastId. Unlike the refresh path, lastId is always sent
     * as a string, so 0 is sent as "0"; the result is posted as a CommentListEvent with loadType
     * LOAD.
     */
    public static void loadComments(final int answerId, int lastId) {
        ApiClients.getLisponApi().getCommentList(AccountManager.getUserId(), "load",
                String.valueOf(answerId), String.valueOf(lastId), String.valueOf(2)).enqueue(new Callback<LspResponse<CommentInfoWrap>>() {
            @Override
            public void onResponse(Call<LspResponse<CommentInfoWrap>> call, Response<LspResponse<CommentInfoWrap>> response) {
                CommentListEvent event = new CommentListEvent();
                if (response.body() != null) {
                    event.commentWrap = response.body().data;
                    event.errno = response.body().errno;
                    event.errmsg = response.body().errmsg;
                }
                event.answerId = answerId;
                event.loadType = RequestAction.LOAD;
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(Call<LspResponse<CommentInfoWrap>> call, Throwable t) {
                CommentListEvent event = new CommentListEvent();
                event.answerId = answerId;
                event.loadType = RequestAction.LOAD;
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Next page of podcast comments; lastId is always stringified and the event carries LOAD,
     * mirroring loadComments against the podcast endpoint.
     */
    public static void loadPodcastComments(final int answerId, int lastId) {
        ApiClients.getLisponApi().getCommentPodcastList(AccountManager.getUserId(), "load",
                String.valueOf(answerId), String.valueOf(lastId)).enqueue(new Callback<LspResponse<CommentInfoWrap>>() {
            @Override
            public void onResponse(Call<LspResponse<CommentInfoWrap>> call, Response<LspResponse<CommentInfoWrap>> response) {
                CommentListEvent event = new CommentListEvent();
                if (response.body() != null) {
                    event.commentWrap = response.body().data;
                    event.errno = response.body().errno;
                    event.errmsg = response.body().errmsg;
                }
                event.answerId = answerId;
                event.loadType = RequestAction.LOAD;
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(Call<LspResponse<CommentInfoWrap>> call, Throwable t) {
                CommentListEvent event = new CommentListEvent();
                event.answerId = answerId;
                event.loadType = RequestAction.LOAD;
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * A UserInfoEvent is posted in every case; on failure only with its default fields.
     */
    public static void getUserProfile(long userId) {
        ApiClients.getLisponApi().getUserProfile(AccountManager.getUserId(), String.valueOf(userId)).enqueue(new Callback<LspResponse<User>>() {
            @Override
            public void onResponse(Call<LspResponse<User>> call, Response<LspResponse<User>> response) {
                UserInfoEvent event = new UserInfoEvent();
                // userId is set before the body check, so subscribers can match even a failed or
                // empty reply to the profile they asked for.
                event.userId = userId;
                if (response.body() != null){
                    event.user = response.body().data;
                    event.errno = response.body().errno;
                    event.errmsg = response.body().errmsg;
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(Call<LspResponse<User>> call, Throwable t) {
                UserInfoEvent event = new UserInfoEvent();
                event.userId = userId;
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Same profile request as getUserProfile, but the caller's Callback receives the raw Retrofit
     * result and no event is posted.
     */
    public static void enqueueUserProfile(long userId, Callback<LspResponse<User>> callback) {
        ApiClients.getLisponApi().getUserProfile(AccountManager.getUserId(), String.valueOf(userId)).enqueue(callback);
    }

    /**
     * Status 0 marks an answer comment and status 1, in addPodcastComment, a podcast comment. The
     * event is posted even on error, with its content fields left unset.
     */
    public static void addComment(final int answerId, String text, String replyTo) {
        ApiClients.getLisponApi().addComment(AccountManager.getUserId(), String.valueOf(answerId), text, replyTo).enqueue(
                new LspResponseCallback<LspResponse<CommentInfo>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<CommentInfo>> response) {
                        CommentAddEvent event = new CommentAddEvent();
                        event.status = 0;
                        // Content fields are filled only when data is non-null, so a reply with an
                        // error errno but no data yields an event with just status set, and the
                        // server's errno is not carried.
                        if (response.body() != null && response.body().data != null) {
                            event.comment = response.body().data;
                            event.errno = response.body().errno;
                            event.errmsg = response.body().errmsg;
                            // position carries the answer id the comment was added to.
                            event.position = answerId;
                        }
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onError(int code) {
                        CommentAddEvent event = new CommentAddEvent();
                        event.status = 0;
                        EventBus.getDefault().post(event);
                    }
                });
    }

    /**
     * Same as addComment but against the podcast comment endpoint and with status 1 on both paths,
     * so a subscriber can tell which kind of comment the event refers to.
     */
    public static void addPodcastComment(final int answerId, String text, String replyTo) {
        ApiClients.getLisponApi().addPodcastComment(AccountManager.getUserId(), String.valueOf(answerId), text, replyTo).enqueue(
                new LspResponseCallback<LspResponse<CommentInfo>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<CommentInfo>> response) {
                        CommentAddEvent event = new CommentAddEvent();
                        event.status = 1;
                        if (response.body() != null && response.body().data != null) {
                            event.comment = response.body().data;
                            event.errno = response.body().errno;
                            event.errmsg = response.body().errmsg;
                            event.position = answerId;
                        }
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onError(int code) {
                        CommentAddEvent event = new CommentAddEvent();
                        event.status = 1;
                        EventBus.getDefault().post(event);
                    }
                });
    }

    /**
     * Asks whether the current user is already checked in. The callback receives the raw body,
     * null for an empty body, or null on transport failure.
     */
    public static void checkStatus(final LegacyCallback<LspResponse> callback) {
        ApiClients.getLisponApi().ischecked(AccountManager.getUserId()).enqueue(new Callback<LspResponse>() {
            @Override
            public void onResponse(Call<LspResponse> call, Response<LspResponse> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Performs the check-in for the current user, sending the fixed value 2 as the second
     * argument. Error codes are not forwarded; the callback receives null instead.
     */
    public static void checkIn(final LegacyCallback<LspResponse> callback) {
        ApiClients.getLisponApi().checkin(AccountManager.getUserId(), 2).enqueue(new LspResponseCallback<LspResponse>() {
            @Override
            public void onSuccess(Response<LspResponse> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Fire-and-forget like on a comment; both handlers are empty and the outcome is not reported.
     */
    public static void likeComment(final int commentId) {
        ApiClients.getLisponApi().likeComment(AccountManager.getUserId(), String.valueOf(commentId)).enqueue(
                new LspResponseCallback<LspResponse<Object>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<Object>> response) {
                    }

                    @Override
                    public void onError(int code) {
                    }
                });
    }

    /**
     * Fire-and-forget unlike on a comment, with the same empty handlers as likeComment.
     */
    public static void unlikeComment(final int commentId) {
        ApiClients.getLisponApi().unlikeComment(AccountManager.getUserId(), String.valueOf(commentId)).enqueue(
                new LspResponseCallback<LspResponse<Object>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<Object>> response) {
                    }

                    @Override
                    public void onError(int code) {
                    }
                });
    }

    /**
     * Sends offset then position as strings for the current user, and reports through a
     * CommentRemoveEvent. The event is filled only when body and data are non-null and the HTTP
     * status is 2xx; otherwise a success reply posts an event with no position.
     */
    public static void deleteComment(final int offset, final int position) {
        ApiClients.getLisponApi().deleteComment(AccountManager.getUserId(), String.valueOf(offset), String.valueOf(position)).enqueue(
                new LspResponseCallback<LspResponse<Boolean>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<Boolean>> response) {
                        CommentRemoveEvent event = new CommentRemoveEvent();
                        if (response.body() != null && response.body().data != null && response.isSuccessful()) {
                            event.errno = response.body().errno;
                            event.errmsg = response.body().errmsg;
                            event.position = position;
                            event.offset = offset;
                        }
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onError(int code) {
                        // The error path sets only position, not offset or errno, so subscribers
                        // can find the row but get no server message.
                        CommentRemoveEvent event = new CommentRemoveEvent();
                        event.position = position;
                        EventBus.getDefault().post(event);
                    }
                });
    }

    /**
     * Reports the comment for the current user. A success toast appears only when the body reports
     * success; any other reply shows nothing, and an error shows the delete_voice_failed string
     * resource.
     */
    public static void reportComment(final int position) {
        ApiClients.getLisponApi().reportComment(AccountManager.getUserId(), String.valueOf(position)).enqueue(
                new LspResponseCallback<LspResponse<Boolean>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<Boolean>> response) {
                        if (response != null && response.body() != null && response.body().isSuccess()) {
                            ToastUtil.showResId(R.string.comment_report_success);
                        }
                    }

                    @Override
                    public void onError(int code) {
                        ToastUtil.showResId(R.string.delete_voice_failed);
                    }
                });
    }



    /**
     * Follows userId for the current user. The callback is optional here and receives the raw body
     * first; a successful body then records a "follow_user" statistic with the target id and posts
     * FollowEvent(true, userId). A transport failure calls neither the callback nor EventBus.
     */
    public static void followUser(final long userId, final LegacyCallback<LspResponse> callback) {
        ApiClients.getLisponApi().addFollow(AccountManager.getUserId(), userId).enqueue(new Callback<LspResponse>() {
            @Override
            public void onResponse(Call<LspResponse> call, Response<LspResponse> response) {
                if (callback != null)  {
                    callback.onCallback(response.body());
                }
                if (response.body() != null && response.body().isSuccess()) {
                    StatisticHelper2.recordValue("follow_user", String.valueOf(userId));
                    FollowEvent event = new FollowEvent(true, userId);
                    event.errno = response.body().errno;
                    event.errmsg = response.body().errmsg;
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onFailure(Call<LspResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Follows several users at once from one ids string. Note the argument order: ids comes before
     * the current user id, the reverse of followUser. The callback gets the body, or null on
     * failure, and no FollowEvent is posted.
     */
    public static void followUsers(String ids, final LegacyCallback<LspResponse> callback) {
        ApiClients.getLisponApi().addFollows(ids, AccountManager.getUserId()).enqueue(new Callback<LspResponse>() {
            @Override
            public void onResponse(Call<LspResponse> call, Response<LspResponse> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }


    /**
     * Unfollows userId. Here the callback must be non-null because it is called without a check. A
     * successful body also posts FollowEvent(false, userId) after the callback; a transport
     * failure does nothing at all.
     */
    public static void unfollowUser(final long userId, final LegacyCallback<LspResponse> callback) {
        ApiClients.getLisponApi().removeFollow(AccountManager.getUserId(), userId).enqueue(new Callback<LspResponse>() {
            @Override
            public void onResponse(Call<LspResponse> call, Response<LspResponse> response) {
                callback.onCallback(response.body());
                if (response.body()!=null && response.body().isSuccess()) {
                    FollowEvent event = new FollowEvent(false, userId);
                    event.errno = response.body().errno;
                    event.errmsg = response.body().errmsg;
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onFailure(Call<LspResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Hot answers paged by page, count and lastId, with the current user id sent last. The
     * callback receives the raw body, or null on failure.
     */
    public static void getHotAnswers(int page, int count, long lastId, final LegacyCallback<LspResponse<HotAnswserWrap>> callback) {
        ApiClients.getLisponApi().getHotAnswer(page, count, lastId, AccountManager.getUserId()).enqueue(new Callback<LspResponse<HotAnswserWrap>>() {
            @Override
            public void onResponse(Call<LspResponse<HotAnswserWrap>> call, Response<LspResponse<HotAnswserWrap>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<HotAnswserWrap>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Lists Q&A from VAs the user focuses on. userId here comes from the caller, not from
     * AccountManager. A null data field is logged and reported as null, so the caller loses errno
     * and errmsg for such a reply.
     */
    public static void listFocusVaQa(int type, String timeStamp, String userId, String extra,
                                     final LegacyCallback<LspResponse<List<RecommendAnswer>>> callback) {
        ApiClients.getLisponApi().listFocusVAQA(type, timeStamp, userId, extra).enqueue(new LspResponseCallback<LspResponse<List<RecommendAnswer>>>() {
            @Override
            public void onSuccess(Response<LspResponse<List<RecommendAnswer>>> response) {
                if (response.body().data == null) {
                    com.orhanobut.logger.Logger.e("Please check the params is the same as response model.", new Object[0]);
                    callback.onCallback(null);
                } else {
                    callback.onCallback(response.body());
                }
            }

            @Override
            public void onError(int code) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Sends a text answer for the current user. A transport failure is reported as a new empty
     * LspResponse, not null, while an empty HTTP body is reported as null, so callers must handle
     * both.
     */
    public static void sendAnswerText(long subscribedId, String text, String question, String extra, int type, int duration,
                                       LegacyCallback<LspResponse<Object>> callback) {
        ApiClients.getLisponApi().sendAnswerText(AccountManager.getUserId(), subscribedId, text, question, extra, type, duration).enqueue(new Callback<LspResponse<Object>>() {
            @Override
            public void onResponse(Call<LspResponse<Object>> call, Response<LspResponse<Object>> response) {
                // Both branches pass the body unchanged, null for an empty HTTP body.
                if (response.body() == null || response.body().data == null) {
                    callback.onCallback(response.body());
                } else {
                    callback.onCallback(response.body());
                }
            }

            @Override
            public void onFailure(Call<LspResponse<Object>> call, Throwable t) {
                callback.onCallback(new LspResponse<Object>());
            }
        });
    }

    /**
     * Uploads local image files in one multipart request. The list must be non-null. With three
     * paths the parts are named icon+0.png, icon+1.png and icon+2.png, all typed image/jpg
     * regardless of the real format. An empty list still sends a request with an empty map.
     */
    public static void uploadImages(ArrayList<String> path, final LegacyCallback<LspResponse<List<UploadImageInfo>>> callback) {
        Map<String, RequestBody> map = new HashMap<>();
        int count = path.size();
        if (count > 0) {
            // Each file is attached lazily: OkHttp reads it only when the request body is written,
            // so a path that is missing at send time fails the request rather than this loop.
            for (int i=0; i < path.size(); i++) {
                // The part key carries the multipart filename
                map.put("files\"; filename=\"icon+" + i + ".png", RequestBody.create(MediaType.parse("image/jpg"), new File(path.get(i))));
            }
        }
        ApiClients.getLisponApi().uploadImage(map)
                .enqueue(new Callback<LspResponse<List<UploadImageInfo>>>() {
                    @Override
                    public void onResponse(Call<LspResponse<List<UploadImageInfo>>> call, Response<LspResponse<List<UploadImageInfo>>> response) {
                        // A missing body or payload is turned into an empty LspResponse rather
                        // than null, so callers always receive a non-null object here.
                        if (response.body() == null || response.body().data == null) {
                            callback.onCallback(new LspResponse());
                        } else {
                            callback.onCallback(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<LspResponse<List<UploadImageInfo>>> call, Throwable t) {
                        callback.onCallback(new LspResponse());
                    }
                });
    }

    /**
     * Uploads a recorded voice for the current user as the multipart field "myvoice" with filename
     * "uploadedFile" and type audio/m4a; duration is sent alongside.
     */
    public static void uploadMyVoice(File file, int duration, final LegacyCallback<LspResponse<String>> callback) {
        String userId = AccountManager.getUserId();
        String fileName = "uploadedFile";
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("myvoice", fileName,
                RequestBody.create(MediaType.parse("audio/m4a"), file));
        ApiClients.getLisponApi().updateMyvoice(userId, filePart, duration).enqueue(new Callback<LspResponse<String>>() {
                    @Override
                    public void onResponse(Call<LspResponse<String>> call, Response<LspResponse<String>> response) {
                        // The callback always gets the raw body first; AnswerReloadEvent follows
                        // only when the body reports success and the returned string is non-empty.
                        // The event voiceLength field carries the duration.
                        callback.onCallback(response.body());
                        if (response.body() != null && response.body().isSuccess()
                                && response.body().data != null && !response.body().data.isEmpty()) {
                            AnswerReloadEvent event = new AnswerReloadEvent();
                            event.errno = response.body().errno;
                            event.errmsg = response.body().errmsg;
                            // The event points to the local file path, not to any location
                            // returned by the server.
                            event.voice = file.getPath();
                            event.voiceLength = duration;
                            EventBus.getDefault().post(event);
                        }
                    }

                    @Override
                    public void onFailure(Call<LspResponse<String>> call, Throwable t) {
                        callback.onCallback(null);
                    }
                });
    }

    /**
     * Uploads a new portrait as the field "portrait". On a confirmed success the returned string
     * becomes the new portrait in the event and in the cached Account.
     */
    public static void updatePortrait(File file, final LegacyCallback<LspResponse<String>> callback) {
        String userId = AccountManager.getUserId();
        String fileName = "uploadedFile";
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("portrait", fileName,
                RequestBody.create(MediaType.parse("image/jpg"), file));
        ApiClients.getLisponApi().updatePortrait(userId, filePart).enqueue(new Callback<LspResponse<String>>() {
            @Override
            public void onResponse(Call<LspResponse<String>> call, Response<LspResponse<String>> response) {
                // The callback runs before the cache is updated, so code inside it that reads
                // AccountManager.getUser() still sees the old portrait.
                callback.onCallback(response.body());
                if (response.body() != null && response.body().isSuccess()
                        && response.body().data != null && !response.body().data.isEmpty()) {
                    AnswerChangedEvent event = new AnswerChangedEvent();
                    event.errno = response.body().errno;
                    event.errmsg = response.body().errmsg;
                    event.portrait = response.body().data;
                    // Both the userCenter copy and the account's own portrait are written, since
                    // either may be read elsewhere; with no signed-in account only the event is
                    // posted.
                    Account account = AccountManager.getUser();
                    if (null != account) {
                        if (account.userCenter != null) {
                            account.userCenter.portrait = event.portrait;
                        }
                        account.setPortrait(event.portrait);
                    }
                    // Posted after the cache update so subscribers that re-read the account see
                    // the new portrait.
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onFailure(Call<LspResponse<String>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Uploads a background image as the field "bgImg". A success with a non-empty returned URL
     * posts BgImgUpdatedEvent carrying that URL; unlike updatePortrait, the cached Account is not
     * touched.
     */
    public static void updateBgImg(File file, final LegacyCallback<LspResponse<String>> callback) {
        String userId = AccountManager.getUserId();
        String fileName = "uploadedFile";
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("bgImg", fileName,
                RequestBody.create(MediaType.parse("image/jpg"), file));
        ApiClients.getLisponApi().updateBgImg(userId, filePart).enqueue(new Callback<LspResponse<String>>() {
            @Override
            public void onResponse(Call<LspResponse<String>> call, Response<LspResponse<String>> response) {
                callback.onCallback(response.body());
                if (response.body() != null && response.body().isSuccess() && response.body().data != null
                        && !response.body().data.isEmpty()) {
                    BgImgUpdatedEvent event = new BgImgUpdatedEvent();
                    event.errno = response.body().errno;
                    event.errmsg = response.body().errmsg;
                    event.url = response.body().data;
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onFailure(Call<LspResponse<String>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Users the current user follows, paged by lastId and pageSize. The callback receives the raw
     * body, or null on failure.
     */
    public static void getFollowing(String lastId, String pageSize, final LegacyCallback<LspResponse<Follower>> callback) {
        ApiClients.getLisponApi().following(AccountManager.getUserId(), lastId, pageSize).enqueue(new Callback<LspResponse<Follower>>() {
            @Override
            public void onResponse(Call<LspResponse<Follower>> call, Response<LspResponse<Follower>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<Follower>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * The current user's followers, with the same paging and null-on-failure handling as
     * getFollowing.
     */
    public static void getFollowers(String lastId, String pageSize, final LegacyCallback<LspResponse<Follower>> callback) {
        ApiClients.getLisponApi().follower(AccountManager.getUserId(), lastId, pageSize).enqueue(new Callback<LspResponse<Follower>>() {
            @Override
            public void onResponse(Call<LspResponse<Follower>> call, Response<LspResponse<Follower>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<Follower>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Live profile of userId as seen by the current user, whose id is sent first. Result is the
     * raw body or null.
     */
    public static void getLiveUserInfo(String userId, final LegacyCallback<LspResponse<LiveUserInfo>> callback) {
        ApiClients.getLisponApi().getLiveUserInfo(AccountManager.getUserId(), userId).enqueue(new Callback<LspResponse<LiveUserInfo>>() {

            @Override
            public void onResponse(Call<LspResponse<LiveUserInfo>> call, Response<LspResponse<LiveUserInfo>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<LiveUserInfo>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Uploads a live-room background as the field "image" to a fixed bucket and directory; it
     * behaves like uploadServiceImage with those two values preset.
     */
    @Deprecated
    public static void uploadLiveBgImage(File file, final LegacyCallback<LspResponse<LiveUserInfo.ChannelBgDefault>> callback) {
        String fileName = "uploadedFile";
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("image", fileName,
                RequestBody.create(MediaType.parse("image/jpg"), file));
        ApiClients.getLisponApi().uploadServiceImage(filePart, "alredor-gag", "channelBgimg").enqueue(
                new Callback<LspResponse<LiveUserInfo.ChannelBgDefault>>() {
                    @Override
                    public void onResponse(Call<LspResponse<LiveUserInfo.ChannelBgDefault>> call,
                                           Response<LspResponse<LiveUserInfo.ChannelBgDefault>> response) {
                        callback.onCallback(response.body());
                    }

                    @Override
                    public void onFailure(Call<LspResponse<LiveUserInfo.ChannelBgDefault>> call, Throwable t) {
                        callback.onCallback(null);
                    }
                });
    }

    /**
     * Uploads an image as the field "image" into the caller's bucket and dir, sending no user id.
     * The reply is parsed as a ChannelBgDefault and handed over raw, or null on failure.
     */
    public static void uploadServiceImage(String bucket, String dir, File file, final LegacyCallback<LspResponse<LiveUserInfo.ChannelBgDefault>> callback) {
        String fileName = "uploadedFile";
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("image", fileName,
                RequestBody.create(MediaType.parse("image/jpg"), file));
        ApiClients.getLisponApi().uploadServiceImage(filePart, bucket, dir).enqueue(
                new Callback<LspResponse<LiveUserInfo.ChannelBgDefault>>() {
                    @Override
                    public void onResponse(Call<LspResponse<LiveUserInfo.ChannelBgDefault>> call,
                                           Response<LspResponse<LiveUserInfo.ChannelBgDefault>> response) {
                        callback.onCallback(response.body());
                    }

                    @Override
                    public void onFailure(Call<LspResponse<LiveUserInfo.ChannelBgDefault>> call, Throwable t) {
                        callback.onCallback(null);
                    }
                });
    }

    /**
     * Uploads a live channel cover as the field "file" for the current user; the result uses the
     * same ChannelBgDefault model as the service image upload.
     */
    public static void uploadChannelCover(File file, final LegacyCallback<LspResponse<LiveUserInfo.ChannelBgDefault>> callback) {
        String fileName = "uploadedFile";
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", fileName,
                RequestBody.create(MediaType.parse("image/jpg"), file));
        ApiClients.getLisponApi().channelCover(AccountManager.getUserId(), filePart).enqueue(
                new Callback<LspResponse<LiveUserInfo.ChannelBgDefault>>() {
                    @Override
                    public void onResponse(Call<LspResponse<LiveUserInfo.ChannelBgDefault>> call,
                                           Response<LspResponse<LiveUserInfo.ChannelBgDefault>> response) {
                        callback.onCallback(response.body());
                    }

                    @Override
                    public void onFailure(Call<LspResponse<LiveUserInfo.ChannelBgDefault>> call, Throwable t) {
                        callback.onCallback(null);
                    }
                });
    }

    /**
     * Creates a live channel for the current user. Between token and type the fixed value 1 is
     * always sent, so callers cannot change it from here.
     */
    public static void createLiveChannel(String title, String channelCoverUrl, String description, String token,
                                         int type, final LegacyCallback<LspResponse<LiveCreatInfo>> callback) {
        ApiClients.getLisponApi().channelCreate(AccountManager.getUserId(), title, channelCoverUrl, description, token, 1, type).enqueue(
                new Callback<LspResponse<LiveCreatInfo>>() {
                    @Override
                    public void onResponse(Call<LspResponse<LiveCreatInfo>> call, Response<LspResponse<LiveCreatInfo>> response) {
                        callback.onCallback(response.body());
                    }

                    @Override
                    public void onFailure(Call<LspResponse<LiveCreatInfo>> call, Throwable t) {
                        callback.onCallback(null);
                    }
                });
    }

    /**
     * Lists live channels with no user id; the callback gets the raw body or null.
     */
    public static void getLiveChannels(final LegacyCallback<LspResponse<List<LiveChannel>>> callback) {
        ApiClients.getLisponApi().getLiveChannels().enqueue(new Callback<LspResponse<List<LiveChannel>>>() {
            @Override
            public void onResponse(Call<LspResponse<List<LiveChannel>>> call, Response<LspResponse<List<LiveChannel>>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<List<LiveChannel>>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Loads the user center page for userId as seen by the current user, and may also backfill the
     * cached account's name from it.
     */
    public static void getUserCenter(String userId, final LegacyCallback<LspResponse<UserCenter>> callback) {
        ApiClients.getLisponApi().getUserCenter(AccountManager.getUserId(), userId).enqueue(new Callback<LspResponse<UserCenter>>() {
            @Override
            public void onResponse(Call<LspResponse<UserCenter>> call, Response<LspResponse<UserCenter>> response) {
                // When the returned category is 0 the paymeDiamond field is zeroed before anyone
                // sees the data, so the callback never gets a price for that category.
                if (response.body() != null && response.body().data != null && response.body().data.category == 0) {
                    response.body().data.paymeDiamond = 0;
                }
                callback.onCallback(response.body());

                // Runs after the callback. It only acts when the cached account has an empty user
                // name and the reply is about that same account. For example, an account with uid
                // 42 and no name, given a reply with id 42 and a non-empty nick, adopts the nick
                // and is saved again.
                Account account = AccountManager.getUser();
                if (account != null && account.getUserName().isEmpty()) {
                    if (response.body() != null && response.body().data != null
                            && account.getUid() == response.body().data.id) {
                        if (response.body().data.userNick != null && !response.body().data.userNick.isEmpty()) {
                            account.setUserName(response.body().data.userNick);
                            // clearUser comes before saveUser so the stored record is replaced by
                            // the updated account instead of being kept beside it.
                            AccountManager.clearUser();
                            AccountManager.saveUser(account);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<LspResponse<UserCenter>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Question list paged by lastId and pageSize, with the current user id last; raw body or null.
     */
    public static void getQuestions(String lastId, String pageSize, final LegacyCallback<LspResponse<Questions>> callback) {
        ApiClients.getLisponApi().getListQuestions(lastId, pageSize, AccountManager.getUserId()).enqueue(new Callback<LspResponse<Questions>>() {
            @Override
            public void onResponse(Call<LspResponse<Questions>> call, Response<LspResponse<Questions>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<Questions>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Answer list with the same paging and delivery as getQuestions.
     */
    public static void getAnswers(String lastId, String pageSize, final LegacyCallback<LspResponse<Answers>> callback) {
        ApiClients.getLisponApi().listAnswers(lastId, pageSize, AccountManager.getUserId()).enqueue(new Callback<LspResponse<Answers>>() {
            @Override
            public void onResponse(Call<LspResponse<Answers>> call, Response<LspResponse<Answers>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<Answers>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Same as getAnswers but ordered by popularity on the server.
     */
    public static void getAnswersOrderByHot(String lastId, String pageSize, final LegacyCallback<LspResponse<Answers>> callback) {
        ApiClients.getLisponApi().listAnswersOrderByHot(lastId, pageSize, AccountManager.getUserId()).enqueue(new Callback<LspResponse<Answers>>() {
            @Override
            public void onResponse(Call<LspResponse<Answers>> call, Response<LspResponse<Answers>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<Answers>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Fan contribution list for the current user, paged by key and pageSize; raw body or null.
     */
    public static void getFansContribution(String key, String pageSize, final LegacyCallback<LspResponse<FansContribution>> callback) {
        ApiClients.getLisponApi().fansContribution(AccountManager.getUserId(), key, pageSize).enqueue(new Callback<LspResponse<FansContribution>>() {
            @Override
            public void onResponse(Call<LspResponse<FansContribution>> call, Response<LspResponse<FansContribution>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<FansContribution>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Loads live channel info for the current user. isUserLogin 1 is sent as "1" and any other
     * value as null; the fixed value 2 follows. The result is passed on raw.
     */
    public static void getLiveChannelInfo(long channelId, final String code_md5,  int isUserLogin,
                                           final LegacyCallback<LspResponse<LiveChannelInfoWrap>> callback) {
        ApiClients.getLisponApi().getLiveChannelInfo(AccountManager.getUserId(), channelId, isUserLogin == 1 ? "1" : null, 2)
                .enqueue(new Callback<LspResponse<LiveChannelInfoWrap>>() {
                    @Override
                    public void onResponse(Call<LspResponse<LiveChannelInfoWrap>> call, Response<LspResponse<LiveChannelInfoWrap>> response) {
                        callback.onCallback(response.body());
                    }

                    @Override
                    public void onFailure(Call<LspResponse<LiveChannelInfoWrap>> call, Throwable t) {
                        callback.onCallback(null);
                    }
                });
    }

    /**
     * Fetches the channel score for selectId from timeStamp onward, passing isRead through.
     * channel_id_type 1 is sent as "1" and anything else as null, followed by the fixed value 2.
     */
    public static void getChannelScore(long selectId, String timeStamp, int channel_id_type, String isRead,
                                        final LegacyCallback<LspResponse<LiveChannelPonInfo>> callback) {
        ApiClients.getLisponApi().getChannelScore(AccountManager.getUserId(), selectId, timeStamp, isRead,
                channel_id_type == 1 ? "1" : null, 2)
                .enqueue(new Callback<LspResponse<LiveChannelPonInfo>>() {
                    @Override
                    public void onResponse(Call<LspResponse<LiveChannelPonInfo>> call, Response<LspResponse<LiveChannelPonInfo>> response) {
                        callback.onCallback(response.body());
                    }

                    @Override
                    public void onFailure(Call<LspResponse<LiveChannelPonInfo>> call, Throwable t) {
                        callback.onCallback(null);
                    }
                });
    }

    /**
     * Sets the user's pay-me diamond price and ratio. With no signed-in user the callback receives
     * null at once and no request is made.
     */
    public static void updatePaymeDiamond(int diamond, int ratio, final LegacyCallback<LspResponse<Boolean>> callback) {
        if (!AccountManager.isLoggedIn()) {
            callback.onCallback(null);
            return;
        }
        ApiClients.getLisponApi().updateProfilePayme(diamond, ratio).enqueue(new Callback<LspResponse<Boolean>>() {
            @Override
            public void onResponse(Call<LspResponse<Boolean>> call, Response<LspResponse<Boolean>> response) {
                callback.onCallback(response.body());
                // Only a reply whose data is exactly TRUE counts; Boolean.TRUE.equals also treats
                // a null data field as false instead of throwing.
                if (response.body() != null && response.body().isSuccess() && Boolean.TRUE.equals(response.body().data)) {
                    Account account = AccountManager.getUser();
                    if (account != null && account.userCenter != null) {
                        // The cache is updated only after the server confirms, so a rejected
                        // change never reaches the cached profile.
                        account.userCenter.paymeDiamond = diamond;
                    }
                    PaymeDiamondEvent event = new PaymeDiamondEvent();
                    event.errno = response.body().errno;
                    event.errmsg = response.body().errmsg;
                    event.diamond = diamond;
                    // The event's coin field receives the ratio argument.
                    event.coin = ratio;
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onFailure(Call<LspResponse<Boolean>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Changes the nickname, guarded by the same signed-in check and confirmed-TRUE rule as
     * updatePaymeDiamond.
     */
    public static void updateProfileUserNick(final String nickName, final LegacyCallback<LspResponse<Boolean>> callback) {
        if (!AccountManager.isLoggedIn()) {
            callback.onCallback(null);
            return;
        }
        ApiClients.getLisponApi().updateProfileUserNick(nickName).enqueue(new Callback<LspResponse<Boolean>>() {
            @Override
            public void onResponse(Call<LspResponse<Boolean>> call, Response<LspResponse<Boolean>> response) {
                callback.onCallback(response.body());
                if (response.body() != null && response.body().isSuccess() && Boolean.TRUE.equals(response.body().data)) {
                    // Any exception while updating the cache or posting the event is caught and
                    // printed, so a failing subscriber cannot propagate out of this response
                    // handler.
                    try {
                        Account user = AccountManager.getUser();
                        if (user != null && user.userCenter != null) {
                            user.userCenter.userNick = nickName;
                        }
                        // The new nick is announced through an AnswerListChangedEvent.
                        AnswerListChangedEvent event = new AnswerListChangedEvent();
                        event.errno = response.body().errno;
                        event.errmsg = response.body().errmsg;
                        event.userNick = nickName;
                        EventBus.getDefault().post(event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<LspResponse<Boolean>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Changes the signature; after a confirmed TRUE it updates userCenter.signature and posts a
     * SignatureEvent with the new text.
     */
    public static void updateProfileSignature(final String signature, final LegacyCallback<LspResponse<Boolean>> callback) {
        if (!AccountManager.isLoggedIn()) {
            callback.onCallback(null);
            return;
        }
        ApiClients.getLisponApi().updateProfileSignature(signature).enqueue(new Callback<LspResponse<Boolean>>() {
            @Override
            public void onResponse(Call<LspResponse<Boolean>> call, Response<LspResponse<Boolean>> response) {
                callback.onCallback(response.body());
                if (response.body() != null && response.body().isSuccess() && Boolean.TRUE.equals(response.body().data)) {
                    Account account = AccountManager.getUser();
                    if (account != null && account.userCenter != null) {
                        account.userCenter.signature = signature;
                    }
                    SignatureEvent event = new SignatureEvent();
                    event.errno = response.body().errno;
                    event.errmsg = response.body().errmsg;
                    event.signature = signature;
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onFailure(Call<LspResponse<Boolean>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Saves the webpage field. On a confirmed TRUE a TwitterBindEvent is posted with errno fixed
     * at 0 and the webpage; the cached account is not updated.
     */
    public static void updateProfileWebpage(final String webpage, final LegacyCallback<LspResponse<Boolean>> callback) {
        if (!AccountManager.isLoggedIn()) {
            callback.onCallback(null);
            return;
        }
        ApiClients.getLisponApi().updateProfileWebpage(webpage).enqueue(new Callback<LspResponse<Boolean>>() {
            @Override
            public void onResponse(Call<LspResponse<Boolean>> call, Response<LspResponse<Boolean>> response) {
                if (callback != null) {
                    callback.onCallback(response.body());
                }

                if (response.body() != null && response.body().isSuccess() && Boolean.TRUE.equals(response.body().data)) {
                    TwitterBindEvent event = new TwitterBindEvent();
                    event.errno = 0;
                    event.webpage = webpage;
                    EventBus.getDefault().post(event);
                }

            }

            @Override
            public void onFailure(Call<LspResponse<Boolean>> call, Throwable t) {
                // On transport failure the event is posted before the callback runs, the reverse
                // of the success path, and it carries only default fields.
                TwitterBindEvent event = new TwitterBindEvent();
                EventBus.getDefault().post(event);

                if (callback != null) callback.onCallback(null);
            }
        });
    }

    /**
     * Changes the introduction; after a confirmed TRUE it updates the cache and announces the text
     * through an AnswerRefreshEvent.
     */
    public static void updateProfileIntroduction(final String introduction, final LegacyCallback<LspResponse<Boolean>> callback) {
        if (!AccountManager.isLoggedIn()) {
            callback.onCallback(null);
            return;
        }
        ApiClients.getLisponApi().updateProfileIntroduction(introduction).enqueue(new Callback<LspResponse<Boolean>>() {
            @Override
            public void onResponse(Call<LspResponse<Boolean>> call, Response<LspResponse<Boolean>> response) {
                callback.onCallback(response.body());
                if (response.body() != null && response.body().isSuccess() && Boolean.TRUE.equals(response.body().data)) {
                    Account account = AccountManager.getUser();
                    if (account != null && account.userCenter != null) {
                        account.userCenter.introduction = introduction;
                    }
                    AnswerRefreshEvent event = new AnswerRefreshEvent();
                    event.errno = response.body().errno;
                    event.errmsg = response.body().errmsg;
                    event.introduction = introduction;
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onFailure(Call<LspResponse<Boolean>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Changes the remark; after a confirmed TRUE it updates userCenter.remark and posts a
     * RemarkEvent.
     */
    public static void updateProfileRemark(final String remark, final LegacyCallback<LspResponse<Boolean>> callback) {
        if (!AccountManager.isLoggedIn()) {
            callback.onCallback(null);
            return;
        }
        ApiClients.getLisponApi().updateProfileRemark(remark).enqueue(new Callback<LspResponse<Boolean>>() {
            @Override
            public void onResponse(Call<LspResponse<Boolean>> call, Response<LspResponse<Boolean>> response) {
                callback.onCallback(response.body());
                if (response.body() != null && response.body().isSuccess() && Boolean.TRUE.equals(response.body().data)) {
                    Account account = AccountManager.getUser();
                    if (account != null && account.userCenter != null) {
                        account.userCenter.remark = remark;
                    }
                    RemarkEvent event = new RemarkEvent();
                    event.errno = response.body().errno;
                    event.errmsg = response.body().errmsg;
                    event.remark = remark;
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onFailure(Call<LspResponse<Boolean>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Changes the sex value; after a confirmed TRUE it updates the cache and posts a
     * SexUpdatedEvent carrying the new int.
     */
    public static void updateProfileSex(final int sex, final LegacyCallback<LspResponse<Boolean>> callback) {
        if (!AccountManager.isLoggedIn()) {
            callback.onCallback(null);
            return;
        }
        ApiClients.getLisponApi().updateProfileSex(sex).enqueue(new Callback<LspResponse<Boolean>>() {
            @Override
            public void onResponse(Call<LspResponse<Boolean>> call, Response<LspResponse<Boolean>> response) {
                callback.onCallback(response.body());
                if (response.body() != null && response.body().isSuccess() && Boolean.TRUE.equals(response.body().data)) {
                    Account account = AccountManager.getUser();
                    if (account != null && account.userCenter != null) {
                        account.userCenter.sex = sex;
                    }
                    SexUpdatedEvent event = new SexUpdatedEvent();
                    event.errno = response.body().errno;
                    event.errmsg = response.body().errmsg;
                    event.sex = sex;
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onFailure(Call<LspResponse<Boolean>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Ends a live session, sending the current user, the host userId, the channel and the start
     * and end timestamps; the finish summary is returned raw or as null.
     */
    public static void closeLive(final long userId, long channelId, long startTs, long endTs,
                                 final LegacyCallback<LspResponse<LiveFinishInfo>> callback) {
        ApiClients.getLisponApi().colseLive(AccountManager.getUserId(), userId, channelId, startTs, endTs)
                .enqueue(new Callback<LspResponse<LiveFinishInfo>>() {
                    @Override
                    public void onResponse(Call<LspResponse<LiveFinishInfo>> call, Response<LspResponse<LiveFinishInfo>> response) {
                        callback.onCallback(response.body());
                    }

                    @Override
                    public void onFailure(Call<LspResponse<LiveFinishInfo>> call, Throwable t) {
                        callback.onCallback(null);
                    }
                });
    }

    /**
     * Sends one live heartbeat with request_ts, last_ts and extra. Each call is one request;
     * repeating it is the caller's job.
     */
    public static void sendLiveHeartbeat(final long userId, long channelId, long request_ts, long last_ts, String extra,
                                         final LegacyCallback<LspResponse> callback) {
        ApiClients.getLisponApi().sendHeartbeat(AccountManager.getUserId(), userId, channelId, request_ts, last_ts, extra)
                .enqueue(new Callback<LspResponse>() {
                    @Override
                    public void onResponse(Call<LspResponse> call, Response<LspResponse> response) {
                        callback.onCallback(response.body());
                    }

                    @Override
                    public void onFailure(Call<LspResponse> call, Throwable t) {
                        callback.onCallback(null);
                    }
                });
    }

    /**
     * Fetches stream flow information for a channel; raw body or null.
     */
    public static void getLiveFlowInfo(final long userId, long channelId, final LegacyCallback<LspResponse<LiveFlowInfo>> callback) {
        ApiClients.getLisponApi().getFlowInfo(AccountManager.getUserId(), userId, channelId).enqueue(new Callback<LspResponse<LiveFlowInfo>>() {
            @Override
            public void onResponse(Call<LspResponse<LiveFlowInfo>> call, Response<LspResponse<LiveFlowInfo>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<LiveFlowInfo>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Lists background music for live rooms, with no user id.
     */
    public static void getLiveMusicInfo(final LegacyCallback<LspResponse<List<LiveMusicInfo>>> callback) {
        ApiClients.getLisponApi().getLiveMusicInfo().enqueue(new Callback<LspResponse<List<LiveMusicInfo>>>() {
            @Override
            public void onResponse(Call<LspResponse<List<LiveMusicInfo>>> call, Response<LspResponse<List<LiveMusicInfo>>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<List<LiveMusicInfo>>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Asks the server to delete the current account and only reports the result; no local sign-out
     * or cache clearing happens here.
     */
    public static void deleteAccount(final LegacyCallback<LspResponse<Boolean>> callback) {
        ApiClients.getLisponApi().deleteAccount(AccountManager.getUserId()).enqueue(new Callback<LspResponse<Boolean>>() {
            @Override
            public void onResponse(Call<LspResponse<Boolean>> call, Response<LspResponse<Boolean>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<Boolean>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Sends feedback with the total size of the volume holding the app cache, the fixed value 1,
     * the device model and the current user id.
     */
    public static void submitFeedback(String content, String contact_info, final LegacyCallback<LspResponse<Boolean>> callback) {
        StatFs statFs = null;
        try {
            statFs = new StatFs(LisponApp.getContext().getCacheDir().getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (statFs != null) {
            // Both values go into long variables so the product is computed in 64 bits: 4096-byte
            // blocks times 16,000,000 blocks is 65,536,000,000 bytes, beyond the int range.
            long blockSize = statFs.getBlockSize();
            long totalBlocks = statFs.getBlockCount();

            // Formatter turns the byte count into a short readable size string for the device
            // locale.
            String storageSize = Formatter.formatFileSize(LisponApp.getContext(), blockSize * totalBlocks);

            ApiClients.getLisponApi().feedback(content, contact_info, storageSize, 1, Build.MODEL, AccountManager.getUserId()).enqueue(new Callback<LspResponse<Boolean>>() {
                @Override
                public void onResponse(Call<LspResponse<Boolean>> call, Response<LspResponse<Boolean>> response) {
                    callback.onCallback(response.body());
                }

                @Override
                public void onFailure(Call<LspResponse<Boolean>> call, Throwable t) {
                    callback.onCallback(null);
                }
            });
        }
    }

    /**
     * VA ranking for one category, paged by lastId and pageSize; raw body or null.
     */
    public static void getVaRankingCategory(String type, String lastId, String pageSize, final LegacyCallback<LspResponse<Varanking>> callback) {
        ApiClients.getLisponApi().varankingCategory(type, lastId, pageSize).enqueue(new Callback<LspResponse<Varanking>>() {
            @Override
            public void onResponse(Call<LspResponse<Varanking>> call, Response<LspResponse<Varanking>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<Varanking>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Pass-through: the caller's Callback handles the raw ranking result.
     */
    public static void enqueueVaRankings(String rankType, String orderType, Callback<LspResponse<Varanking>> callback) {
        ApiClients.getLisponApi().varanking(rankType, orderType).enqueue(callback);
    }

    /**
     * Paged VA rankings. The body goes to onCallback unchanged, and an error code is reported as
     * onError(0, code).
     */
    public static void getVaRankings(String rankType, String orderType, String category, String lastId, int pageSize,
                                     final AccountCallback<LspResponse<Varanking>> callback) {
        ApiClients.getLisponApi().vaRankings(rankType, orderType, category, lastId, pageSize).enqueue(new LspResponseCallback<LspResponse<Varanking>>() {
            @Override
            public void onSuccess(Response<LspResponse<Varanking>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * Pays for listening to an answer. The reply arrives with an untyped data field and is
     * converted here into an AnswerListenReward copy.
     */
    public static void payAnswerListenReward(int answerId, int diamond, int callPaymeDiamond,
                                             final LegacyCallback<LspResponse<AnswerListenReward>> callback) {
        ApiClients.getLisponApi().answerpay(AccountManager.getUserId(), answerId, diamond, callPaymeDiamond).enqueue(new Callback<LspResponse<Object>>() {
            @Override
            public void onResponse(Call<LspResponse<Object>> call, Response<LspResponse<Object>> response) {
                // A fresh response object is built because the received one is typed for Object,
                // not for AnswerListenReward.
                LspResponse<AnswerListenReward> copy = new LspResponse<AnswerListenReward>();
                copy.errmsg = response.body().errmsg;
                copy.errno = response.body().errno;
                if (response.body().isSuccess() && response.body().data != null) {
                    Gson gson = new Gson();
                    // Gson has parsed the untyped data as a generic map; writing it to a JSON tree
                    // and reading it back yields the typed model. The data must be a JSON object,
                    // because getAsJsonObject throws for any other JSON kind.
                    JsonObject object = gson.toJsonTree(response.body().data).getAsJsonObject();
                    AnswerListenReward reward = gson.fromJson(object, new TypeToken<AnswerListenReward>() {
                    }.getType());
                    // data is set only for a successful reply, so a failed payment passes errno
                    // and errmsg with null data.
                    copy.data = reward;
                }
                callback.onCallback(copy);
            }

            @Override
            public void onFailure(Call<LspResponse<Object>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Uploads an authentication voice sample as the field "myvoice" with type audio/m4a; unlike
     * uploadMyVoice it sends no duration and posts no event.
     */
    public static void updateAuthVoice(File file, final LegacyCallback<LspResponse<String>> callback) {
        String userId = AccountManager.getUserId();
        String fileName = "uploadedFile";
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("myvoice", fileName,
                RequestBody.create(MediaType.parse("audio/m4a"), file));
        ApiClients.getLisponApi().updateAuthVoice(userId, filePart).enqueue(
                new Callback<LspResponse<String>>() {
                    @Override
                    public void onResponse(Call<LspResponse<String>> call, Response<LspResponse<String>> response) {
                        callback.onCallback(response.body());
                    }

                    @Override
                    public void onFailure(Call<LspResponse<String>> call, Throwable t) {
                        callback.onCallback(null);
                    }
                });
    }

    /**
     * Submits a VA authentication request with voice, price, education, ID card image, phone and
     * name. A confirmed TRUE also posts an AuthVaEvent whose authingVA field is that TRUE value.
     */
    public static void userAuthVa(String voiceUrl, int price, String edu, String idCardUrl, String phone, String vcName,
                                  final LegacyCallback<LspResponse<Boolean>> callback) {
        ApiClients.getLisponApi().userAuthVA(AccountManager.getUserId(), voiceUrl, price, edu, idCardUrl, phone, vcName)
                .enqueue(new Callback<LspResponse<Boolean>>() {
                    @Override
                    public void onResponse(Call<LspResponse<Boolean>> call, Response<LspResponse<Boolean>> response) {
                        callback.onCallback(response.body());
                        if (response.body() != null && response.body().isSuccess() && Boolean.TRUE.equals(response.body().data)) {
                            AuthVaEvent event = new AuthVaEvent();
                            event.errno = response.body().errno;
                            event.errmsg = response.body().errmsg;
                            event.authingVA = response.body().data;
                            EventBus.getDefault().post(event);
                        }
                    }

                    @Override
                    public void onFailure(Call<LspResponse<Boolean>> call, Throwable t) {
                        callback.onCallback(null);
                    }
                });
    }

    /**
     * Records a listen of an answer; the callback is optional and gets the raw body or null.
     */
    public static void answerListen(int answerId, final LegacyCallback<LspResponse> callback) {
        ApiClients.getLisponApi().answerListen(answerId).enqueue(new Callback<LspResponse>() {
            @Override
            public void onResponse(Call<LspResponse> call, Response<LspResponse> response) {
                if (callback != null) {
                    callback.onCallback(response.body());
                }
            }

            @Override
            public void onFailure(Call<LspResponse> call, Throwable t) {
                if (callback != null) {
                    callback.onCallback(null);
                }
            }
        });
    }

    /**
     * Records a listen of a podcast section, with the same optional callback handling as
     * answerListen.
     */
    public static void listenSection(int sectionId, final LegacyCallback<LspResponse> callback) {
        ApiClients.getLisponApi().listenSection(sectionId).enqueue(new Callback<LspResponse>() {
            @Override
            public void onResponse(Call<LspResponse> call, Response<LspResponse> response) {
                if (callback != null) {
                    callback.onCallback(response.body());
                }
            }

            @Override
            public void onFailure(Call<LspResponse> call, Throwable t) {
                if (callback != null) {
                    callback.onCallback(null);
                }
            }
        });
    }

    /**
     * Loads the current user's answers and reports twice: to the optional callback, then as a
     * RecommendAnswerResult event.
     */
    public static void loadMyAnswers(int pageSize, long lastId, final LegacyCallback<LspResponse<List<RecommendAnswer>>> callback) {
        ApiClients.getLisponApi().loadMyAnswer(AccountManager.getUserId(), pageSize, lastId).enqueue(
                new Callback<LspResponse<List<RecommendAnswer>>>() {
                    @Override
                    public void onResponse(Call<LspResponse<List<RecommendAnswer>>> call, Response<LspResponse<List<RecommendAnswer>>> response) {
                        if (callback != null) {
                            callback.onCallback(response.body());
                        }
                        RecommendAnswerResult result = new RecommendAnswerResult();
                        if (response.body() != null) {
                            result.answers = response.body().data;
                            result.errno = response.body().errno;
                            result.errmsg = response.body().errmsg;
                        }
                        // count 1 marks these as answers; loadMyQuestions uses 2 so subscribers of
                        // the shared event type can tell the lists apart.
                        result.count = 1;
                        // lastId 0 means the first page and is tagged REFRESH; any other cursor,
                        // such as 120, is tagged LOAD.
                        if (lastId == 0) {
                            result.source = RequestAction.REFRESH;
                        } else {
                            result.source = RequestAction.LOAD;
                        }
                        EventBus.getDefault().post(result);
                    }

                    @Override
                    public void onFailure(Call<LspResponse<List<RecommendAnswer>>> call, Throwable t) {
                        if (callback != null) {
                            callback.onCallback(null);
                        }
                        RecommendAnswerResult result = new RecommendAnswerResult();
                        // A failure is always tagged REFRESH whatever lastId was, and count stays
                        // at its default.
                        result.source = RequestAction.REFRESH;
                        EventBus.getDefault().post(result);
                    }
                });
    }

    /**
     * Same flow as loadMyAnswers for the user's questions, with count 2 on the success event.
     */
    public static void loadMyQuestions(int pageSize, long lastId, final LegacyCallback<LspResponse<List<RecommendAnswer>>> callback) {
        ApiClients.getLisponApi().loadMyQuestion(AccountManager.getUserId(), pageSize, lastId).enqueue(
                new Callback<LspResponse<List<RecommendAnswer>>>() {
                    @Override
                    public void onResponse(Call<LspResponse<List<RecommendAnswer>>> call, Response<LspResponse<List<RecommendAnswer>>> response) {
                        if (callback != null) {
                            callback.onCallback(response.body());
                        }
                        RecommendAnswerResult result = new RecommendAnswerResult();
                        if (response.body() != null) {
                            result.answers = response.body().data;
                            result.errno = response.body().errno;
                            result.errmsg = response.body().errmsg;
                        }
                        result.count = 2;
                        if (lastId == 0) {
                            result.source = RequestAction.REFRESH;
                        } else {
                            result.source = RequestAction.LOAD;
                        }
                        EventBus.getDefault().post(result);
                    }

                    @Override
                    public void onFailure(Call<LspResponse<List<RecommendAnswer>>> call, Throwable t) {
                        if (callback != null) {
                            callback.onCallback(null);
                        }
                        RecommendAnswerResult result = new RecommendAnswerResult();
                        result.source = RequestAction.REFRESH;
                        EventBus.getDefault().post(result);
                    }
                });
    }

    /**
     * Uploads a Q&A voice as the field "file" with type audio/m4a; the caller's Callback gets the
     * raw upload result.
     */
    public static void uploadVaQaVoice(File file, Callback<LspResponse<UploadResult>> callback) {
        String fileName = "uploadedFile";
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", fileName,
                RequestBody.create(MediaType.parse("audio/m4a"), file));
        ApiClients.getLisponApi().uploadVAQAVoice(filePart).enqueue(callback);
    }

    /**
     * Publishes an answer for the current user to one of two endpoints. The official endpoint gets
     * the same values except answerType.
     */
    public static void uploadAnswer(long userId, String type, String content, int answerType, int musicType,
                                     int duration, List<String> tags, long parentId, Callback<LspResponse<Object>> callback) {
        // Answer type 3 goes to the official answer endpoint
        if (answerType == 3) {
            // tags are written by the shared gson as a JSON array string, so ["rain","night"] is
            // sent as ["rain","night"] in one form value and an empty list as [].
            ApiClients.getLisponApi().uploadOfficalAnswer(AccountManager.getUserId(), userId, type, content, parentId,
                    musicType, duration, gson.toJson(tags))
                    .enqueue(callback);
        } else {
            ApiClients.getLisponApi().uploadAnswer(AccountManager.getUserId(), userId, type, content, answerType, parentId,
                    musicType, duration, gson.toJson(tags))
                    .enqueue(callback);
        }
    }

    /**
     * Loads song tags. A missing response or body is sent through this handler's own onError(500),
     * so the caller always gets either the body or onError(50003, code).
     */
    public static void loadSongTags(final AccountCallback<LspResponse<List<SongTag>>> callback) {
        ApiClients.getLisponApi().loadSongTags(AccountManager.getUserId()).enqueue(new LspResponseCallback<LspResponse<List<SongTag>>>() {
            @Override
            public void onSuccess(Response<LspResponse<List<SongTag>>> response) {
                if (response != null && response.body() != null) {
                    callback.onCallback(response.body());
                } else {
                    onError(500);
                }
            }

            @Override
            public void onError(int code) {
                callback.onError(50003, code);
            }
        });
    }

    /**
     * Recommended songs for the current user; the body is passed on unchecked and errors arrive as
     * onError(50008, code).
     */
    public static void getRecommendSongs(int count, final AccountCallback<LspResponse<List<MusicInfo>>> callback) {
        ApiClients.getLisponApi().getRecommenSongList(AccountManager.getUserId(), count).enqueue(
                new LspResponseCallback<LspResponse<List<MusicInfo>>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<List<MusicInfo>>> response) {
                        callback.onCallback(response.body());
                    }

                    @Override
                    public void onError(int code) {
                        callback.onError(50008, code);
                    }
                });
    }

    /**
     * Hot songs paged by lastId. Only the response object is checked, so an empty body still
     * reaches onCallback as null, while a missing response reports onError(50008, 500).
     */
    public static void getHotSongList(String lastId, final AccountCallback<LspResponse<List<MusicInfo>>> callback) {
        ApiClients.getLisponApi().getHotSongList(AccountManager.getUserId(), lastId).enqueue(
                new LspResponseCallback<LspResponse<List<MusicInfo>>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<List<MusicInfo>>> response) {
                        if (response != null) {
                            callback.onCallback(response.body());
                        } else {
                            callback.onError(50008, 500);
                        }
                    }

                    @Override
                    public void onError(int code) {
                        callback.onError(50008, code);
                    }
                });
    }

    /**
     * New songs paged by lastId; a missing body becomes onError(50008, 500).
     */
    public static void getNewSongList(String lastId, final AccountCallback<LspResponse<List<MusicInfo>>> callback) {
        ApiClients.getLisponApi().getNewSongList(AccountManager.getUserId(), lastId).enqueue(
                new LspResponseCallback<LspResponse<List<MusicInfo>>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<List<MusicInfo>>> response) {
                        if (response.body() != null) {
                            callback.onCallback(response.body());
                        } else {
                            callback.onError(50008, 500);
                        }

                    }

                    @Override
                    public void onError(int code) {
                        callback.onError(50008, code);
                    }
                });
    }

    /**
     * Songs under a tag. The server receives tagName, pageNum as a string, then sort, an order
     * that differs from the parameter list.
     */
    public static void getSongListByTag(String sort, int pageNum, String tagName, final AccountCallback<LspResponse<List<MusicInfo>>> callback) {
        ApiClients.getLisponApi().getSongListByTag(AccountManager.getUserId(), tagName, String.valueOf(pageNum), sort).enqueue(
                new LspResponseCallback<LspResponse<List<MusicInfo>>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<List<MusicInfo>>> response) {
                        if (response.body() != null) {
                            callback.onCallback(response.body());
                        } else {
                            callback.onError(50008, 500);
                        }

                    }

                    @Override
                    public void onError(int code) {
                        callback.onError(50008, code);
                    }
                });
    }

    /**
     * Song list details. A missing body is reported as onCallback(null), not onError, so the
     * success handler must accept null.
     */
    public static void getSongListDetail(String songListId, final AccountCallback<LspResponse<SongListDetailInfo>> callback) {
        ApiClients.getLisponApi().getSongListDetail(AccountManager.getUserId(), songListId).enqueue(
                new LspResponseCallback<LspResponse<SongListDetailInfo>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<SongListDetailInfo>> response) {
                        if (response.body() != null) {
                            callback.onCallback(response.body());
                        } else {
                            callback.onCallback(null);
                        }
                    }

                    @Override
                    public void onError(int code) {
                        callback.onError(50013, code);
                    }
                });
    }

    /**
     * Adds a song list to the current user's favorites; the callback gets the body, or null for a
     * missing response or an error.
     */
    public static void addSongListFavorite(String id, final LegacyCallback<LspResponse<Object>> callback) {
        ApiClients.getLisponApi().addSongListFavorite(AccountManager.getUserId(), id).enqueue(
                new LspResponseCallback<LspResponse<Object>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<Object>> response) {
                        if (response != null) {
                            callback.onCallback(response.body());
                        } else {
                            callback.onCallback(null);
                        }
                    }

                    @Override
                    public void onError(int code) {
                        callback.onCallback(null);
                    }
                });
    }

    /**
     * Lists the signed-in user's song lists. The id comes from the cached account's uid, and an
     * empty string is sent when no account is cached.
     */
    public static void getMySongList(final AccountCallback<LspResponse<MySongList>> callback) {
        String userId = AccountManager.getUser() != null ? String.valueOf(AccountManager.getUser().getUid()) : "";
        ApiClients.getLisponApi().getMySongList(userId).enqueue(
                new LspResponseCallback<LspResponse<MySongList>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<MySongList>> response) {
                        if (response.body() != null) {
                            callback.onCallback(response.body());
                        } else {
                            callback.onError(50001, 500);
                        }
                    }

                    @Override
                    public void onError(int code) {
                        callback.onError(50001, code);
                    }
                });
    }

    /**
     * Public song lists for the given user id, with no signed-in user involved; a missing body
     * becomes onError(50001, 500).
     */
    public static void getPublicSongList(String id, final AccountCallback<LspResponse<MySongList>> callback) {
        ApiClients.getLisponApi().getPublicSongList(id).enqueue(
                new LspResponseCallback<LspResponse<MySongList>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<MySongList>> response) {
                        if (response.body() != null) {
                            callback.onCallback(response.body());
                        } else {
                            callback.onError(50001, 500);
                        }
                    }

                    @Override
                    public void onError(int code) {
                        callback.onError(50001, code);
                    }
                });
    }

    /**
     * Creates a song list for the current user from a form map. The is_private flag follows
     * isPlayList: true sends "1" and false sends "0". cover, description and tag are left out when
     * null or empty, so title "Mix" with only a cover sends title, is_private and cover.
     */
    public static void createSongList(String title, boolean isPlayList, String imagePath,
                                       String desc, String labels, final AccountCallback<LspResponse<CollectInfo>> accountCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("is_private", isPlayList ? "1" : "0");
        if (!TextUtils.isEmpty(imagePath)) {
            map.put("cover", imagePath);
        }
        if (!TextUtils.isEmpty(desc)) {
            map.put("description", desc);
        }
        if (!TextUtils.isEmpty(labels))
            map.put("tag", labels);
        ApiClients.getLisponApi().createSongList(AccountManager.getUserId(), map).enqueue(
                new LspResponseCallback<LspResponse<CollectInfo>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<CollectInfo>> response) {
                        if (response != null) {
                            accountCallback.onCallback(response.body());
                        } else {
                            accountCallback.onError(50002, 500);
                        }
                    }

                    @Override
                    public void onError(int code) {
                        accountCallback.onError(50002, code);
                    }
                });
    }

    /**
     * Edits a song list by vc_id with the same optional keys as createSongList. isPublic true is
     * sent as is_private "1" and false as "0".
     */
    public static void editSongList(String vcId, String title, boolean isPublic, String imagePath,
                                     String desc, String tag, final AccountCallback<LspResponse<Object>> accountCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("vc_id", vcId);
        map.put("title", title);
        map.put("is_private", isPublic ? "1" : "0");
        if (!TextUtils.isEmpty(imagePath)) {
            map.put("cover", imagePath);
        }
        if (!TextUtils.isEmpty(desc)) {
            map.put("description", desc);
        }
        if (!TextUtils.isEmpty(tag))
            map.put("tag", tag);
        ApiClients.getLisponApi().editSongList(AccountManager.getUserId(), map).enqueue(
                new LspResponseCallback<LspResponse<Object>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<Object>> response) {
                        if (response.body() != null) {
                            accountCallback.onCallback(response.body());
                        } else {
                            accountCallback.onError(50001, 500);
                        }

                    }

                    @Override
                    public void onError(int code) {
                        accountCallback.onError(50001, code);
                    }


                });
    }

    /**
     * Adds audioId to list listId for the current user; a missing body becomes onError(50004,
     * 500).
     */
    public static void addMusicToList(String listId, String audioId, final AccountCallback<LspResponse<Object>> accountCallback) {
        ApiClients.getLisponApi().addMusic2List(AccountManager.getUserId(), listId, audioId).enqueue(
                new LspResponseCallback<LspResponse<Object>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<Object>> response) {
                        if (response.body() != null) {
                            accountCallback.onCallback(response.body());
                        } else {
                            accountCallback.onError(50004, 500);
                        }

                    }

                    @Override
                    public void onError(int code) {
                        accountCallback.onError(50004, code);
                    }


                });

    }

    /**
     * Lists bans for the current user. A reply without a body produces no callback call, while an
     * error produces onCallback(null).
     */
    public static void getLiveBanList(final LegacyCallback<LspResponse<List<LiveBanInfo>>> callback) {
        ApiClients.getLisponApi().getLiveBanList(AccountManager.getUserId()).enqueue(
                new LspResponseCallback<LspResponse<List<LiveBanInfo>>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<List<LiveBanInfo>>> response) {
                        if (response.body() != null) {
                            callback.onCallback(response.body());
                        }
                    }

                    @Override
                    public void onError(int code) {
                        callback.onCallback(null);
                    }
                });
    }

    /**
     * Bans on a channel, reporting only when a body exists; errors report null.
     */
    public static void setBan(String channel_id, final LegacyCallback<LspResponse<Object>> callback) {
        ApiClients.getLisponApi().setBan(AccountManager.getUserId(), channel_id).enqueue(
                new LspResponseCallback<LspResponse<Object>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<Object>> response) {
                        if (response.body() != null) {
                            callback.onCallback(response.body());
                        }
                    }

                    @Override
                    public void onError(int code) {
                        callback.onCallback(null);
                    }
                });
    }

    /**
     * Lifts a ban with the same handling as setBan.
     */
    public static void unBan(String channel_id, final LegacyCallback<LspResponse<Object>> callback) {
        ApiClients.getLisponApi().unBan(AccountManager.getUserId(), channel_id).enqueue(
                new LspResponseCallback<LspResponse<Object>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<Object>> response) {
                        if (response.body() != null) {
                            callback.onCallback(response.body());
                        }
                    }

                    @Override
                    public void onError(int code) {
                        callback.onCallback(null);
                    }
                });
    }

    /**
     * Removes audioId from list listId; a missing body or an error reports category 50005.
     */
    public static void deleteMusicFromList(String listId, String audioId, final AccountCallback<LspResponse<Object>> accountCallback) {
        ApiClients.getLisponApi().deleteMusicFromList(AccountManager.getUserId(), listId, audioId).enqueue(
                new LspResponseCallback<LspResponse<Object>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<Object>> response) {
                        if (response.body() != null) {
                            accountCallback.onCallback(response.body());
                        } else {
                            accountCallback.onError(50005, 500);
                        }

                    }

                    @Override
                    public void onError(int code) {
                        accountCallback.onError(50005, code);
                    }


                });

    }

    /**
     * isDelete chooses the endpoint: true deletes the song list and false unfollows it. Both
     * outcomes share onError category 50006.
     */
    public static void deleteOrUnfollowSongList(String s, final boolean isDelete, final AccountCallback<LspResponse<Object>> accountCallback) {
        Call<LspResponse<Object>> call;
        if (isDelete) {
            call = ApiClients.getLisponApi().deleteSongList(AccountManager.getUserId(), s);
        } else {
            call = ApiClients.getLisponApi().unFollowSongList(AccountManager.getUserId(), s);
        }
        call.enqueue(
                new LspResponseCallback<LspResponse<Object>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<Object>> response) {
                        if (response.body() != null) {
                            accountCallback.onCallback(response.body());
                        } else {
                            if (isDelete) {
                            }
                            accountCallback.onError(50006, 500);
                        }

                    }

                    @Override
                    public void onError(int code) {
                        if (isDelete) {
                        }
                        accountCallback.onError(50006, code);
                    }


                });

    }

    /**
     * Loads a Q&A entry by id as a RecommendAnswer; a missing body becomes onError(50007, 500).
     */
    public static void getQaInfo(int qaId, final AccountCallback<LspResponse<RecommendAnswer>> accountCallback) {
        ApiClients.getLisponApi().getQAInfo(qaId).enqueue(
                new LspResponseCallback<LspResponse<RecommendAnswer>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<RecommendAnswer>> response) {
                        if (response.body() != null) {
                            accountCallback.onCallback(response.body());
                        } else {
                            accountCallback.onError(50007, 500);
                        }

                    }

                    @Override
                    public void onError(int code) {
                        accountCallback.onError(50007, code);
                    }


                });

    }

    /**
     * Same Q&A entry through another overload of getQAInfo, sending the fixed value 1 and the id
     * as a string, and parsing the reply as AnswerDataInfo for the media player.
     */
    public static void getQaInfoAnswerData(int qaId, final AccountCallback<LspResponse<AnswerDataInfo>> accountCallback) {
        ApiClients.getLisponApi().getQAInfo(1, String.valueOf(qaId)).enqueue(
                new LspResponseCallback<LspResponse<AnswerDataInfo>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<AnswerDataInfo>> response) {
                        if (response.body() != null) {
                            accountCallback.onCallback(response.body());
                        } else {
                            accountCallback.onError(50007, 500);
                        }

                    }

                    @Override
                    public void onError(int code) {
                        accountCallback.onError(50007, code);
                    }


                });


    }

    /**
     * Renames a song in a list; both ids are sent as strings and failures use category 50009.
     */
    public static void renameMusic(int songgListId, int songId, String songName, final AccountCallback<LspResponse<Object>> accountCallback) {
        ApiClients.getLisponApi().renameMusic(AccountManager.getUserId(), String.valueOf(songgListId), String.valueOf(songId), songName).enqueue(
                new LspResponseCallback<LspResponse<Object>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<Object>> response) {
                        if (response.body() != null) {
                            accountCallback.onCallback(response.body());
                        } else {
                            accountCallback.onError(50009, 500);
                        }

                    }

                    @Override
                    public void onError(int code) {
                        accountCallback.onError(50009, code);
                    }


                });
    }

    /**
     * Fetches the focused-VA count and posts it as a FocusVaResult; setLive also calls this after
     * a switch change.
     */
    public static void getFocusVaNum() {
        ApiClients.getLisponApi().getFocusVANum(AccountManager.getUserId()).enqueue(new Callback<LspResponse<FocusVANum>>() {
            @Override
            public void onResponse(Call<LspResponse<FocusVANum>> call, Response<LspResponse<FocusVANum>> response) {
                FocusVaResult event = new FocusVaResult();
                if (response.body() != null) {
                    event.focusVaNum = response.body().data;
                    event.errno = response.body().errno;
                    event.errmsg = response.body().errmsg;
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(Call<LspResponse<FocusVANum>> call, Throwable t) {
                FocusVaResult event = new FocusVaResult();
                // A failure is marked with errno 1 and the exception message, or "error" when none
                // is given, so subscribers can show a reason.
                event.errno = 1;
                event.errmsg = t != null ? t.getMessage() : "error";
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Bumps the play count of a song; the result is only logged and never reported to callers.
     */
    public static void updatePlayCount(int songId) {
        ApiClients.getLisponApi().updatePlayCount(AccountManager.getUserId(), String.valueOf(songId))
                .enqueue(new LspResponseCallback<LspResponse<Object>>() {

                    @Override
                    public void onSuccess(Response<LspResponse<Object>> response) {
                        Logger.info("updatePlayCount", "updatePlayCount done %s", response.isSuccessful());
                    }

                    @Override
                    public void onError(int code) {
                        Logger.debug("updatePlayCount", "updatePlayCount error %s", code);
                    }
                });
    }

    /**
     * Pass-through for the current user's notification settings.
     */
    public static void getNotifySettings(Callback<LspResponse<NotifySettings>> callback) {
        ApiClients.getLisponApi().getNotifySettings(AccountManager.getUserId()).enqueue(callback);
    }

    /**
     * Pass-through that sets one notification setting by key to value for the current user.
     */
    public static void setNotifySettings(String key, int value, Callback<LspResponse<Boolean>> callback) {
        ApiClients.getLisponApi().setNotifySettings(AccountManager.getUserId(), key, value).enqueue(callback);
    }

    /**
     * Loads streamer notification settings and posts them as a NotifySettingsResult, using the
     * same errno 1 failure convention as getFocusVaNum.
     */
    public static void getZbNotifySettings() {
        ApiClients.getLisponApi().zbNotifySettings(AccountManager.getUserId()).enqueue(new Callback<LspResponse<ZbNotifySettings>>() {
            @Override
            public void onResponse(Call<LspResponse<ZbNotifySettings>> call, Response<LspResponse<ZbNotifySettings>> response) {
                NotifySettingsResult event = new NotifySettingsResult();
                if (response.body() != null) {
                    event.settings = response.body().data;
                    event.errno = response.body().errno;
                    event.errmsg = response.body().errmsg;
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(Call<LspResponse<ZbNotifySettings>> call, Throwable t) {
                NotifySettingsResult event = new NotifySettingsResult();
                event.errno = 1;
                event.errmsg = t != null ? t.getMessage() : "error";
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Pass-through that sets the notification status for a channel.
     */
    public static void setNotifyStatus(String channelId, int status, Callback<LspResponse<Boolean>> callback) {
        ApiClients.getLisponApi().setNotifyStatus(AccountManager.getUserId(), channelId, status).enqueue(callback);
    }

    /**
     * First page of following notifications; errors are reported with category 0.
     */
    public static void getFollowingNotify(final AccountCallback<LspResponse<FollowingNotify>> accountCallback) {
        ApiClients.getLisponApi().followingNotify(AccountManager.getUserId()).enqueue(new LspResponseCallback<LspResponse<FollowingNotify>>() {
            @Override
            public void onSuccess(Response<LspResponse<FollowingNotify>> response) {
                accountCallback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                accountCallback.onError(0, code);
            }
        });
    }

    /**
     * Following notifications after currentId at the given cursor.
     */
    public static void getFollowingNotifyMore(long currentId, int cursor, AccountCallback<LspResponse<FollowingNotify>> callback) {
        ApiClients.getLisponApi().followingNotifyMore(AccountManager.getUserId(), currentId, cursor)
                .enqueue(new LspResponseCallback<LspResponse<FollowingNotify>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<FollowingNotify>> response) {
                        callback.onCallback(response.body());
                    }

                    @Override
                    public void onError(int code) {
                        callback.onError(0, code);
                    }
                });
    }

    /**
     * Returns the enqueued Call so the caller can cancel it, for example when the screen closes
     * before the reply arrives.
     */
    public static Call<LspResponse<LiveNotifySettings>> getLiveNotifySettings(long liveId, Callback<LspResponse<LiveNotifySettings>> callback) {
        Call<LspResponse<LiveNotifySettings>> call = ApiClients.getLisponApi().liveNotifySettings(AccountManager.getUserId(), liveId);
        call.enqueue(callback);
        return call;
    }

    /**
     * Switches live notifications for a channel. userId here is the caller's value, not the
     * signed-in id, and it ends up in the event's timestamp field.
     */
    public static void setLive(final long userId, String channelId, int status, final List<NotifySettingItem> items,
                                final LegacyCallback<LspResponse<Boolean>> callback) {
        ApiClients.getLisponApi().setLive(userId, channelId, status).enqueue(new Callback<LspResponse<Boolean>>() {
            @Override
            public void onResponse(Call<LspResponse<Boolean>> call, Response<LspResponse<Boolean>> response) {
                // The callback receives the body only for a 2xx HTTP status and null otherwise.
                if (callback != null && response.isSuccessful()) {
                    callback.onCallback(response.body());
                } else if (callback != null) {
                    callback.onCallback(null);
                }
                MsgSwitchResult event = new MsgSwitchResult();
                if (response.body() != null) {
                    event.enabled = response.body().data;
                    event.messages = items;
                    event.timestamp = userId;
                    event.errno = response.body().errno;
                    event.errmsg = response.body().errmsg;
                    // After any reply with a body, the focused-VA count is refetched; its own
                    // FocusVaResult event arrives later, after the MsgSwitchResult posted below.
                    getFocusVaNum();
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(Call<LspResponse<Boolean>> call, Throwable t) {
                if (callback != null) {
                    callback.onCallback(null);
                }
                MsgSwitchResult event = new MsgSwitchResult();
                // A failed request reports the switch as off with errno 1.
                event.enabled = false;
                event.errno = 1;
                event.errmsg = t != null ? t.getMessage() : "error";
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * An id of 0 or less picks the one-argument overload that sends only the token; a positive id
     * is sent with it.
     */
    public static void updatePushToken(String pushToken, long id, Callback<LspResponse<Boolean>> callback) {
        if (id <= 0) {
            ApiClients.getLisponApi().pushTokenUpdate(pushToken).enqueue(callback);
        } else {
            ApiClients.getLisponApi().pushTokenUpdate(pushToken, id).enqueue(callback);
        }
    }

    /**
     * Messages of one type after timestamp and currentId. The callback gets the list itself, not
     * the wrapper; a missing body or null data becomes onError(50010, 500).
     */
    public static void getMessages(int type, int timestamp, long currentId, AccountCallback<List<MessageDetail>> callback) {
        ApiClients.getLisponApi().getMessage(AccountManager.getUserId(), type, timestamp, currentId)
                .enqueue(new LspResponseCallback<LspResponse<List<MessageDetail>>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<List<MessageDetail>>> response) {
                        if (response.body() != null && response.body().data != null) {
                            callback.onCallback(response.body().data);
                        } else {
                            callback.onError(50010, 500);
                        }
                    }

                    @Override
                    public void onError(int code) {
                        callback.onError(50010, code);
                    }
                });
    }

    /**
     * Unread message counts; a missing body becomes onError(50010, 500).
     */
    public static void getUnReadMsgCount(final AccountCallback<LspResponse<MessageCountResp>> callback) {
        ApiClients.getLisponApi().getUnReadMsgCount(AccountManager.getUserId())
                .enqueue(new LspResponseCallback<LspResponse<MessageCountResp>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<MessageCountResp>> response) {
                        if (response.body() != null) {
                            callback.onCallback(response.body());
                        } else {
                            callback.onError(50010, 500);
                        }
                    }

                    @Override
                    public void onError(int code) {
                        callback.onError(50010, code);
                    }
                });
    }

    /**
     * Recommended music for a page number; errors use category 50012.
     */
    public static void getRecommendMusic(int page, AccountCallback<LspResponse<List<MusicInfo>>> callback) {
        ApiClients.getLisponApi().getRecommendMusic(page).enqueue(
                new LspResponseCallback<LspResponse<List<MusicInfo>>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<List<MusicInfo>>> response) {
                        callback.onCallback(response.body());
                    }

                    @Override
                    public void onError(int code) {
                        callback.onError(50012, code);
                    }
                });
    }

    /**
     * Sends a recommendation operation of opType for a channel and returns the resulting user
     * list; errors use category 50016.
     */
    public static void operateRecVa(int opType, int channelId, AccountCallback<LspResponse<List<User>>> accountCallback) {
        ApiClients.getLisponApi().operateRecVa(opType, channelId).enqueue(
                new LspResponseCallback<LspResponse<List<User>>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<List<User>>> response) {
                        accountCallback.onCallback(response.body());
                    }

                    @Override
                    public void onError(int code) {
                        accountCallback.onError(50016, code);
                    }
                });
    }

    /**
     * Recommended ASMR users for the current user; raw body or null.
     */
    public static void getRecommendASMRUsers(LegacyCallback<LspResponse<List<User>>> callback) {
        ApiClients.getLisponApi().getRecommendASMRUser(AccountManager.getUserId()).enqueue(new Callback<LspResponse<List<User>>>() {
            @Override
            public void onResponse(Call<LspResponse<List<User>>> call, Response<LspResponse<List<User>>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<List<User>>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * ASMR info for the current user; raw body or null.
     */
    public static void getAsmrInfo(final LegacyCallback<LspResponse<AsmrInfo>> callback) {
        ApiClients.getLisponApi().getAsmrInfo(AccountManager.getUserId()).enqueue(new Callback<LspResponse<AsmrInfo>>() {
            @Override
            public void onResponse(Call<LspResponse<AsmrInfo>> call, Response<LspResponse<AsmrInfo>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<AsmrInfo>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * type 0 sends "refresh" and any other value sends "load"; score is the paging cursor sent
     * with it.
     */
    public static void listRecommendOrthodoxAsmr(int type, long score, final LegacyCallback<LspResponse<List<RecommendAnswer>>> callback) {
        String action;
        if (type == 0) {
            action = "refresh";
        } else {
            action = "load";
        }
        ApiClients.getLisponApi().listRecommendOrthodoxASMR(action, score, AccountManager.getUserId())
                .enqueue(new Callback<LspResponse<List<RecommendAnswer>>>() {
                    @Override
                    public void onResponse(Call<LspResponse<List<RecommendAnswer>>> call, Response<LspResponse<List<RecommendAnswer>>> response) {
                        callback.onCallback(response.body());
                    }

                    @Override
                    public void onFailure(Call<LspResponse<List<RecommendAnswer>>> call, Throwable t) {
                        callback.onCallback(null);
                    }
                });
    }

    /**
     * Recommended single tracks paged by pageSize and lastId; errors use category 50015.
     */
    public static void getRecommendSingleMusic(int pageSize, int lastId, AccountCallback<LspResponse<List<RecommendAnswer>>> callback) {
        ApiClients.getLisponApi().getRecommendSingleMusic(pageSize, lastId).enqueue(new LspResponseCallback<LspResponse<List<RecommendAnswer>>>() {
            @Override
            public void onSuccess(Response<LspResponse<List<RecommendAnswer>>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(50015, code);
            }
        });
    }

    /**
     * The action comes from pageSize, not type: pageSize 0 sends "refresh" and anything else
     * "load", and pageSize itself is not sent. type 1 chooses the acting endpoint and any other
     * type the music one, so type 1 with pageSize 0 calls the acting endpoint with "refresh".
     */
    public static void listRecommendMusicOrActing(int type, int pageSize, long score, AccountCallback<LspResponse<List<RecommendAnswer>>> callback) {
        String action;
        if (pageSize == 0) {
            action = "refresh";
        } else {
            action = "load";
        }
        Call<LspResponse<List<RecommendAnswer>>> call = null;
        if (type == 1) {
            call = ApiClients.getLisponApi().listRecommendActing(action, score);
        } else {
            call = ApiClients.getLisponApi().listRecommendMusic(action, score);
        }
        call.enqueue(new LspResponseCallback<LspResponse<List<RecommendAnswer>>>() {
            @Override
            public void onSuccess(Response<LspResponse<List<RecommendAnswer>>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(50017, code);
            }
        });
    }

    /**
     * The callback runs first; then a search RecommendAnswerResult tagged "data_from_popular_new" is
     * posted, with answers left unset on failure.
     */
    public static void getNewPopAnswers(int count, final LegacyCallback<LspResponse<List<RecommendAnswer>>> callback) {
        ApiClients.getLisponApi().getNewPopAnswer(count).enqueue(new Callback<LspResponse<List<RecommendAnswer>>>() {
            @Override
            public void onResponse(Call<LspResponse<List<RecommendAnswer>>> call, Response<LspResponse<List<RecommendAnswer>>> response) {
                callback.onCallback(response.body());
                // This is the search-package RecommendAnswerResult, named in full because the
                // imported class of the same name is the notify-settings one.
                com.alredor.lispon.ui.search.result.RecommendAnswerResult event = new com.alredor.lispon.ui.search.result.RecommendAnswerResult();
                event.query = "data_from_popular_new";
                if(response.body() != null) {
                    event.answers = response.body().data;
                    event.errno = response.body().errno;
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(Call<LspResponse<List<RecommendAnswer>>> call, Throwable t) {
                callback.onCallback(null);
                com.alredor.lispon.ui.search.result.RecommendAnswerResult event = new com.alredor.lispon.ui.search.result.RecommendAnswerResult();
                event.query = "data_from_popular_new";
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * New popular users: the callback runs first, then a UserSearchResult tagged
     * "data_from_popular_new" is posted, with users unset on failure.
     */
    public static void getNewPopUsers(LegacyCallback<LspResponse<List<SimpleUserInfo>>> callback) {
        ApiClients.getLisponApi().getNewPopUserList().enqueue(new Callback<LspResponse<List<SimpleUserInfo>>>() {
            @Override
            public void onResponse(Call<LspResponse<List<SimpleUserInfo>>> call, Response<LspResponse<List<SimpleUserInfo>>> response) {
                callback.onCallback(response.body());
                UserSearchResult event = new UserSearchResult();
                event.query = "data_from_popular_new";
                if (response.body() != null) {
                    event.users = response.body().data;
                    event.errno = response.body().errno;
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(Call<LspResponse<List<SimpleUserInfo>>> call, Throwable t) {
                callback.onCallback(null);
                UserSearchResult event = new UserSearchResult();
                event.query = "data_from_popular_new";
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Refreshes a banner album and splits the reply into two events tagged
     * "data_from_popular_banner": users first, then answers.
     */
    public static void getBannerAlbum(String key, final LegacyCallback<LspResponse<BannerAlbumWrap>> callback) {
        ApiClients.getLisponApi().refrshBannerAlbum(key).enqueue(new Callback<LspResponse<BannerAlbumWrap>>() {
            @Override
            public void onResponse(Call<LspResponse<BannerAlbumWrap>> call, Response<LspResponse<BannerAlbumWrap>> response) {
                callback.onCallback(response.body());
                UserSearchResult event = new UserSearchResult();
                event.query = "data_from_popular_banner";
                if (response.body() != null) {
                    // A body without data gives empty lists instead of null, so subscribers can
                    // tell "server sent nothing" from a failure, where the lists stay unset.
                    if (response.body().data!=null) {
                        event.users = response.body().data.simpleUserInfos;
                    } else {
                        event.users = new ArrayList<>();
                    }
                    event.errno = response.body().errno;
                }
                EventBus.getDefault().post(event);

                com.alredor.lispon.ui.search.result.RecommendAnswerResult eventAnswer = new com.alredor.lispon.ui.search.result.RecommendAnswerResult();
                eventAnswer.query = "data_from_popular_banner";
                if (response.body() != null) {
                    if (response.body().data!=null) {
                        eventAnswer.answers = response.body().data.recommendAnswerList;
                    } else {
                        eventAnswer.answers = new ArrayList<>();
                    }
                    eventAnswer.errno = response.body().errno;
                }
                EventBus.getDefault().post(eventAnswer);
            }

            @Override
            public void onFailure(Call<LspResponse<BannerAlbumWrap>> call, Throwable t) {
                callback.onCallback(null);
                // On failure the answer event is posted before the user event, the reverse of the
                // success order.
                com.alredor.lispon.ui.search.result.RecommendAnswerResult eventAnswer = new com.alredor.lispon.ui.search.result.RecommendAnswerResult();
                eventAnswer.query = "data_from_popular_banner";
                EventBus.getDefault().post(eventAnswer);
                UserSearchResult event = new UserSearchResult();
                event.query = "data_from_popular_banner";
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Loads more items of banner album id. Success posts a RecommendAnswerResult with the answers;
     * failure posts a UserSearchResult with the same tag instead.
     */
    public static void loadBannerAlbum(String id, int pageSize, LegacyCallback<LspResponse<List<RecommendAnswer>>> accountCallback) {
        ApiClients.getLisponApi().loadBannerAlbum(id, pageSize).enqueue(new Callback<LspResponse<List<RecommendAnswer>>>() {
            @Override
            public void onResponse(Call<LspResponse<List<RecommendAnswer>>> call, Response<LspResponse<List<RecommendAnswer>>> response) {
                accountCallback.onCallback(response.body());
                com.alredor.lispon.ui.search.result.RecommendAnswerResult event = new com.alredor.lispon.ui.search.result.RecommendAnswerResult();
                event.query = "data_from_popular_banner";
                if(response.body() != null) {
                    event.answers = response.body().data;
                    event.errno = response.body().errno;
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(Call<LspResponse<List<RecommendAnswer>>> call, Throwable t) {
                accountCallback.onCallback(null);
                UserSearchResult event = new UserSearchResult();
                event.query = "data_from_popular_banner";
                EventBus.getDefault().post(event);
            }
        });
    }

    public static void refreshNotice(final long enterTime, final AccountCallback<LspResponse<Notice>> accountCallback) {

        ApiClients.getLisponApi().refreshNotice(enterTime).enqueue(new LspResponseCallback<LspResponse<Notice>>() {
            @Override
            public void onSuccess(Response<LspResponse<Notice>> response) {
                // A success with no data means nothing to report; the notice task asks again 5 s
                // later. requestTime is stamped from the caller's enterTime. A non-2xx result
                // reaches neither the callback nor the error path.
                if (response.isSuccessful() && response.body().data != null) {
                    response.body().data.requestTime = enterTime;
                    accountCallback.onCallback(response.body());
                }
            }

            @Override
            public void onError(int code) {
                // Errors reach the caller with category 0.
                accountCallback.onError(0, code);
            }
        });
    }

    /**
     * Official Q&A list paged by lastId; raw body or null.
     */
    public static void getOfficialQa(String lastId, final LegacyCallback<LspResponse<OfficialQA>> callback) {
        ApiClients.getLisponApi().getOfficalQA(lastId).enqueue(new Callback<LspResponse<OfficialQA>>() {
            @Override
            public void onResponse(Call<LspResponse<OfficialQA>> call, Response<LspResponse<OfficialQA>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<OfficialQA>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }



    /**
     * VA answers under an official question id, filtered by type and category and paged by
     * timestamp; userId comes from the caller.
     */
    public static void getVaQaByOfficialQaId(String id, int type, String category, String timestamp, String userId,
                           final LegacyCallback<LspResponse<List<RecommendAnswer>>> callback) {
        ApiClients.getLisponApi().getVAQAByOfficalQAId(id, type, category, timestamp, userId).enqueue(new Callback<LspResponse<List<RecommendAnswer>>>() {
            @Override
            public void onResponse(Call<LspResponse<List<RecommendAnswer>>> call,
                                   Response<LspResponse<List<RecommendAnswer>>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<List<RecommendAnswer>>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Channel contribution total for userId as a Long; raw body or null.
     */
    public static void getChannelContribution(long userId, final LegacyCallback<LspResponse<Long>> callback) {
        ApiClients.getLisponApi().getChannelContri(userId).enqueue(new Callback<LspResponse<Long>>() {
            @Override
            public void onResponse(Call<LspResponse<Long>> call, Response<LspResponse<Long>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<Long>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Gift records for an answer from startIdx for pageSize items; errors use category 50018.
     */
    public static void getVoiceGiftInfo(int answerId, int startIdx, int pageSize, int type, AccountCallback<LspResponse<VoiceGiftInfo>> accountCallback) {
        ApiClients.getLisponApi().getVoiceGiftInfo(answerId, startIdx, pageSize, type).enqueue(new LspResponseCallback<LspResponse<VoiceGiftInfo>>() {
            @Override
            public void onSuccess(Response<LspResponse<VoiceGiftInfo>> response) {
                accountCallback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                accountCallback.onError(50018, code);
            }
        });
    }

    /**
     * Reports the broadcast time of an RTC session for a channel; raw body or null.
     */
    public static void reportRtc(int broadcastTime, long channelId, LegacyCallback<LspResponse> callback) {
        ApiClients.getLisponApi().reportRtc(broadcastTime, channelId).enqueue(new Callback<LspResponse>() {
            @Override
            public void onResponse(Call<LspResponse> call, Response<LspResponse> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Loads the user tag groups with no user id.
     */
    public static void getUserTags(final LegacyCallback<LspResponse<Tags>> callback) {
        ApiClients.getLisponApi().getUserTags().enqueue(new Callback<LspResponse<Tags>>() {
            @Override
            public void onResponse(Call<LspResponse<Tags>> call, Response<LspResponse<Tags>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<Tags>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Loads the Q&A tag names as plain strings.
     */
    public static void getQaTags(final LegacyCallback<LspResponse<List<String>>> callback) {
        ApiClients.getLisponApi().getQATags().enqueue(new Callback<LspResponse<List<String>>>() {
            @Override
            public void onResponse(Call<LspResponse<List<String>>> call, Response<LspResponse<List<String>>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<List<String>>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Deletes the user's voice. This reply uses the LisponResponse type, not LspResponse, so
     * callers read a different model.
     */
    public static void deleteVoice(final LegacyCallback<LisponResponse> callback) {
        ApiClients.getLisponApi().delVoice().enqueue(new Callback<LisponResponse>() {
            @Override
            public void onResponse(Call<LisponResponse> call, Response<LisponResponse> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LisponResponse> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Sends the VA tags as one string joined by "|||": ["a","b","c"] becomes a|||b|||c, ["a"]
     * becomes a, and an empty list sends "". The list must be non-null.
     */
    public static void editVaTags(final List<String> tags, final LegacyCallback<LspResponse> callback) {
        String tagString = "";
        if (tags.size() > 1) {
            tagString = TextUtils.join("|||", tags);
        } else if (tags.size() == 1) {
            tagString = tags.get(0);
        }
        ApiClients.getLisponApi().editVaTags(tagString).enqueue(new Callback<LspResponse>() {
            @Override
            public void onResponse(Call<LspResponse> call, Response<LspResponse> response) {
                if (callback != null) {
                    callback.onCallback(response.body());
                }
                // TagsEvent is posted only when the body reports success.
                if (response.body() != null && response.body().isSuccess()) {
                    TagsEvent event = new TagsEvent();
                    event.errno = response.body().errno;
                    event.errmsg = response.body().errmsg;
                    // The event carries the caller's list, not a server copy, so later changes to
                    // that list show in the event.
                    event.tags = tags;
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onFailure(Call<LspResponse> call, Throwable t) {
                if (callback != null) {
                    callback.onCallback(null);
                }
            }
        });
    }

    /**
     * Gift list from index from for count items; raw body or null.
     */
    public static void getListGift(int from, int count, LegacyCallback<LspResponse<ListGift>> callback) {
        ApiClients.getLisponApi().getListGift(from, count).enqueue(new Callback<LspResponse<ListGift>>() {
            @Override
            public void onResponse(Call<LspResponse<ListGift>> call, Response<LspResponse<ListGift>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<ListGift>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Reward info from index from for count items; raw body or null.
     */
    public static void getRewardInfo(int from, int count, LegacyCallback<LspResponse<RewardInfo>> callback) {
        ApiClients.getLisponApi().getRewardInfo(from, count).enqueue(new Callback<LspResponse<RewardInfo>>() {
            @Override
            public void onResponse(Call<LspResponse<RewardInfo>> call, Response<LspResponse<RewardInfo>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<RewardInfo>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * type 0 sends "refresh" and any other value "load"; last_id is always sent as a string, so 0
     * is sent as "0". Results go to the callback rather than to a CommentListEvent.
     */
    public static void getCommentPodcastListPage(int podcast_id, int last_id, int type, final AccountCallback<LspResponse<CommentInfoWrap>> accountCallback) {
        String action = "";
        if (type == 0) {
            action = "refresh";
        } else {
            action = "load";
        }
        ApiClients.getLisponApi().getCommentPodcastList(AccountManager.getUserId(), action, String.valueOf(podcast_id), String.valueOf(last_id))
                .enqueue(new LspResponseCallback<LspResponse<CommentInfoWrap>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<CommentInfoWrap>> response) {
                        accountCallback.onCallback(response.body());
                    }

                    @Override
                    public void onError(int code) {
                        accountCallback.onError(50019, code);
                    }
                });
    }

    /**
     * Answer-comment paging through a callback. It has the same action rule as the podcast variant
     * and the fixed trailing "2" used by the event-based comment loaders.
     */
    public static void getCommentListPage(int answer_id, int last_id, int type, final AccountCallback<LspResponse<CommentInfoWrap>> accountCallback) {
        String action = "";
        if (type == 0) {
            action = "refresh";
        } else {
            action = "load";
        }
        ApiClients.getLisponApi().getCommentList(AccountManager.getUserId(), action, String.valueOf(answer_id), String.valueOf(last_id), String.valueOf(2))
                .enqueue(new LspResponseCallback<LspResponse<CommentInfoWrap>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<CommentInfoWrap>> response) {
                        accountCallback.onCallback(response.body());
                    }

                    @Override
                    public void onError(int code) {
                        accountCallback.onError(50019, code);
                    }
                });
    }

    /**
     * Marks an answer as active. On a successful body it posts an ActiveEvent whose isActive field
     * holds the answer id, not the integer returned by the server.
     */
    public static void setActive(int answerId, final LegacyCallback<LspResponse<Integer>> callback) {
        ApiClients.getLisponApi().setActive(answerId).enqueue(new Callback<LspResponse<Integer>>() {
            @Override
            public void onResponse(Call<LspResponse<Integer>> call, Response<LspResponse<Integer>> response) {
                callback.onCallback(response.body());
                if (response.body() != null && response.body().isSuccess()) {
                    ActiveEvent event = new ActiveEvent();
                    event.errno = response.body().errno;
                    event.errmsg = response.body().errmsg;
                    event.isActive = answerId;
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onFailure(Call<LspResponse<Integer>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    public static void rewardVoice(int answerId, int rewardType, int rewardAmountId, int rewardAmount, int paymeDiamond,
                                    final LegacyCallback<LspResponse<RewardVoice>> callback) {
        // As with payAnswerListenReward, the untyped Object payload is converted to RewardVoice
        // via a JSON tree; a null response or body is reported to the callback as null and posts
        // no event.
        // Server names: type = rewardType (1 for a podcast section), payType = paymeDiamond,
        // voice_id = answerId, gift_id = rewardAmountId, gift_amount = rewardAmount.
        ApiClients.getLisponApi().rewardVoice(rewardType, paymeDiamond, answerId, rewardAmountId, rewardAmount).enqueue(new Callback<LspResponse<Object>>() {
            @Override
            public void onResponse(Call<LspResponse<Object>> call, Response<LspResponse<Object>> response) {
                if (response == null || response.body() == null) {
                    callback.onCallback(null);
                } else {
                    Gson gson = new Gson();
                    Object data = response.body().data;
                    LspResponse<RewardVoice> copy = new LspResponse<RewardVoice>();
                    copy.errmsg = response.body().errmsg;
                    copy.errno = response.body().errno;
                    if (data != null && response.body().isSuccess()) {
                        JsonObject object = gson.toJsonTree(data).getAsJsonObject();
                        RewardVoice voice = null;
                        if (object != null) {
                            // Same conversion as in payAnswerListenReward: the generic map is
                            // rebuilt as a RewardVoice through a JSON tree, and copy.data stays
                            // null if that yields nothing.
                            voice = gson.fromJson(object, new TypeToken<RewardVoice>() {
                            }.getType());
                        }
                        if (voice != null) {
                            copy.data = voice;
                        }
                    }
                    // The callback runs before the event, and the event is posted for every reply
                    // with a body, including a failed one, with the server errno.
                    callback.onCallback(copy);
                    VoiceRewardEvent event = new VoiceRewardEvent();
                    event.errno = response.body().errno;
                    event.errmsg = response.body().errmsg;
                    event.answerId = answerId;
                    // The event's count field receives the gift id, amount the gift amount, and
                    // price the paymeDiamond value.
                    event.count = rewardAmountId;
                    event.amount = rewardAmount;
                    event.price = paymeDiamond;
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onFailure(Call<LspResponse<Object>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Loads the remote config array from the separate message API client, sending the app version
     * name. A non-2xx reply produces no callback call; a transport failure is logged and reported
     * as onError(0, 500).
     */
    public static void loadConfig(AccountCallback<JsonArray> callback) {
        ApiClients.getLispMsgApi().loadConfig(AppUtils.getVersionName()).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()) {
                    callback.onCallback(response.body());
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                Logger.info("loadConfig", "load config error %s ", t.getMessage());
                callback.onError(0, 500);
            }
        });
    }

    /**
     * Loads operation data. A non-2xx reply is dropped without any callback call; an error code
     * arrives as onError(0, code).
     */
    public static void getOperation(AccountCallback<LspResponse<Operation>> callback) {
        ApiClients.getLisponApi().getOperation().enqueue(new LspResponseCallback<LspResponse<Operation>>() {
            @Override
            public void onSuccess(Response<LspResponse<Operation>> response) {
                if (response.isSuccessful()) {
                    callback.onCallback(response.body());
                }
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * Builds the search as a map of mixed values: q is the key, page an int, and last_id only when
     * lastId is not -1. For example page 2 with lastId 80 sends all three entries, while lastId -1
     * sends only q and page.
     */
    public static void searchSongList(String key, int page,int lastId, AccountCallback<LspResponse<SongListSearchResult>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("q",key);
        map.put("page",page);
        if(lastId!=-1) {// -1: last_id is left out
            map.put("last_id",lastId);
        }
        ApiClients.getLisponApi().searchSongList(map).enqueue(new LspResponseCallback<LspResponse<SongListSearchResult>>() {
            @Override
            public void onSuccess(Response<LspResponse<SongListSearchResult>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * Publishes a voice. The server receives voiceType third, after title and description, and
     * labels as a JSON array string from the shared gson; everything else follows the parameter
     * order.
     */
    public static void publishVoice(String title, String description, long timestamp, String webPath, String songUrl,
                                    int voiceType, String coverUrl, String lyricUrl, int privacy, int rewarded,
                                     List<String> labels, final LegacyCallback<LspResponse<Object>> callback) {
        ApiClients.getLisponApi().publishVoice(title, description, voiceType, timestamp, webPath, songUrl, coverUrl, lyricUrl, privacy, rewarded, gson.toJson(labels)).enqueue(new Callback<LspResponse<Object>>() {
            @Override
            public void onResponse(Call<LspResponse<Object>> call, Response<LspResponse<Object>> response) {
                if (response.body() == null) {
                    callback.onCallback(null);
                } else {
                    callback.onCallback(response.body());
                }
            }

            @Override
            public void onFailure(Call<LspResponse<Object>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * User status for a question and type; the callback is optional and gets the raw body or null.
     */
    public static void getUserStatus(String questionId, String type, final LegacyCallback<LspResponse<UserStatus>> callback) {
        ApiClients.getLisponApi().getUserStatus(questionId, type).enqueue(new Callback<LspResponse<UserStatus>>() {
            @Override
            public void onResponse(Call<LspResponse<UserStatus>> call, Response<LspResponse<UserStatus>> response) {
                if (callback != null) {
                    callback.onCallback(response.body());
                }
            }

            @Override
            public void onFailure(Call<LspResponse<UserStatus>> call, Throwable t) {
                if (callback != null) {
                    callback.onCallback(null);
                }
            }
        });
    }

    /**
     * type 0 sorts by "lastactive" and any other value by "followtime"; cursor pages the list and
     * errors use category 0.
     */
    public static void loadFollowingList(int cursor, int type, final AccountCallback<LspResponse<List<FollowUser>>> callback) {
        String sort = "";
        if (type == 0) {
            sort = "lastactive";
        } else {
            sort = "followtime";
        }
        ApiClients.getLisponApi().loadFollowingList(cursor, sort).enqueue(new LspResponseCallback<LspResponse<List<FollowUser>>>() {
            @Override
            public void onSuccess(Response<LspResponse<List<FollowUser>>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * Podcast banners; raw body or null.
     */
    public static void getPodcastBanner(final LegacyCallback<LspResponse<List<BannerInfo>>> callback) {
        ApiClients.getLisponApi().getPodcastBanner().enqueue(new Callback<LspResponse<List<BannerInfo>>>() {
            @Override
            public void onResponse(Call<LspResponse<List<BannerInfo>>> call, Response<LspResponse<List<BannerInfo>>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<List<BannerInfo>>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Podcast categories; raw body or null.
     */
    public static void getPodcastCategory(final LegacyCallback<LspResponse<List<PodcastCategory>>> callback) {
        ApiClients.getLisponApi().getPodcastCategory().enqueue(new Callback<LspResponse<List<PodcastCategory>>>() {
            @Override
            public void onResponse(Call<LspResponse<List<PodcastCategory>>> call, Response<LspResponse<List<PodcastCategory>>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<List<PodcastCategory>>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * rollTime is in milliseconds and is sent in whole seconds: 90,500 becomes "90", and 0 is sent
     * as "" so the server starts from the top.
     */
    public static void getPodcastByCategory(int groupId, int cursor, long rollTime, final LegacyCallback<LspResponse<List<Podcast>>> callback) {
        ApiClients.getLisponApi().getPodcastByCategory(groupId, cursor, rollTime == 0 ? "" : String.valueOf(rollTime / 1000L)).enqueue(new Callback<LspResponse<List<Podcast>>>() {
            @Override
            public void onResponse(Call<LspResponse<List<Podcast>>> call, Response<LspResponse<List<Podcast>>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<List<Podcast>>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Same conversion as getPodcastByCategory: milliseconds are divided by 1000, and 0 is sent as
     * "".
     */
    public static void getUserPodcastList(int size, int cursor, long rollTime, final LegacyCallback<LspResponse<List<Podcast>>> callback) {
        ApiClients.getLisponApi().getUserPodcastList(size, cursor, rollTime == 0 ? "" : String.valueOf(rollTime / 1000L)).enqueue(new Callback<LspResponse<List<Podcast>>>() {
            @Override
            public void onResponse(Call<LspResponse<List<Podcast>>> call, Response<LspResponse<List<Podcast>>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<List<Podcast>>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Podcast details by id; raw body or null.
     */
    public static void getPodcastDetail(int podcastId, final LegacyCallback<LspResponse<PodcastDetail>> callback) {
        ApiClients.getLisponApi().getPodcastDetail(podcastId).enqueue(new Callback<LspResponse<PodcastDetail>>() {
            @Override
            public void onResponse(Call<LspResponse<PodcastDetail>> call, Response<LspResponse<PodcastDetail>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<PodcastDetail>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Podcast info for userId; raw body or null.
     */
    public static void getUserPodcastInfo(int userId, final LegacyCallback<LspResponse<UserPodcastInfo>> callback) {
        ApiClients.getLisponApi().getUserPodcastInfo(userId).enqueue(new Callback<LspResponse<UserPodcastInfo>>() {
            @Override
            public void onResponse(Call<LspResponse<UserPodcastInfo>> call, Response<LspResponse<UserPodcastInfo>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<UserPodcastInfo>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Unlike the podcast lists, rollTime is sent as given without dividing by 1000; 0 is still
     * sent as "".
     */
    public static void getSectionAudios(int sectionId, int rollTime, final LegacyCallback<LspResponse<List<Audio>>> callback) {
        ApiClients.getLisponApi().getSectionAudios(sectionId, rollTime == 0 ? "" : String.valueOf(rollTime)).enqueue(new Callback<LspResponse<List<Audio>>>() {
            @Override
            public void onResponse(Call<LspResponse<List<Audio>>> call, Response<LspResponse<List<Audio>>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<List<Audio>>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Details of one section as an Audio; raw body or null.
     */
    public static void getSectionDetail(int sectionId, final LegacyCallback<LspResponse<Audio>> callback) {
        ApiClients.getLisponApi().getSectionDetail(sectionId).enqueue(new Callback<LspResponse<Audio>>() {
            @Override
            public void onResponse(Call<LspResponse<Audio>> call, Response<LspResponse<Audio>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<Audio>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Tells the server an episode was shared; errors use category 0.
     */
    public static void shareCallback(int episodeid, final AccountCallback<LspResponse<Boolean>> callback) {
        ApiClients.getLisponApi().shareCallback(episodeid).enqueue(new LspResponseCallback<LspResponse<Boolean>>() {
            @Override
            public void onSuccess(Response<LspResponse<Boolean>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * Pays for an episode of a course; the raw body reaches onCallback and errors use category 0.
     */
    public static void paySection(int episodeid, int courseId, final AccountCallback<LspResponse<Object>> callback) {
        ApiClients.getLisponApi().paySection(episodeid, courseId).enqueue(new LspResponseCallback<LspResponse<Object>>() {
            @Override
            public void onSuccess(Response<LspResponse<Object>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * Focused podcasts with rollTime sent as given, not divided by 1000; 0 becomes "".
     */
    public static void getFocusPodcastList(long rollTime, final LegacyCallback<LspResponse<List<Podcast>>> callback) {
        ApiClients.getLisponApi().getFocusPodcastList(rollTime == 0 ? "" : String.valueOf(rollTime)).enqueue(new Callback<LspResponse<List<Podcast>>>() {
            @Override
            public void onResponse(Call<LspResponse<List<Podcast>>> call, Response<LspResponse<List<Podcast>>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onFailure(Call<LspResponse<List<Podcast>>> call, Throwable t) {
                callback.onCallback(null);
            }
        });
    }

    /**
     * Blocks user_id; the server replies with a Boolean body passed on unchanged.
     */
    public static void blockUser(long user_id, final AccountCallback<LspResponse<Boolean>> callback) {
        ApiClients.getLisponApi().blockUser(user_id).enqueue(new LspResponseCallback<LspResponse<Boolean>>() {
            @Override
            public void onSuccess(Response<LspResponse<Boolean>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * Unblocks user_id; this reply is typed Object, unlike blockUser's Boolean.
     */
    public static void unBlockUser(long user_id, final AccountCallback<LspResponse<Object>> callback) {
        ApiClients.getLisponApi().unBlockUser(user_id).enqueue(new LspResponseCallback<LspResponse<Object>>() {
            @Override
            public void onSuccess(Response<LspResponse<Object>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * Blocked users paged from id.
     */
    public static void getBlockList(long id, final AccountCallback<LspResponse<List<BlockUser>>> callback) {
        ApiClients.getLisponApi().getBlockList(id).enqueue(new LspResponseCallback<LspResponse<List<BlockUser>>>() {
            @Override
            public void onSuccess(Response<LspResponse<List<BlockUser>>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * Ids of every blocked user as numbers, for quick local checks.
     */
    public static void getBlockIdList(final AccountCallback<LspResponse<List<Long>>> callback) {
        ApiClients.getLisponApi().getBlockIdList().enqueue(new LspResponseCallback<LspResponse<List<Long>>>() {
            @Override
            public void onSuccess(Response<LspResponse<List<Long>>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * Edits a channel's title and cover URL; the callback is optional.
     */
    public static void editLiveChannel(long channelId, String channelTitle, String cover_url,
                                        final LegacyCallback<LspResponse<Object>> callback) {
        ApiClients.getLisponApi().editLiveChannel(channelId, channelTitle, cover_url).enqueue(new Callback<LspResponse<Object>>() {
            @Override
            public void onResponse(Call<LspResponse<Object>> call, Response<LspResponse<Object>> response) {
                if (callback != null) {
                    callback.onCallback(response.body());
                }
            }

            @Override
            public void onFailure(Call<LspResponse<Object>> call, Throwable t) {
                if (callback != null) {
                    callback.onCallback(null);
                }
            }
        });
    }

    /**
     * Deletes an answer by id; the callback is optional and gets the raw body or null.
     */
    public static void deleteAnswer(long answerId, final LegacyCallback<LspResponse<Object>> callback) {
        ApiClients.getLisponApi().deleteAnswer(answerId).enqueue(new Callback<LspResponse<Object>>() {
            @Override
            public void onResponse(Call<LspResponse<Object>> call, Response<LspResponse<Object>> response) {
                if (callback != null) {
                    callback.onCallback(response.body());
                }
            }

            @Override
            public void onFailure(Call<LspResponse<Object>> call, Throwable t) {
                if (callback != null) {
                    callback.onCallback(null);
                }
            }
        });
    }

    /**
     * Searches challenges and answers by keyword, paged by timestamp and cursor, with the fixed
     * value 1 sent last.
     */
    public static void searchChallengeAndAnswer(String keyword, String timestamp, String cursor, int pageSize,
                                                 final AccountCallback<LspResponse<SearchResult>> callback) {
        ApiClients.getLisponApi().searchChallengeAndAnswer(keyword, timestamp, cursor, pageSize, 1).enqueue(new LspResponseCallback<LspResponse<SearchResult>>() {
            @Override
            public void onSuccess(Response<LspResponse<SearchResult>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * More challenges for a keyword by page and pageSize.
     */
    public static void getMoreChallenge(String keyword, int page, int pageSize,
                                         final AccountCallback<LspResponse<List<ChallengeSearchInfo>>> callback) {
        ApiClients.getLisponApi().getMoreChallenge(keyword, page, pageSize).enqueue(new LspResponseCallback<LspResponse<List<ChallengeSearchInfo>>>() {
            @Override
            public void onSuccess(Response<LspResponse<List<ChallengeSearchInfo>>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * Image paths are sent as numbered map entries starting at 1: two paths become mediaPic1 and
     * mediaPic2, and an empty list sends an empty map. The list must be non-null.
     */
    public static void createChallenge(String title, String description, List<String> paths,
                                        final AccountCallback<LspResponse<Integer>> callback) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < paths.size(); i++) {
            map.put("mediaPic" + (i + 1), paths.get(i));
        }
        ApiClients.getLisponApi().createChallenge(title, description, map).enqueue(new LspResponseCallback<LspResponse<Integer>>() {
            @Override
            public void onSuccess(Response<LspResponse<Integer>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * Checks a challenge title; the reply carries the matching TopicDetail.
     */
    public static void checkChallenge(String title, final AccountCallback<LspResponse<TopicDetail>> callback) {
        ApiClients.getLisponApi().checkChallenge(title).enqueue(new LspResponseCallback<LspResponse<TopicDetail>>() {
            @Override
            public void onSuccess(Response<LspResponse<TopicDetail>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * Answers under a topic, selected by type and paged by timeStamp; the callback is optional.
     */
    public static void listTopicVAQA(int type, String timeStamp, String vqaoId,
                                     final LegacyCallback<LspResponse<List<RecommendAnswer>>> callback) {
        ApiClients.getLisponApi().listTopicVAQA(type, timeStamp, vqaoId).enqueue(new Callback<LspResponse<List<RecommendAnswer>>>() {
            @Override
            public void onResponse(Call<LspResponse<List<RecommendAnswer>>> call, Response<LspResponse<List<RecommendAnswer>>> response) {
                if (callback != null) {
                    callback.onCallback(response.body());
                }
            }

            @Override
            public void onFailure(Call<LspResponse<List<RecommendAnswer>>> call, Throwable t) {
                if (callback != null) {
                    callback.onCallback(null);
                }
            }
        });
    }

    /**
     * Topic list paged by lastId, count and cursor; the callback is optional.
     */
    public static void getTopicList(String lastId, int count, int cursor, final LegacyCallback<LspResponse<List<TopicDetail>>> callback) {
        ApiClients.getLisponApi().getTopicList(lastId, count, cursor).enqueue(new Callback<LspResponse<List<TopicDetail>>>() {
            @Override
            public void onResponse(Call<LspResponse<List<TopicDetail>>> call, Response<LspResponse<List<TopicDetail>>> response) {
                if (callback != null) {
                    callback.onCallback(response.body());
                }
            }

            @Override
            public void onFailure(Call<LspResponse<List<TopicDetail>>> call, Throwable t) {
                if (callback != null) {
                    callback.onCallback(null);
                }
            }
        });
    }

    /**
     * Topics of the signed-in user at a cursor; the callback is optional.
     */
    public static void getMyTopic(int cursor, final LegacyCallback<LspResponse<List<TopicDetail>>> callback) {
        ApiClients.getLisponApi().getMyTopic(cursor).enqueue(new Callback<LspResponse<List<TopicDetail>>>() {
            @Override
            public void onResponse(Call<LspResponse<List<TopicDetail>>> call, Response<LspResponse<List<TopicDetail>>> response) {
                if (callback != null) {
                    callback.onCallback(response.body());
                }
            }

            @Override
            public void onFailure(Call<LspResponse<List<TopicDetail>>> call, Throwable t) {
                if (callback != null) {
                    callback.onCallback(null);
                }
            }
        });
    }

    /**
     * Users who can be invited, found by key and type, up to pageSize.
     */
    public static void getInviteList(String key, int type, int pageSize,
                                      final AccountCallback<LspResponse<List<ChallengerInfo>>> callback) {
        ApiClients.getLisponApi().getInviteList(key, type, pageSize).enqueue(new LspResponseCallback<LspResponse<List<ChallengerInfo>>>() {
            @Override
            public void onSuccess(Response<LspResponse<List<ChallengerInfo>>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * Invites receiverId to the topic on behalf of senderId; the reply is a Boolean body.
     */
    public static void inviteJoinTopic(int senderId, long receiverId, final AccountCallback<LspResponse<Boolean>> callback) {
        ApiClients.getLisponApi().inviteJoinTopic(senderId, receiverId).enqueue(new LspResponseCallback<LspResponse<Boolean>>() {
            @Override
            public void onSuccess(Response<LspResponse<Boolean>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * The server gets query, page, rollTime, the fixed value 1 and then pageSize, an order that
     * differs from the parameter list.
     */
    public static void searchUser(int pageSize, String query, int page, long rollTime,
                                   final AccountCallback<LspResponse<List<ChallengerInfo>>> callback) {
        ApiClients.getLisponApi().searchUser(query, page, rollTime, 1, pageSize).enqueue(new LspResponseCallback<LspResponse<List<ChallengerInfo>>>() {
            @Override
            public void onSuccess(Response<LspResponse<List<ChallengerInfo>>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * One topic's details; the callback is optional.
     */
    public static void getTopicDetail(int id, final LegacyCallback<LspResponse<TopicDetail>> callback) {
        ApiClients.getLisponApi().getTopicDetail(id).enqueue(new Callback<LspResponse<TopicDetail>>() {
            @Override
            public void onResponse(Call<LspResponse<TopicDetail>> call, Response<LspResponse<TopicDetail>> response) {
                if (callback != null) {
                    callback.onCallback(response.body());
                }
            }

            @Override
            public void onFailure(Call<LspResponse<TopicDetail>> call, Throwable t) {
                if (callback != null) {
                    callback.onCallback(null);
                }
            }
        });
    }

    /**
     * Messages of a topic at a cursor.
     */
    public static void getTopicMessage(int topicId, int cursor, final AccountCallback<LspResponse<List<MessageDetail>>> callback) {
        ApiClients.getLisponApi().getTopicMessage(topicId, cursor).enqueue(new LspResponseCallback<LspResponse<List<MessageDetail>>>() {
            @Override
            public void onSuccess(Response<LspResponse<List<MessageDetail>>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * Unread topic message counts.
     */
    public static void getUnReadTopicMsgCount(final AccountCallback<LspResponse<MessageCount>> callback) {
        ApiClients.getLisponApi().getUnReadTopicMsgCount().enqueue(new LspResponseCallback<LspResponse<MessageCount>>() {
            @Override
            public void onSuccess(Response<LspResponse<MessageCount>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * Topic suggestions for a partial keyword.
     */
    public static void getPredictTopic(String keyword, final AccountCallback<LspResponse<List<ChallengeSearchInfo>>> callback) {
        ApiClients.getLisponApi().getPredictTopic(keyword).enqueue(new LspResponseCallback<LspResponse<List<ChallengeSearchInfo>>>() {
            @Override
            public void onSuccess(Response<LspResponse<List<ChallengeSearchInfo>>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * Notification settings held for user id.
     */
    public static void getNotifyUser(long id, final AccountCallback<LspResponse<FollowingNotify>> callback) {
        ApiClients.getLisponApi().getNotifyUser(id).enqueue(new LspResponseCallback<LspResponse<FollowingNotify>>() {
            @Override
            public void onSuccess(Response<LspResponse<FollowingNotify>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * Visitor notification settings for id.
     */
    public static void getVisitorNotifySetting(long id, final AccountCallback<LspResponse<VisitorNotifySetting>> callback) {
        ApiClients.getLisponApi().getVisitorNotifySetting(id).enqueue(new LspResponseCallback<LspResponse<VisitorNotifySetting>>() {
            @Override
            public void onSuccess(Response<LspResponse<VisitorNotifySetting>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * isChecked is sent as 1 or 0 for the given user and notification type.
     */
    public static void setUserNotify(long id, int type, boolean isChecked, final AccountCallback<LspResponse<Boolean>> callback) {
        ApiClients.getLisponApi().setUserNotify(id, type, isChecked ? 1 : 0).enqueue(new LspResponseCallback<LspResponse<Boolean>>() {
            @Override
            public void onSuccess(Response<LspResponse<Boolean>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * Global visitor notification setting.
     */
    public static void getGlobalNotifySetting(final AccountCallback<LspResponse<VisitorGlobalNotifySetting>> callback) {
        ApiClients.getLisponApi().getGlobalNotifySetting().enqueue(new LspResponseCallback<LspResponse<VisitorGlobalNotifySetting>>() {
            @Override
            public void onSuccess(Response<LspResponse<VisitorGlobalNotifySetting>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * Global visitor switch, sent as 1 for checked and 0 otherwise.
     */
    public static void setGlobalNotifySetting(boolean isChecked, final AccountCallback<LspResponse<Boolean>> callback) {
        int checked = isChecked ? 1 : 0;
        ApiClients.getLisponApi().setGlobalNotifySetting(checked).enqueue(new LspResponseCallback<LspResponse<Boolean>>() {
            @Override
            public void onSuccess(Response<LspResponse<Boolean>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * Syncs the notify-user list. The callback is optional here, unlike most AccountCallback
     * methods in this class.
     */
    public static void syncNotifyUser(final AccountCallback<LspResponse<Boolean>> callback) {
        ApiClients.getLisponApi().syncNotifyUser().enqueue(new LspResponseCallback<LspResponse<Boolean>>() {
            @Override
            public void onSuccess(Response<LspResponse<Boolean>> response) {
                if (callback != null) {
                    callback.onCallback(response.body());
                }
            }

            @Override
            public void onError(int code) {
                if (callback != null) {
                    callback.onError(0, code);
                }
            }
        });
    }

    /**
     * Ringtone categories.
     */
    public static void getBellCategories(final AccountCallback<LspResponse<List<BellCategory>>> callback) {
        ApiClients.getLisponApi().detailCategoryList().enqueue(new LspResponseCallback<LspResponse<List<BellCategory>>>() {
            @Override
            public void onSuccess(Response<LspResponse<List<BellCategory>>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * Ringtones of a category, paged by a string cursor.
     */
    public static void listBellDetail(int id, String cursor, final AccountCallback<LspResponse<List<Bell>>> callback) {
        ApiClients.getLisponApi().listBellDetail(id, cursor).enqueue(new LspResponseCallback<LspResponse<List<Bell>>>() {
            @Override
            public void onSuccess(Response<LspResponse<List<Bell>>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * Banners for a screen position and carousel id.
     */
    public static void getBannerList(int pos, String carouselId,
                                      final AccountCallback<LspResponse<List<BannerInfo>>> callback) {
        ApiClients.getLisponApi().getBannerList(pos, carouselId).enqueue(new LspResponseCallback<LspResponse<List<BannerInfo>>>() {
            @Override
            public void onSuccess(Response<LspResponse<List<BannerInfo>>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * VA ranking by category tag, paged by lastId, pageSize and page.
     */
    public static void getVaRankByTag(String category_id, String orderType, String lastId, String pageSize,
                                      int page, final AccountCallback<LspResponse<List<User>>> callback) {
        ApiClients.getLisponApi().vaRankByTag(category_id, orderType, lastId, pageSize, page).enqueue(new LspResponseCallback<LspResponse<List<User>>>() {
            @Override
            public void onSuccess(Response<LspResponse<List<User>>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * The home modules arrive as an untyped JsonObject, so callers parse each module themselves.
     */
    public static void getHomeModule(final AccountCallback<LspResponse<JsonObject>> callback) {
        ApiClients.getLisponApi().getHomeModule().enqueue(new LspResponseCallback<LspResponse<JsonObject>>() {
            @Override
            public void onSuccess(Response<LspResponse<JsonObject>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * Loads more of one home module. recommedId is not sent to the server; it is handed back to
     * the callback with type so the result can be matched to its module, and an error reports only
     * type through onMessage.
     */
    public static void getMoreHomeModule(final String type, String recommedId, int pageSize, int count,
                                          final HomeDataCallback callback) {
        ApiClients.getLisponApi().getMoreHomeModule(type, pageSize, count).enqueue(
                new LspResponseCallback<LspResponse<JsonArray>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<JsonArray>> response) {
                        callback.onArrayResultWithKeys(type, recommedId, response.body());
                    }

                    @Override
                    public void onError(int code) {
                        callback.onMessage(type);
                    }
                });
    }

    /**
     * Home recommendations for extra, type and score.
     */
    public static void getHomeRecommendAnswers(String extra, int type, int score, final AccountCallback<LspResponse<TodayRes>> callback) {
        ApiClients.getLisponApi().getHomeRecommendAnswerList(extra, type, score).enqueue(new LspResponseCallback<LspResponse<TodayRes>>() {
            @Override
            public void onSuccess(Response<LspResponse<TodayRes>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * Calls the same endpoint with the same arguments as getHomeRecommendAnswers, so the two
     * differ only in which caller uses them.
     */
    public static void getTodayRecommendAnswers(String extra, int type, int score, final AccountCallback<LspResponse<TodayRes>> callback) {
        ApiClients.getLisponApi().getHomeRecommendAnswerList(extra, type, score).enqueue(new LspResponseCallback<LspResponse<TodayRes>>() {
            @Override
            public void onSuccess(Response<LspResponse<TodayRes>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * Podcasts shown on the home page.
     */
    public static void getHomePodcast(final AccountCallback<LspResponse<List<Podcast>>> callback) {
        ApiClients.getLisponApi().getHomePodcast().enqueue(
                new LspResponseCallback<LspResponse<List<Podcast>>>() {
                    @Override
                    public void onSuccess(Response<LspResponse<List<Podcast>>> response) {
                        callback.onCallback(response.body());
                    }

                    @Override
                    public void onError(int code) {
                        callback.onError(0, code);
                    }
                });
    }

    /**
     * Sets free audition and price for a section.
     */
    public static void modifyPrice(int sectionId, int freeAudition, int price, final AccountCallback<LspResponse<Boolean>> callback) {
        ApiClients.getLisponApi().modifyPrice(sectionId, freeAudition, price).enqueue(new LspResponseCallback<LspResponse<Boolean>>() {
            @Override
            public void onSuccess(Response<LspResponse<Boolean>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }

    /**
     * tags are sent as a JSON array string from the shared gson, so ["a"] is sent as ["a"]; the
     * section id is sent first.
     */
    public static void modifyTags(ArrayList<String> tags, int sectionId,
                                      final AccountCallback<LspResponse<Boolean>> callback) {
        ApiClients.getLisponApi().modifyTags(sectionId, gson.toJson(tags)).enqueue(new LspResponseCallback<LspResponse<Boolean>>() {
            @Override
            public void onSuccess(Response<LspResponse<Boolean>> response) {
                callback.onCallback(response.body());
            }

            @Override
            public void onError(int code) {
                callback.onError(0, code);
            }
        });
    }
}
