/*
 * Binds one recommended answer into a topic answer row and turns taps on it into player, like,
 * comment, share, profile and gift actions. bindAnswer fills the views, looks up the user center,
 * notify settings and gift state in maps shared with the adapter, and sends a remote request for
 * each entry that is missing. It then subscribes to a cached LiveData so that onChanged keeps the
 * listen, comment and like counters current until the next bind or onRecycled. Playback state
 * lives in static fields shared by every instance, and refreshPlayState compares them with this
 * row's tab and voice URL to drive the progress bar.
 */
package com.alredor.lispon.ui.challenge;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.LongSparseArray;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.databinding.TopicAnswerItemBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.ListGift;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.UserCenter;
import com.alredor.lispon.datasource.model.home.HomeDataCache;
import com.alredor.lispon.datasource.model.push.LoginUserNotifySetting;
import com.alredor.lispon.datasource.model.push.VisitorNotifySetting;
import com.alredor.lispon.datasource.remote.ListGiftLoader;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.mediaplayer.model.AnswerDataInfo;
import com.alredor.lispon.net.ResponseListener;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.base.UserOperationDialog;
import com.alredor.lispon.ui.comment.activity.CommentActivity;
import com.alredor.lispon.ui.player.GiftActivity;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.settings.notify.TimedFlags;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.util.LinkUtils;
import com.alredor.lispon.view.topic.CircleProgressBar;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance acts as LiveData observer, as click listener for every tappable child view and as
 * callback for the visitor notify setting request of its row.
 */
