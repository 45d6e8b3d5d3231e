/*
 * Shows one user's voice profile as a draggable card inside a LisponStackCardLayout and turns a
 * drag or a button call into a swipe that removes the card. The first layout pass records the
 * on-screen position of centen_view and builds three Regions (top, left, right) around it. Each
 * drag step moves the card, advances a virtual pointer, classifies it into a region and derives
 * rotation, tip-icon alpha and the fading of the two cards beneath. Player events reach
 * playerListener, which sets the play button and starts or stops a repeating task that posts ticks
 * to a Handler to advance the progress bar. bindVoice must run before playback, since it creates
 * the progress listener and Handler the timer relies on.
 */
package com.alredor.lispon.view.voicecard;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.DensityUtils;
import com.alredor.library.utils.ThreadUtil;
import com.alredor.library.widget.AutoLinefeedLayout;
import com.alredor.library.widget.RoundImageView;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.datasource.model.CardVoice;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.player.AnswerFactory;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.ui.settings.recorder.RecordProgressBar;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.view.FollowAndNotificationComponent;
import com.alredor.lispon.view.PersonTagCheckBox;
import com.voice.live.lispon.R;

import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the click listener for the play, avatar and follow views, and as the follow component's
 * extra-action listener, so one object owns both the touch handling and the playback reactions.
 */
public class LisponCardView extends LinearLayout implements View.OnClickListener, FollowAndNotificationComponent.ExtraActionListener {

    /**
     * Called from the exit animations after the card has been removed from its parent; an upward
     * exit fires onSwipeUp when the animation starts and onSwipeDown when it ends.
     */
    public interface OnCardSwipeListener {
        void onSwipeUp(LisponCardView card);

        void onSwipeRight(LisponCardView card);

        void onSwipeLeft(LisponCardView card);

        void onSwipeDown(LisponCardView card);
    }

    /**
     * Fired once for every exit animation that completes, just after the card is detached and the
     * player has been moved on.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private RoundImageView avatarView, backgroundView;
    private ImageView likeTipView, dislikeTipView, superLikeTipView, playView;
    private ImageView addFollowView;
    private View centerView;
    private TextView nickView, infoView, descriptionView, voiceDescriptionView, likeCountView;
    private ProgressBar loadingProgressBar;

    private AutoLinefeedLayout recommendTagLayout;
    private RelativeLayout contentRelativeLayout;
    private LinearLayout contentLinearLayout;
    private FrameLayout playContainer;
    private FollowAndNotificationComponent followNotifyView;

    /**
     * Read once in init; the thresholds and regions use these values, not the card's own size.
     */
    private int screenWidth;
    private int screenHeight;
    private int index;

    /**
     * A virtual pointer that starts at the center point and is moved by each drag delta, clamped
     * to the screen; swipe direction and exit thresholds are tested against it, not against the
     * finger.
     */
    private float currentX, currentY;
    /**
     * On-screen position of centen_view from the first layout pass; it is the apex of the
     * diagonals that split the screen into regions.
     */
    private float centerX, centerY;

    /**
     * Half the screen width minus or plus 75dp; for example a 1080px-wide screen at density 3
     * gives 540 - 225 = 315 and 540 + 225 = 765.
     */
    private float leftThreshold;
    private float rightThreshold;

    /**
     * A release counts as an upward swipe only when the virtual pointer is above half the screen
     * height minus 75dp.
     */
    private float upThreshold;

    /**
     * Pointer position in this view's local coordinates when the drag began; because the card is
     * moved with the finger, later local positions are compared to it to get each step's
     * displacement.
     */
    private float touchStartX;
    private float touchStartY;
    private float touchX;
    private float touchY;
    private float deltaX;
    private float deltaY;
    private float startViewX;

    Context context;

    /**
     * These stay null until the first global layout builds them; onTouchEvent reads them on every
     * move.
     */
    Path topPath;
    Region topRegion;

    Path leftPath;
    Region leftRegion;

    Path rightPath;
    Region rightRegion;

    Paint redPaint;
    Paint bluePaint;
    Paint grayPaint;

    /**
     * Raw screen position of the last ACTION_DOWN seen by onInterceptTouchEvent, used to measure
     * how far a press that began on the play button has travelled.
     */
    float downRawX;
    float downRawY;
    int[] playLocation;

    /**
     * Last state received from the player; PREPARING is also the starting value, and onClick
     * treats it as the cue to register playerListener.
     */
    private PlayerState.PlayState playState = PlayerState.PlayState.PREPARING;
    private OnCardSwipeListener actionListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * 0 while the pointer sits exactly at the center, 1 in the top region, 2 left, 3 right, 4 in
     * none of them; set on each move and read on release.
     */
    int swipeDirection = 0;

    /**
     * True from a down on the play button until the pointer has moved 10px, at which point the
     * card takes over the gesture as a drag.
     */
    boolean pressedOnPlay = false;
    /**
     * Set while a drag or an exit or reset animation runs and cleared when that animation ends or
     * is cancelled; exposed through isAnimating.
     */
    private boolean animating = false;

    /**
     * When false, onTouchEvent skips all drag handling and falls back to the default behaviour.
     */
    private boolean canMove = true;
    private OnProgressListener progressListener;
    /**
     * Created in bindVoice on the calling thread's Looper; the repeating task posts messages to it
     * so progress updates run on that thread.
     */
    private Handler progressHandler;
    private TimerTask progressTask;
    /**
     * Handle of the running repeat schedule, or null when no timer is active; every stop path
     * cancels it and clears it.
     */
    private ScheduledFuture progressFuture;

    private CardVoice voice;
    private RecordProgressBar recordProgressBar;
    /**
     * Bar maximum in milliseconds, voiceLength seconds times 1000.
     */
    private int voiceDurationMs = 0;
    private int voiceLengthSec = 0;
    /**
     * Elapsed playback in milliseconds; the timer period is voiceLengthSec ms and each tick adds
     * voiceLengthSec, so it grows by about 1000 per real second (15 s voice: a tick every 15 ms
     * adding 15, reaching 15000 after 15 s).
     */
    private int progressMs = 0;

