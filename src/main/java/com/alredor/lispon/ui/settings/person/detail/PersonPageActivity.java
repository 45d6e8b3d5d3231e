/*
 * Shows one user's profile page. The user comes from an intent extra. The header holds the
 * profile, the sample voice with its like toggle, follow and notify controls, a song list, a
 * podcast card, a live badge and topic titles. A single RecyclerView switches between answers,
 * records ordered by hot, and questions. onCreate wires the clicks and the scroll behaviour, then
 * loadUserInfo sends several remote requests keyed by userId, and their callbacks fill userInfo
 * and bind the views. Like and topic results come back through ViewModel LiveData observers set up
 * in initView. EventBus handlers keep userInfo, the three lists and their counters in step with
 * follows, edits, blocks and logins from other screens.
 */
package com.alredor.lispon.ui.settings.person.detail;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alredor.library.utils.LisponPrefs;
import com.alredor.library.utils.Logger;
import com.alredor.library.utils.ToastUtil;
import com.alredor.library.utils.AppUtils;
import com.alredor.library.widget.RoundImageView;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.databinding.ActivityPersonPageBinding;
import com.alredor.lispon.databinding.UserBlockedBinding;
import com.alredor.lispon.datasource.model.Answers;
import com.alredor.lispon.datasource.model.BlockUser;
import com.alredor.lispon.datasource.model.MySongList;
import com.alredor.lispon.datasource.model.Questions;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.UserCenter;
import com.alredor.lispon.datasource.model.challenge.JoinTopicDetail;
import com.alredor.lispon.datasource.model.challenge.JoinTopicEntity;
import com.alredor.lispon.datasource.model.challenge.TopicDetail;
import com.alredor.lispon.datasource.model.live.LiveUserInfo;
import com.alredor.lispon.datasource.model.podcast.Podcast;
import com.alredor.lispon.datasource.model.podcast.UserPodcastInfo;
import com.alredor.lispon.datasource.model.push.VisitorNotifySetting;
import com.alredor.lispon.datasource.model.settings.LiveNotifySettings;
import com.alredor.lispon.datasource.model.settings.NotifyInfo;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.event.LoginEvent;
import com.alredor.lispon.account.event.AccountChangedEvent;
import com.alredor.lispon.event.AnswerChangedEvent;
import com.alredor.lispon.event.AnswerListChangedEvent;
import com.alredor.lispon.event.AnswerRefreshEvent;
import com.alredor.lispon.event.AnswerReloadEvent;
import com.alredor.lispon.event.AnswerUpdateEvent;
import com.alredor.lispon.event.BgImgUpdatedEvent;
import com.alredor.lispon.event.DelAnswerEvent;
import com.alredor.lispon.event.FollowEvent;
import com.alredor.lispon.event.NotifyChangedEvent;
import com.alredor.lispon.event.SexUpdatedEvent;
import com.alredor.lispon.event.SignatureEvent;
import com.alredor.lispon.event.TagsEvent;
import com.alredor.lispon.event.TwitterBindEvent;
import com.alredor.lispon.event.UserBlockEvent;
import com.alredor.lispon.net.LisponResponse;
import com.alredor.lispon.net.base.result.ApiResult;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.AnswerFactory;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.statistic.AppsFlyerEventReporter;
import com.alredor.lispon.statistic.EventNameProvider;
import com.alredor.lispon.ui.base.ViewModelActivity;
import com.alredor.lispon.ui.base.UserOperationDialog;
import com.alredor.lispon.ui.answer.WriteAnswerActivity;
import com.alredor.lispon.ui.home.activity.ImagePagerActivity;
import com.alredor.lispon.ui.live.activity.LiveAniliveActivity;
import com.alredor.lispon.ui.podcast.PodcastDetailActivity;
import com.alredor.lispon.ui.podcast.PodcastListActivity;
import com.alredor.lispon.ui.rank.FansContributionActivity;
import com.alredor.lispon.ui.rank.FollowerActivity;
import com.alredor.lispon.ui.settings.PersonSettingsActivity;
import com.alredor.lispon.ui.settings.msg.NotifyPopupHelper;
import com.alredor.lispon.ui.settings.msg.NotifySettingItem;
import com.alredor.lispon.ui.settings.msg.VisitorNotifyDialog;
import com.alredor.lispon.ui.settings.notify.NotifySettingsResult;
import com.alredor.lispon.ui.settings.notify.TimedFlags;
import com.alredor.lispon.ui.settings.person.PersonTopicActivity;
import com.alredor.lispon.ui.settings.person.PriceSettingDialog;
import com.alredor.lispon.ui.settings.product.BlockedUserSet;
import com.alredor.lispon.ui.settings.qamanager.QaOkDialog;
import com.alredor.lispon.ui.songsheet.MySongListActivity;
import com.alredor.lispon.ui.songsheet.MusicSelection;
import com.alredor.lispon.ui.voice.PublishVoiceActivity;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.util.DeviceUtil;
import com.alredor.lispon.view.ConfirmDialog;
import com.alredor.lispon.view.ExpandableTextView;
import com.alredor.lispon.view.FadingSpView;
import com.alredor.lispon.view.FirstLiveDialog;
import com.alredor.lispon.view.LiveTagTextView;
import com.alredor.lispon.view.UserFollowImageButton;
import com.alredor.lispon.view.SlopeTouchListener;
import com.alredor.lispon.view.scrollablelayout.ScrollableContentHelper;
import com.alredor.lispon.view.scrollablelayout.ScrollableLayout;
import com.alredor.lispon.viewmodel.TopicViewModel;
import com.twitter.sdk.android.core.IntentUtils;
import com.twitter.sdk.android.core.internal.UserUtils;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements ScrollableContent so the ScrollableLayout helper can reach the inner RecyclerView
 * through getView. EventNameProvider names the screen "PersonPage".
 */
