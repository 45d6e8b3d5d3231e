/*
 * Hosts a content view between a header above the top edge and a footer below the bottom edge, and
 * moves all three together by a shared vertical offset. dispatchTouchEvent decides after the touch
 * slop whether a gesture becomes a pull, steals it from the children and drives the offset and the
 * state. Releasing past an edge's height switches to REFRESHING or LOADING and calls the listener.
 * The owner's finish call moves to DONE and shows the result. A delayed runnable then animates
 * back to zero and returns to INIT. Every state change goes through changeState so both edge views
 * redraw to match.
 */
package com.alredor.library.widget.pullableview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Pull-to-refresh container for one Pullable content view. Dragging the content down while it is
 * at its top reveals a header, and releasing past the header height starts a refresh; dragging it
 * up at its bottom reveals a footer and starts loading more. The listener is told at release, and
 * the owner ends the refresh or load with refreshFinish / loadMoreFinish (SUCCEED or FAIL).
 */
public class PullToRefreshLayout extends FrameLayout {

    /**
     * Receives the pull results. Callers implement either onRefresh/onLoadMore or the older
     * onPullDown/onPullUp pair; both of a pair are called at the same moment, so either works.
     */
    public interface OnPullListener {
        /**
         * Default bodies let a caller override only the callbacks it uses.
         */
        default void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        }