    /**
     * Registered with PlayerManager when play is tapped from the PREPARING state and removed when
     * the card leaves the stack or resetAndStop runs.
     */
    private PlayerCallback playerListener = new PlayerCallback() {

        @Override
        public void onBuffering(int percent) {

        }

        @Override
        public void onModeChanged(int mode) {

        }

        @Override
        public void onProgress(long position, int duration) {

        }

        @Override
        public void onAnswerStart(int position, RecommendAnswer answer) {

        }

        // The progress timer is started only on the change into PLAYING and paused on the
        // change into PAUSE or PREPARING, so repeated events of the same state do not stack timers.
        @Override
        public void onPlayStateChanged(PlayerState.PlayState state, String param) {
            switch (state) {
                // Keeps progressMs, so the bar resumes from the same point once PLAYING arrives;
                // the play icon is made fully transparent while the spinner shows.
                case PREPARING: {
                    playState = PlayerState.PlayState.PREPARING;
                    pauseProgressTimer();
                    backgroundView.setInnerColor(R.color.black_a60);
                    loadingProgressBar.setVisibility(VISIBLE);
                    playView.setAlpha(0.0f);
                }
                break;
                case PLAYING: {
                    if(playState != PlayerState.PlayState.PLAYING) {
                        playState = PlayerState.PlayState.PLAYING;
                        startProgressTimer();
                    }
                    backgroundView.setInnerColor(R.color.black_a60);
                    playView.setAlpha(1.0f);
                    playView.setImageResource(R.drawable.icon_voice_pause);
                    loadingProgressBar.setVisibility(GONE);
                }
                break;
                // A pause that follows PLAYFINISH is treated as a finish: progress is reset to
                // zero and playState stays PLAYFINISH.
                case PAUSE: {
                    // An ordinary pause only cancels the timer, leaving progressMs so a later
                    // PLAYING continues from it.
                    if (playState != PlayerState.PlayState.PLAYFINISH) {
                        if(playState != PlayerState.PlayState.PAUSE) {
                            playState = PlayerState.PlayState.PAUSE;
                            pauseProgressTimer();
                        }
                        backgroundView.setInnerColor(R.color.black_a60);
                        playView.setAlpha(1.0f);
                        playView.setImageResource(R.drawable.home_start_ic);
                        loadingProgressBar.setVisibility(GONE);
                    } else {
                        stopProgressTimer();
                        backgroundView.setInnerColor(R.color.black_a60);
                        playView.setAlpha(1.0f);
                        playView.setImageResource(R.drawable.home_start_ic);
                        loadingProgressBar.setVisibility(GONE);
                    }
                }
                break;
                // Stopping here also zeroes progressMs and the bar, so the next play starts from
                // the beginning.
                case PLAYFINISH: {
                    playState = PlayerState.PlayState.PLAYFINISH;
                    stopProgressTimer();
                    backgroundView.setInnerColor(R.color.black_a60);
                    playView.setAlpha(1.0f);
                    playView.setImageResource(R.drawable.home_start_ic);
                    loadingProgressBar.setVisibility(GONE);
                }
                break;
            }
        }
    };

    /**
     * Receives elapsed milliseconds from the Handler's ticks; bindVoice installs the only
     * implementation, which writes to the progress bar.
     */
    public interface OnProgressListener {
        void onProgress(int ms);
    }

    public LisponCardView(Context context) {
        this(context, null);
    }

