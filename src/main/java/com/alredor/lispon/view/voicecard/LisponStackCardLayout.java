/*
 * Shows a stack of up to visibleCardCount voice cards drawn from an in-memory list that grows page
 * by page through appendCards. updateVisibleCards creates views for a window that starts at
 * currentIndex. It asks the LoadMoreListener for another page once that window reaches the end of
 * the list, and it starts playback of the front card. Each card gets this layout as its own
 * load-more listener; when a card calls onLoadMore, currentIndex advances, relayoutCards re-stacks
 * the remaining children and the window is refilled. The animating flag is set before layout
 * animations and swipes and cleared by animatorListener, so swipe calls cannot overlap.
 */
package com.alredor.lispon.view.voicecard;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.datasource.model.CardVoice;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack-card layout for swipe-to-like/dislike voice cards.
 *
 * Cards are stacked: each card sits behind the one in front of it, slightly higher
 * and smaller, with increasing transparency.
 *
 * When the visible cards reach the end of the loaded list, the listener's onLoadMore()
 * is called; the caller should then pass the next page to appendCards().
 */
public class LisponStackCardLayout extends FrameLayout implements LisponCardView.OnLoadMoreListener {

    // \u2500\u2500 Tunable params \u2500\u2500
    public static float cardScaleDivisor = 50f;   // each deeper card shrinks by 1/50
    /**
     * Read only in init to compute cardYOffset, so changing it later does not move cards in
     * layouts already built. Like the other tunables here, it is static and shared by every
     * instance.
     */
    public static float cardOffsetDp = 8f;         // each deeper card shifts up by 8dp
    public static int animDuration = 50;         // animation duration ms
    public static float alphaStep = 0.2f;          // each deeper card fades by 20%
    public static int prefetchCount = 15;
    /**
     * At depth d (0 = front) a card is drawn at scale 1 - d/cardScaleDivisor, y = d * cardYOffset
     * and alpha 1 - d * alphaStep; with the defaults the third card (d = 2) gets scale 0.96 and
     * alpha 0.6.
     */
    public static int visibleCardCount = 3;        // maximum number of cards in the stack

    private Context context;
    /**
     * Stored as a negative pixel value so deeper cards rise; at a density of 3 the 8dp default
     * gives about -24px.
     */
    private int cardYOffset;                       // px offset per deeper card
    private List<CardVoice> voiceList;
    /**
     * Position in voiceList of the front card; onLoadMore advances it and clearCards resets it to
     * 0.
     */
    private int currentIndex = 0;
    /**
     * Last list position of the visible window: set to currentIndex + visibleCardCount - 1, then
     * lowered to the last position for which a card was actually created.
     */
    private int endIndex;
    /**
     * Card views ordered front to back, so element 0 becomes topCard; relayoutCards rebuilds it
     * from the children, and newly created cards are appended at the back.
     */
    private List<LisponCardView> cardViews;
    private FrameLayout.LayoutParams cardLayoutParams = null;

    private LisponCardView topCard;
    private LoadMoreListener loadMoreListener;
    private LisponCardView.OnCardSwipeListener actionListener;
    private GuideAnimationListener guideListener;
    private View likeButton;
    private View dislikeButton;

    /**
     * Set when onLoadMore is sent to loadMoreListener and cleared only by appendCards, so at most
     * one page request is outstanding at a time.
     */
    private boolean loadingMore = false;
    /**
     * Set before layout animations and swipes and cleared only by animatorListener, so swipes are
     * ignored until a layout animation using that listener ends or is cancelled.
     */
    private boolean animating = false;
    /**
     * When true and a guide listener is set, the next appendCards plays the guide instead of
     * showing cards; cleared when the guide finishes.
     */
    private boolean firstEnter = false;
    private boolean cardCanMove = true;
    /**
     * While true, updateVisibleCards starts playback of the front card each time it runs.
     */
    private boolean alreadyPlay = true;

    private int screenHeight;
    private int screenWidth;

    /**
     * Shared by the layout animations in addCard and relayoutCards; it is the only place animating
     * is cleared.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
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
    };

    public interface LoadMoreListener {
        /** Called when the visible cards reach the end of the loaded list \u2014 should fetch next page */
        void onLoadMore();

        /**
         * position is 1-based, always currentIndex + 1.
         */
        void onCardChanged(int position, LisponCardView cardView);