public class PersonPageActivity extends ViewModelActivity<TopicViewModel, ActivityPersonPageBinding>
        implements View.OnClickListener, EventNameProvider,
        ScrollableContentHelper.ScrollableContent {
    /**
     * One adapter serves all three tabs; setAnswers(list, tab) swaps in whichever list currentTab
     * selects.
     */
    private PersonAnswerAdapter adapter;
    /**
     * Stays null until the getUserCenter callback stores the response. Click handlers check for
     * null, but several EventBus handlers read it directly and rely on the profile having loaded
     * first.
     */
    private UserCenter userInfo;//用户基本信息
    /**
     * A local copy of userInfo.fansNum that FollowEvent moves by one without refetching. For
     * example, 10 fans followed by a follow event displays 11.
     */
    private int fansCount;//用户粉丝基本
    /**
     * Created lazily on the first status-2 profile and dismissed in onDestroy.
     */
    private ConfirmDialog deletedDialog;//用户已删除
    private PersonMusicAdapter songListAdapter;
    /**
     * Holds the last song-list response that had at least one item. It is handed to
     * MySongListActivity when "more" is clicked and stays null if every response was empty.
     */
    private MySongList mySongList;

    /**
     * Built on the first notify-icon click by a logged-in viewer and reused after that.
     */
    private NotifyPopupHelper notifyHelper;

    /**
     * Read from the intent in loadUserInfo. Long.valueOf, Long.parseLong and Integer.parseInt are
     * applied to it in several places, so those paths expect a numeric string.
     */
    private String userId;//用户id
    /**
     * Starts at 1, but loadUserInfo resets it to 0 before any response arrives. Only the value 1
     * adds the auth drawable after the nickname.
     */
    private int category = 1;//用户类型 1为特殊用户，0为普通用户
    /**
     * Computed in bindLikeState; 1 means liked, and any other value makes a click send "like".
     */
    private int likeState;

    /**
     * Starts at -1 so that the first switchTab(0) takes the branch that sets up the tab and loads
     * data. Tab 0 is answers, 1 is records, 2 is questions.
     */
    private int currentTab = -1;
    /**
     * Zero until the first scroll event measures the banner. It is measured again on later scrolls
     * while it still reads zero.
     */
    private int headerHeight = 0;
    /**
     * Set when a like or unlike request is sent, and cleared only when the view model reports
     * status 1 or 4. While it is set, a click on the like count shows a toast instead of sending
     * another request.
     */
    private boolean likeInProgress = false;
    /**
     * notifyInfo and notifyChecked come from the first notify_manage entry of a
     * NotifySettingsResult event. They are passed as they are to showOpenConfirmDialog.
     */
    private NotifyInfo notifyInfo;
    private boolean notifyChecked = false;

    /**
     * This is static, so it is shared by every instance of this screen. Each new profile screen
     * sets it back to 1 in onCreate.
     */
    public static int page = 1;//录音集每页的页码

    /**
     * The three lists only grow as pages arrive. They are cleared on an unblock or on a login to
     * one's own page, and entries are removed by block and delete events.
     */
    private List<RecommendAnswer> answerList = new ArrayList<>();//回答集
    private List<RecommendAnswer> recordList = new ArrayList<>();//录音集
    private List<RecommendAnswer> questionList = new ArrayList<>();//问题集
    private Podcast podcast;//播客集
    /**
     * Null before the first answers load. A pull-up sets it to the last answer's recTime in
     * seconds, or to "" when the list is empty.
     */
    private String answerCursor;//回答集cursor
    private String questionCursor;//问题集cursor
    private UserBlockedBinding emptyBinding;
    /**
     * Zero until the live-status callback sees currentLive.hasLive. While it is zero, clicking the
     * live badge opens nothing.
     */
    private long liveChannelId;//直播的房间id
    /**
     * These mirror the server totals from the list responses and are adjusted locally when a
     * DelAnswerEvent removes an entry.
     */
    private int answerCount, questionCount;

    /**
     * Both flags must be true before showTopicsIfReady merges the two topic responses. loadTopics
     * resets them so a new pair of requests is not merged with stale halves.
     */
    private boolean answerTopicLoaded = false;
    private boolean topicLoaded = false;
    private List<JoinTopicDetail> joinTopicDetails = new ArrayList<>();
    private List<TopicDetail> topicDetails = new ArrayList<>();
    /**
     * Only the joined-topics response sets this total; it is shown in the topic header.
     */
    private int topicTotalCount = 0;

    @Override
    public Class<TopicViewModel> getViewModelClass() {
        // The base activity uses this class to obtain the TopicViewModel behind getViewModel().
        return TopicViewModel.class;
    }

    @Override
    public void initView() {
        // With no view model there is nothing to observe, and likeSampleVoice and loadTopics would
        // also have nothing to call.
        if (getViewModel() == null) return;

        // Each observer's extra handleResult method turns the raw ApiResult into its typed form,
        // which is why the unchecked warning is suppressed. This one routes like and unlike
        // outcomes to handleLikeResponse.
        getViewModel().getOperateSource().observe(this, new Observer<ApiResult>() {
            @Override
            public void onChanged(ApiResult apiResult) {
                handleResult(apiResult);
            }

            @SuppressWarnings("unchecked")
            public void handleResult(ApiResult<LisponResponse> result) {
                handleLikeResponse(result);
            }
        });


        // Joined-topic results from joinTopicByType arrive here and set answerTopicLoaded on
        // success.
        getViewModel().getJoinByTypeSource().observe(this, new Observer<ApiResult>() {
            @Override
            public void onChanged(ApiResult apiResult) {
                handleResult(apiResult);
            }

            @SuppressWarnings("unchecked")
            public void handleResult(ApiResult<LisponResponse<JoinTopicEntity>> result) {
                handleJoinTopicResponse(result);
            }
        });

        // Results of the user's own topic list from loadTopicList arrive here and set topicLoaded
        // on success.
        getViewModel().getTopicListSource().observe(this, new Observer<ApiResult>() {
            @Override
            public void onChanged(ApiResult apiResult) {
                handleResult(apiResult);
            }

            @SuppressWarnings("unchecked")
            public void handleResult(ApiResult<LisponResponse<List<TopicDetail>>> result) {
                handleTopicResponse(result);
            }
        });
    }

    @Override
    public int getLayoutId() {
        // The layout behind ActivityPersonPageBinding; every viewBinding field used below comes
        // from it.
        return R.layout.activity_person_page;
    }

    public static void start(Context context, long uid) {
        // An id of 0 opens nothing. Otherwise the id is stored as a string under the extra key
        // that loadUserInfo reads, and FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start
        // the screen.
        if (uid != 0) {
            Intent intent = new Intent(context, PersonPageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("intent_extra_userid", String.valueOf(uid));
            context.startActivity(intent);
        }
    }

    /**
     * This is the string-id variant of start(Context, long). Empty or null ids are ignored.
     */
    public static void start(Context context, String uid) {
        if (!TextUtils.isEmpty(uid)) {
            Intent intent = new Intent(context, PersonPageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("intent_extra_userid", uid);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new screen starts the records paging over from its own first page.
        page = 1;

        //adapter初始化
        adapter = new PersonAnswerAdapter(context);
        viewBinding.recyclerView.setAdapter(adapter);
        // A staggered grid with a single vertical span lays the items out as one column.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        viewBinding.recyclerView.setNestedScrollingEnabled(true);
        viewBinding.recyclerView.setHasFixedSize(true);
        // Matches the initial tab 0 before switchTab runs.
        viewBinding.answer.setChecked(true);

        viewBinding.goBackIv.setOnClickListener(this);
        viewBinding.addUser.setOnClickListener(this);
        viewBinding.btnPersonSettings.setOnClickListener(this);

        //回答、问题区域
        viewBinding.answer.setOnClickListener(this);
        // newTv and answer both lead to tab 0, hotTv to tab 1, and question to tab 2; onClick
        // holds the mapping.
        viewBinding.question.setOnClickListener(this);
        viewBinding.newTv.setOnClickListener(this);
        viewBinding.hotTv.setOnClickListener(this);
        viewBinding.focusLayout.setOnClickListener(this);
        viewBinding.fansLayout.setOnClickListener(this);
        viewBinding.listenNumLayout.setOnClickListener(this);
        viewBinding.bubbleLayout.setOnClickListener(this);
        viewBinding.ivHeader.setOnClickListener(this);
        viewBinding.fansRanking.setOnClickListener(this);
        viewBinding.answerPriceLayout.setOnClickListener(this);
        viewBinding.btnShare.setOnClickListener(this);
        viewBinding.webPage.setOnClickListener(this);
        viewBinding.ivNotifySetting.setOnClickListener(this);
        viewBinding.tvShrink.setOnClickListener(this);
        viewBinding.musicMore.setOnClickListener(this);
        viewBinding.liveMark.setOnClickListener(this);
        viewBinding.podcastMore.setOnClickListener(this);
        viewBinding.contentContainer.setOnClickListener(this);
        viewBinding.blockTv.setOnClickListener(this);

        viewBinding.tvLikeCount.setOnClickListener(this);
        viewBinding.mainContainer.setOnClickListener(this);

        // The shrink button is visible only while the signature is expanded; clicking it calls
        // toggleExpand, which collapses the text and hides the button again.
        viewBinding.signature.setExpandListener(new ExpandableTextView.ExpandListener() {
            @Override
            public void onExpand(ExpandableTextView view) {
                viewBinding.tvShrink.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCollapse(ExpandableTextView view) {
                viewBinding.tvShrink.setVisibility(View.GONE);
            }
        });

        // The follow button reports changes here, and updateFollowButton decides whether the
        // notify bell is shown.
        viewBinding.addUser.setOnFollowChangeListener(new UserFollowImageButton.FollowChangeListener() {
            @Override
            public void onFollowChanged(boolean follow) {
                updateFollowButton(follow);
            }
        });

        // Reads userId and sends every profile request. Its setUserCategory(0) call also runs
        // switchTab(0), which starts the first answers load.
        loadUserInfo();//加载用户信息

        //滑动-头部视觉处理
        viewBinding.scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int scrollY, int maxY) {
                // Once the user scrolls past the banner, the title bar turns opaque white and
                // shows the nickname. For a banner 600 px tall, scrollY 601 gives the white bar
                // and 600 keeps it transparent.
                if (headerHeight == 0) {
                    headerHeight = viewBinding.ivBanner.getMeasuredHeight();
                }
                if (scrollY > headerHeight) {
                    viewBinding.activityTitleLayout.setBackgroundColor(Color.WHITE);
                    if (userInfo != null) {
                        viewBinding.userNickTitle.setText(userInfo.userNick);
                        viewBinding.userNickTitle.setVisibility(View.VISIBLE);
                        viewBinding.titleAuthMark.setVisibility(userInfo.category == 1
                                ? View.VISIBLE : View.GONE);
                        viewBinding.separateLine.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 0x00FFFFFF has zero alpha, so the title bar becomes fully transparent over
                    // the banner.
                    viewBinding.activityTitleLayout.setBackgroundColor(0x00FFFFFF);
                    if (userInfo != null) {
                        viewBinding.userNickTitle.setVisibility(View.INVISIBLE);
                        viewBinding.titleAuthMark.setVisibility(View.GONE);
                    }
                    viewBinding.separateLine.setVisibility(View.GONE);
                }

                // The list scrolls on its own only after the outer layout has scrolled at least
                // titleLayout's height. Until then, drags move the header first.
                boolean result = scrollY >= viewBinding.titleLayout.getHeight();
                viewBinding.recyclerView.setScrollAble(result);
            }
        });

        // Both registrations are undone in onDestroy. Leaving them in place would keep delivering
        // events and player states to a destroyed activity.
        EventBus.getDefault().register(this);
        PlayerManager.getInstance().addCallback(playerListener);
        // Gives the scroll helper this activity as its ScrollableContent, and the helper reaches
        // the list through getView.
        viewBinding.scrollableLayout.getHelper().setContent(this);

        //上拉加载更多
        viewBinding.pullToRefresh.setPullDownEnable(false);
        // Pull-down is disabled, so this listener only pages forward. Each case computes the
        // next-page key and calls that tab's loader, which then appends to the list.
        viewBinding.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onPullDown(PullToRefreshLayout pullToRefreshLayout) {
            }

            @Override
            public void onPullUp(PullToRefreshLayout pullToRefreshLayout) {
                switch (currentTab) {
                    case 0: {
                        // The cursor is the last answer's recTime cut to seconds. For example,
                        // recTime 1700000000123 gives "1700000000".
                        answerCursor = answerList.isEmpty() ? "" : String.valueOf(answerList.get(answerList.size() - 1).recTime / 1000);
                        loadAnswers();
                        break;
                    }
                    case 1:
                        // Page advances only when something is already loaded, so an empty records
                        // list asks for the same page again.
                        if (!recordList.isEmpty()) page++;
                        loadRecords();
                        break;
                    case 2: {
                        // Questions are paged by the last item's aTime in seconds, the same way
                        // answers use recTime.
                        questionCursor = questionList.isEmpty() ? "" : String.valueOf(questionList.get(questionList.size() - 1).aTime / 1000);
                        loadQuestions();
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so settings changed on another screen show up when the user
        // returns here.
        RemoteApi.getZbNotifySettings();

        // Only for someone else's profile, with a logged-in viewer and a loaded profile; the
        // result sets the bell icon through notifyCallback.
        if (userInfo != null && AccountManager.isLoggedIn() && userInfo.id != AccountManager.getUser().getUid()) {
            RemoteApi.getLiveNotifySettings(userInfo.id, notifyCallback);
        }
    }

    //加载用户基本信息
    private void loadUserInfo() {
        // The intent extra is preferred, and the "id" extra is the fallback. The loading indicator
        // shown here is hidden only in the getUserCenter callback.
        showLoading();
        userId = getIntent().getStringExtra("intent_extra_userid");
        if (userId == null && getIntent().getExtras() != null) {
            userId = getIntent().getExtras().getString("id");
        }
        // Puts the screen into the non-special state before the profile arrives, and starts the
        // live-status and first answers loads.
        setUserCategory(0);

        //问题数量
        if (!TextUtils.isEmpty(userId)) {
            // Fetches the first page of questions only to read askCount for the tab label; the
            // records themselves are not kept.
            LegacyCallback<LspResponse<Questions>> callbackQ = new LegacyCallback<LspResponse<Questions>>() {
                @Override
                public void onCallback(LspResponse<Questions> response) {
                    if (response != null && response.data != null && response.isSuccess()) {
                        setQuestionCount(response.data.askCount);
                    }
                }
            };
            RemoteApi.getQuestions(userId, "", callbackQ);
        }

        //用户基本信息
        RemoteApi.getUserCenter(userId, new LegacyCallback<LspResponse<UserCenter>>() {
            // Any non-null response with data is taken, whether or not isSuccess is true.
            @Override
            public void onCallback(LspResponse<UserCenter> response) {
                if (response != null && response.data != null) {
                    userInfo = response.data;
                    //注销用户直接弹窗
                    if (userInfo.status == 2) {
                        // For status 2 the deleted dialog replaces the page: nothing is bound and
                        // hideLoading is not reached.
                        showUserDeletedDialog();
                        return;
                    }
                    // Calls setUserCategory a second time, now with the real category. This
                    // reloads the live status and re-runs switchTab(0) on the same tab, and with
                    // userInfo set it also shows the follow state.
                    setUserCategory(userInfo.category);
                    fansCount = userInfo.fansNum;
                    bindUserInfo();
                    // Notify settings are fetched only when a logged-in user views someone else.
                    if (AccountManager.isLoggedIn() && AccountManager.getUser().getUid() != userInfo.id) {
                        RemoteApi.getLiveNotifySettings(userInfo.id, notifyCallback);
                    }
                }
                hideLoading();
            }
        });

        // finish() alone does not stop this method, so it returns here. The calls below need a
        // numeric id for Long.parseLong/Long.valueOf.
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }
        // For visitors the bell is lit when either liveNotify or qaNotify equals 1.
        if (!AccountManager.isLoggedIn()) {
            RemoteApi.getVisitorNotifySetting(Long.parseLong(userId), new AccountCallback<LspResponse<VisitorNotifySetting>>() {
                @Override
                public void onCallback(LspResponse<VisitorNotifySetting> response) {
                    updateNotifyIcon(response != null && response.isSuccess()
                            && (response.data.liveNotify == 1 || response.data.qaNotify == 1));
                }

                @Override
                public void onError(int statusCode, int errorCode) {
                }
            });
        }

        //歌单接口
        if (AccountManager.getUser() != null && AccountManager.getUser().getUid() == Long.valueOf(userId)) {
            // One's own profile uses the private song list and everyone else's uses the public
            // one. The two callbacks behave the same way.
            RemoteApi.getMySongList(new AccountCallback<LspResponse<MySongList>>() {
                @Override
                public void onCallback(LspResponse<MySongList> response) {
                    List items = new ArrayList<>();
                    if (response != null && response.isSuccess()) {
                        // An empty list leaves songListLayout's visibility unchanged and hands the
                        // adapter an empty item list.
                        if (!response.data.list.isEmpty()) {
                            viewBinding.songListLayout.setVisibility(View.VISIBLE);
                            viewBinding.songListTitle.setText(context.getString(R.string.person_music_list_title,response.data.total));
                            mySongList = response.data;
                            items.addAll(response.data.list);
                        }
                    }
                    // The adapter, the horizontal layout manager, the item spacing and the
                    // SlopeTouchListener are installed once, on the first song-list callback to
                    // return.
                    if (songListAdapter == null) {
                        songListAdapter = new PersonMusicAdapter(context);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                        viewBinding.songListRecyclerView.addItemDecoration(new PersonMusicAdapter.SpacingItemDecoration());
                        viewBinding.songListRecyclerView.setLayoutManager(layoutManager);
                        viewBinding.songListRecyclerView.setAdapter(songListAdapter);
                        viewBinding.songListRecyclerView.setHasFixedSize(true);
                        viewBinding.pullToRefresh.setOnTouchListener(new SlopeTouchListener(viewBinding.pullToRefresh));
                    }
                    songListAdapter.setItems(items);
                }

                @Override
                public void onError(int statusCode, int errorCode) {
                    // An error hides the whole song-list section.
                    viewBinding.songListLayout.setVisibility(View.GONE);
                }
            });
        } else {
            RemoteApi.getPublicSongList(userId, new AccountCallback<LspResponse<MySongList>>() {
                @Override
                public void onCallback(LspResponse<MySongList> response) {
                    List items = new ArrayList<>();
                    if (response != null && response.isSuccess()) {
                        if (!response.data.list.isEmpty()) {
                            viewBinding.songListLayout.setVisibility(View.VISIBLE);
                            viewBinding.songListTitle.setText(context.getString(R.string.person_music_list_title,response.data.total));
                            mySongList = response.data;
                            items.addAll(response.data.list);
                        }
                    }
                    if (songListAdapter == null) {
                        songListAdapter = new PersonMusicAdapter(context);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                        viewBinding.songListRecyclerView.addItemDecoration(new PersonMusicAdapter.SpacingItemDecoration());
                        viewBinding.songListRecyclerView.setLayoutManager(layoutManager);
                        viewBinding.songListRecyclerView.setAdapter(songListAdapter);
                        viewBinding.songListRecyclerView.setHasFixedSize(true);
                        viewBinding.pullToRefresh.setOnTouchListener(new SlopeTouchListener(viewBinding.pullToRefresh));
                    }
                    songListAdapter.setItems(items);
                }

                @Override
                public void onError(int statusCode, int errorCode) {
                    viewBinding.songListLayout.setVisibility(View.GONE);
                }
            });
        }

        //拉取播客
        loadPodcast();

        //获取话题列表
        loadTopics();
    }

    private void loadTopics() {
        // Clears both ready flags before sending the two requests, so showTopicsIfReady waits for
        // this pair of results.
        if (getViewModel() == null) return;
        answerTopicLoaded = false;
        topicLoaded = false;
        // Both topic requests pass "others". Their results arrive through the LiveData observers
        // registered in initView, not through callbacks here.
        getViewModel().loadTopicList(Long.valueOf(userId), "others");
        getViewModel().joinTopicByType(Long.valueOf(userId), "others", "answerlist");
    }

    //加载播客
    private void loadPodcast() {
        // Only the first podcast in the response is shown, along with the total count from the
        // response.
        LegacyCallback<LspResponse<UserPodcastInfo>> callback = new LegacyCallback<LspResponse<UserPodcastInfo>>() {
            @Override
            public void onCallback(LspResponse<UserPodcastInfo> response) {
                if (response != null && response.data != null && response.isSuccess() && response.data.podcasts != null && !response.data.podcasts.isEmpty()) {
                    // recordOnce is used for the show event, the same as for the other podcast
                    // events.
                    StatisticHelper2.recordOnce("podcast_person_page_show");
                    viewBinding.contentContainer.setVisibility(View.VISIBLE);
                    viewBinding.podcastNum.setText(getString(R.string.person_podcast_title, response.data.count));
                    podcast = response.data.podcasts.get(0);

                    viewBinding.podcastTitle.setText(podcast.name);
                    viewBinding.podcastName.setText(getString(R.string.person_podcast_section, podcast.newestSectionName));
                    // updateTime is rendered as a calendar date in the yyyy-MM-dd pattern.
                    viewBinding.podcastTime.setText(AppUtils.formatDate(podcast.updateTime, "yyyy-MM-dd"));
                    viewBinding.podcastListenCount.setText(String.valueOf(podcast.listenCount));

                    if (GlideWrap.getGlide(context) != null) {
                        GlideWrap.getGlide(context)
                                .load(podcast.coverImg)
                                .placeholder(R.drawable.avatar_default_ic)
                                .error(R.drawable.avatar_default_ic)
                                .crossFade()
                                .into(viewBinding.coverPic);
                    }
                } else {
                    // A failed or empty response hides the podcast card, and the card's click then
                    // finds podcast null or stale.
                    viewBinding.contentContainer.setVisibility(View.GONE);
                }
            }
        };
        // Integer.parseInt throws for ids outside the int range or with non-digits. The exception
        // is caught, so the podcast card keeps its layout visibility and no request is sent.
        try {
            RemoteApi.getUserPodcastInfo(Integer.parseInt(userId), callback);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    //加载直播信息
    private void loadLiveStatus() {
        // The live badge shows only when currentLive exists and hasLive is true, and the channel
        // id is stored for the badge click. Any failure hides the badge.
        LegacyCallback<LspResponse<LiveUserInfo>> callback = new LegacyCallback<LspResponse<LiveUserInfo>>() {
            @Override
            public void onCallback(LspResponse<LiveUserInfo> response) {
                if (response != null && response.isSuccess() && response.data != null) {
                    if (response.data.currentLive != null && response.data.currentLive.hasLive) {
                        viewBinding.liveMark.setVisibility(View.VISIBLE);
                        liveChannelId = response.data.currentLive.channelId;
                    } else {
                        viewBinding.liveMark.setVisibility(View.GONE);
                    }
                } else {
                    viewBinding.liveMark.setVisibility(View.GONE);
                }
            }
        };
        RemoteApi.getLiveUserInfo(userId, callback);
    }

    //用户已删除展示弹窗
    public void showUserDeletedDialog() {
        // Built once and cannot be dismissed by an outside touch; confirm closes it and leaves the
        // screen through onBackPressed.
        if (deletedDialog == null) {
            deletedDialog = new ConfirmDialog(context, R.string.user_has_delete_title, false);
            deletedDialog.setCanceledOnTouchOutside(false);
            deletedDialog.setExtraClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.confirm) {
                        deletedDialog.dismiss();
                        onBackPressed();
                    }
                }
            });
        }
        deletedDialog.show();
    }

    private void setUserCategory(int category) {
        // Called twice per load: first with 0 before the profile arrives, then with the real
        // category. Each call re-runs loadLiveStatus and switchTab(0).
        this.category = category;
        if (!TextUtils.isEmpty(userId)) {
            loadLiveStatus();
        }

        // Viewing one's own profile shows the settings button instead of the follow button.
        if (AccountManager.getUser() != null && !TextUtils.isEmpty(userId)
                && AccountManager.getUser().getUid() == Long.valueOf(userId)) {
            //本人身份
            viewBinding.addUser.setVisibility(View.GONE);
            viewBinding.btnPersonSettings.setVisibility(View.VISIBLE);
        } else {
            //需要展示
            viewBinding.addUser.setVisibility(View.VISIBLE);
            viewBinding.btnPersonSettings.setVisibility(View.GONE);
            //关注加粉按钮
            if (userInfo != null) {
                // The follow state is known only after the profile loads, so the first call, with
                // userInfo still null, leaves the button as it is.
                viewBinding.addUser.setFollowState(userInfo.followed);
            }
        }
        // On a repeat call currentTab is already 0, so this only rebinds answerList instead of
        // reloading.
        switchTab(0);

        viewBinding.fansRanking.setVisibility(View.VISIBLE);
        viewBinding.answerPriceLayout.setVisibility(View.VISIBLE);
        // Only category 1 gets the auth drawable on the right of the nickname; other values clear
        // it.
        if (this.category == 1) {
            //特殊用户
            viewBinding.tvNick.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(context, R.drawable.comment_auth), null);
        } else {
            //普通用户
            viewBinding.tvNick.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    //tab切换
    public void switchTab(int index) {
        // The same tab only rebinds that tab's list. A different tab updates the header views,
        // binds the list and loads a first page when that list is still empty.
        if (currentTab == index) {
            switch (currentTab) {
                case 0:
                    adapter.setAnswers(answerList, currentTab);
                    break;
                case 1:
                    adapter.setAnswers(recordList, currentTab);
                    break;
                case 2:
                    adapter.setAnswers(questionList, currentTab);
                    break;
                default:
                    break;
            }
        } else {
            currentTab = index;
            switch (currentTab) {
                case 0:
                    viewBinding.answer.setVisibility(View.VISIBLE);
                    viewBinding.answerLine.setVisibility(View.VISIBLE);
                    viewBinding.answersLayout.setVisibility(View.VISIBLE);
                    viewBinding.answer.setChecked(true);
                    viewBinding.question.setChecked(false);
                    // 0xFF333333 marks the active order and 0xFF999999 the inactive one: newTv is
                    // dark for answers and hotTv for records.
                    viewBinding.newTv.setTextColor(0xFF333333);
                    viewBinding.hotTv.setTextColor(0xFF999999);
                    viewBinding.questionUser.setVisibility(View.GONE);
                    viewBinding.question.setVisibility(View.VISIBLE);
                    adapter.setAnswers(answerList, currentTab);
                    if (answerList.isEmpty()) {
                        loadAnswers();
                    }
                    break;
                case 1:
                    //录音最新录音顺序
                    viewBinding.answer.setVisibility(View.VISIBLE);
                    viewBinding.answerLine.setVisibility(View.VISIBLE);
                    viewBinding.answersLayout.setVisibility(View.VISIBLE);
                    viewBinding.answer.setChecked(true);
                    viewBinding.question.setChecked(false);
                    viewBinding.newTv.setTextColor(0xFF999999);
                    viewBinding.hotTv.setTextColor(0xFF333333);
                    adapter.setAnswers(recordList, currentTab);
                    if (recordList.isEmpty()) {
                        loadRecords();
                    }
                    break;
                case 2:
                    viewBinding.answer.setChecked(false);
                    viewBinding.questionUser.setVisibility(View.GONE);
                    viewBinding.question.setChecked(true);
                    // The questions tab hides the order row that answers and records share.
                    viewBinding.answersLayout.setVisibility(View.GONE);
                    adapter.setAnswers(questionList, currentTab);
                    if (questionList.isEmpty()) {
                        loadQuestions();
                    }
                    break;
                default:
                    break;
            }
        }
        // The empty state always follows whatever the adapter now holds, for the same-tab and the
        // new-tab paths alike.
        viewBinding.recyclerView.setEmpty(adapter.getDataCount() == 0);
    }


    //填充用户信息
    private void bindUserInfo() {
        //头像
        if (GlideWrap.getGlide(context) != null) {
            // bindUserInfo expects userInfo to be set; it is called after the profile load and
            // after a login. The avatar and banner load only when GlideWrap returns a Glide
            // instance.
            GlideWrap.getGlide(context)
                    .load(userInfo.portrait)
                    .placeholder(R.drawable.avatar_default_ic)
                    .error(R.drawable.avatar_default_ic)
                    .crossFade()
                    .into(viewBinding.ivHeader);
            GlideWrap.getGlide(context)
                    .load(userInfo.bgimg)
                    .placeholder(R.drawable.ic_default_banner)
                    .error(R.drawable.ic_default_banner)
                    .crossFade()
                    .into(viewBinding.ivBanner);
        }
        //nick
        viewBinding.tvNick.setText(userInfo.userNick);
        //性别
        setGenderIcon(userInfo.sex);
        // Following and listen counts come straight from the profile, while fans go through the
        // locally adjusted fansCount.
        viewBinding.focusTv.setText(String.valueOf(userInfo.focusNum));
        setFansCount(fansCount);
        viewBinding.listenSumTv.setText(String.valueOf(userInfo.listenSum));

        //用户标签
        if (userInfo.userTags != null && !userInfo.userTags.isEmpty()) {
            // Old tag views are removed first so that rebinding does not duplicate them. Each tag
            // gets its own inflated LiveTagTextView with a 12 px right margin.
            viewBinding.tagLayout.setVisibility(View.VISIBLE);
            viewBinding.tagLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 0; i < userInfo.userTags.size(); i++) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 12, 0);
                LiveTagTextView tagTextView = (LiveTagTextView) inflater.inflate(R.layout.item_live_tag, null);
                tagTextView.setTextSize(9);
                tagTextView.offsetLeftAndRight(4);
                tagTextView.setTextAndBackground(userInfo.userTags.get(i));
                tagTextView.setLayoutParams(layoutParams);
                viewBinding.tagLayout.addView(tagTextView);
            }
        } else {
            viewBinding.tagLayout.setVisibility(View.GONE);
        }

        // The owner sees neither the bell nor the follow button. For other users,
        // toggleBlockedView applies the block state and also sets the follow button.
        if (AccountManager.isLoggedIn() && AccountManager.getUser().getUid() == userInfo.id) {
            viewBinding.ivNotifySetting.setVisibility(View.INVISIBLE);
            viewBinding.addUser.setVisibility(View.INVISIBLE);
        } else {
            toggleBlockedView(userInfo.hasBlock);
        }

        //个性签名
        if (TextUtils.isEmpty(userInfo.signature)) {
            viewBinding.signature.setVisibility(View.GONE);
        } else {
            viewBinding.signature.setVisibility(View.VISIBLE);
            viewBinding.signature.setText(userInfo.signature);
        }

        //个人网页
        if (userInfo.webpage != null && !userInfo.webpage.isEmpty()) {
            // The Twitter SDK's formatScreenName gives the display form, and the click handler
            // builds the profile link from that same form.
            viewBinding.webPage.setVisibility(View.VISIBLE);
            viewBinding.webPage.setText(UserUtils.formatScreenName(userInfo.webpage));
        } else {
            viewBinding.webPage.setVisibility(View.GONE);
        }

        //样音
        if (userInfo.myvoice != null && !userInfo.myvoice.isEmpty()) {
            //已设置
            viewBinding.bubbleLayout.setBackgroundResource(R.drawable.home_bubble_free);
            // A set sample voice shows its formatted length on the bubble; an unset one shows the
            // waiting drawable and no text.
            viewBinding.recordMsg.setText(AppUtils.formatShortDuration(userInfo.myvoiceLength));
        } else {
            //未设置
            viewBinding.bubbleLayout.setBackgroundResource(R.drawable.ic_wait_answer);
            viewBinding.recordMsg.setText("");
        }

        //样音点赞
        bindLikeState();

        //价格
        if (userInfo.isActive != 1 && (AccountManager.getUser() == null || TextUtils.isEmpty(userId) || AccountManager.getUser().getUid() != Long.valueOf(userId))) {
            //未开通
            viewBinding.answerPriceLayout.setClickable(false);
            // The closed style is used when answering is inactive and the viewer is not the owner.
            // The owner always gets the open style with the self text, even with isActive 0.
            viewBinding.answerPrice.setVisibility(View.INVISIBLE);
            viewBinding.answerPriceLayout.setBackgroundResource(R.drawable.person_page_pay_close_bg);
            viewBinding.priceText.setTextColor(getResources().getColor(R.color.text_ba54_color));
            viewBinding.priceText.setText(R.string.setting_answer_price_closed);
            viewBinding.priceArrow.setImageResource(R.drawable.ic_right_arrow4);
            viewBinding.priceText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_write_answer_close), null, null, null);
        } else {
            //已开通
            viewBinding.answerPriceLayout.setClickable(true);
            viewBinding.answerPriceLayout.setBackgroundResource(R.drawable.tag_unselect);
            viewBinding.priceText.setTextColor(getResources().getColor(R.color.text_green_color));
            viewBinding.priceArrow.setImageResource(R.drawable.ic_right_arrow3);
            if (AccountManager.getUser() != null && !TextUtils.isEmpty(userId) && AccountManager.getUser().getUid() == Long.valueOf(userId)) {
                viewBinding.answerPrice.setVisibility(View.INVISIBLE);
                viewBinding.priceText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_write_answer_self), null, null, null);
                viewBinding.priceText.setText(R.string.setting_person_answer_price_self);
            } else {
                viewBinding.answerPrice.setVisibility(View.INVISIBLE);
                viewBinding.answerPrice.setText(userInfo.paymeDiamond + " )");
                viewBinding.priceText.setText(R.string.setting_person_answer_price);
                viewBinding.priceText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_write_answer), null, null, null);
            }
        }

        //粉丝排行
        if (userInfo.fansPortraits != null && !userInfo.fansPortraits.isEmpty()) {
            // Up to three fan portraits are shown. With one portrait fan2 and fan3 are hidden, and
            // with two only fan3 is hidden; index 0 maps to fan1, 1 to fan2 and 2 to fan3.
            viewBinding.fansContainer.setVisibility(View.VISIBLE);
            viewBinding.noFansRanking.setVisibility(View.GONE);

            int loop;
            if (userInfo.fansPortraits.size() >= 3) {
                loop = 3;
            } else {
                loop = userInfo.fansPortraits.size();
                if (loop == 1) {
                    viewBinding.fan2.setVisibility(View.GONE);
                }
                viewBinding.fan3.setVisibility(View.GONE);
            }
            for (int index = 0; index < loop; index++) {
                RoundImageView fan = index == 0 ? viewBinding.fan1 : (index == 1 ? viewBinding.fan2 : viewBinding.fan3);

                if (GlideWrap.getGlide(context) != null) {
                    GlideWrap.getGlide(context)
                            .load(userInfo.fansPortraits.get(index))
                            .placeholder(R.drawable.avatar_default_ic)
                            .error(R.drawable.avatar_default_ic)
                            .crossFade()
                            .into(fan);
                }
            }
        } else {
            viewBinding.fansContainer.setVisibility(View.GONE);
            viewBinding.noFansRanking.setVisibility(View.VISIBLE);
        }

        //sp值
        if (userInfo.userSpMixDayRank == -1 && userInfo.userSpMixWeekRank == -1 && userInfo.userSpMixMonthRank == -1) {
            // -1 means no rank, and the section hides only when all three ranks are -1. Each rank
            // that is present gets an SpItem with index 0, 1 or 2 in day, week, month order.
            viewBinding.spRankLayout.setVisibility(View.GONE);
        } else {
            viewBinding.spRankLayout.setVisibility(View.VISIBLE);
            if (userInfo.userSpMixDayRank != -1) {
                viewBinding.spOne.setElement(new FadingSpView.SpItem(0, userInfo.userSpMixDayRank));
            }
            if (userInfo.userSpMixWeekRank != -1) {
                viewBinding.spTwo.setElement(new FadingSpView.SpItem(1, userInfo.userSpMixWeekRank));
            }
            if (userInfo.userSpMixMonthRank != -1) {
                viewBinding.spThree.setElement(new FadingSpView.SpItem(2, userInfo.userSpMixMonthRank));
            }
        }
    }

    private void bindLikeState() {
        // For a logged-in viewer, the server flag is clamped to at least 0 and then ORed with the
        // flag stored on the device. A visitor uses only the device flag. For example, a server
        // value of -1 with a device value of 1 gives 0|1 = 1, shown as liked.
        if (userInfo.myvoice != null && !userInfo.myvoice.isEmpty()) {
            viewBinding.tvLikeCount.setVisibility(View.VISIBLE);
            likeState = userInfo.isLikeSampleVoice;
            if (AccountManager.isLoggedIn()) {
                if (likeState < 0) {
                    likeState = 0;
                }
                likeState |= DeviceUtil.getLikeState(userInfo.id, userInfo.myvoice);
            } else {
                likeState = DeviceUtil.getLikeState(userInfo.id, userInfo.myvoice);
            }

            if (likeState == 1) {
                viewBinding.tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_liked_status, 0, 0, 0);
                viewBinding.tvLikeCount.setTextColor(getResources().getColor(R.color.text_like_red));
            } else {
                viewBinding.tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_like_status, 0, 0, 0);
                viewBinding.tvLikeCount.setTextColor(getResources().getColor(R.color.text_gray_color));
            }
        } else {
            viewBinding.tvLikeCount.setVisibility(View.GONE);
        }
        // The like count text is set even when the view is hidden because there is no sample
        // voice.
        viewBinding.tvLikeCount.setText(AppUtils.formatCount((float) userInfo.voiceLikeCount));
    }

    //显示粉丝数量
    private void setFansCount(int fansCount) {
        // Unlike the other counters, the fan count is not passed through a string resource.
        viewBinding.fansTv.setText("" + fansCount);
    }

    //回答数量
    public void setAnswerCount(int count) {
        // The count is always stored, but the label changes only while the answer tab is visible.
        this.answerCount = count;
        if (viewBinding.answer.getVisibility() == View.VISIBLE) {
            String content = getString(R.string.setting_person_answer_num, count);
            viewBinding.answer.setText(content);
        }
    }

    //问题数量
    public void setQuestionCount(int count) {
        // Every questions response also refreshes this label through setQuestionCount.
        questionCount = count;
        String content = getString(R.string.setting_person_question_num, count);
        viewBinding.question.setText(content);
    }

    private void updateFollowButton(boolean follow) {
        // For another user's profile, the bell appears only if the user isZb and userInfo.followed
        // is true. A non-zb user gets the bell hidden and reset. The owner, or a missing profile,
        // hides both the bell and the follow button.
        if (userInfo != null && (!AccountManager.isLoggedIn() || AccountManager.getUser().getUid() != userInfo.id)) {
            if (userInfo.isZb()) {
                if (userInfo.followed) {
                    viewBinding.ivNotifySetting.setVisibility(View.VISIBLE);
                }
            } else {
                viewBinding.ivNotifySetting.setVisibility(View.INVISIBLE);
                viewBinding.ivNotifySetting.setImageResource(R.drawable.ic_notify_setting_unset);
            }
        } else {
            viewBinding.ivNotifySetting.setVisibility(View.INVISIBLE);
            viewBinding.addUser.setVisibility(View.INVISIBLE);
        }
    }

    private void updateNotifySettings(List<NotifySettingItem> settings) {
        // The icon is lit when any built setting item is checked.
        updateNotifyIcon(NotifySettingItem.anyChecked(settings));
    }

    private void updateNotifyIcon(boolean enabled) {
        if (enabled) {
            viewBinding.ivNotifySetting.setImageResource(R.drawable.ic_notify_setting_set);
        } else {
            viewBinding.ivNotifySetting.setImageResource(R.drawable.ic_notify_setting_unset);
        }
    }

    /**
     * Shared by onResume, the profile load, login and NotifyChangedEvent. A non-successful
     * response, an empty body and a network failure all show the same no-network toast.
     */
    private retrofit2.Callback<LspResponse<LiveNotifySettings>> notifyCallback = new retrofit2.Callback<LspResponse<LiveNotifySettings>>() {
        @Override
        public void onResponse(Call<LspResponse<LiveNotifySettings>> call, Response<LspResponse<LiveNotifySettings>> response) {
            if (response.isSuccessful() && response.body() != null && response.body().data != null) {
                List<NotifySettingItem> notifySettingItems = NotifySettingItem.buildItems(response.body().data);
                updateNotifySettings(notifySettingItems);
            } else {
                ToastUtil.showResId(R.string.no_network_toast);
            }
        }

        @Override
        public void onFailure(Call<LspResponse<LiveNotifySettings>> call, Throwable t) {
            ToastUtil.showResId(R.string.no_network_toast);
        }
    };

    @Override
    public void onClick(View v) {
        // Handlers are chosen by comparing the clicked view with each bound view by identity.
        if (viewBinding.goBackIv == v) {
            onBackPressed();
        } else if (viewBinding.addUser == v) {
            //follow
            if (userInfo != null) {
                // The follow button performs the request itself; the resulting FollowEvent adjusts
                // the fan count.
                viewBinding.addUser.onFollowClick(context, userInfo.id);
            }
        } else if (viewBinding.btnPersonSettings == v) {
            //设置
            if (userInfo != null) {
                PersonSettingsActivity.start(context, userInfo);
            }
        } else if (viewBinding.answer == v) {
            switchTab(0);
        } else if (viewBinding.question == v) {
            switchTab(2);
        } else if (viewBinding.newTv == v) {
            switchTab(0);
        } else if (viewBinding.hotTv == v) {
            //录音最新录音顺序
            switchTab(1);
        } else if (viewBinding.focusLayout == v) {
            if (userInfo != null) {
                FollowerActivity.start(context, String.valueOf(userInfo.id), userInfo.focusNum, 0);
            }
        } else if (viewBinding.fansLayout == v) {
            if (userInfo != null) {
                FollowerActivity.start(context, String.valueOf(userInfo.id), userInfo.fansNum, 1);
            }
        } else if (viewBinding.bubbleLayout == v) {
            //play sample voice
            if (userInfo != null) {
                // The user's sample voice is played with the id narrowed to int; playerListener
                // then updates the bubble.
                PlayerManager.getInstance().play(AnswerFactory.createAnswer((int) userInfo.id, userInfo.myvoice));
                StatisticHelper2.recordOnce("click_sample_voice_in_person_page");
                AppsFlyerEventReporter.reportEvent("android_playSampleVoice");
            }
        } else if (viewBinding.ivHeader == v) {
            //preview header
            ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
            List<String> imgs = new ArrayList<>();
            if (userInfo != null) {
                if (userInfo.sourcePortrait != null) {
                    imgs.add(userInfo.sourcePortrait);
                } else if (userInfo.portrait != null) {
                    imgs.add(userInfo.portrait);
                }
            }
            if (!imgs.isEmpty()) {
                ImagePagerActivity.start(context, imgs, "", 0, imageSize);
            }
        } else if (viewBinding.fansRanking == v) {
            //open contribution
            if (userInfo != null) {
                FansContributionActivity.start(context, String.valueOf(userInfo.id), userInfo.userNick);
            }
        } else if (viewBinding.answerPriceLayout == v) {
            if (userInfo != null) {
                // The owner goes to publish a sample voice with request 13, and others go to write
                // an answer with request 20. onActivityResult handles both codes.
                if (AccountManager.getUser() != null && !TextUtils.isEmpty(userId) && AccountManager.getUser().getUid() == Long.valueOf(userId)) {
                    //发布样音
                    Intent intent = new Intent(this, PublishVoiceActivity.class);
                    startActivityForResult(intent, 13);
                } else {
                    WriteAnswerActivity.start(this, userInfo.id, userInfo.userNick, userInfo.paymeDiamond, userInfo.paymeCoin, userInfo.remark, 20);
                }
            }
        } else if (viewBinding.btnShare == v) {
            if (userInfo != null) {
                UserOperationDialog userDialog = new UserOperationDialog(this, getString(R.string.share_title_user), userInfo);
                userDialog.show();
            }
        } else if (viewBinding.webPage == v) {
            // The first character of the formatted handle is dropped before the twitter.com
            // profile URL is built.
            if (userInfo == null || TextUtils.isEmpty(userInfo.webpage)) return;
            String handle = UserUtils.formatScreenName(userInfo.webpage).toString();
            String name = handle.substring(1);
            Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + name));
            IntentUtils.safeStartActivity(context, browse);
        } else if (viewBinding.ivNotifySetting == v) {
            if (userInfo == null) return;
            // A logged-in viewer first sees the confirm dialog built from the cached notifyInfo.
            // Fresh settings are then fetched, and the anchor popup opens with them unless the
            // activity has been destroyed. Visitors get VisitorNotifyDialog instead.
            if (AccountManager.isLoggedIn()) {
                if (notifyHelper == null) {
                    notifyHelper = new NotifyPopupHelper(this, viewBinding.getRoot());
                }
                notifyHelper.showOpenConfirmDialog(notifyInfo, notifyChecked);
                RemoteApi.getLiveNotifySettings(userInfo.id, new retrofit2.Callback<LspResponse<LiveNotifySettings>>() {
                    @Override
                    public void onResponse(Call<LspResponse<LiveNotifySettings>> call, Response<LspResponse<LiveNotifySettings>> response) {
                        if (!response.isSuccessful() || response.body() == null) return;
                        if (!isDestroyed()) {
                            notifyHelper.showAnchorPopup(userInfo.id, response.body().data);
                        }
                    }

                    @Override
                    public void onFailure(Call<LspResponse<LiveNotifySettings>> call, Throwable t) {
                        Logger.warn("onFailure", t.getMessage());
                    }
                });
            } else {
                VisitorNotifyDialog dialog = new VisitorNotifyDialog(this, userInfo.id);
                dialog.show();
            }
        } else if (viewBinding.tvShrink == v) {
            viewBinding.signature.toggleExpand();
        } else if (viewBinding.musicMore == v) {
            MySongListActivity.startWithSongList(context, mySongList, userId);
        } else if (viewBinding.liveMark == v) {
            // On one's own profile the live badge only shows an informational dialog.
            if (AccountManager.getUser() != null && AccountManager.getUser().getUid() == Long.valueOf(userId)) {
                final ConfirmDialog dialog = new ConfirmDialog(this.context, R.string.setting_person_disable_to_live, false);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setExtraClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.confirm) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            } else {
                // Once the "live_start_dialog_show" preference is true, the badge opens the room
                // directly. Otherwise FirstLiveDialog appears first and its onStart opens the
                // room.
                if (LisponPrefs.getBoolean2("live_start_dialog_show", false)) {//首次进入直播间弹窗
                    if (liveChannelId != 0) {
                        LiveAniliveActivity.start(context, liveChannelId, false);
                    }
                } else {
                    final FirstLiveDialog dialog = new FirstLiveDialog(context);
                    dialog.show();
                    dialog.setListener(new FirstLiveDialog.StartLiveListener() {
                        @Override
                        public void onStart() {
                            if (liveChannelId != 0) {
                                LiveAniliveActivity.start(context, liveChannelId, false);
                            }
                        }
                    });
                }
            }
        } else if (viewBinding.podcastMore == v) {
            //podcast more click
            PodcastListActivity.start(context, getString(R.string.person_podcast_title_no_num), Integer.parseInt(userId), true);
            // Integer.parseInt here requires userId to fit an int.
            StatisticHelper2.recordOnce("podcast_person_more_click");
        } else if (viewBinding.contentContainer == v) {
            // podcast is set only by a non-empty podcast response.
            if (podcast == null) return;
            //podcast item click
            PodcastDetailActivity.start(context, podcast.name, podcast.id);
            StatisticHelper2.recordOnce("podcast_person_item_click");
        } else if (viewBinding.blockTv == v) {
            showUnblockDialog();
        } else if (viewBinding.tvLikeCount == v) {
            if (likeInProgress) {
                // A second tap while a like request is pending only shows a toast.
                ToastUtil.showResId(R.string.no_network_title);
            } else {
                likeSampleVoice();
            }
        } else if (viewBinding.mainContainer == v) {
            StatisticHelper2.recordOnce("click_person_page_topic");
            PersonTopicActivity.start(context, userId, 0);
        }
    }

    private void likeSampleVoice() {
        // The request goes out through the view model, and the outcome returns to
        // handleLikeResponse through the operate source observer. likeState 0 sends "like" and any
        // other value sends "cancellike".
        if (userInfo == null || userInfo.id <= 0) return;
        likeInProgress = true;
        if (likeState == 0) {
            StatisticHelper2.recordOnce("like_sample_voice_on_user_page");
            getViewModel().operateTopic("like", userInfo.id, 1);
        } else {
            getViewModel().operateTopic("cancellike", userInfo.id, 1);
        }
    }

    private void handleLikeResponse(ApiResult<LisponResponse> result) {
        // Status 1 is an error with a toast, status 3 applies the change, and status 4 only clears
        // likeInProgress. The "operate" param on the result tells which request succeeded.
        if (result == null) return;
        switch (result.status) {
            case 1:
                Toast.makeText(this, result.error.getMessage(), Toast.LENGTH_SHORT).show();
                likeInProgress = false;
                break;
            case 3:
                if (userInfo == null) return;
                if (result.getParam("operate").equals("like")) {
                    userInfo.isLikeSampleVoice = 1;
                    // Visitors keep the liked flag only on the device, so it is written here for
                    // them alone.
                    userInfo.voiceLikeCount++;
                    if (!AccountManager.isLoggedIn())
                        DeviceUtil.setLikeState(userInfo.id, userInfo.myvoice, 1);
                    bindLikeState();
                } else if (result.getParam("operate").equals("cancellike")) {
                    // The count drops only if it is above zero and either the server had marked it
                    // liked or the viewer is a visitor. For example, 5 likes and a successful
                    // unlike gives 4, while a count of 0 stays 0. The device flag is then cleared
                    // in every case.
                    if (userInfo.voiceLikeCount > 0) {
                        if (userInfo.isLikeSampleVoice == 1 || !AccountManager.isLoggedIn()) {
                            userInfo.voiceLikeCount--;
                        }
                    } else {
                        userInfo.voiceLikeCount = 0;
                    }
                    userInfo.isLikeSampleVoice = 0;
                    DeviceUtil.setLikeState(userInfo.id, userInfo.myvoice, 0);
                    bindLikeState();
                }
                break;
            case 4:
                likeInProgress = false;
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void handleJoinTopicResponse(ApiResult<LisponResponse<JoinTopicEntity>> result) {
        // Only status 3 is acted on, and its data is assumed non-null. The joined list is
        // replaced, not appended, and the total count is taken from it.
        if (result == null) return;
        switch (result.status) {
            case 3:
                answerTopicLoaded = true;
                joinTopicDetails.clear();
                joinTopicDetails.addAll(result.data.getData().answerList);
                topicTotalCount = result.data.getData().totalCount;
                showTopicsIfReady();
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void handleTopicResponse(ApiResult<LisponResponse<List<TopicDetail>>> result) {
        // Only status 3 is acted on; it replaces the user's own topic list and marks it loaded.
        if (result == null) return;
        switch (result.status) {
            case 3:
                topicLoaded = true;
                topicDetails.clear();
                topicDetails.addAll(result.data.getData());
                showTopicsIfReady();
                break;
            default:
                break;
        }
    }

    private void showTopicsIfReady() {
        // Joined titles come first, then the user's own. For example, 2 joined and 3 own topics
        // give 5 titles, of which the first three shown are both joined ones and the first own
        // one.
        if (!topicLoaded || !answerTopicLoaded) return;

        List<String> titles = new ArrayList<>();
        for (JoinTopicDetail joinTopicDetail : joinTopicDetails) {
            titles.add(joinTopicDetail.title);
        }

        for (TopicDetail topicDetail : topicDetails) {
            titles.add(topicDetail.title);
        }

        showTopicTags(titles);
    }

    //加载回答集
    private void loadAnswers() {
        // A new page is appended to answerList. The adapter is rebound only if tab 0 is still
        // current, so a late reply does not replace another tab's contents.
        LegacyCallback<LspResponse<Answers>> callback = new LegacyCallback<LspResponse<Answers>>() {
            @Override
            public void onCallback(LspResponse<Answers> response) {
                if (response == null || response.data == null || !response.isSuccess()) {
                    // The list is left unchanged on failure.
                    viewBinding.pullToRefresh.finishRefresh(PullToRefreshLayout.FAIL);
                } else {
                    setAnswerCount(response.data.answerCount);
                    answerList.addAll(response.data.records);
                    if (currentTab == 0) {
                        adapter.setAnswers(answerList, 0);
                    }
                    viewBinding.pullToRefresh.finishRefresh(PullToRefreshLayout.SUCCEED);
                }
                viewBinding.recyclerView.setEmpty(adapter.getDataCount() == 0);
            }
        };
        RemoteApi.getAnswers(userId, answerCursor, callback);
    }

    //加载录音集
    private void loadRecords() {
        // Records are paged by the static page counter rather than by a cursor; the page number is
        // sent as a string.
        PlayerManager.getInstance().setRepeatMode(page);
        LegacyCallback<LspResponse<Answers>> callback = new LegacyCallback<LspResponse<Answers>>() {
            @Override
            public void onCallback(LspResponse<Answers> response) {
                if (response == null || response.data == null || !response.isSuccess()) {
                    viewBinding.pullToRefresh.finishRefresh(PullToRefreshLayout.FAIL);
                } else {
                    recordList.addAll(response.data.records);
                    if (currentTab == 1) {
                        adapter.setAnswers(recordList, 1);
                    }
                    viewBinding.pullToRefresh.finishRefresh(PullToRefreshLayout.SUCCEED);
                }
                viewBinding.recyclerView.setEmpty(adapter.getDataCount() == 0);
            }
        };
        RemoteApi.getAnswersOrderByHot(userId, String.valueOf(page), callback);
    }

    //加载问题集
    private void loadQuestions() {
        // Questions are paged by questionCursor, which is null on the first load.
        LegacyCallback<LspResponse<Questions>> callback = new LegacyCallback<LspResponse<Questions>>() {
            @Override
            public void onCallback(LspResponse<Questions> response) {
                if (response == null || response.data == null || !response.isSuccess()) {
                    viewBinding.pullToRefresh.finishRefresh(PullToRefreshLayout.FAIL);
                } else {
                    setQuestionCount(response.data.askCount);
                    questionList.addAll(response.data.records);
                    if (currentTab == 2) {
                        adapter.setAnswers(questionList, 2);
                    }
                    viewBinding.pullToRefresh.finishRefresh(PullToRefreshLayout.SUCCEED);
                }
                viewBinding.recyclerView.setEmpty(adapter.getDataCount() == 0);
            }
        };
        RemoteApi.getQuestions(userId, questionCursor, callback);
    }

    //设置性别图标
    private void setGenderIcon(int sex) {
        // With no Glide instance the icon is left as it is. Sex 0 hides it, 1 to 3 select the
        // male, female or combined drawable, and any other value changes nothing. The isDestroyed
        // checks skip the load once the activity is gone.
        if (GlideWrap.getGlide(context) == null) return;
        switch (sex) {
            case 0:
                viewBinding.sexMark.setVisibility(View.INVISIBLE);
                break;
            case 1:
                viewBinding.sexMark.setVisibility(View.VISIBLE);
                if (!isDestroyed()) {
                    GlideWrap.getGlide(context)
                            .load(R.drawable.male)
                            .centerCrop()
                            .into(viewBinding.sexMark);
                }
                break;
            case 2:
                viewBinding.sexMark.setVisibility(View.VISIBLE);
                if (!isDestroyed()) {
                    GlideWrap.getGlide(context)
                            .load(R.drawable.female)
                            .centerCrop()
                            .into(viewBinding.sexMark);
                }
                break;
            case 3:
                viewBinding.sexMark.setVisibility(View.VISIBLE);
                if (!isDestroyed()) {
                    GlideWrap.getGlide(context)
                            .load(R.drawable.male_female)
                            .centerCrop()
                            .into(viewBinding.sexMark);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each state is written into the static fields of both AnswerViewHolder and AnswerViewHolder2
     * together with the voice URL, and then the adapter is refreshed. The sample-voice bubble is
     * updated only when the URL equals userInfo.myvoice, except for PAUSE, which resets the bubble
     * for any URL.
     */
    private PlayerCallback playerListener = new PlayerCallback() {
        @Override
        public void onPlayStateChanged(PlayerState.PlayState state, String voiceUrl) {
            switch (state) {
                case PREPARING:
                    AnswerViewHolder2.playerState = PlayerState.PlayState.PREPARING;
                    AnswerViewHolder2.sourcePage = voiceUrl;
                    AnswerViewHolder.playState = PlayerState.PlayState.PREPARING;
                    AnswerViewHolder.fromPage = voiceUrl;
                    adapter.refreshAdapter(viewBinding.recyclerView.getAdapter());
                    if (userInfo != null && userInfo.myvoice != null && userInfo.myvoice.equals(voiceUrl)) {
                        // Preparing this user's own voice swaps the play icons for the loading
                        // view. Preparing any other voice puts the bubble back to its idle look.
                        viewBinding.voiceLoading.setVisibility(View.VISIBLE);
                        viewBinding.playVoice.setVisibility(View.GONE);
                        viewBinding.playIcon.setVisibility(View.GONE);
                        viewBinding.payTips.setVisibility(View.GONE);
                    } else {
                        viewBinding.payTips.setVisibility(View.VISIBLE);
                        viewBinding.playVoice.setVisibility(View.VISIBLE);
                        viewBinding.playIcon.setVisibility(View.VISIBLE);
                        viewBinding.playVoice.setVisibility(View.GONE);
                        viewBinding.voiceLoading.setVisibility(View.GONE);

                        AnimationDrawable animation = (AnimationDrawable) viewBinding.playVoice.getBackground();
                        if (animation != null && animation.isRunning()) {
                            animation.stop();
                        }
                        viewBinding.playIcon.setBackgroundResource(R.drawable.home_start_ic);
                        viewBinding.payTips.setCompoundDrawables(null,null,null,null);
                    }
                    break;
                case PLAYING:
                    AnswerViewHolder2.playerState = PlayerState.PlayState.PLAYING;
                    AnswerViewHolder2.sourcePage = voiceUrl;
                    AnswerViewHolder.playState = PlayerState.PlayState.PLAYING;
                    AnswerViewHolder.fromPage = voiceUrl;
                    adapter.refreshAdapter(viewBinding.recyclerView.getAdapter());
                    if (userInfo != null && userInfo.myvoice != null && userInfo.myvoice.equals(voiceUrl)) {
                        viewBinding.voiceLoading.setVisibility(View.GONE);
                        viewBinding.playVoice.setVisibility(View.VISIBLE);
                        viewBinding.playIcon.setVisibility(View.VISIBLE);

                        viewBinding.playIcon.setBackgroundResource(R.drawable.home_play_ic);
                        // The background is set to the animation drawable just before the cast, so
                        // start() runs the voice animation.
                        viewBinding.playVoice.setBackgroundResource(R.drawable.home_answer_voice_play);
                        AnimationDrawable animation = (AnimationDrawable) viewBinding.playVoice.getBackground();
                        animation.start();
                        viewBinding.payTips.setVisibility(View.GONE);
                    }
                    break;
                case PAUSE:
                    AnswerViewHolder2.playerState = PlayerState.PlayState.PAUSE;
                    AnswerViewHolder2.sourcePage = voiceUrl;
                    AnswerViewHolder.playState = PlayerState.PlayState.PAUSE;
                    AnswerViewHolder.fromPage = voiceUrl;
                    adapter.refreshAdapter(viewBinding.recyclerView.getAdapter());
                    viewBinding.payTips.setVisibility(View.VISIBLE);
                    viewBinding.playVoice.setVisibility(View.VISIBLE);
                    viewBinding.playIcon.setVisibility(View.VISIBLE);
                    viewBinding.playVoice.setVisibility(View.GONE);
                    viewBinding.voiceLoading.setVisibility(View.GONE);

                    AnimationDrawable animation = (AnimationDrawable) viewBinding.playVoice.getBackground();
                    if (animation != null && animation.isRunning()) {
                        animation.stop();
                    }
                    viewBinding.playIcon.setBackgroundResource(R.drawable.home_start_ic);
                    viewBinding.payTips.setCompoundDrawables(null,null,null,null);
                    break;
                case IDLE:
                    AnswerViewHolder2.playerState = PlayerState.PlayState.IDLE;
                    AnswerViewHolder2.sourcePage = voiceUrl;
                    AnswerViewHolder.playState = PlayerState.PlayState.IDLE;
                    AnswerViewHolder.fromPage = voiceUrl;
                    // IDLE only updates the list rows and leaves the bubble as it is.
                    adapter.refreshAdapter(viewBinding.recyclerView.getAdapter());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onBuffering(int percent) {

        }

        @Override
        public void onProgress(long position, int duration) {

        }

        @Override
        public void onAnswerStart(int songId, RecommendAnswer songName) {

        }

        @Override
        public void onModeChanged(int mode) {
        }
    };

    @Override
    public void onDestroy() {
        // The adapter refresh is cancelled before super.onDestroy. The EventBus and player
        // callbacks are removed, and a showing deleted dialog is dismissed so its window is not
        // left attached to a destroyed activity.
        adapter.cancelRefresh();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        PlayerManager.getInstance().removeCallback(playerListener);
        if (deletedDialog != null && deletedDialog.isShowing()) {
            deletedDialog.dismiss();
            deletedDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Going back also stops a voice previewed here.
        PlayerManager.getInstance().playNext();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FollowEvent event) {
        // Every FollowEvent moves the count by one. A follow shows the bell for zb users, and an
        // unfollow resets and hides it.
        if (event.followed) {
            fansCount++;
            if (userInfo != null && userInfo.isZb()) {
                viewBinding.ivNotifySetting.setVisibility(View.VISIBLE);
            }
        } else {
            fansCount--;
            updateNotifyIcon(false);
            viewBinding.ivNotifySetting.setVisibility(View.INVISIBLE);
        }
        setFansCount(fansCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerChangedEvent event) {
        // Only the avatar view is reloaded; any other part of the page that shows the portrait
        // keeps its old image.
        userInfo.portrait = event.portrait;
        if (GlideWrap.getGlide(context) != null) {
            GlideWrap.getGlide(context)
                    .load(userInfo.portrait)
                    .placeholder(R.drawable.avatar_default_ic)
                    .error(R.drawable.avatar_default_ic)
                    .crossFade()
                    .into(viewBinding.ivHeader);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerReloadEvent event) {
        // Only the duration text changes; the bubble background chosen in bindUserInfo stays as it
        // was.
        userInfo.myvoice = event.voice;
        userInfo.myvoiceLength = event.voiceLength;
        viewBinding.recordMsg.setText(AppUtils.formatShortDuration(userInfo.myvoiceLength));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerListChangedEvent event) {
        userInfo.userNick = event.userNick;
        viewBinding.tvNick.setText(userInfo.userNick);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SignatureEvent event) {
        // An empty signature hides the view. The isEmpty call requires the event to carry a
        // non-null string.
        userInfo.signature = event.signature;
        if (userInfo.signature.isEmpty()) {
            viewBinding.signature.setVisibility(View.GONE);
        } else {
            viewBinding.signature.setVisibility(View.VISIBLE);
            viewBinding.signature.setText(userInfo.signature);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BgImgUpdatedEvent event) {
        userInfo.bgimg = event.url;
        if (GlideWrap.getGlide(context) != null) {
            GlideWrap.getGlide(context)
                    .load(userInfo.bgimg)
                    .placeholder(R.drawable.ic_default_banner)
                    .error(R.drawable.ic_default_banner)
                    .crossFade()
                    .into(viewBinding.ivBanner);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        // The bell is reset before the profile is reloaded for the newly logged-in viewer.
        // Long.valueOf(userId) requires a numeric id.
        viewBinding.ivNotifySetting.setImageResource(R.drawable.ic_notify_setting_unset);
        viewBinding.ivNotifySetting.setVisibility(View.INVISIBLE);
        //用户基本信息
        RemoteApi.getUserCenter(userId, new LegacyCallback<LspResponse<UserCenter>>() {
            @Override
            public void onCallback(LspResponse<UserCenter> response) {
                // response itself is null-checked here, as in the initial load. After
                // login the full profile is re-bound and notify settings are re-fetched.
                if (response != null && response.isSuccess()) {
                    userInfo = response.data;
                    bindUserInfo();
                }
            }
        });
        RemoteApi.getLiveNotifySettings(Long.valueOf(userId), notifyCallback);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MusicSelection event) {
        // songListAdapter exists only after the first song-list callback, and this handler relies
        // on it being there.
        songListAdapter.updateFollowCount(event.musicInfo.id, event.selected);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerRefreshEvent event) {
        adapter.updateOwnerInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerUpdateEvent event) {
        adapter.updateListened(event.answerId, event.listened);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TwitterBindEvent event) {
        // The web-page view is updated even when the profile has not loaded.
        if (userInfo != null) {
            userInfo.webpage = event.webpage;
        }

        if (TextUtils.isEmpty(event.webpage)) {
            viewBinding.webPage.setVisibility(View.GONE);
        } else {
            viewBinding.webPage.setVisibility(View.VISIBLE);
            viewBinding.webPage.setText(UserUtils.formatScreenName(event.webpage));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SexUpdatedEvent event) {
        if (userInfo == null) return;
        userInfo.sex = event.sex;
        setGenderIcon(userInfo.sex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TagsEvent event) {
        // Tags are rebuilt only when userId matches the account or device id, ignoring case. The
        // same inflation steps as in bindUserInfo are used.
        if (userId.equalsIgnoreCase(AccountManager.getUserIdOrDeviceId())) {
            userInfo.userTags = event.tags;
            if (userInfo.userTags != null && !userInfo.userTags.isEmpty()) {
                viewBinding.tagLayout.removeAllViews();
                viewBinding.tagLayout.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(context);
                for (int i = 0; i < userInfo.userTags.size(); i++) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 12, 0);
                    LiveTagTextView tagTextView = (LiveTagTextView) inflater.inflate(R.layout.item_live_tag, null);
                    tagTextView.setTextSize(9);
                    tagTextView.offsetLeftAndRight(4);
                    tagTextView.setTextAndBackground(userInfo.userTags.get(i));
                    tagTextView.setLayoutParams(layoutParams);
                    viewBinding.tagLayout.addView(tagTextView);
                }
            } else {
                viewBinding.tagLayout.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserBlockEvent event) {
        // EventBus also delivers every UserBlockEvent to onMessage, which filters the lists. This
        // handler acts only when the event is for the profile on screen.
        if (userInfo != null && userInfo.id == event.user.id) {
            toggleBlockedView(event.blocked);
            userInfo.hasBlock = event.blocked;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NotifyChangedEvent event) {
        // Settings are refetched only for the profile on screen.
        if (userInfo == null || userInfo.id != event.userId) return;
        RemoteApi.getLiveNotifySettings(userInfo.id, notifyCallback);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AccountChangedEvent event) {
        //用户登录
        if (event == null || !event.loggedIn) return;
        // Reloads the lists only when the account that just logged in owns this profile, ignoring
        // case. The full reset makes all three lists start again from their first page.
        if (TextUtils.isEmpty(AccountManager.getUserIdOrDeviceId())) return;
        if (userId.equalsIgnoreCase(AccountManager.getUserIdOrDeviceId())) {
            answerCursor = "";
            questionCursor = "";
            page = 1;
            answerList.clear();
            recordList.clear();
            questionList.clear();
            adapter.clear();

            loadAnswers();
            loadRecords();
            loadQuestions();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimedFlags flags) {
        // The icon is lit when either pinned or visible is set; the event is matched by comparing
        // its timeMillis with the shown user's id.
        if (userInfo == null || flags.timeMillis != userInfo.id) return;
        updateNotifyIcon(flags.pinned || flags.visible);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NotifySettingsResult result) {
        if (result.settings == null || result.settings.notify_manage == null) return;
        // An empty notify_manage list keeps the values cached from earlier.
        if (!result.settings.notify_manage.isEmpty()) {
            notifyInfo = result.settings.notify_manage.get(0);
            notifyChecked = notifyInfo.isChecked();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DelAnswerEvent event) {
        if (event == null) return;
        boolean selfAnswer = false;
        // Nothing changes unless the adapter actually held the answer. Each loop stops right after
        // remove, because continuing a for-each over the modified list would throw
        // ConcurrentModificationException.
        if (adapter.removeAnswerById(event.answerId)) {
            boolean removeFlag = false;
            for (RecommendAnswer answer : answerList) {
                if (answer.id == event.answerId) {
                    answerList.remove(answer);
                    if (answerCount >= 1) {
                        removeFlag = true;
                        answerCount--;
                        setAnswerCount(answerCount);
                    }
                    // A self-answer is one where the answerer is also the asker, so the question
                    // total must drop as well.
                    selfAnswer = answer.aUserId == answer.qUserId;
                    break;
                }
            }

            for (RecommendAnswer answer : recordList) {
                if (answer.id == event.answerId) {
                    recordList.remove(answer);
                    // removeFlag keeps an answer that appears in both the answers and the records
                    // lists from being counted twice.
                    if (answerCount >= 1 && !removeFlag) {
                        answerCount--;
                        setAnswerCount(answerCount);
                    }
                    if (answer.aUserId == answer.qUserId) {
                        selfAnswer = true;
                    }
                    break;
                }
            }

            boolean questionRemoved = false;
            for (RecommendAnswer answer : questionList) {
                if (answer.id == event.answerId) {
                    questionList.remove(answer);
                    if (questionCount >= 1) {
                        questionCount--;
                        setQuestionCount(questionCount);
                    }
                    questionRemoved = true;
                    break;
                }
            }

            //自问自答且问题集中未删除时，问题数量同步减少
            if (selfAnswer && !questionRemoved) {
                // For example, a self-answer with 7 answers and 3 questions, whose question is not
                // loaded in questionList, ends with 6 answers and 2 questions.
                questionCount--;
                setQuestionCount(questionCount);
            }
        }
    }

    private void toggleBlockedView(boolean blocked) {
        if (blocked) {
            // The stub is inflated and bound only once, and emptyBinding is reused on later
            // blocks.
            if (!viewBinding.stubBlocked.isInflated()) {
                emptyBinding = DataBindingUtil.bind(viewBinding.stubBlocked.getViewStub().inflate());
            }
            //展示屏蔽用户视图，隐藏其他视图
            viewBinding.rootLayout.setVisibility(View.GONE);
            viewBinding.contentLayout.setVisibility(View.GONE);
            // Scrolling back to the top and locking the scroll keeps the blocked overlay in view.
            viewBinding.scrollableLayout.scrollTo(0, 0);
            viewBinding.scrollableLayout.setScrollable(false);
            //显示解除block按钮
            viewBinding.blockTv.setVisibility(View.VISIBLE);
            //关注按钮不可用
            viewBinding.addUser.setVisibility(View.INVISIBLE);
            viewBinding.ivNotifySetting.setVisibility(View.INVISIBLE);
            if (emptyBinding.getRoot().getVisibility() != View.VISIBLE)
                emptyBinding.getRoot().setVisibility(View.VISIBLE);
        } else {
            if (emptyBinding != null && emptyBinding.getRoot().getVisibility() == View.VISIBLE) {
                emptyBinding.getRoot().setVisibility(View.GONE);
            }
            viewBinding.rootLayout.setVisibility(View.VISIBLE);
            viewBinding.contentLayout.setVisibility(View.VISIBLE);
            viewBinding.scrollableLayout.setScrollable(true);
            viewBinding.blockTv.setVisibility(View.INVISIBLE);
            viewBinding.addUser.setVisibility(View.VISIBLE);
            // && binds tighter than ||, so the bell shows for category 1 when the viewer is a
            // visitor, or when another logged-in user already follows.
            if (userInfo.category == 1 && (!AccountManager.isLoggedIn()
                    || userInfo.id != AccountManager.getUser().getUid() && userInfo.followed)) {
                viewBinding.ivNotifySetting.setVisibility(View.VISIBLE);
            }
            viewBinding.addUser.setFollowState(userInfo.followed);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. 20 comes from WriteAnswerActivity and opens the
        // price dialog; 13 comes from PublishVoiceActivity.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 20:
                showPriceDialog();
                break;
            case 13:
                // Case 13 reads the extra from data, so a RESULT_OK reply must carry an Intent. A
                // tag id of 0 skips the first-time dialog and shows the toast.
                long tagId = data.getLongExtra("tag.id", 0);
                boolean showed = false;
                if (tagId != 0) {
                    String nick = AccountManager.getUser() != null && !TextUtils.isEmpty(AccountManager.getUser().getUserName()) ?
                            getString(R.string.publish_share_title, AccountManager.getUser().getUserName()) : "";
                    showed = QaOkDialog.showIfFirstTime(this, tagId, nick);
                }
                if (!showed) {
                    ToastUtil.showResId(R.string.publish_send_sucessful);
                }
                break;
            default:
                break;
        }
    }

    private void showPriceDialog() {
        // Opened after a RESULT_OK reply to request 20.
        PriceSettingDialog dialog = new PriceSettingDialog(context);
        dialog.show();
    }

    private void showUnblockDialog() {
        if (userInfo == null) return;
        // Confirm sends the unblock request and leaves the dialog open, while any other button
        // dismisses it.
        final ConfirmDialog dialog = new ConfirmDialog(context, R.string.confirm_unblock_user_title, R.string.unblock_user_ok, R.string.dialog_cancel, true);
        dialog.setCancelable(true);
        dialog.show();

        dialog.setExtraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.confirm:
                        RemoteApi.unBlockUser(userInfo.id, new AccountCallback<LspResponse<Object>>() {
                            @Override
                            public void onCallback(LspResponse<Object> response) {
                                // On success the local blocked set is updated and a UserBlockEvent
                                // with blocked false is posted. Both subscribers then restore the
                                // page and reload the lists.
                                if (response.isSuccess()) {
                                    BlockedUserSet.getInstance().unblock(userInfo.id);
                                    StatisticHelper2.recordOnce("unblock_in_person_page");

                                    BlockUser user = new BlockUser(userInfo.id, userInfo.category,
                                            userInfo.userNick, userInfo.portrait);
                                    EventBus.getDefault().post(new UserBlockEvent(false, user));
                                }
                            }

                            @Override
                            public void onError(int statusCode, int errorCode) {
                                ToastUtil.showResId(R.string.no_network_title);
                            }
                        });
                        break;
                    default:
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * On block, items involving that user are removed locally: answers and records by qUserId, and
     * questions by aUserId. On unblock, every list is reset and fetched again from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UserBlockEvent event) {
        if (event.blocked) {
            //block
            Iterator<RecommendAnswer> answerIterator = answerList.iterator();
            // Iterator.remove is used because removing through the list during iteration would
            // throw ConcurrentModificationException.
            while (answerIterator.hasNext()) {
                if (answerIterator.next().qUserId == event.user.id) {
                    answerIterator.remove();
                }
            }
            Iterator<RecommendAnswer> recordIterator = recordList.iterator();
            while (recordIterator.hasNext()) {
                if (recordIterator.next().qUserId == event.user.id) {
                    recordIterator.remove();
                }
            }
            Iterator<RecommendAnswer> questionIterator = questionList.iterator();
            while (questionIterator.hasNext()) {
                if (questionIterator.next().aUserId == event.user.id) {
                    questionIterator.remove();
                }
            }

            // The adapter drops the same user's entries from the rows it shows.
            adapter.removeAnswersByUser(event.user.id);
        } else {
            //unblock
            answerCursor = "";
            // The reset matches the one on login to one's own page, so the three loaders start
            // from their first pages.
            questionCursor = "";
            page = 1;
            answerList.clear();
            recordList.clear();
            questionList.clear();
            adapter.clear();

            loadAnswers();
            loadRecords();
            loadQuestions();
        }
    }

    @Override
    public View getView() {
        // Null before the binding exists; afterwards this is the list the scroll helper drives.
        return viewBinding == null ? null : viewBinding.recyclerView;
    }

    @Override
    public String getEventName() {
        // The name this screen reports through EventNameProvider.
        return "PersonPage";
    }

    private void showTopicTags(List<String> list) {
        // An empty list hides the topic block.
        if (list.isEmpty()) {
            viewBinding.mainContainer.setVisibility(View.GONE);
            return;
        }

        StatisticHelper2.recordOnce("show_person_page_topic");

        viewBinding.mainContainer.setVisibility(View.VISIBLE);
        StringBuilder sb = new StringBuilder(getString(R.string.person_topic));
        // The header reads the topic label followed by the total in full-width parentheses; for
        // example, a total of 12 gives "（12）" after the label.
        sb.append("（").append(topicTotalCount).append("）");
        viewBinding.tvTopicCount.setText(sb.toString());

        // At most three titles are filled in. With fewer titles, the remaining TextViews keep
        // their visibility and text from the layout.
        int defaultLen = list.size() >= 3 ? 3 : list.size();
        TextView[] childs = {viewBinding.tvTopicTitle, viewBinding.tvTopicTitle2,viewBinding.tvTopicTitle3};
        for (int i = 0; i < defaultLen; i++) {
            childs[i].setVisibility(View.VISIBLE);
            String title = list.get(i);
            childs[i].setText(title);
        }
    }
}