public class AnswerItemViewHolder extends BaseAdapter2.ViewHolder
        implements Observer<AnswerDataInfo>, View.OnClickListener, AccountCallback<LspResponse<VisitorNotifySetting>> {
    /**
     * Shared by all holders: refreshPlayState treats a row as the playing one only when
     * playingIndex equals its tabIndex and currentVoiceUrl equals its answer's aVoice, and then
     * maps playState onto the progress bar.
     */
    public static int playingIndex;
    public static String currentVoiceUrl;
    public static PlayerState.PlayState playState;
    public static int playFlag = 0;
    public View coverView;
    public CircleProgressBar progressBar;
    /**
     * The constructor clamps ratio to at least baseRatio, and the pair scales the cover height.
     */
    private float ratio, baseRatio = 2.75f;
    private android.arch.lifecycle.MutableLiveData<AnswerDataInfo> answerLiveData;
    private ListGiftLoader giftLoader;
    /**
     * This map and the three after it come from the adapter and are shared by all its rows. They
     * are keyed by the question user id, except giftStates, which is keyed by answer id. This
     * class reads them and requests missing entries but never puts into them.
     */
    private LongSparseArray<VisitorNotifySetting> visitorSettings;
    private LongSparseArray<UserCenter> userCenters;
    private LongSparseArray<LoginUserNotifySetting> loginSettings;
    private SparseArray<AnswerAdapter.GiftState> giftStates;
    private ResponseListener<ListGift> giftListener;
    /**
     * True only while bindAnswer is inside answerLiveData.observe. A counter update delivered
     * during that call passes false to setCount, and later updates pass true.
     */
    private boolean observing;
    /**
     * Receives the logged-in user's live notify setting request started in bindAnswer.
     */
    private LiveNotifyCallback notifyCallback = new LiveNotifyCallback();
    /**
     * Replaced by itemTabIndex in the constructor. It is compared with playingIndex and with the
     * player's default mode to tell whether the player's queue belongs to this row's tab.
     */
    private int tabIndex = TopicPlayerActivity.TAB_RECOMMEND;
    private LifecycleOwner lifecycleOwner;

    /**
     * Sizes the row and the answer card to showWidth by showHeight and attaches this holder as
     * click listener to seven child views. It also takes the gift loader from the app's data
     * component.
     */
    AnswerItemViewHolder(LifecycleOwner lifecycleOwner, View itemView, int showWidth, int showHeight,
                         float ratio, int tabIndex,
                         LongSparseArray<VisitorNotifySetting> visitorSettings,
                         LongSparseArray<UserCenter> userCenters,
                         LongSparseArray<LoginUserNotifySetting> loginSettings,
                         SparseArray<AnswerAdapter.GiftState> giftStates,
                         ResponseListener<ListGift> giftListener,
                         int itemTabIndex) {
        super(itemView);
        this.lifecycleOwner = lifecycleOwner;
        coverView = ((TopicAnswerItemBinding) binding).emptyView;
        progressBar = ((TopicAnswerItemBinding) binding).progressBar;
        // The clamp keeps the cover scale factor baseRatio / ratio at 1 or below.
        this.ratio = ratio < baseRatio ? baseRatio : ratio;
        this.tabIndex = itemTabIndex;
        ViewGroup.LayoutParams layoutParams = ((TopicAnswerItemBinding) binding).rootLayout.getLayoutParams();
        layoutParams.height = showHeight;
        ((TopicAnswerItemBinding) binding).rootLayout.setLayoutParams(layoutParams);
        layoutParams = ((TopicAnswerItemBinding) binding).answerLayout.getLayoutParams();
        layoutParams.width = showWidth;
        layoutParams.height = showHeight;
        ((TopicAnswerItemBinding) binding).answerLayout.setLayoutParams(layoutParams);
        layoutParams = coverView.getLayoutParams();
        layoutParams.width = AppUtils.dpToPx(8.0f);
        // Shrinks the cover height by baseRatio / ratio. For example, ratio 5.5 halves a 100 px
        // height to 50, and any ratio up to 2.75 leaves it at 100.
        layoutParams.height = (int) (layoutParams.height * baseRatio / this.ratio);
        coverView.setLayoutParams(layoutParams);
        ((TopicAnswerItemBinding) binding).answerLayout.setOnClickListener(this);
        ((TopicAnswerItemBinding) binding).loveText.setOnClickListener(this);
        ((TopicAnswerItemBinding) binding).replyNum.setOnClickListener(this);
        ((TopicAnswerItemBinding) binding).share.setOnClickListener(this);
        ((TopicAnswerItemBinding) binding).portrait.setOnClickListener(this);
        ((TopicAnswerItemBinding) binding).giftLayout.setTextColor(ContextCompat.getColor(context, R.color.text_grey_common));
        ((TopicAnswerItemBinding) binding).giftLayout.initView();
        ((TopicAnswerItemBinding) binding).giftLayout.setOnClickListener(this);
        ((TopicAnswerItemBinding) binding).progressBar.setOnClickListener(this);
        this.visitorSettings = visitorSettings;
        this.userCenters = userCenters;
        this.loginSettings = loginSettings;
        this.giftStates = giftStates;
        this.giftListener = giftListener;
        giftLoader = LisponApp.getInstance().getDataComponent().getListGiftLoader();
    }

    /**
     * Only the row whose tab and voice URL match the shared playback fields shows play, pause or
     * prepare. Every other row is reset with the loading indicator hidden, so a recycled row never
     * keeps another answer's progress. A state outside the four handled leaves the views as they
     * are.
     */
    private void refreshPlayState() {
        /**
         * 是同一个topic下的 answer在播放的情况下
         * 或者处在一个 队列中 播放中的情况下
         */
        if (playingIndex == tabIndex && getData() != null && currentVoiceUrl != null
                && currentVoiceUrl.equals(((RecommendAnswer) getData()).aVoice)) {
            if (playState == PlayerState.PlayState.PLAYING) {
                ((TopicAnswerItemBinding) binding).progressBar.play(currentVoiceUrl);
                ((TopicAnswerItemBinding) binding).loading.setVisibility(View.INVISIBLE);
            } else if (playState == PlayerState.PlayState.PAUSE) {
                ((TopicAnswerItemBinding) binding).progressBar.pause(currentVoiceUrl);
                ((TopicAnswerItemBinding) binding).loading.setVisibility(View.INVISIBLE);
            } else if (playState == PlayerState.PlayState.PREPARING) {
                ((TopicAnswerItemBinding) binding).progressBar.prepare(currentVoiceUrl);
                ((TopicAnswerItemBinding) binding).loading.setVisibility(View.VISIBLE);
            } else if (playState == PlayerState.PlayState.IDLE) {
                ((TopicAnswerItemBinding) binding).progressBar.reset();
                ((TopicAnswerItemBinding) binding).loading.setVisibility(View.INVISIBLE);
            }
        } else {
            ((TopicAnswerItemBinding) binding).progressBar.reset();
            ((TopicAnswerItemBinding) binding).loading.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The data must be a RecommendAnswer, or the cast throws.
     */
    @Override
    public void bindData(Object data) {
        bindAnswer((RecommendAnswer) data);
    }

    /**
     * Rebinds the row to answer. A null answer only drops the previous subscription and leaves the
     * views unchanged.
     */
    public void bindAnswer(RecommendAnswer answer) {
        // The previous answer's subscription is dropped first, because a reused holder would
        // otherwise keep receiving that answer's counters as well.
        if (null != answerLiveData) {
            answerLiveData.removeObserver(this);
        }
        if (answer != null) {
            answerLiveData = HomeDataCache.getInstance().getLatestInfo(answer);
            // observe may deliver the cached value synchronously, and the flag marks that delivery
            // for updateCounters.
            observing = true;
            answerLiveData.observe(lifecycleOwner, this);
            observing = false;
            ((TopicAnswerItemBinding) binding).progressBar.setDuration(answer.aVoiceSeconds * 1000);
            ((TopicAnswerItemBinding) binding).progressBar.setVoice(answer.aVoice);
            // When GlideWrap returns null the cover keeps whatever image the previous bind left.
            if (GlideWrap.getGlide(context) != null) {
                GlideWrap.getGlide(context).load(answer.sourceAUserPortrait).
                        placeholder(R.drawable.play_cover_default).
                        error(R.drawable.play_cover_default).crossFade().into(((TopicAnswerItemBinding) binding).cover);
            }
            ((TopicAnswerItemBinding) binding).authText.setText(answer.qUserNick);
            ((TopicAnswerItemBinding) binding).setAuth(answer.qCategory == 1);
            if (answer.aIntroduction.isEmpty()) {
                ((TopicAnswerItemBinding) binding).introduction.setText(R.string.introduction_default);
            } else {
                ((TopicAnswerItemBinding) binding).introduction.setText(answer.aIntroduction);
            }
            // On a cache miss the adapter, cast to LegacyCallback, receives the user center
            // response. The fans line is not updated in that case, so it keeps its earlier text
            // until a later bind finds the entry.
            UserCenter userCenter = userCenters.get(answer.qUserId, null);
            if (userCenter == null) {
                RemoteApi.getUserCenter(String.valueOf(answer.qUserId), (LegacyCallback) getAdapter());
            } else {
                String s = context.getString(R.string.user_answer_data, userCenter.fansNum, userCenter.dynamicsNum);
                ((TopicAnswerItemBinding) binding).fans.setText(s);
            }
            // Visitors and logged-in users use separate settings maps and requests. Either way
            // notifyView is bound right away, with a null setting while the request is in flight.
            if (!AccountManager.isLoggedIn()) {
                VisitorNotifySetting setting = visitorSettings.get(answer.qUserId);
                if (setting == null) {
                    // The response arrives in onCallback, which posts an event rather than storing
                    // into visitorSettings.
                    RemoteApi.getVisitorNotifySetting(answer.qUserId, this);
                }
                ((TopicAnswerItemBinding) binding).notifyView.bindData(answer.qUserId, userCenter, setting, null, false);
            } else {
                LoginUserNotifySetting setting = loginSettings.get(answer.qUserId);
                if (setting == null) {
                    RemoteApi.getLiveNotifySettings(answer.qUserId, notifyCallback);
                }
                ((TopicAnswerItemBinding) binding).notifyView.bindData(answer.qUserId, userCenter, null, setting, true);
            }
            // A null or empty tag list hides the whole tag row, so bindTags is only reached with
            // at least one tag.
            if (null == answer.answerTags || answer.answerTags.size() <= 0) {
                ((TopicAnswerItemBinding) binding).fitTopic.setVisibility(View.INVISIBLE);
            } else {
                ((TopicAnswerItemBinding) binding).fitTopic.setVisibility(View.VISIBLE);
                bindTags(answer.answerTags);
            }
            // The cached top gift is shown only when a state exists, its loaded flag is false and
            // it holds a gift. In every other case the gift view is cleared and a fresh load is
            // started, and its result goes to the adapter's giftListener.
            AnswerAdapter.GiftState giftState = giftStates.get(answer.id, null);
            if (null != giftState && !giftState.loaded && null != giftState.gift) {
                ((TopicAnswerItemBinding) binding).giftLayout.setGift(giftState.gift.topGift);
            } else {
                ((TopicAnswerItemBinding) binding).giftLayout.setGift(null);
                giftLoader.loadGifts(answer.typeMusic, answer.id, giftListener);
            }
            // Runs after setDuration and setVoice, so any play, pause or prepare call applies to
            // the bar configured for this answer.
            refreshPlayState();
        }
    }

    @Override
    public void onRecycled() {
        // Observation stops on recycle; counters then update only from the next bind.
        if (null != answerLiveData) {
            answerLiveData.removeObserver(this);
        }
    }

    /**
     * Each change of the cached answer info is forwarded to updateCounters.
     */
    @Override
    public void onChanged(AnswerDataInfo data) {
        updateCounters(data);
    }


    /**
     * Writes the listen, comment and like counts from data, and reads the liked flag from
     * HomeDataCache favorites, not from data. The portrait uses the bound answer's portrait with
     * the rank that LinkUtils.selectLastValid picks from the day, week and month ranks.
     */
    public void updateCounters(AnswerDataInfo data) {
        if (binding != null) {
            ((TopicAnswerItemBinding) binding).listenNum.setCount(String.valueOf(data.listenCount), !observing);
            ((TopicAnswerItemBinding) binding).replyNum.setCount(String.valueOf(data.commentCount), !observing);
            ((TopicAnswerItemBinding) binding).loveText.setCount(String.valueOf(data.likeCount), !observing);
            ((TopicAnswerItemBinding) binding).setLiked(HomeDataCache.getInstance().isFav(data.id));
            if (getData() != null) {
                ((TopicAnswerItemBinding) binding).portrait.setAvatarAndRank(((RecommendAnswer) getData()).aUserPortrait,
                        LinkUtils.selectLastValid(data.aUserSpMixDayRank,
                                data.aUserSpMixWeekRank, data.aUserSpMixMonthRank));
            }
        }
    }

    /**
     * Dispatches on which child view was tapped; answer is the currently bound item.
     */
    @Override
    public void onClick(View v) {
        RecommendAnswer answer = (RecommendAnswer) getData();
        // Tapping the card opens the player. If the queue came from a topic, is on this answer's
        // topic and tab, and its current answer is this one, only the player screen opens.
        // Otherwise the adapter's whole list is queued from this answer's index, and the player
        // starts with that same list and index.
        if (((TopicAnswerItemBinding) binding).answerLayout == v) {
            if (null != PlayerManager.getInstance().getQueue() &&
                    !PlayerManager.getInstance().getQueue().isEmpty()) {
                // equals is called on getSource, so a non-empty queue is expected to carry a
                // source.
                if (PlayerManager.getInstance().getSource().equals("data_from_topic")) {
                    //如果队列里面已经存在了这个answer
                    if (PlayerManager.getInstance().getPlayMode() == answer.topicId &&
                            PlayerManager.getInstance().getDefaultMode() == tabIndex &&
                            PlayerManager.getInstance().getCurrentAnswer() != null &&
                            PlayerManager.getInstance().getCurrentAnswer().id == answer.id) {
                        PlayerActivity.startPlayer(context);
                    } else {
                        AnswerAdapter adapter = (AnswerAdapter) getAdapter();
                        // indexOf locates the answer in the adapter's items by equals.
                        PlayerManager.getInstance().playList(adapter.getItems(), adapter.getItems().indexOf(answer));
                        PlayerActivity.startPlayerWithList(context, adapter.getItems(), adapter.getItems().indexOf(answer));
                    }
                } else {
                    AnswerAdapter adapter = (AnswerAdapter) getAdapter();
                    PlayerManager.getInstance().playList(adapter.getItems(), adapter.getItems().indexOf(answer));
                    PlayerActivity.startPlayerWithList(context, adapter.getItems(), adapter.getItems().indexOf(answer));
                }
            } else {
                AnswerAdapter adapter = (AnswerAdapter) getAdapter();
                PlayerManager.getInstance().playList(adapter.getItems(), adapter.getItems().indexOf(answer));
                PlayerActivity.startPlayerWithList(context, adapter.getItems(), adapter.getItems().indexOf(answer));
            }
            StatisticHelper2.recordOnce(
                    "topic_player_answer_to_play_ui");
        } else if (((TopicAnswerItemBinding) binding).loveText == v) {
            // Toggling updates the favorite id set, the model flag, the server and the cached
            // answer, in that order. Only a new like is recorded as a statistic.
            if (HomeDataCache.getInstance().isFav(answer.id)) {
                HomeDataCache.getInstance().cancelFavId(answer.id);
                answer.setFav(false);
                RemoteApi.unlikeAnswer(answer.id);
                HomeDataCache.getInstance().likeRecommendAnswer(answer, false);
            } else {
                HomeDataCache.getInstance().addFavId(answer.id);
                answer.setFav(true);
                RemoteApi.likeAnswer(answer.id);
                HomeDataCache.getInstance().likeRecommendAnswer(answer, true);
                StatisticHelper2.recordOnce("topic_player_answer_love");
            }
        } else if (((TopicAnswerItemBinding) binding).replyNum == v) {
            // Opens comments with the answerer's user id, the answer id and the current comment
            // count as extras.
            Intent intent = new Intent(context, CommentActivity.class);
            intent.putExtra("intent_extra_userid", answer.aUserId);
            intent.putExtra("intent_extra_qid", answer.id);
            intent.putExtra("intent_extra_commentnum", answer.commentCount);
            // NEW_TASK lets the start work when context is not an Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            StatisticHelper2.recordOnce("topic_player_answer_reply");
        } else if (((TopicAnswerItemBinding) binding).share == v) {
            // The share dialog needs the cached user center of the question user. With no entry
            // cached, the tap does nothing.
            UserCenter center = userCenters.get(((RecommendAnswer) data).qUserId, null);
            if (null != center) {
                // share_title_answer takes the answerer's nickname as its format argument.
                String shareTitle = String.format(context.getResources().getString(R.string.share_title_answer), answer.aUserNick);
                new UserOperationDialog(context,
                        0,
                        shareTitle,
                        ((RecommendAnswer) data).id, center).show();
            }
        } else if (((TopicAnswerItemBinding) binding).portrait == v) {
            PersonPageActivity.start(context, answer.aUserId);
            StatisticHelper2.recordOnce("topic_player_answer_to_person_page");
        } else if (((TopicAnswerItemBinding) binding).progressBar == v) {
            // With a non-empty queue, a pause statistic is recorded whenever the player is playing
            // at the moment of the tap, before any toggle.
            if (null != PlayerManager.getInstance().getQueue() &&
                    !PlayerManager.getInstance().getQueue().isEmpty()) {
                if (PlayerManager.getInstance().getState() == PlayerState.PlayState.PLAYING){
                    StatisticHelper2.recordOnce("topic_player_answer_pause");
                }
                // For the same answer on the same tab, playAt(2, false) is called only when the
                // mode differs from 2. Playback is then toggled and the row redrawn from the
                // static playback fields.
                if (PlayerManager.getInstance().getCurrentAnswer().id == answer.id
                        && PlayerManager.getInstance().getDefaultMode() == tabIndex) {
                    if (PlayerManager.getInstance().getMode() != 2) {
                        PlayerManager.getInstance().playAt(2, false);
                    }

                    PlayerManager.getInstance().togglePlayback();
                    refreshPlayState();
                } else {
                    // Otherwise the queue is rebuilt from this adapter. The source is set to
                    // "data_from_topic" and the default mode to this tab, which are the values the
                    // card-tap branch checks before reusing the queue; playback then starts from
                    // this answer's index.
                    PlayerManager.getInstance().reset();
                    PlayerManager.getInstance().setSource("data_from_topic");
                    PlayerManager.getInstance().removeAnswerById(answer.topicId);
                    PlayerManager.getInstance().setDefaultMode(tabIndex);
                    PlayerManager.getInstance().playList(getAdapter().getItems(), getAdapter().getItems().indexOf(answer));
                    PlayerManager.getInstance().playAt(2, false);
                }
            } else {
                // With an empty queue the list starts at the adapter position instead of indexOf,
                // and the source and default mode are not set.
                AnswerAdapter adapter = (AnswerAdapter) getAdapter();
                PlayerManager.getInstance().playList(adapter.getItems(), getAdapterPosition());
            }
        } else if (((TopicAnswerItemBinding) binding).giftLayout == v) {
            GiftActivity.start(context, answer.id, answer.aUserId, answer.typeMusic);
        }
    }

    /**
     * Result of the visitor notify setting request from bindAnswer. On success it posts the user
     * id and whether liveNotify and qaNotify equal 1 as a TimedFlags event on the default
     * EventBus. A failed response is dropped.
     */
    @Override
    public void onCallback(LspResponse<VisitorNotifySetting> visitorNotifySetting) {
        if (visitorNotifySetting.isSuccess()) {
            EventBus.getDefault().post(new TimedFlags(
                    visitorNotifySetting.data.vaUserId,
                    visitorNotifySetting.data.liveNotify == 1,
                    visitorNotifySetting.data.qaNotify == 1));
        }
    }

    /**
     * Errors are ignored. While visitorSettings has no entry for the user, every bind sends the
     * request again.
     */
    @Override
    public void onError(int code, int token) {

    }

    /**
     * Shows up to three tags in fixed text views, each coloured by the tag's text.
     */
    private void bindTags(List<String> tags) {
        if (tags.isEmpty()) {
            ((TopicAnswerItemBinding) binding).fitTopic.setVisibility(View.INVISIBLE);
        } else {
            ((TopicAnswerItemBinding) binding).fitTopic.setVisibility(View.VISIBLE);
            // Twelve colours. A tag's colour depends only on its text, so the same tag keeps the
            // same colour across rows and binds.
            List<Integer> colors = new ArrayList<>();
            colors.add(0xFFFB7777);
            colors.add(0xFFFB5F89);
            colors.add(0xFF4D6B9A);
            colors.add(0xFF6BD9FF);
            colors.add(0xFFCD57ED);
            colors.add(0xFF48CB35);
            colors.add(0xFFF5CD61);
            colors.add(0xFF9797FF);
            colors.add(0xFF6FD564);
            colors.add(0xFF5F9AFF);
            colors.add(0xFFFE8B4D);
            colors.add(0xFF47DFD3);

            // At most three tags are shown; for example, five tags show only the first three.
            int size = tags.size() >= 3 ? 3 : tags.size();
            TextView[] titles = new TextView[]{
                    ((TopicAnswerItemBinding) binding).topicTitle,
                    ((TopicAnswerItemBinding) binding).topicTitle2,
                    ((TopicAnswerItemBinding) binding).topicTitle3
            };
            // All three are hidden first, so a row that showed three tags does not keep stale ones
            // when rebound with fewer.
            for (TextView textView : titles) {
                textView.setVisibility(View.GONE);
            }
            for (int i = 0; i < size; i++) {
                titles[i].setVisibility(View.VISIBLE);
                titles[i].setText(tags.get(i));
                // The remainder of hashCode by 12 lies in -11..11, and abs turns it into a valid
                // index. For example, a hash of -25 gives -1, so index 1 is used.
                int color = colors.get(Math.abs(tags.get(i).hashCode() % colors.size()));
                titles[i].setTextColor(color);
                // mutate gives this view its own drawable state, so the stroke and radius set next
                // do not change other views using the same resource.
                titles[i].setBackgroundResource(R.drawable.live_tag_trans_shape);
                GradientDrawable drawable = (GradientDrawable) titles[i].getBackground().mutate();
                // GradientDrawable takes the stroke width of 1 and the corner radius of 4 in
                // pixels.
                drawable.setStroke(1, color);
                drawable.setCornerRadius(4);
            }
        }
    }
}
