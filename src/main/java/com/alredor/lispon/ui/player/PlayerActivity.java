/*
 * Drives the player screen from the shared PlayerManager: onCreate shows the manager's current
 * answer, state and mode, then registers as its callback so later state, progress, mode, buffering
 * and answer-start events update the controls. A separate cover binding shows the answer's author,
 * likes, gifts and comments, and showAnswer rebuilds it only when the answer's id or typeMusic
 * changes. Comments pass through a SequenceGenerator over the comments list into CommentAdapter,
 * one every COMMENT_INTERVAL ms. onPause hands the list and position back to PlayerManager, so a
 * later visit for the same answer resumes them. Static entry points hand a list to the player and
 * post a sticky PlaylistChangeEvent before starting the screen.
 */
package com.alredor.lispon.ui.player;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.manager.LoginChecker;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.databinding.MusicPlayerBinding;
import com.alredor.lispon.databinding.PlayerCoverBinding;
import com.alredor.lispon.databinding.SingleCommentsLayoutBinding;
import com.alredor.lispon.databinding.SingleCommentsLayoutMyBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.VoiceGiftInfo;
import com.alredor.lispon.datasource.model.home.CommentInfo;
import com.alredor.lispon.datasource.model.home.CommentInfoWrap;
import com.alredor.lispon.datasource.model.home.HomeDataCache;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.mediaplayer.model.AnswerDataInfo;
import com.alredor.lispon.player.CommentSnapshot;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.comment.activity.CommentActivity;
import com.alredor.lispon.ui.comment.event.CommentAddEvent;
import com.alredor.lispon.ui.home.view.ListenPayDialog;
import com.alredor.lispon.ui.settings.qamanager.AnswerUtils;
import com.alredor.lispon.ui.songsheet.AddToSongListDialog;
import com.alredor.lispon.ui.songsheet.PlaylistChangeEvent;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.view.FadingSpView;
import com.alredor.lispon.view.IntCallback;
import com.alredor.lispon.view.ShareDialog;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The player screen: the answer the player holds (cover, title, author), its progress with a seek
 * bar, play/pause, previous and next, the play mode, adding it to a song list, the playlist
 * (PlayerListFragment laid over the screen) and the gifts of the answer (GiftActivity). Started
 * with a list to play, with the extra "id" of one answer to load and play, or plain to show what
 * is playing.
 * <p>
 * Over the controls lies the cover (view_player_cover): the author with his ranks and the follow
 * button, the cover picture with the answer's comments coming up one by one (kept in PlayerManager
 * while the answer plays, so they go on where they were), the like and comment counts and the
 * gifts the answer got.
 */