    public LisponCardView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor, which forwards it to
        // LinearLayout and then runs init.
        this(context, attrs, -1);
    }

    public LisponCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Builds the upward wedge above the center, bounded by 45-degree lines from the center to the
     * screen edges. A Path starts at the origin, so the first lineTo draws from (0,0) to the
     * center. With center (540, 900) the left diagonal meets the left edge at y = 900 - 540 = 360.
     */
    private void buildTopRegion() {
        topPath = new Path();

        topPath.lineTo(centerX, centerY);
        // When the center is at least as far down as it is from the left edge, the diagonals reach
        // the side edges; otherwise they reach the top edge first.
        if (centerY >= centerX) {
            float distance = centerY - centerX;
            topPath.lineTo(0, centerY - centerX);
            if (distance > 0) {
                topPath.lineTo(0, 0);
                topPath.lineTo(screenWidth, 0);
            }
            // The right-side corner reuses the height centerY - centerX, mirroring the left
            // corner.
            topPath.lineTo(screenWidth, centerY - centerX);
            topPath.lineTo(centerX, centerY);
            topPath.close();
        } else {
            // Here the up-left diagonal meets the top edge at x = centerX - centerY, for example
            // center (600, 400) gives x = 200 and 1080 - 200 = 880 on a 1080px screen.
            float distance = centerX - centerY;
            topPath.lineTo(distance, 0);
            topPath.lineTo(screenWidth - distance, 0);
            topPath.lineTo(centerX, centerY);
            topPath.close();
        }

        topRegion = new Region();
        // Clipping to rows above the center keeps the lines drawn to and from the origin from
        // adding area below the center.
        topRegion.setPath(topPath, new Region(0, 0, screenWidth, (int) centerY));
    }

    /**
     * Builds the region left of the center column and below the up-left diagonal, reaching the
     * bottom of the screen; it is clipped to x < centerX so it cannot overlap the right region.
     */
    private void buildLeftRegion() {
        leftPath = new Path();
        leftPath.lineTo(centerX, centerY);
        if (centerY >= centerX) {
            float distance = centerY - centerX;
            leftPath.lineTo(0, distance);
        } else {
            float distance = centerX - centerY;
            leftPath.lineTo(distance, 0);
            if (distance > 0) {
                leftPath.lineTo(0, 0);
            }
        }
        leftPath.lineTo(0, screenHeight);
        leftPath.lineTo(centerX, screenHeight);
        leftPath.lineTo(centerX, centerY);
        leftPath.close();

        leftRegion = new Region();
        // The clip rectangle ends at centerX, so a pointer exactly on the center column falls
        // outside this region.
        leftRegion.setPath(leftPath, new Region(0, 0, (int) centerX, screenHeight));
    }

    /**
     * Mirror of the left region: right of the center column and below the up-right diagonal,
     * clipped to x >= centerX.
     */
    private void buildRightRegion() {
        rightPath = new Path();
        rightPath.lineTo(centerX, centerY);
        if (centerY >= centerX) {
            float distance = centerY - centerX;
            rightPath.lineTo(screenWidth, distance);
        } else {
            float distance = centerX - centerY;
            rightPath.lineTo(screenWidth - distance, 0);
            if (distance > 0) {
                rightPath.lineTo(0, 0);
            }
        }
        rightPath.lineTo(screenWidth, screenHeight);
        rightPath.lineTo(centerX, screenHeight);
        rightPath.lineTo(centerX, centerY);
        rightPath.close();

        rightRegion = new Region();
        rightRegion.setPath(rightPath, new Region((int) centerX, 0, screenWidth, screenHeight));
    }

    /**
     * Inflates the card layout into this view, reads the screen size, derives the swipe thresholds
     * and defers region building until the center view has a screen position.
     */
    private void init(Context context) {
        this.context = context;

        setDividerDrawable(getContext().getResources().getDrawable(R.drawable.icon_diamond_16));

        inflate(this.context, R.layout.lispon_card_view, this);

        redPaint = new Paint();
        redPaint.setColor(Color.RED);

        bluePaint = new Paint();
        bluePaint.setColor(Color.BLUE);

        grayPaint = new Paint();
        grayPaint.setColor(Color.DKGRAY);

        screenHeight = AppUtils.getScreenHeight();
        screenWidth = AppUtils.getScreenWidth();

        // Thresholds come from the screen size, not the card size, so they match currentX and
        // currentY, which are screen coordinates.
        leftThreshold = screenWidth * 0.5f - DensityUtils.dpToPx(this.context, 75);
        rightThreshold = screenWidth * 0.5f + DensityUtils.dpToPx(this.context, 75);
        upThreshold = screenHeight * 0.5f - DensityUtils.dpToPx(this.context, 75);

        centerView = findViewById(R.id.centen_view);
        // Screen coordinates are only valid after layout; until this listener runs, centerX and
        // centerY are 0 and the regions are null.
        centerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the regions are built on the first layout pass only and later
                // layouts do not rebuild them.
                centerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] location = new int[2];
                centerView.getLocationOnScreen(location);
                centerX = location[0];
                centerY = location[1];
                // Negative coordinates, possible when the view starts off screen, are folded to
                // their absolute value.
                centerX = Math.abs(centerX);
                centerY = Math.abs(centerY);
                currentX = centerX;
                currentY = centerY;
                // The regions must be built after centerX and centerY are set, since every build
                // method reads them.
                buildTopRegion();
                buildLeftRegion();
                buildRightRegion();
            }
        });

        avatarView = (RoundImageView) findViewById(R.id.iv_header);
        likeTipView = (ImageView) findViewById(R.id.iv_tips_like);
        dislikeTipView = (ImageView) findViewById(R.id.iv_tips_dislike);
        superLikeTipView = (ImageView) findViewById(R.id.iv_tips_super_like);
        backgroundView = (RoundImageView) findViewById(R.id.iv_background);
        addFollowView = (ImageView) findViewById(R.id.iv_add_follow);
        playView = (ImageView) findViewById(R.id.iv_play);
        nickView = (TextView) findViewById(R.id.tv_nick);
        infoView = (TextView) findViewById(R.id.tv_info);
        descriptionView = (TextView) findViewById(R.id.tv_description);
        voiceDescriptionView = (TextView) findViewById(R.id.tv_voice_description);
        likeCountView = (TextView) findViewById(R.id.tv_like_count);
        loadingProgressBar = (android.widget.ProgressBar) findViewById(R.id.progress);

        recommendTagLayout = (AutoLinefeedLayout) findViewById(R.id.recommend_tag);
        contentRelativeLayout = (RelativeLayout) findViewById(R.id.rl_content);
        contentLinearLayout = (LinearLayout) findViewById(R.id.ll_content);
        playContainer = (FrameLayout) findViewById(R.id.fl_play);

        followNotifyView = (FollowAndNotificationComponent) findViewById(R.id.notify_view);
        recordProgressBar = (RecordProgressBar) findViewById(R.id.record_pb);

        tagSpacing = com.wx.wheelview.util.WheelUtils.dip2px(this.context, 16);

        addFollowView.setOnClickListener(this);
        playView.setOnClickListener(this);
        avatarView.setOnClickListener(this);

        followNotifyView.setExtraActionListener(this);
    }

    /**
     * Filters each gesture by where it begins: only a down inside the content area reaches the
     * card.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float rawX = ev.getRawX();
                float rawY = ev.getRawY();
                int[] loc = new int[2];
                contentLinearLayout.getLocationOnScreen(loc);
                // The content area's bounds are taken in screen coordinates so they can be
                // compared with the raw event position.
                Rect rect = new Rect(loc[0], loc[1], loc[0] + contentLinearLayout.getWidth(), loc[1] + contentLinearLayout.getHeight());
                if (rect.contains((int) rawX, (int) rawY)) {
                    // Keeps the parent from intercepting the rest of this gesture, so the stack
                    // layout cannot take over a drag that started on the card.
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    // Returning false on a down means no later events of that gesture are
                    // delivered to this view, letting them go to views below it.
                    return false;
                }
            }
            break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Decides whether the card steals the gesture from its children; it lets taps on the play
     * button through but takes over once such a press turns into a drag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean expectInterceptEvent;
        // While the stack is animating nothing is intercepted, and onTouchEvent also refuses the
        // drag in that state.
        if (this.getParent() != null && this.getParent() instanceof LisponStackCardLayout && ((LisponStackCardLayout) this.getParent()).isAnimating()) {
            expectInterceptEvent = false;
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // store down position
                    downRawX = ev.getRawX();
                    downRawY = ev.getRawY();

                    // hit test for playButton
                    playLocation = new int[2];
                    playView.getLocationOnScreen(playLocation);
                    Rect playButtonRect = new Rect(playLocation[0], playLocation[1],
                            playLocation[0] + playView.getWidth(),
                            playLocation[1] + playView.getHeight());

                    // A down on the play button is left to the button so it can receive its click.
                    if (playButtonRect.contains((int) downRawX, (int) downRawY)) {
                        pressedOnPlay = true;
                        expectInterceptEvent = false;
                    } else {
                        pressedOnPlay = false;
                        expectInterceptEvent = super.onInterceptTouchEvent(ev);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // pressed on play and moved far enough: start dragging
                    if (pressedOnPlay) {
                        float diffRawX = ev.getRawX() - downRawX;
                        float diffRawY = ev.getRawY() - downRawY;
                        // 10px in either axis separates a tap on the play button from a drag.
                        if (Math.abs(diffRawX) >= 10 || Math.abs(diffRawY) >= 10) {
                            pressedOnPlay = false;
                            // The drag start is recorded here because, once intercepted, the
                            // gesture reaches onTouchEvent without a down event, so its down
                            // branch never runs for it.
                            touchStartX = ev.getX();
                            touchStartY = ev.getY();
                            startViewX = getX();
                            clearAnimation();
                            animating = true;
                            // Intercepting sends ACTION_CANCEL to the play button and delivers the
                            // following moves to onTouchEvent.
                            expectInterceptEvent = true;
                        } else {
                            expectInterceptEvent = super.onInterceptTouchEvent(ev);
                        }
                    } else {
                        expectInterceptEvent = super.onInterceptTouchEvent(ev);
                    }
                    break;
                default:
                    expectInterceptEvent = super.onInterceptTouchEvent(ev);
                    break;
            }
        }
        return expectInterceptEvent;
    }

    /**
     * Drives dragging of the top card. Every child of the stack is cast to LisponCardView, so the
     * stack must hold only cards. The top child is the last index; the two beneath it fade in as
     * the drag grows.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canMove
                && getParent() != null
                && getParent() instanceof LisponStackCardLayout) {

            LisponStackCardLayout layout = (LisponStackCardLayout) getParent();

            // Only the top card reacts to drags; for the others the event falls through to the
            // default handling.
            LisponCardView topView = (LisponCardView) layout.getChildAt(layout.getChildCount() - 1);
            LisponCardView middleView = null;
            LisponCardView bottomView = null;
            if (layout.getChildCount() > 2) {
                bottomView = (LisponCardView) layout.getChildAt(layout.getChildCount() - 3);
                middleView = (LisponCardView) layout.getChildAt(layout.getChildCount() - 2);
            } else if (layout.getChildCount() > 1) {
                middleView = (LisponCardView) layout.getChildAt(layout.getChildCount() - 2);
            }

            if (topView.equals(this)) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Refusing the down while the stack animates drops the whole gesture for
                        // this card.
                        if (layout.isAnimating()) {
                            return false;
                        }
                        touchStartX = event.getX();
                        touchStartY = event.getY();
                        startViewX = getX();
                        clearAnimation();
                        animating = true;
                        return true;
                    }
                    // A release swipes the card out only when the last region matches the crossed
                    // threshold; for example currentX 300 with threshold 315 and direction 2 sends
                    // it to x = -3 screen widths, but the same currentX with direction 1 snaps
                    // back unless currentY is past upThreshold.
                    case MotionEvent.ACTION_UP: {
                        animating = true;
                        // The view argument is ignored by isOffsetLeft, isOffsetRight and
                        // isOffsetUp, which test only the virtual pointer.
                        if (isOffsetLeft(this) && swipeDirection == 2) {
                            animateOut(this, -(screenWidth * 3));
                        } else if (isOffsetRight(this) && swipeDirection == 3) {
                            animateOut(this, (screenWidth * 3));
                        } else if (isOffsetUp(this) && swipeDirection == 1) {
                            // An offset of 0 selects the upward exit in animateOut.
                            animateOut(this, 0);
                        } else {
                            resetPosition(this);
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // If the stack starts animating mid-drag, the card is sent back to rest
                        // and the move is not consumed.
                        if (layout.isAnimating()) {
                            resetPosition(this);
                            return false;
                        }
                        touchX = event.getX();
                        touchY = event.getY();
                        // The card has already been moved by the previous deltas, so the finger's
                        // local position minus the recorded start is the displacement since the
                        // last step; touchStart never needs updating.
                        deltaX = touchX - touchStartX;
                        deltaY = touchY - touchStartY;
                        // Moves the card with the finger by changing its translated x and y.
                        setX(getX() + deltaX / 1);
                        setY(getY() + deltaY / 1);
                        // The virtual pointer adds the same deltas, so it equals the center plus
                        // the card's total displacement until it is clamped.
                        currentX += deltaX;
                        currentY += deltaY;
                        // Clamping to just under the screen size keeps the point inside the
                        // regions' clip rectangles, whose right and bottom edges are exclusive.
                        if (currentX > screenWidth) {
                            currentX = screenWidth - 0.1f;
                        } else if (currentX < 0) {
                            currentX = 0;
                        }

                        if (currentY > screenHeight) {
                            currentY = screenHeight - 0.1f;
                        } else if (currentY < 0) {
                            currentY = 0;
                        }
                        // The exact center is checked first so an unmoved pointer counts as no
                        // direction; otherwise top wins over left and left over right.
                        if (currentY == centerY && currentX == centerX) {
                            swipeDirection = 0;
                        } else if (topRegion.contains((int) currentX, (int) currentY)) {
                            swipeDirection = 1;
                        } else if (leftRegion.contains((int) currentX, (int) currentY)) {
                            swipeDirection = 2;
                        } else if (rightRegion.contains((int) currentX, (int) currentY)) {
                            swipeDirection = 3;
                        } else {
                            swipeDirection = 4;
                        }

                        // Direction 0 or 4 leaves the percentage at 0, so all tips and the cards
                        // beneath return to their resting values.
                        float percentage = 0.0f;
                        if (swipeDirection == 1) {
                            percentage = getTopPercentage();
                        } else if (swipeDirection == 3) {
                            percentage = getRightPercentage();
                        } else if (swipeDirection == 2) {
                            percentage = getLeftPercentage();
                        }

                        // Only the upper end is capped; a percentage of 1 gives the full 20-degree
                        // tilt and a 1.5 scale.
                        if (percentage > 1) {
                            percentage = 1;
                        }
                        // Right swipes tilt clockwise, left swipes counter-clockwise, upward
                        // swipes stand straight; direction 4 keeps the previous rotation.
                        float rotation = 20.0f * percentage;

                        if (swipeDirection == 2 || swipeDirection == 3) {
                            if (swipeDirection == 3) {
                                setRotation(rotation);
                            } else {
                                setRotation(-rotation);
                            }
                        } else if (swipeDirection == 1) {
                            setRotation(0);
                        }

                        // Scale runs from 1 to 1.5 as the percentage goes from 0 to 1; for example
                        // 0.4 gives 1.2.
                        float scale = 1 + (percentage / 2.0f);
                        if (Float.compare(scale, 1.5f) > 0) {
                            scale = 1.5f;
                        }

                        if (swipeDirection == 1) {
                            superLikeTipView.setAlpha(percentage);
                            superLikeTipView.setScaleX(scale);
                            superLikeTipView.setScaleY(scale);
                            dislikeTipView.setAlpha(0.0f);
                            likeTipView.setAlpha(0.0f);
                        } else if (swipeDirection == 3) {
                            likeTipView.setAlpha(percentage);
                            likeTipView.setScaleX(scale);
                            likeTipView.setScaleY(scale);
                            dislikeTipView.setAlpha(0.0f);
                            superLikeTipView.setAlpha(0.0f);
                        } else if (swipeDirection == 2) {
                            dislikeTipView.setAlpha(percentage);
                            dislikeTipView.setScaleX(scale);
                            dislikeTipView.setScaleY(scale);
                            superLikeTipView.setAlpha(0.0f);
                            likeTipView.setAlpha(0.0f);
                        } else if (swipeDirection == 0) {
                            likeTipView.setAlpha(0.0f);
                            dislikeTipView.setAlpha(0.0f);
                            superLikeTipView.setAlpha(0.0f);
                        }

                        // The middle card moves from 1 - alphaStep toward 1 and the bottom card
                        // from 1 - 2*alphaStep toward 1 - alphaStep, each climbing one alpha step
                        // at full percentage; at 0.5 the middle card sits at 1 - alphaStep/2.
                        if (swipeDirection == 1 || swipeDirection == 2 || swipeDirection == 3) {
                            if (middleView != null) {
                                middleView.setAlpha((1.0f - LisponStackCardLayout.alphaStep) + percentage * LisponStackCardLayout.alphaStep);
                            }
                            if (bottomView != null) {
                                bottomView.setAlpha((1.0f - LisponStackCardLayout.alphaStep * 2.0f) + percentage * LisponStackCardLayout.alphaStep);
                            }
                        } else {
                            if (middleView != null) {
                                middleView.setAlpha((1.0f - LisponStackCardLayout.alphaStep));
                            }
                            if (bottomView != null) {
                                bottomView.setAlpha((1.0f - LisponStackCardLayout.alphaStep * 2.0f));
                            }
                        }
                        animating = true;
                        return true;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Measures how far the pointer is above the diagonal boundary at its x, in quarter screen
     * widths. With width 1080, center (540, 900) and pointer (600, 500): distance 60, boundary y
     * 840, (840 - 500) / 270 = 1.26, later capped at 1.
     */
    private float getTopPercentage() {
        float topRangeLength = screenWidth * 0.25f;
        float distance = currentX >= centerX ? currentX - centerX : centerX - currentX;
        float topDistance = centerY - distance;
        return (topDistance - currentY) / topRangeLength;
    }

    /**
     * Below the center row the boundary is the center column; above it, it is the up-right
     * diagonal at x = centerX + (centerY - currentY). With center (540, 900) and pointer (800,
     * 1000): (800 - 540) / 270 = 0.96.
     */
    private float getRightPercentage() {
        float rightRangeLength = screenWidth * 0.25f;
        float threshold = currentY >= centerY ? centerX : (centerX + (centerY - currentY));
        return (currentX - threshold) / rightRangeLength;
    }

    /**
     * Mirror of getRightPercentage: the distance left of the center column, or of the up-left
     * diagonal above the center row, in quarter screen widths.
     */
    private float getLeftPercentage() {
        float rightRangeLength = screenWidth * 0.25f;
        float threshold = currentY >= centerY ? centerX : (centerX - (centerY - currentY));
        return (threshold - currentX) / rightRangeLength;
    }

    /**
     * The view parameter is not read; the test uses the virtual pointer, so a card dragged from
     * anywhere is judged by its total displacement.
     */
    private boolean isOffsetLeft(View view) {
        return currentX < leftThreshold;
    }

    private boolean isOffsetRight(View view) {
        return currentX > rightThreshold;
    }

    private boolean isOffsetUp(View view) {
        return currentY < upThreshold;
    }

    /**
     * Snaps the card back to the parent's origin with no rotation over 100ms, fades all tip icons
     * back to hidden at scale 1, and returns the two cards beneath to their resting alpha.
     */
    private void resetPosition(final View view) {
        if (view.getParent() != null && view.getParent() instanceof LisponStackCardLayout) {
            LisponStackCardLayout layout = (LisponStackCardLayout) view.getParent();

            LisponCardView bottomView = null;

            LisponCardView middleView = null;
            if (layout.getChildCount() > 2) {
                bottomView = (LisponCardView) layout.getChildAt(layout.getChildCount() - 3);
                middleView = (LisponCardView) layout.getChildAt(layout.getChildCount() - 2);
            } else if (layout.getChildCount() > 1) {
                middleView = (LisponCardView) layout.getChildAt(layout.getChildCount() - 2);
            }
            // Resting alpha is 1 - alphaStep for the middle card and 1 - 2*alphaStep for the
            // bottom one, the same values the drag starts from.
            if (middleView != null) {
                middleView.animate().alpha(1.0f - LisponStackCardLayout.alphaStep).setInterpolator(new DecelerateInterpolator()).setDuration(100);
            }
            if (bottomView != null) {
                bottomView.animate().alpha(1.0f - (LisponStackCardLayout.alphaStep * 2.0f)).setInterpolator(new DecelerateInterpolator()).setDuration(100);
            }
        }


        animating = true;
        likeTipView.animate()
                .alpha(0)
                .scaleX(1)
                .scaleY(1)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(100);
        dislikeTipView.animate()
                .alpha(0)
                .scaleX(1)
                .scaleY(1)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(100);
        superLikeTipView.animate()
                .alpha(0)
                .scaleX(1)
                .scaleY(1)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(100);
        // The card's resting position is x = 0, y = 0 in the parent; the listener clears animating
        // when the move ends or is cancelled.
        view.animate()
                .x(0)
                .y(0)
                .rotation(0)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(100)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        animating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
        // The virtual pointer is reset at once, not when the animation ends, so a new drag
        // starting during the snap-back is measured from the center.
        currentX = centerX;
        currentY = centerY;
    }

    /**
     * Throws the card out after a released drag: a non-zero offsetX slides it horizontally to that
     * x at y 0, and 0 sends it up by one screen height. Both take 100ms with acceleration.
     */
    private void animateOut(final View view, final int offsetX) {
        animating = true;
        if (offsetX != 0) {
            view.animate()
                    .x(offsetX)
                    .y(0)
                    .setInterpolator(new AccelerateInterpolator())
                    .setDuration(100)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Removing the card before the callbacks run means listeners see the
                            // stack without this card.
                            ViewGroup parent = (ViewGroup) view.getParent();
                            if (parent != null) {
                                parent.removeView(view);
                            }
                            // Moving the player on and detaching playerListener keep this removed
                            // card from reacting to later player events.
                            PlayerManager.getInstance().playNext();
                            PlayerManager.getInstance().removeCallback(playerListener);
                            resetProgressTimer();
                            if (loadMoreListener != null) {
                                loadMoreListener.onLoadMore();
                            }
                            // The sign of offsetX picks the listener method: positive is right,
                            // negative is left.
                            if (actionListener != null && view instanceof LisponCardView) {
                                if (offsetX > 0) {
                                    actionListener.onSwipeRight((LisponCardView) view);
                                } else {
                                    actionListener.onSwipeLeft((LisponCardView) view);
                                }
                            }

                            animating = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            animating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
        } else {
            // Upward exit: only y changes, so the card keeps its current x and rotation while it
            // leaves.
            view.animate()
                    .y(-screenHeight)
                    .setInterpolator(new AccelerateInterpolator())
                    .setDuration(100)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The upward swipe is reported when the animation starts, before the
                            // card is removed; the end of the same animation reports onSwipeDown.
                            if (actionListener != null && view instanceof LisponCardView) {
                                actionListener.onSwipeUp((LisponCardView) view);
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ViewGroup parent = (ViewGroup) view.getParent();
                            if (parent != null) {
                                parent.removeView(view);
                            }
                            PlayerManager.getInstance().playNext();
                            PlayerManager.getInstance().removeCallback(playerListener);
                            resetProgressTimer();
                            if (loadMoreListener != null) {
                                loadMoreListener.onLoadMore();
                            }
                            if (actionListener != null && view instanceof LisponCardView) {
                                // Called after removal, load-more and progress reset, as the last
                                // step of the upward exit.
                                actionListener.onSwipeDown((LisponCardView) view);
                            }

                            animating = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            animating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
        }
    }

    /**
     * Swipes the card out without a drag, over 300ms at linear speed, and promotes the cards
     * beneath in step. The card must be a direct child of a LisponStackCardLayout, since its
     * parent is cast without a check.
     */
    private void animateTo(final View view, final int offsetX, final int offsetY) {
        animating = true;
        // Unlike the drag path, the middle card is raised to full alpha and the bottom one to 1 -
        // alphaStep, one level each.
        LisponStackCardLayout layout = (LisponStackCardLayout) view.getParent();

        LisponCardView bottomView = null;
        LisponCardView middleView = null;
        if (layout.getChildCount() > 2) {
            bottomView = (LisponCardView) layout.getChildAt(layout.getChildCount() - 3);
            middleView = (LisponCardView) layout.getChildAt(layout.getChildCount() - 2);
        } else if (layout.getChildCount() > 1) {
            middleView = (LisponCardView) layout.getChildAt(layout.getChildCount() - 2);
        }
        if (middleView != null) {
            middleView.animate().alpha(1.0f).setInterpolator(new LinearInterpolator()).setDuration(300);
        }
        if (bottomView != null) {
            bottomView.animate().alpha(1.0f - (1.0f * LisponStackCardLayout.alphaStep)).setInterpolator(new LinearInterpolator()).setDuration(300);
        }

        if (offsetX != 0) {
            // Sideways exits tilt 20 degrees in the direction of travel; the end sequence matches
            // animateOut, with the sign of offsetX choosing right or left.
            view.animate().x(offsetX).y(offsetY).rotation(offsetX > 0 ? 20.0f : -20.0f).setInterpolator(new LinearInterpolator()).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        parent.removeView(view);
                    }
                    PlayerManager.getInstance().playNext();
                    PlayerManager.getInstance().removeCallback(playerListener);
                    resetProgressTimer();
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    if (actionListener != null && view instanceof LisponCardView) {
                        if (offsetX > 0) {
                            actionListener.onSwipeRight((LisponCardView) view);
                        } else {
                            actionListener.onSwipeLeft((LisponCardView) view);
                        }
                    }

                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            // With offsetX 0 the card slides to x 0 and the given y with no tilt; the swipe is
            // reported as onSwipeUp at start and onSwipeDown at end.
            view.animate()
                    .x(offsetX)
                    .y(offsetY)
                    .rotation(0)
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(300)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (actionListener != null && view instanceof LisponCardView) {
                                actionListener.onSwipeUp((LisponCardView) view);
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ViewGroup parent = (ViewGroup) view.getParent();
                            if (parent != null) {
                                parent.removeView(view);
                            }
                            PlayerManager.getInstance().playNext();
                            PlayerManager.getInstance().removeCallback(playerListener);
                            resetProgressTimer();
                            if (loadMoreListener != null) {
                                loadMoreListener.onLoadMore();
                            }
                            if (actionListener != null && view instanceof LisponCardView) {
                                actionListener.onSwipeDown((LisponCardView) view);
                            }

                            animating = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            animating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
        }
    }

    /**
     * Animate to Right.
     */
    public void showLikeAnimation() {
        // Integer arithmetic: on a 1080x1920 screen the card goes to x 1620, y 1440, fully off the
        // right edge.
        animateTo(this, screenWidth * 3 / 2, screenHeight * 3 / 4);
        // The like tip pops to full alpha and 1.5 scale in 33ms, while the card's own exit takes
        // 300ms.
        likeTipView.animate()
                .alpha(1)
                .scaleX(1.5f)
                .scaleY(1.5f)
                .setInterpolator(new AccelerateInterpolator())
                .setDuration(33);
    }

    /**
     * Animate to Left.
     */
    public void showDislikeAnimation() {
        // Same target as the like animation, mirrored to x = -1.5 screen widths.
        animateTo(this, -(screenWidth * 3 / 2), screenHeight * 3 / 4);
        dislikeTipView.animate()
                .alpha(1)
                .scaleX(1.5f)
                .scaleY(1.5f)
                .setInterpolator(new AccelerateInterpolator())
                .setDuration(33);
    }

    /**
     * Animate to Top.
     */
    public void showSuperLikeAnimation() {
        // x 0 routes animateTo into its upward branch, ending one screen height above the parent's
        // top.
        animateTo(this, 0, -screenHeight);
        superLikeTipView.animate()
                .alpha(1)
                .scaleX(1.5f)
                .scaleY(1.5f)
                .setInterpolator(new AccelerateInterpolator())
                .setDuration(33);
    }

    /**
     * A tap on the play button starts the sample voice; a tap on the avatar opens the bound user's
     * page. Taps before bindVoice do nothing for the avatar.
     */
    @Override
    public void onClick(View v) {
        if (v == playView) {
            // The callback is attached only while the card is still in PREPARING, the state before
            // any player event has reached it, so it is in place before playback is requested.
            if (playState == PlayerState.PlayState.PREPARING) {
                PlayerManager.getInstance().removeCallback(playerListener);
                PlayerManager.getInstance().addCallback(playerListener);
            }
            playSampleVoice();
        } else if (v == avatarView && voice != null) {
            // The statistic is recorded before the user page is opened.
            StatisticHelper2.recordOnce("enter_user_page_from_voice_card");
            PersonPageActivity.start(context, voice.userId);
        }
    }

    /**
     * Does nothing when no voice is bound or its sample path is empty; otherwise the player plays
     * an answer built from the user id, narrowed to int, and the sample path.
     */
    private void playSampleVoice() {
        if (null == voice || TextUtils.isEmpty(voice.sampleVoice)) {
            return;
        }

        PlayerManager.getInstance().play(AnswerFactory.createAnswer((int) voice.userId, voice.sampleVoice));
    }

    /**
     * Lets callers start playback as a tap on the play button would, including the PREPARING
     * callback registration.
     */
    public void playVoiceFromClick() {
        if(playState == PlayerState.PlayState.PREPARING){
            PlayerManager.getInstance().removeCallback(playerListener);
            PlayerManager.getInstance().addCallback(playerListener);
        }
        playSampleVoice();
    }

    /**
     * A follow action by a signed-out user stops playback and records a login statistic; a
     * signed-in user's click records the followed user id when a voice is bound.
     */
    @Override
    public void onExtraAction() {
        if (!AccountManager.isLoggedIn()) {
            stopPlayback();
            StatisticHelper2.recordOnce("login_on_voice_card");
        } else {
            if (voice != null) {
                StatisticHelper2.recordValue("click_follow_on_card", String.valueOf(voice.userId));
            }
        }
    }

    public void setOnActionListener(OnCardSwipeListener listener) {
        this.actionListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * For a card without a voice (the guide's): both its pictures show the given image.
     */
    public void setPlaceholder(int resId) {
        avatarView.setImageResource(resId);
        backgroundView.setImageResource(resId);
    }

    /**
     * A null voice is ignored and the card keeps whatever it showed before. Otherwise it fills
     * every text, image and tag view, resets the progress bar, and replaces the progress listener
     * and Handler used by the timer.
     */
    public void bindVoice(CardVoice voice) {
        // Must run on a thread with a Looper, because the Handler created below binds to the
        // calling thread's Looper.
        if (voice != null) {
            this.voice = voice;
            followNotifyView.setCurrentUser(voice.userId);
            nickView.setText(voice.userNick);

            // The bar works in milliseconds, so a 15-second voice gives a maximum of 15000.
            recordProgressBar.setMax(voice.voiceLength * 1000);
            recordProgressBar.setProgress(0);
            voiceDurationMs = voice.voiceLength * 1000;
            voiceLengthSec = voice.voiceLength;

            StringBuilder infoStrBuilder = new StringBuilder();
            // Each count is appended only when positive, with the separator only when the first
            // part is present; with both counts at 0 the info line is empty.
            if (voice.fansNum > 0) {
                infoStrBuilder.append("フォロワー ").append(AppUtils.formatCount((float) voice.fansNum));
            }
            if (voice.dynamicsNum > 0) {
                // The separator is added only when the followers part was already written.
                if (!TextUtils.isEmpty(infoStrBuilder.toString())) {
                    infoStrBuilder.append("  |  ");
                }
                infoStrBuilder.append("回答数 ").append(AppUtils.formatCount((float) voice.dynamicsNum));
            }
            infoView.setText(infoStrBuilder.toString());
            descriptionView.setText(voice.introduction);
            voiceDescriptionView.setText(voice.signature);

            // A followed user shows a different icon and the follow view loses its click handler,
            // so tapping it does nothing.
            if (voice.followed) {
                addFollowView.setOnClickListener(null);
                addFollowView.setImageResource(R.drawable.user_delete);
            } else {
                addFollowView.setOnClickListener(this);
                addFollowView.setImageResource(R.drawable.user_add);
            }

            // The portrait loads into both the avatar and the background with the same placeholder
            // and error image; no image is loaded when the Glide wrapper returns null.
            if (GlideWrap.getGlide(context) != null) {
                GlideWrap.getGlide(context)
                        .load(voice.userPortrait)
                        .placeholder(R.drawable.avatar_default_ic)
                        .error(R.drawable.avatar_default_ic)
                        .crossFade()
                        .into(avatarView);
                GlideWrap.getGlide(context).load(voice.userPortrait)
                        .placeholder(R.drawable.avatar_default_ic)
                        .error(R.drawable.avatar_default_ic)
                        .crossFade()
                        .into(backgroundView);
            }
            // Category 1 shows a badge drawable after the nickname; any other value clears the
            // compound drawables, which matters when a card is rebound.
            if (voice.category == 1) {
                nickView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ContextCompat.getDrawable(context, R.drawable.comment_auth), null);
            } else {
                nickView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            likeCountView.setText(String.valueOf(voice.voiceLikeCount)
                    + context.getResources().getString(R.string.listen_voice_like_count));
            // userTags must be non-null, since setTags calls isEmpty on it.
            setTags(voice.userTags);
            // Only updates the bar while playState is PLAYING, so a tick that arrives just after a
            // pause or finish is ignored.
            progressListener = new OnProgressListener() {
                @Override
                public void onProgress(int ms) {
                    if (LisponCardView.this.playState == PlayerState.PlayState.PLAYING) {
                        recordProgressBar.setProgress(ms);
                    }
                }
            };

            // Each message with what 1 is one timer tick; other message codes are passed on
            // unchanged.
            progressHandler = new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            // Once progressMs passes the duration it stops advancing, and each
                            // later tick reports the same value until the timer is stopped.
                            if (progressMs > voiceDurationMs) {
                                progressListener.onProgress(progressMs);
                            } else {
                                if (progressListener != null) {
                                    progressListener.onProgress(progressMs);
                                }
                                // Adding voiceLengthSec per tick, with a period of voiceLengthSec
                                // ms, makes progressMs track real elapsed milliseconds.
                                progressMs += voiceLengthSec;
                            }
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
        }
    }

    /**
     * A resId of 0 leaves the card unchanged. Otherwise the content area takes the given
     * background and the texts, tags and play area become INVISIBLE, keeping their layout space.
     */
    public void showEmptyBackground(int resId) {
        if (resId != 0) {
            contentLinearLayout.setBackgroundResource(resId);
            contentRelativeLayout.setVisibility(INVISIBLE);
            recommendTagLayout.setVisibility(INVISIBLE);
            playContainer.setVisibility(INVISIBLE);
            nickView.setVisibility(INVISIBLE);
            contentRelativeLayout.setVisibility(INVISIBLE);
            contentRelativeLayout.setVisibility(INVISIBLE);
            contentRelativeLayout.setVisibility(INVISIBLE);
        }
    }

    private int tagSpacing;

    /**
     * Rebuilds the tag row from scratch, inflating one item per entry; an empty list hides the row
     * instead of clearing it.
     */
    private void setTags(List<String> stringList) {
        // Hiding without removeAllViews keeps the old tags in the layout, invisible, until the
        // next non-empty list.
        if (stringList.isEmpty()) {
            recommendTagLayout.setVisibility(INVISIBLE);
        } else {
            recommendTagLayout.setVisibility(VISIBLE);
            recommendTagLayout.removeAllViews();
            FrameLayout ll;
            ll = null;
            PersonTagCheckBox cb;
            cb = null;
            for (int i = 0; i < stringList.size(); i++) {
                ll = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.item_voice_card_tags, null);
                cb = (PersonTagCheckBox) ll.getChildAt(0);
                // An empty tag still adds an item view; only its text and background are left
                // unset.
                if (!TextUtils.isEmpty(stringList.get(i))) {
                    cb.setTextAndBackground(stringList.get(i));
                }
                recommendTagLayout.addView(ll);
            }
        }

    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Read by callers such as the stack layout to know whether a drag or card animation is in
     * progress on this card.
     */
    public boolean isAnimating() {
        return animating;
    }

    public CardVoice getVoice() {
        return voice;
    }

    /**
     * Disabling movement makes onTouchEvent skip all drag handling for this card.
     */
    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    /**
     * Stops the previewed voice but keeps this card's callback attached, unlike resetAndStop.
     */
    public void stopPlayback() {
        resetProgressTimer();
        PlayerManager.getInstance().playNext();
    }

    /**
     * Also detaches playerListener, so later player events no longer change this card's button or
     * timer.
     */
    public void resetAndStop() {
        resetProgressTimer();
        PlayerManager.getInstance().playNext();
        PlayerManager.getInstance().removeCallback(playerListener);
    }

    /**
     * Does nothing before bindVoice, since progressListener is null until then, and schedules
     * nothing when the voice length is 0. The repeating task runs off the main thread and only
     * posts a new message to the Handler, which does the update.
     */
    private void startProgressTimer() {
        if (progressListener != null) {
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    if (progressHandler != null) {
                        progressHandler.sendMessage(message);
                    }
                }
            };

            // The first tick fires with no delay and then every voiceLengthSec milliseconds.
            if (voiceLengthSec > 0) {
                progressFuture = ThreadUtil.scheduleRepeating(progressTask, 0, voiceLengthSec, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Cancels the timer and zeroes the elapsed time and the bar; used when playback finishes.
     */
    private void stopProgressTimer() {
        if (progressListener != null) {
            if (progressFuture != null) {
                progressFuture.cancel(true);
                progressFuture = null;
            }
            progressMs = 0;
            recordProgressBar.setProgress(0);
        }
    }

    /**
     * Cancels the timer but keeps progressMs, so the next PLAYING resumes the bar from where it
     * stopped.
     */
    private void pauseProgressTimer() {
        if (progressListener != null) {
            if (progressFuture != null) {
                progressFuture.cancel(true);
                progressFuture = null;
            }
        }
    }

    /**
     * Same effect as stopProgressTimer in another order, zeroing progress before cancelling; used
     * when the card leaves the stack or playback is stopped from outside.
     */
    private void resetProgressTimer() {
        if (progressListener != null) {
            progressMs = 0;
            recordProgressBar.setProgress(0);
            if (progressFuture != null) {
                progressFuture.cancel(true);
                progressFuture = null;
            }
        }
    }

}