        /** No cards left to show */
        void onNoMoreCards();
    }

    public interface GuideAnimationListener {
        void onGuideStart();

        void onGuideEnd();
    }

    public LisponStackCardLayout(Context context) {
        this(context, null);
    }

    public LisponStackCardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LisponStackCardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.cardLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.cardLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        this.cardYOffset = -com.wx.wheelview.util.WheelUtils.dip2px(this.context, cardOffsetDp);
        this.screenHeight = AppUtils.getScreenHeight();
        this.screenWidth = AppUtils.getScreenWidth();
        voiceList = new ArrayList<>();
        cardViews = new ArrayList<>();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Builds a view for the list item at position i, wires it to this layout and the action
     * listener, and passes it to addCard. The view is returned whether or not addCard attached it.
     */
    public LisponCardView createCard(CardVoice cardVoice, int i) {
        LisponCardView view = new LisponCardView(this.context);
        view.bindVoice(cardVoice);
        view.setIndex(i);
        view.setOnLoadMoreListener(this);
        view.setOnActionListener(this.actionListener);
        view.setCanMove(this.cardCanMove);
        view.setLayoutParams(this.cardLayoutParams);
        addCard(view);
        return view;
    }

    public void addCard(LisponCardView view) {
        int childCount = getChildCount();
        // Only the first visibleCardCount children are attached. Inserting at index 0 puts the new
        // view behind the existing ones, so the first card added stays in front.
        if (childCount < visibleCardCount) {
            addView(view, 0);
            // childCount is the new card's depth: with one child already present, the scale is 1 -
            // 1/50 = 0.98, y is one cardYOffset and alpha is 0.8.
            float scale = 1.0f - childCount / cardScaleDivisor;
            this.animating = true;
            view.animate().x(0.0f).y(cardYOffset * childCount).scaleX(scale).alpha(1.0f - childCount * alphaStep).setInterpolator(new DecelerateInterpolator()).setDuration(animDuration).setListener(this.animatorListener);
        }
    }

    @Deprecated
    public void playGuideAnimation() {
        // Requires likeButton and dislikeButton to be set, because animateGuideCards dereferences
        // both.
        if (this.guideListener != null) {
            LisponCardView view = new LisponCardView(this.context);
            LisponCardView view2 = new LisponCardView(this.context);
            view.setPlaceholder(R.drawable.default_empty_view);
            view2.setPlaceholder(R.drawable.default_empty_view);
            addCard(view);
            addCard(view2);
            this.guideListener.onGuideStart();
            // A target x of twice the screen width puts the first card fully off-screen to the
            // right, and the second card mirrors it to the left. Both cards end three quarters of
            // the way down the screen.
            animateGuideCards(view, view2, this.screenWidth * 2, (this.screenHeight * 3) / 4);
        }
    }

    @Deprecated
    private void animateGuideCards(final View firstCard, final View secondCard, final int targetX, final int targetY) {
        // Tilt follows the direction of travel: the first card rotates 20 degrees toward targetX
        // and the second the opposite way.
        final float rotation = targetX > 0 ? 20.0f : -20.0f;
        // The like button is dimmed while the first card flies right and the dislike button while
        // the second flies left; each is restored when its flight ends.
        this.likeButton.setAlpha(0.5f);
        firstCard.animate().x((float) targetX).y((float) targetY).rotation(rotation).setInterpolator(new LinearInterpolator()).setDuration(1000).setStartDelay(500).setListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                ViewGroup viewGroup = (ViewGroup) firstCard.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(firstCard);
                }
                LisponStackCardLayout.this.likeButton.setAlpha(1.0f);
                // The second card is first brought to the front position at full scale and opacity
                // before its own flight starts.
                secondCard.animate().x(0.0f).y(0.0f).scaleX(1.0f).alpha(1.0f).setInterpolator(new DecelerateInterpolator()).setDuration((long) LisponStackCardLayout.animDuration).setListener(new Animator.AnimatorListener() {
                    public void onAnimationStart(Animator animator) {
                    }

                    public void onAnimationEnd(Animator animator) {
                        LisponStackCardLayout.this.dislikeButton.setAlpha(0.5f);
                        secondCard.animate().x((float) (-targetX)).y((float) targetY).rotation(-rotation).setInterpolator(new LinearInterpolator()).setDuration(1000).setListener(new Animator.AnimatorListener() {
                            public void onAnimationStart(Animator animator) {
                            }

                            public void onAnimationEnd(Animator animator) {
                                LisponStackCardLayout.this.dislikeButton.setAlpha(1.0f);
                                ViewGroup viewGroup = (ViewGroup) secondCard.getParent();
                                if (viewGroup != null) {
                                    viewGroup.removeView(secondCard);
                                }
                                if (LisponStackCardLayout.this.guideListener != null) {
                                    LisponStackCardLayout.this.guideListener.onGuideEnd();
                                }
                                // With the guide done, any loaded data is shown the same way
                                // appendCards shows a page; if nothing has loaded yet, the next
                                // appendCards fills the stack.
                                LisponStackCardLayout.this.firstEnter = false;
                                if (LisponStackCardLayout.this.voiceList.size() != 0) {
                                    LisponStackCardLayout.this.updateVisibleCards();
                                    if (LisponStackCardLayout.this.loadMoreListener != null && LisponStackCardLayout.this.currentIndex < LisponStackCardLayout.this.voiceList.size()) {
                                        LisponStackCardLayout.this.loadMoreListener.onCardChanged(LisponStackCardLayout.this.currentIndex + 1, LisponStackCardLayout.this.topCard);
                                    }
                                }
                            }

                            public void onAnimationCancel(Animator animator) {
                            }

                            public void onAnimationRepeat(Animator animator) {
                            }
                        });
                    }

                    public void onAnimationCancel(Animator animator) {
                    }

                    public void onAnimationRepeat(Animator animator) {
                    }
                });
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Append new cards fetched from API (prefetch or next page)
     */
    public void appendCards(List<CardVoice> list) {
        List<CardVoice> arrayList;
        // A null page is treated as an empty one.
        if (list == null) {
            arrayList = new ArrayList<>();
        } else {
            arrayList = list;
        }
        if (this.voiceList == null) {
            this.voiceList = new ArrayList<>();
        }
        this.voiceList.addAll(arrayList);
        // Clearing this lets updateVisibleCards issue the next page request.
        this.loadingMore = false;
        // There are three outcomes. The guide plays first and cards appear when it ends, or a
        // non-empty page refills the window, or an empty page with nothing loaded at all reports
        // no more cards. An empty page after earlier data changes nothing.
        if (this.firstEnter && this.guideListener != null) {
            playGuideAnimation();
        } else if (arrayList.size() != 0) {
            updateVisibleCards();
            if (this.loadMoreListener != null && this.currentIndex < this.voiceList.size()) {
                this.loadMoreListener.onCardChanged(this.currentIndex + 1, this.topCard);
            }
        } else if (this.loadMoreListener != null && this.voiceList.size() == 0) {
            this.loadMoreListener.onNoMoreCards();
        }
    }

    public void updateVisibleCards() {
        // With currentIndex 4 and three visible cards the window is 4..6.
        this.endIndex = (this.currentIndex + visibleCardCount) - 1;
        // Requests the next page as soon as the window reaches the last loaded item: with
        // currentIndex 4 and 7 items, 6 + 1 >= 7 fires onLoadMore while cards 4..6 are still
        // shown.
        if (this.endIndex + 1 >= this.voiceList.size() && this.loadMoreListener != null && !this.loadingMore) {
            this.loadingMore = true;
            this.loadMoreListener.onLoadMore();
        }
        if (this.currentIndex < this.voiceList.size()) {
            // The loop stops at the last loaded item: with currentIndex 4 and 6 items, cards are
            // created only for 4 and 5. Positions that already have a view are skipped via
            // getCardByIndex.
            int size = this.voiceList.size() - 1 > this.endIndex ? this.endIndex : this.voiceList.size() - 1;
            for (int i = this.currentIndex; i <= size; i++) {
                if (getCardByIndex(i) == null && this.cardViews != null) {
                    this.cardViews.add(createCard(this.voiceList.get(i), i));
                    this.endIndex = i;
                }
            }
        } else if (this.loadMoreListener != null) {
            // Past the end of the list there is nothing to show, so the listener gets
            // onNoMoreCards, independently of any page request made above.
            this.loadMoreListener.onNoMoreCards();
        }
        this.topCard = (this.cardViews == null || this.cardViews.size() <= 0) ? null : this.cardViews.get(0);
        // Playback starts again on every call while alreadyPlay is true, including calls from
        // appendCards and onLoadMore.
        if (this.topCard != null && this.topCard.getVoice() != null && this.alreadyPlay) {
            this.topCard.playVoiceFromClick();
        }
    }

    /**
     * Linear search of cardViews by list position; returns null when no view for i exists.
     */
    public LisponCardView getCardByIndex(int i) {
        for (LisponCardView next : this.cardViews) {
            if (next.getIndex() == i) {
                return next;
            }
        }
        return null;
    }

    // Moves on to the next card and restacks the remaining ones.
    @Override
    public void onLoadMore() {
        // Called by a card, since createCard registers this layout as each card's listener.
        // relayoutCards must run before updateVisibleCards so that cardViews matches the attached
        // children before it is searched.
        currentIndex++;
        relayoutCards();
        updateVisibleCards();
        if (this.loadMoreListener != null && currentIndex < this.voiceList.size()) {
            this.loadMoreListener.onCardChanged(currentIndex + 1, this.topCard);
        }
    }


    private void relayoutCards() {
        int childCount = getChildCount();
        this.cardViews.clear();
        // Walks the children from last to first; the last child is drawn on top, so cardViews ends
        // up front to back. Every child must be a LisponCardView for the cast.
        for (int i = childCount - 1; i >= 0; i--) {
            LisponCardView lisponCardView = (LisponCardView) getChildAt(i);
            if (lisponCardView != null) {
                // depth = childCount - 1 - i: with two children, child 1 goes to depth 0 (scale 1,
                // alpha 1) and child 0 to depth 1 (scale 0.98, alpha 0.8).
                float scale = 1.0f - (((float) ((childCount - 1) - i)) / cardScaleDivisor);
                this.animating = true;
                lisponCardView.animate().x(0.0f).y((float) (cardYOffset * ((childCount - 1) - i))).scaleX(scale).alpha(1.0f - (((float) ((childCount - 1) - i)) * alphaStep)).setInterpolator(new DecelerateInterpolator()).setDuration(((long) animDuration)).setListener(animatorListener);
                this.cardViews.add(lisponCardView);
            }
        }
    }

    // \u2500\u2500 Swipe actions \u2500\u2500
    public void swipeRight() {
        // Ignored while there is no top card, the top card is animating, or the layout flag is
        // set; setting the flag here also blocks the other two swipe methods.
        if (this.topCard != null && !this.topCard.isAnimating() && !this.animating) {
            this.animating = true;
            this.topCard.showLikeAnimation();
        }
    }

    public void swipeLeft() {
        if (this.topCard != null && !this.topCard.isAnimating() && !this.animating) {
            this.animating = true;
            this.topCard.showDislikeAnimation();
        }
    }

    public void swipeUp() {
        if (this.topCard != null && !this.topCard.isAnimating() && !this.animating) {
            this.animating = true;
            this.topCard.showSuperLikeAnimation();
        }
    }

    // \u2500\u2500 Getters / Setters \u2500\u2500
    public boolean isAnimating() {
        return this.animating;
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnActionListener(LisponCardView.OnCardSwipeListener listener) {
        this.actionListener = listener;
    }

    public void setOnGuideAnimationListener(GuideAnimationListener guideAnimationListener) {
        this.guideListener = guideAnimationListener;
    }

    public int getTotalCardNum() {
        return this.voiceList != null ? this.voiceList.size() : 0;
    }

    public CardVoice getVoiceAt(int i) {
        // Only the upper bound is checked, so i must not be negative.
        return i < this.voiceList.size() ? this.voiceList.get(i) : null;
    }

    public long getLastCardId() {
        // Returns the userId of the last loaded item, or 0 when nothing is loaded.
        if (this.voiceList == null || this.voiceList.size() <= 0) {
            return 0;
        }
        return this.voiceList.get(this.voiceList.size() - 1).userId;
    }

    public void setFirstEnter(boolean firstEnter) {
        this.firstEnter = firstEnter;
    }


    public void setLikeButton(View view) {
        this.likeButton = view;
    }

    public void setDislikeButton(View view) {
        this.dislikeButton = view;
    }

    public void setCardCanMove(boolean canMove) {
        this.cardCanMove = canMove;
    }

    public void setAlreadyPlay(boolean alreadyPlay) {
        this.alreadyPlay = alreadyPlay;
    }

    public void clearCards() {
        // Only the data list and position are reset; attached card views, cardViews and topCard
        // are left as they are.
        if (this.voiceList != null) {
            this.voiceList.clear();
            this.currentIndex = 0;
        }
    }

    public void stopTopCardPlaybackKeepingCallback() {
        // Both stop methods act only on the current front card and do nothing when there is none;
        // they differ in which LisponCardView method they call.
        if (this.topCard != null) {
            this.topCard.stopPlayback();
        }
    }

    public void stopTopCardPlayback() {
        if (this.topCard != null) {
            this.topCard.resetAndStop();
        }
    }
}