        default void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        }

        default void onPullDown(PullToRefreshLayout pullToRefreshLayout) {
        }

        default void onPullUp(PullToRefreshLayout pullToRefreshLayout) {
        }
    }

    // States, as getState() reports them (callers compare against 2 for REFRESHING)
    public static final int INIT = 0;
    /**
     * A pull runs INIT, then RELEASE_TO_REFRESH or RELEASE_TO_LOAD while held past the edge, then
     * REFRESHING or LOADING, then DONE, and INIT again after the close.
     */
    public static final int RELEASE_TO_REFRESH = 1;
    public static final int REFRESHING = 2;
    public static final int RELEASE_TO_LOAD = 3;
    public static final int LOADING = 4;
    public static final int DONE = 5;

    // Results passed to refreshFinish / loadMoreFinish
    public static final int SUCCEED = 0;
    /**
     * Any result other than SUCCEED is treated as a failure, since the finish path only tests
     * result == SUCCEED.
     */
    public static final int FAIL = 1;

    /**
     * The content moves half as far as the finger.
     */
    private static final float RESISTANCE = 0.5f;
    /**
     * Converted to pixels with rounding in the constructor: at density 2.0 it becomes 120 px.
     */
    private static final int EDGE_HEIGHT_DP = 60;
    /**
     * Milliseconds for every offset animation.
     */
    private static final int ANIMATION_DURATION = 200;
    /**
     * How long the edge stays open after a finish: a failure shows its mark a little longer.
     */
    private static final int SUCCEED_HOLD = 200;
    private static final int FAIL_HOLD = 800;

    /**
     * Children of this layout, placed just outside its bounds in onLayout and brought into view
     * only through translation.
     */
    private final EdgeView headerView;
    private final EdgeView footerView;
    /**
     * Cached result of getPullableView, looked up again once it stops being a child.
     */
    private View pullableView;

    private OnPullListener onPullListener;
    private boolean pullDownEnable = true;
    private boolean pullUpEnable = true;

    /**
     * Changed only through changeState, so the edge views always show the current state.
     */
    private int state = INIT;
    /**
     * Distance the content is moved: positive while the header shows, negative for the footer.
     */
    private float offset;
    /**
     * Null whenever no offset animation runs; onLayout relies on this to know it may set the
     * offset itself.
     */
    private ValueAnimator offsetAnimator;

    private final int touchSlop;
    /**
     * downY anchors the slop test for the whole gesture, and lastY is the previous move, so the
     * offset grows by deltas.
     */
    private float downY;
    private float lastY;
    /**
     * 1 while the finger pulls down, -1 while it pulls up, 0 otherwise.
     */
    private int dragging;

    /**
     * Posted by finish and removed by every new refresh, stop or detach, so a stale close never
     * collapses a later refresh.
     */
    private final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            animateOffset(0, true);
        }
    };

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int edgeHeight = (int) (EDGE_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
        // Header and footer are made here, so children inflated from XML come after them.
        headerView = new EdgeView(context, true);
        footerView = new EdgeView(context, false);
        // Added first, so the header and footer are children 0 and 1, ahead of any inflated
        // content.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, edgeHeight));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, edgeHeight));
    }

    public void setOnPullListener(OnPullListener listener) {
        onPullListener = listener;
    }

    public void setPullDownEnable(boolean enable) {
        pullDownEnable = enable;
    }

    public void setPullUpEnable(boolean enable) {
        pullUpEnable = enable;
    }

    public int getState() {
        return state;
    }

    /**
     * The content view: the first child that is Pullable, else the first other child.
     */
    public View getPullableView() {
        // Looked up again if the cached view was removed. With children header, footer, a TextView
        // and a PullableRecyclerView, the recycler wins; without any Pullable child, the TextView
        // is used.
        if (pullableView == null || pullableView.getParent() != this) {
            pullableView = null;
            View fallback = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child == headerView || child == footerView) {
                    continue;
                }
                if (child instanceof Pullable) {
                    pullableView = child;
                    break;
                }
                if (fallback == null) {
                    fallback = child;
                }
            }
            if (pullableView == null) {
                pullableView = fallback;
            }
        }
        return pullableView;
    }

    /**
     * Opens the header and starts a refresh as if pulled, telling the listener; does nothing while
     * pulling down is off or a refresh or load is running.
     */
    public void autoRefresh() {
        // Accepted in INIT, the release states and DONE; a pending close is dropped by
        // startRefreshing.
        if (!pullDownEnable || state == REFRESHING || state == LOADING) {
            return;
        }
        startRefreshing(true);
    }

    /**
     * Shows the refreshing header without telling the listener, for a load the caller starts itself.
     */
    public void startRefresh() {
        // Unlike autoRefresh this ignores pullDownEnable.
        if (state == REFRESHING || state == LOADING) {
            return;
        }
        startRefreshing(false);
    }

    /**
     * Ends a running refresh; result is SUCCEED or FAIL.
     */
    public void refreshFinish(int result) {
        if (state != REFRESHING) {
            return;
        }
        // The state check makes a late finish after stopRefreshing, or a refresh finish during
        // loading, do nothing.
        finish(headerView, result);
    }

    /**
     * Ends a running load more; result is SUCCEED or FAIL.
     */
    public void loadMoreFinish(int result) {
        if (state != LOADING) {
            return;
        }
        finish(footerView, result);
    }

    public void finishRefresh(int result) {
        refreshFinish(result);
    }

    public void finishLoadMore(int result) {
        loadMoreFinish(result);
    }

    /**
     * Ends whichever of refresh and load more is running.
     */
    public void finishPulling(int result) {
        if (state == REFRESHING) {
            refreshFinish(result);
        } else if (state == LOADING) {
            loadMoreFinish(result);
        }
    }

    /**
     * Closes the header or footer at once, whatever is running, without showing a result.
     */
    public void stopRefreshing() {
        // The pending close and the animation are stopped first, so neither can move the offset
        // after it is set to zero here.
        removeCallbacks(closeRunnable);
        cancelAnimation();
        dragging = 0;
        setOffset(0);
        changeState(INIT);
    }

    private void startRefreshing(boolean notify) {
        removeCallbacks(closeRunnable);
        // The state is set before the animation, so the spinner shows while the header opens.
        // Before the first layout the header height is 0, so nothing moves until onLayout opens
        // it.
        changeState(REFRESHING);
        animateOffset(headerView.getHeight(), false);
        if (notify && onPullListener != null) {
            onPullListener.onRefresh(this);
            onPullListener.onPullDown(this);
        }
    }

    private void startLoading() {
        changeState(LOADING);
        // A negative target slides the content up to uncover the footer.
        animateOffset(-footerView.getHeight(), false);
        if (onPullListener != null) {
            onPullListener.onLoadMore(this);
            onPullListener.onPullUp(this);
        }
    }

    private void finish(EdgeView edge, int result) {
        // DONE keeps canPullDown and canPullUp false until the close returns to INIT. showResult
        // must follow changeState, because update would hide the error mark again.
        changeState(DONE);
        edge.showResult(result == SUCCEED);
        removeCallbacks(closeRunnable);
        // With FAIL the edge stays open for 800 ms, then closes over 200 ms.
        postDelayed(closeRunnable, result == SUCCEED ? SUCCEED_HOLD : FAIL_HOLD);
    }

    private void changeState(int newState) {
        state = newState;
        // Each edge gets its own pair of flags, so every state that is not its own resets it to
        // the plain arrow.
        headerView.update(newState == RELEASE_TO_REFRESH, newState == REFRESHING);
        footerView.update(newState == RELEASE_TO_LOAD, newState == LOADING);
    }

    // ---- touch ----------------------------------------------------------------------------

    private boolean canPullDown() {
        View content = getPullableView();
        if (!pullDownEnable || state != INIT || content == null) {
            return false;
        }
        // Pullable content reports its own edge; any other view counts as at top when it cannot
        // scroll upward.
        return content instanceof Pullable ? ((Pullable) content).isAtTop() : !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View content = getPullableView();
        if (!pullUpEnable || state != INIT || content == null) {
            return false;
        }
        return content instanceof Pullable ? ((Pullable) content).isAtBottom() : !content.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                dragging = 0;
                // The down event still reaches the children, so taps and scrolls inside them keep
                // working.
                super.dispatchTouchEvent(ev);
                // Kept even if no child takes the touch, so the moves that may start a pull come here.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                if (dragging == 0) {
                    float dy = y - downY;
                    // The direction is judged from downY on every move until a pull starts. With a
                    // slop of 24 px, a 30 px downward move at the top starts a pull down. If the
                    // content cannot be pulled, the move goes to the children and a later move may
                    // still start a pull.
                    if (Math.abs(dy) > touchSlop) {
                        if (dy > 0 && canPullDown()) {
                            dragging = 1;
                        } else if (dy < 0 && canPullUp()) {
                            dragging = -1;
                        }
                    }
                    // Updated before the takeover, so the first pulled move is measured from here
                    // and the content does not jump by the slop.
                    lastY = y;
                    if (dragging == 0) {
                        return super.dispatchTouchEvent(ev);
                    }
                    // The pull takes over the gesture, so the children stop handling it.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    // Stopping a running animation lets a new pull take over from the current
                    // offset, such as during the return after a short release.
                    cancelAnimation();
                    return true;
                }
                // With offset 30 and the finger 20 px lower than last time, the offset becomes 30
                // + 20 × 0.5 = 40.
                float moved = offset + (y - lastY) * RESISTANCE;
                lastY = y;
                if (dragging > 0) {
                    // Clamped at zero so a pull down never swings into the footer. The state is
                    // recomputed on every move: with a 120 px header, 130 gives RELEASE_TO_REFRESH
                    // and moving back to 100 gives INIT again.
                    setOffset(Math.max(0, moved));
                    changeState(offset >= headerView.getHeight() ? RELEASE_TO_REFRESH : INIT);
                } else {
                    setOffset(Math.min(0, moved));
                    changeState(-offset >= footerView.getHeight() ? RELEASE_TO_LOAD : INIT);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != 0) {
                    dragging = 0;
                    // A cancel is handled like a release, so a pull ends cleanly even when the
                    // gesture is taken away.
                    if (state == RELEASE_TO_REFRESH) {
                        startRefreshing(true);
                    } else if (state == RELEASE_TO_LOAD) {
                        startLoading();
                    } else {
                        animateOffset(0, false);
                    }
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            default:
                // Other actions, such as extra pointers, are swallowed while a pull is in
                // progress.
                return dragging != 0 || super.dispatchTouchEvent(ev);
        }
    }

    // ---- moving ---------------------------------------------------------------------------

    private void setOffset(float value) {
        // Content and both edges move together. The header sits at minus its height, so an offset
        // equal to that height brings it fully into view.
        offset = value;
        View content = getPullableView();
        if (content != null) {
            content.setTranslationY(value);
        }
        headerView.setTranslationY(value);
        footerView.setTranslationY(value);
        // Math.max(1, …) avoids dividing by zero before layout. The fraction for the unused edge
        // is negative and is clamped to 0 in setPulled.
        headerView.setPulled(value / Math.max(1, headerView.getHeight()));
        footerView.setPulled(-value / Math.max(1, footerView.getHeight()));
    }

    private void cancelAnimation() {
        if (offsetAnimator != null) {
            // Listeners are removed before cancel because cancelling fires onAnimationEnd, which
            // would return a toInit animation to INIT.
            offsetAnimator.removeAllListeners();
            offsetAnimator.cancel();
            offsetAnimator = null;
        }
    }

    /**
     * Moves the content to target; with toInit the state returns to INIT once it gets there.
     */
    private void animateOffset(float target, final boolean toInit) {
        cancelAnimation();
        // No animator is made when already at the target, so onAnimationEnd never runs and toInit
        // is handled here.
        if (offset == target) {
            if (toInit) {
                changeState(INIT);
            }
            return;
        }
        offsetAnimator = ValueAnimator.ofFloat(offset, target);
        offsetAnimator.setDuration(ANIMATION_DURATION);
        offsetAnimator.setInterpolator(new DecelerateInterpolator());
        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        offsetAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared when the animation ends, so onLayout may again set the offset itself.
                offsetAnimator = null;
                if (toInit) {
                    changeState(INIT);
                }
            }
        });
        offsetAnimator.start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super lays every child at the top; the header and footer are then moved outside the
        // bounds.
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        // The header waits just above the top edge and the footer just below the bottom edge.
        headerView.layout(0, -headerView.getMeasuredHeight(), width, 0);
        footerView.layout(0, height, width, height + footerView.getMeasuredHeight());
        // Skipped during a drag or an animation, so layout passes do not fight the moving offset.
        if (offsetAnimator == null && dragging == 0) {
            // A refresh started before the first layout opens now that the header has a height.
            if (state == REFRESHING) {
                setOffset(headerView.getHeight());
            } else if (state == LOADING) {
                setOffset(-footerView.getHeight());
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A pending close and animation are dropped. A DONE layout is reset so it does not come
        // back stuck open, while REFRESHING or LOADING is kept and reopened by onLayout.
        super.onDetachedFromWindow();
        removeCallbacks(closeRunnable);
        cancelAnimation();
        if (state == DONE) {
            setOffset(0);
            changeState(INIT);
        }
    }

    /**
     * Header or footer: an arrow that turns once releasing would start the action, a spinner while
     * it runs, and an error mark after a failed finish.
     */
    private static class EdgeView extends FrameLayout {
        /**
         * Arrow, spinner and error mark are stacked in the centre, and at most one of them is
         * visible.
         */
        private final ImageView arrowView;
        private final ProgressBar progressBar;
        private final ImageView resultView;

        EdgeView(Context context, boolean header) {
            super(context);
            arrowView = new ImageView(context);
            arrowView.setImageResource(header ? android.R.drawable.arrow_down_float : android.R.drawable.arrow_up_float);
            progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            resultView = new ImageView(context);
            resultView.setImageResource(android.R.drawable.stat_notify_error);
            // The spinner is 32 dp square, rounded to pixels like the edge height.
            int size = (int) (32 * context.getResources().getDisplayMetrics().density + 0.5f);
            addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
            addView(resultView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // Starts with only the arrow showing, unrotated.
            update(false, false);
        }

        void update(boolean releaseReady, boolean running) {
            // The 180° turn tells the user that releasing now will start the action.
            arrowView.setRotation(releaseReady ? 180 : 0);
            arrowView.setVisibility(running ? GONE : VISIBLE);
            progressBar.setVisibility(running ? VISIBLE : GONE);
            resultView.setVisibility(GONE);
        }

        void showResult(boolean success) {
            arrowView.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            // A success shows nothing, leaving the edge empty during its short hold.
            resultView.setVisibility(success ? GONE : VISIBLE);
        }

        /**
         * Fades the arrow in with the pull, fully shown at the edge's own height.
         */
        void setPulled(float fraction) {
            // With a 120 px header and offset 60, the arrow is at alpha 0.5; at 120 or more it is
            // fully opaque.
            arrowView.setAlpha(Math.max(0f, Math.min(1f, fraction)));
        }
    }
}