public class PlayerActivity extends BindingActivity<MusicPlayerBinding> implements View.OnClickListener, PlayerCallback,
        SequenceGenerator.Listener<CommentInfo> {
    /**
     * Intent extra holding an answer id as a decimal string; loadAnswer ignores it unless it is
     * all digits, and removes it after reading.
     */
    private static final String EXTRA_ID = "id";
    /**
     * Time between two comments coming up on the cover, in ms.
     */
    private static final int COMMENT_INTERVAL = 1500;

    /**
     * The playlist fragment while it is added over android.R.id.content, null otherwise; showList
     * and hideList use it to add or remove the fragment only once, and onBackPressed closes it
     * before leaving.
     */
    private Fragment listFragment;
    /**
     * Set by setupCover in onCreate; onResume, onPause, onDestroy and the click handler all read
     * it or the generator created with it.
     */
    private PlayerCoverBinding cover;
    /**
     * The answer the cover shows.
     */
    private RecommendAnswer coverAnswer;
    /**
     * The cover answer's comments; the generator brings them up one by one.
     */
    private final List<CommentInfo> comments = new ArrayList<>();
    /**
     * Built in setupCover over the comments list with COMMENT_INTERVAL; each item it emits arrives
     * in onItem, and null marks the end.
     */
    private SequenceGenerator<CommentInfo> commentGenerator;
    /**
     * Holds only the comments already brought up, in the order they came.
     */
    private CommentAdapter commentAdapter;
    /**
     * True while the user drags the seek bar, so progress updates don't move it under the finger.
     */
    private boolean seeking;
    /**
     * Set when a locked answer was shared from this screen; the answer is shown again on return.
     */
    private boolean sharePending;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, such as an application or
     * service context, since starting an activity from there needs a new task.
     */
    public static void startPlayer(Context context) {
        Intent intent = new Intent(context, PlayerActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as startPlayerWithListId with listId -1, meaning no song list.
     */
    public static void startPlayerWithList(Context context, List<RecommendAnswer> answers, int index) {
        startPlayerWithListId(context, answers, index, -1);
    }

    /**
     * listId is the song list the answers come from, -1 for none.
     */
    public static void startPlayerWithListId(Context context, List<RecommendAnswer> answers, int index, int listId) {
        // Playback is switched before the screen starts; an index outside the list still opens the
        // screen, which then shows whatever the player already holds.
        playList(answers, index, listId);
        startPlayer(context);
    }

    /**
     * Hands the list to the player from index on and posts the sticky PlaylistChangeEvent. When that
     * entry is already playing or preparing (its caller may have started it), only the playlist is
     * taken over, so it isn't paused or restarted. An index outside the list plays nothing.
     */
    private static void playList(List<RecommendAnswer> answers, int index, int listId) {
        if (answers == null || index < 0 || index >= answers.size()) {
            return;
        }
        PlayerManager manager = PlayerManager.getInstance();
        RecommendAnswer answer = answers.get(index);
        RecommendAnswer current = manager.getCurrentAnswer();
        PlayerState.PlayState state = manager.getState();
        // Compares the voice strings of the two answers, not their ids; e.g. tapping the answer
        // that is already PLAYING keeps it running with the new queue, while one in PAUSE is
        // restarted through playList.
        if (current != null && TextUtils.equals(current.aVoice, answer.aVoice)
                && (state == PlayerState.PlayState.PLAYING || state == PlayerState.PlayState.PREPARING)) {
            manager.setQueueAt(answers, index);
        } else {
            manager.playList(answers, index);
        }
        // Posted sticky so a subscriber that registers later still gets the latest list; the event
        // carries the list id, the starting answer's id and voice, and the whole list.
        PlaylistChangeEvent event = new PlaylistChangeEvent(listId, answer.id, answer.aVoice);
        event.answers = answers;
        EventBus.getDefault().postSticky(event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_music_player;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding.playToggle.setOnClickListener(this);
        viewBinding.playLast.setOnClickListener(this);
        viewBinding.playNext.setOnClickListener(this);
        viewBinding.playModeToggle.setOnClickListener(this);
        viewBinding.favoriteToggle.setOnClickListener(this);
        viewBinding.playListButton.setOnClickListener(this);
        viewBinding.giftButton.setOnClickListener(this);
        viewBinding.playLast.setImageResource(R.drawable.btn_notify_prev_dark_selector);
        viewBinding.playNext.setImageResource(R.drawable.btn_notify_next_dark_selector);
        viewBinding.favoriteToggle.setImageResource(R.drawable.favorite_icon);
        viewBinding.playListButton.setImageResource(R.drawable.call_list_enable);
        viewBinding.giftButton.setImageResource(R.drawable.live_gift_default);
        // Must run before showAnswer below, since showAnswer fills the cover binding and uses the
        // comment generator that setupCover creates.
        setupCover();
        viewBinding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the text here; progress is in ms, so 65000 is formatted
                // as 65 seconds.
                if (fromUser) {
                    viewBinding.progressText.setText(AppUtils.formatSeconds(progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While set, onProgress leaves the bar alone so the thumb stays under the finger.
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                // The seek is sent once, on release, with the bar's position in ms.
                PlayerManager.getInstance().seekTo(seekBar.getProgress());
            }
        });

        // The screen first shows what the player holds now; later changes arrive through the
        // callbacks.
        showAnswer(PlayerManager.getInstance().getCurrentAnswer());
        showState(PlayerManager.getInstance().getState());
        showMode(PlayerManager.getInstance().getMode());
        // Bound players answer at once with the state and mode; otherwise the callback waits for
        // the connection.
        PlayerManager.getInstance().addCallback(this);
        // Runs last, so an answer loaded from the id extra replaces what was shown above.
        loadAnswer(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent.
        setIntent(intent);
        loadAnswer(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before redrawing, so one share leads to one refresh.
        if (sharePending) {
            sharePending = false;
            showAnswer(PlayerManager.getInstance().getCurrentAnswer());
        }
        // Comments resume only when their view is visible; hidden ones stay stopped.
        if (cover.commentView.getVisibility() == View.VISIBLE) {
            commentGenerator.start();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the gifts or the comments: what the user gave or liked there is shown.
        if (coverAnswer != null) {
            showLike(coverAnswer);
            loadGifts(coverAnswer);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopped so no comments are added while the screen is not in front.
        commentGenerator.stop();
        // The comments go on from here when the screen comes back for the same answer.
        RecommendAnswer current = PlayerManager.getInstance().getCurrentAnswer();
        // Compares ids, so a snapshot is saved only for the answer the player is on; e.g. a cover
        // on answer 5 while the player moved to 6 saves nothing.
        if (coverAnswer != null && current != null && current.id == coverAnswer.id) {
            PlayerManager.getInstance().setComments(comments, commentGenerator.getPosition());
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the callback registration from onCreate and the EventBus registration from
        // setupCover, so neither keeps a reference to this destroyed activity.
        PlayerManager.getInstance().removeCallback(this);
        EventBus.getDefault().unregister(this);
        commentGenerator.stop();
        super.onDestroy();
    }

    /**
     * With the extra "id" (an answer id), the answer is loaded from the server and played alone.
     */
    private void loadAnswer(Intent intent) {
        String id = intent.getStringExtra(EXTRA_ID);
        // Missing, empty or non-digit values are ignored; e.g. "12a" loads nothing.
        if (TextUtils.isEmpty(id) || !TextUtils.isDigitsOnly(id)) {
            return;
        }
        // Read once: a later onNewIntent with the same intent must not load it again.
        intent.removeExtra(EXTRA_ID);
        showLoading();
        RemoteApi.getQaInfo(Integer.parseInt(id), new AccountCallback<LspResponse<RecommendAnswer>>() {
            @Override
            public void onCallback(LspResponse<RecommendAnswer> response) {
                hideLoading();
                // The reply arrives later; the loading view is hidden first, but a screen
                // destroyed meanwhile shows nothing.
                if (destroyed) {
                    return;
                }
                if (response != null && response.isSuccess() && response.data != null) {
                    // The loaded answer is played as a one-item list with no song list id.
                    List<RecommendAnswer> answers = new ArrayList<>();
                    answers.add(response.data);
                    playList(answers, 0, -1);
                    showAnswer(response.data);
                } else {
                    ToastUtil.showResId(R.string.no_network);
                }
            }

            @Override
            public void onError(int errno, int code) {
                hideLoading();
                ToastUtil.showResId(R.string.no_network);
            }
        });
    }

    private void showAnswer(RecommendAnswer answer) {
        // With no answer, the texts and progress are cleared, while the duration text, picture and
        // cover keep their last values.
        if (answer == null) {
            viewBinding.nameText.setText("");
            viewBinding.artistText.setText("");
            viewBinding.seekBar.setProgress(0);
            return;
        }
        viewBinding.nameText.setText(answer.qContent);
        viewBinding.artistText.setText(answer.aUserNick);
        viewBinding.durationText.setText(AppUtils.formatSeconds(answer.aVoiceSeconds));
        // Max is in ms: a 90-second voice gives 90000, the same unit onProgress and seekTo use for
        // positions.
        viewBinding.seekBar.setMax(answer.aVoiceSeconds * 1000);
        // Prefers sourceAUserPortrait when present, else the author's portrait; the same picture
        // goes to the cover.
        String cover = !TextUtils.isEmpty(answer.sourceAUserPortrait) ? answer.sourceAUserPortrait : answer.aUserPortrait;
        // GlideWrap may return null, and then no image is loaded.
        if (GlideWrap.getGlide(this) != null) {
            GlideWrap.getGlide(this).load(cover).placeholder(R.drawable.play_cover_default)
                    .error(R.drawable.play_cover_default).into(viewBinding.albumImage);
        }
        // The cover is rebuilt only for a different id or typeMusic, so repeated calls for the
        // same answer, e.g. on each PREPARING, keep its comments running.
        if (coverAnswer == null || coverAnswer.id != answer.id || coverAnswer.typeMusic != answer.typeMusic) {
            showCover(answer, cover);
        }
    }

    private void setupCover() {
        // Inflated with attachToRoot true into the player_cover container.
        cover = DataBindingUtil.inflate(getLayoutInflater(), R.layout.view_player_cover,
                (ViewGroup) findViewById(R.id.player_cover), true);
        cover.btnLike.setOnClickListener(this);
        cover.btnComment.setOnClickListener(this);
        cover.addCommentsImg.setOnClickListener(this);
        cover.commentsImg.setOnClickListener(this);
        cover.giftIcon.setOnClickListener(this);
        cover.giftLayout.setOnClickListener(this);
        cover.btnMore.setOnClickListener(this);
        cover.ivLikeStatus.setButtonDrawable(R.drawable.icon_like_status);
        commentAdapter = new CommentAdapter();
        cover.commentListRv.setLayoutManager(new LinearLayoutManager(this));
        cover.commentListRv.setAdapter(commentAdapter);
        // The generator works on the comments field itself, which startComments later reads.
        commentGenerator = new SequenceGenerator<>(comments, this, COMMENT_INTERVAL);
        // Hidden comments stop coming up; shown again, they go on.
        cover.commentView.setListener(new IntCallback() {
            @Override
            public void onValue(int visibility) {
                if (visibility == View.VISIBLE) {
                    commentGenerator.start();
                } else {
                    commentGenerator.stop();
                }
            }
        });
        // Registered for CommentAddEvent here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * The cover of a new answer: its author, his ranks and the follow button, the picture, the
     * like and comment counts, its gifts and its comments.
     */
    private void showCover(RecommendAnswer answer, String picture) {
        // Set first: the gift and comment callbacks compare against it to drop replies meant for
        // an earlier answer.
        coverAnswer = answer;
        cover.tvNick.setText(answer.aUserNick);
        if (GlideWrap.getGlide(this) != null) {
            GlideWrap.getGlide(this).load(answer.aUserPortrait).placeholder(R.drawable.avatar_default_ic)
                    .error(R.drawable.avatar_default_ic).into(cover.ivHeader);
            GlideWrap.getGlide(this).load(picture).placeholder(R.drawable.play_cover_default)
                    .error(R.drawable.play_cover_default).into(cover.ivCover);
        }
        // One's own voice has no follow button.
        if (AccountManager.getUser() != null && AccountManager.getUser().getUid() == answer.aUserId) {
            cover.notifyView.setVisibility(View.GONE);
        } else {
            cover.notifyView.setVisibility(View.VISIBLE);
            cover.notifyView.setCurrentUser(answer.aUserId);
        }
        List<FadingSpView.SpItem> ranks = new ArrayList<>();
        // -1 means no rank for that period; the kinds passed are 0 for the day, 1 the week and 2
        // the month rank.
        if (answer.aUserSpMixDayRank != -1) {
            ranks.add(new FadingSpView.SpItem(0, answer.aUserSpMixDayRank));
        }
        if (answer.aUserSpMixWeekRank != -1) {
            ranks.add(new FadingSpView.SpItem(1, answer.aUserSpMixWeekRank));
        }
        if (answer.aUserSpMixMonthRank != -1) {
            ranks.add(new FadingSpView.SpItem(2, answer.aUserSpMixMonthRank));
        }
        // With no rank at all the view is hidden and not filled.
        cover.spView.setVisibility(ranks.isEmpty() ? View.GONE : View.VISIBLE);
        if (!ranks.isEmpty()) {
            cover.spView.setElement(ranks);
        }
        showLike(answer);
        showCommentCount(answer);
        // The previous answer's gifts are cleared until loadGifts replies.
        cover.giftLayout.setGift(null);
        cover.commentGiftLayout.setGift(null);
        loadGifts(answer);
        showComments(answer);
    }

    private void showLike(RecommendAnswer answer) {
        // Liked if the answer says so or the cache records a like for its id.
        cover.ivLikeStatus.setChecked(answer.isFav() || HomeDataCache.getInstance().isFav(answer.id));
        // A like counts in the shared cache once the answer is in it (a card showed it), not in the answer.
        MutableLiveData<AnswerDataInfo> info = HomeDataCache.getInstance().getLatestInfo(answer.id);
        cover.tvLikeCount.setText(String.valueOf(info != null ? info.getValue().likeCount : answer.likeCount));
    }

    private void showCommentCount(RecommendAnswer answer) {
        cover.tvCommentCount.setText(String.valueOf(answer.commentCount));
        cover.commentsCountTv.setText(String.valueOf(answer.commentCount));
    }

    /**
     * Likes or unlikes the cover answer as the home cards do, for a logged-in user.
     */
    private void toggleLike(RecommendAnswer answer) {
        // Nothing changes unless requireLogin returns true.
        if (!LoginChecker.requireLogin(this)) {
            return;
        }
        // The cache, the answer object, the server and the shared like state are all updated, so
        // this screen and the cards agree; showLike then redraws from them.
        if (answer.isFav() || HomeDataCache.getInstance().isFav(answer.id)) {
            HomeDataCache.getInstance().cancelFavId(answer.id);
            answer.setFav(false);
            RemoteApi.unlikeAnswer(answer.id);
            HomeDataCache.getInstance().likeRecommendAnswer(answer, false);
        } else {
            HomeDataCache.getInstance().addFavId(answer.id);
            answer.setFav(true);
            RemoteApi.likeAnswer(answer.id);
            HomeDataCache.getInstance().likeRecommendAnswer(answer, true);
        }
        showLike(answer);
    }

    /**
     * The gifts the answer got, most valued first, beside the like and over the comments.
     */
    private void loadGifts(final RecommendAnswer answer) {
        // Asks for the gifts of this id and typeMusic, with both further arguments 0.
        RemoteApi.getVoiceGiftInfo(answer.id, answer.typeMusic, 0, 0, new AccountCallback<LspResponse<VoiceGiftInfo>>() {
            @Override
            public void onCallback(LspResponse<VoiceGiftInfo> response) {
                // Dropped if the screen is gone or the cover moved on; the check compares object
                // references, so a new object for the same answer also drops the reply.
                if (destroyed || coverAnswer != answer || response == null || !response.isSuccess() || response.data == null) {
                    return;
                }
                cover.giftLayout.setGift(response.data.topGift);
                cover.commentGiftLayout.setGift(response.data.topGift);
            }

            @Override
            public void onError(int errno, int code) {
            }
        });
    }

    /**
     * The comments kept in PlayerManager go on where they were; another answer's are loaded.
     */
    private void showComments(final RecommendAnswer answer) {
        commentGenerator.stop();
        commentAdapter.clear();
        CommentSnapshot snapshot = PlayerManager.getInstance().getComments();
        // A snapshot for the same id resumes at its saved position; e.g. position 3 shows three
        // comments at once and brings up the rest one by one.
        if (snapshot != null && snapshot.answerId == answer.id) {
            startComments(snapshot.comments, snapshot.position);
            return;
        }
        // Another answer's snapshot is discarded, and the cover starts empty while the first page
        // loads.
        PlayerManager.getInstance().clearComments();
        startComments(new ArrayList<CommentInfo>(), 0);
        AccountCallback<LspResponse<CommentInfoWrap>> callback = new AccountCallback<LspResponse<CommentInfoWrap>>() {
            @Override
            public void onCallback(LspResponse<CommentInfoWrap> response) {
                if (destroyed || coverAnswer != answer) {
                    return;
                }
                if (response != null && response.isSuccess() && response.data != null && response.data.commentInfoList != null) {
                    // A failed or empty reply leaves the cover empty.
                    startComments(response.data.commentInfoList, 0);
                }
            }

            @Override
            public void onError(int errno, int code) {
            }
        };
        // typeMusic 1 uses the podcast comment list, every other value the answer comment list.
        if (answer.typeMusic == 1) {
            RemoteApi.getCommentPodcastListPage(answer.id, 0, 0, callback);
        } else {
            RemoteApi.getCommentListPage(answer.id, 0, 0, callback);
        }
    }

    /**
     * The first position comments show at once, the others come up one by one.
     */
    private void startComments(List<CommentInfo> list, int position) {
        commentGenerator.stop();
        commentAdapter.clear();
        commentGenerator.setItems(list);
        // Re-adds the first position entries of comments, the list the generator was built on; the
        // size bound keeps a position past the end from reading beyond it.
        for (int i = 0; i < position && i < comments.size(); i++) {
            commentAdapter.add(comments.get(i));
        }
        commentGenerator.setPosition(position);
        // The empty view shows only when the answer has no comments at all.
        cover.emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
        if (cover.commentView.getVisibility() == View.VISIBLE) {
            commentGenerator.start();
        }
    }

    @Override
    public void onItem(CommentInfo comment) {
        // Past the last comment the generator hands null: all are up.
        if (comment == null) {
            // Stopped so the timer does not keep firing once every comment is up.
            commentGenerator.stop();
            return;
        }
        commentAdapter.add(comment);
        // Scrolls to the newest comment, the last row.
        cover.commentListRv.scrollToPosition(commentAdapter.getItemCount() - 1);
    }

    /**
     * A comment the user wrote on the cover answer (CommentActivity) comes up at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommentAddEvent event) {
        // event.position carries the answer id and status 1 marks a podcast; the event is taken
        // only when both match the cover answer, e.g. answer 7 with typeMusic 1 needs position 7
        // and status 1.
        if (event.comment == null || coverAnswer == null || event.position != coverAnswer.id
                || (event.status == 1) != (coverAnswer.typeMusic == 1)) {
            return;
        }
        // The count is raised locally, and the comment is appended after those already up rather
        // than into the generator's list.
        coverAnswer.commentCount++;
        showCommentCount(coverAnswer);
        cover.emptyView.setVisibility(View.GONE);
        commentAdapter.add(event.comment);
        cover.commentListRv.scrollToPosition(commentAdapter.getItemCount() - 1);
    }

    private void openComments(RecommendAnswer answer) {
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("intent_extra_userid", answer.aUserId);
        intent.putExtra("intent_extra_qid", answer.id);
        // 1 for podcasts, 0 otherwise, matching how showComments chose the list to load.
        intent.putExtra("intent_extra_type", answer.typeMusic == 1 ? 1 : 0);
        intent.putExtra("intent_extra_commentnum", answer.commentCount);
        startActivity(intent);
    }

    /**
     * The comments on the cover: the user's own in their own look.
     */
    private static class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_OTHER = 0;
        private static final int TYPE_MINE = 1;
        private final List<CommentInfo> items = new ArrayList<>();

        void add(CommentInfo comment) {
            items.add(comment);
            // Only the new last row is announced, so the rows already shown keep their views.
            notifyItemInserted(items.size() - 1);
        }

        void clear() {
            items.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Decided per comment from the logged-in uid; with no user every row is TYPE_OTHER.
            return AccountManager.getUser() != null && AccountManager.getUser().getUid() == items.get(position).userId
                    ? TYPE_MINE : TYPE_OTHER;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = android.view.LayoutInflater.from(parent.getContext()).inflate(viewType == TYPE_MINE
                    ? R.layout.single_comments_layout_my : R.layout.single_comments_layout, parent, false);
            // Attached here so onBindViewHolder can fetch the binding from the item view.
            DataBindingUtil.bind(view);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CommentInfo comment = items.get(position);
            Object binding = DataBindingUtil.getBinding(holder.itemView);
            // The binding class tells which of the two layouts the row holds.
            if (binding instanceof SingleCommentsLayoutMyBinding) {
                SingleCommentsLayoutMyBinding mine = (SingleCommentsLayoutMyBinding) binding;
                mine.setComment(comment);
                mine.commentText.setText(comment.content);
                loadPortrait(mine.avatarImg, comment.userPortrait);
                // Applied at once, so a recycled row is not drawn with the previous comment's
                // data.
                mine.executePendingBindings();
            } else {
                SingleCommentsLayoutBinding other = (SingleCommentsLayoutBinding) binding;
                other.setCommentInfo(comment);
                other.commentTv.setText(comment.content);
                loadPortrait(other.avatarImg, comment.userPortrait);
                other.executePendingBindings();
            }
        }

        private static void loadPortrait(android.widget.ImageView view, String url) {
            if (GlideWrap.getGlide(view.getContext()) != null) {
                GlideWrap.getGlide(view.getContext()).load(url).placeholder(R.drawable.avatar_default_ic)
                        .error(R.drawable.avatar_default_ic).into(view);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private void showState(PlayerState.PlayState state) {
        // PLAYING shows the pause icon, PREPARING a loading icon, and IDLE, PAUSE and PLAYFINISH
        // the play icon; any other state leaves the icon as it is.
        switch (state) {
            case PLAYING:
                viewBinding.playToggle.setImageResource(R.drawable.user_voice_play_pause);
                break;
            case PREPARING:
                viewBinding.playToggle.setImageResource(R.drawable.user_voice_play_loading);
                break;
            case IDLE:
            case PAUSE:
            case PLAYFINISH:
                viewBinding.playToggle.setImageResource(R.drawable.user_voice_play_start);
                break;
            default:
                break;
        }
    }

    /**
     * Modes: 0 loop, 1 single, 2 list, 3 random.
     */
    private void showMode(int mode) {
        // Any value other than 1 to 3 shows loop.
        switch (mode) {
            case 1:
                viewBinding.playModeToggle.setImageResource(R.drawable.live_bgm_mode_one_loop);
                viewBinding.playModeToggle.setContentDescription(getString(R.string.single));
                break;
            case 2:
                viewBinding.playModeToggle.setImageResource(R.drawable.call_list_enable);
                viewBinding.playModeToggle.setContentDescription(getString(R.string.list));
                break;
            case 3:
                viewBinding.playModeToggle.setImageResource(R.drawable.live_bgm_mode_random);
                viewBinding.playModeToggle.setContentDescription(getString(R.string.random));
                break;
            default:
                viewBinding.playModeToggle.setImageResource(R.drawable.live_bgm_mode_loop);
                viewBinding.playModeToggle.setContentDescription(getString(R.string.loop));
                break;
        }
    }

    private void showList() {
        if (listFragment == null) {
            // Added over the whole content view; commitAllowingStateLoss lets the transaction run
            // even after the state was saved.
            listFragment = PlayerListFragment.newInstance(null);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, listFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Closes the playlist laid over the screen.
     */
    public void hideList() {
        if (listFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(listFragment).commitAllowingStateLoss();
            // Cleared so the next showList adds a fresh fragment.
            listFragment = null;
        }
    }

    /**
     * A locked answer was shared from here (SnsShareDialog): it is shown again when the user
     * comes back, since the share unlocks it.
     */
    public void markSharePending() {
        sharePending = true;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open playlist first and leaves the screen only when none is shown.
        if (listFragment != null) {
            hideList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Read per click: the player controls act on the playing answer, while the cover buttons
        // act on coverAnswer.
        RecommendAnswer answer = PlayerManager.getInstance().getCurrentAnswer();
        if (v == viewBinding.playToggle) {
            // A locked answer isn't played; its price is offered instead.
            if (answer != null && AnswerUtils.isLocked(answer)) {
                new ListenPayDialog(this, answer).show();
            } else {
                PlayerManager.getInstance().togglePlayback();
            }
        } else if (v == viewBinding.playLast) {
            PlayerManager.getInstance().getDuration();
        } else if (v == viewBinding.playNext) {
            PlayerManager.getInstance().getCurrentPosition();
        } else if (v == viewBinding.playModeToggle) {
            PlayerManager.getInstance().switchMode();
        } else if (v == viewBinding.favoriteToggle) {
            // Needs an answer and a logged-in user.
            if (answer != null && LoginChecker.requireLogin(this)) {
                new AddToSongListDialog(this, answer.id).show();
            }
        } else if (v == viewBinding.playListButton) {
            showList();
        } else if (v == viewBinding.giftButton || v == cover.giftIcon || v == cover.giftLayout) {
            if (answer != null) {
                // Opens the gifts of the playing answer with its author and typeMusic.
                GiftActivity.start(this, answer.id, answer.aUserId, answer.typeMusic);
            }
        } else if (v == cover.btnLike) {
            if (coverAnswer != null) {
                toggleLike(coverAnswer);
            }
        } else if (v == cover.btnComment || v == cover.addCommentsImg) {
            if (coverAnswer != null) {
                openComments(coverAnswer);
            }
        } else if (v == cover.commentsImg) {
            // Shows or hides the comments coming up on the cover.
            cover.commentView.setVisibility(cover.commentView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (v == cover.btnMore) {
            if (coverAnswer != null) {
                // Shared with type 0, the cover answer's id and a title naming its author.
                new ShareDialog(this, 0, coverAnswer.id,
                        getString(R.string.share_title_answer, coverAnswer.aUserNick)).show();
            }
        }
    }

    @Override
    public void onPlayStateChanged(PlayerState.PlayState playState, String message) {
        // A new source is being prepared, possibly an answer played without onAnswerStart.
        if (playState == PlayerState.PlayState.PREPARING) {
            showAnswer(PlayerManager.getInstance().getCurrentAnswer());
        }
        showState(playState);
    }

    @Override
    public void onProgress(long duration, int position) {
        // A drag in progress keeps the bar where the finger put it.
        if (seeking) {
            return;
        }
        // duration is in seconds and position in ms: e.g. duration 90 and position 30000 give max
        // 90000 and the texts for 30 and 90 seconds.
        viewBinding.seekBar.setMax((int) duration * 1000);
        viewBinding.seekBar.setProgress(position);
        viewBinding.progressText.setText(AppUtils.formatSeconds(position / 1000));
        viewBinding.durationText.setText(AppUtils.formatSeconds((int) duration));
    }

    @Override
    public void onModeChanged(int mode) {
        showMode(mode);
    }

    @Override
    public void onBuffering(int percent) {
        // The percent is scaled to the bar's max: 50 with a max of 90000 gives 45000.
        viewBinding.seekBar.setSecondaryProgress(viewBinding.seekBar.getMax() * percent / 100);
    }

    @Override
    public void onAnswerStart(int index, RecommendAnswer answer) {
        showAnswer(answer);
        // A new answer starts from zero even before the first progress update.
        viewBinding.seekBar.setProgress(0);
        viewBinding.progressText.setText(AppUtils.formatSeconds(0));
        // Only while the playlist is open.
        if (listFragment instanceof PlayerListFragment) {
            ((PlayerListFragment) listFragment).scrollToPlaying();
        }
    }
}
