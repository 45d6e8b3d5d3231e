// Stands in for SmartRefreshLayout 1.0.x com.scwang.smartrefresh.layout.SmartRefreshLayout (library
// not served): a pull-to-refresh / pull-up-to-load-more layout. The content is dragged with the finger
// (damped), a header or footer follows it, and releasing past the header/footer height starts a
// refresh or a load, reported to the listeners; finishRefresh/finishLoadmore close it again.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.CoordinatorLayoutListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.util.DesignUtil;
import com.scwang.smartrefresh.layout.util.ScrollBoundaryUtil;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreater sHeaderCreater;
    private static DefaultRefreshFooterCreater sFooterCreater;

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mContent;
    private int mHeaderHeight;
    private int mFooterHeight;
    private float mDragRate = 0.5f;
    private float mHeaderMaxDragRate = 2.5f;
    private float mFooterMaxDragRate = 2.5f;
    private int mReboundDuration = 250;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = false;
    private boolean mManualLoadmore = false;
    private boolean mLoadmoreFinished = false;
    private boolean mCoordinatorRefresh = true;
    private boolean mCoordinatorLoadmore = true;
    private int[] mPrimaryColors;

    private OnRefreshLoadmoreListener mRefreshListener;
    private OnMultiPurposeListener mMultiListener;
    private RefreshState mState = RefreshState.None;
    private int mSpinner;
    private long mRefreshStartTime;
    private long mLoadStartTime;

    private final int mTouchSlop;
    private float mTouchX;
    private float mTouchY;
    /** 1 while the finger pulls the header down, -1 while it pulls the footer up, 0 otherwise. */
    private int mDragging;
    private ValueAnimator mAnimator;

    private final RefreshKernel mKernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }

    // ---- children -------------------------------------------------------------------------

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findChildren();
        // With no default creator no header is made and pulling down stays off, unlike
        // SmartRefreshLayout, which then adds its own built-in header.
        if (mHeader == null && sHeaderCreater != null) {
            mHeader = sHeaderCreater.createRefreshHeader(getContext(), this);
            addView(mHeader.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mHeaderHeight = 0;
        }
        if (mFooter == null && sFooterCreater != null) {
            mFooter = sFooterCreater.createRefreshFooter(getContext(), this);
            addView(mFooter.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mFooterHeight = 0;
        }
        if (mPrimaryColors != null) {
            applyPrimaryColors();
        }
        if (mContent != null) {
            DesignUtil.checkCoordinatorLayout(mContent, mKernel, new CoordinatorLayoutListener() {
                @Override
                public void onCoordinatorUpdate(boolean enableRefresh, boolean enableLoadmore) {
                    mCoordinatorRefresh = enableRefresh;
                    mCoordinatorLoadmore = enableLoadmore;
                }
            });
        }
    }

    /** Children that are a RefreshHeader/RefreshFooter become header/footer; the first other child is the content. */
    private void findChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                if (mHeader == null) mHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter) {
                if (mFooter == null) mFooter = (RefreshFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        if (mContent != null) {
            measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
                height = Math.min(height > 0 ? height : Integer.MAX_VALUE, mContent.getMeasuredHeight()
                        + lp.topMargin + lp.bottomMargin + getPaddingTop() + getPaddingBottom());
            }
        }
        if (mHeader != null) {
            int h = measureEdge(mHeader.getView(), innerWidth, dp(100));
            if (h != mHeaderHeight) {
                mHeaderHeight = h;
                mHeader.onInitialized(mKernel, h, (int) (h * (mHeaderMaxDragRate - 1)));
            }
        }
        if (mFooter != null) {
            int h = measureEdge(mFooter.getView(), innerWidth, dp(60));
            if (h != mFooterHeight) {
                mFooterHeight = h;
                mFooter.onInitialized(mKernel, h, (int) (h * (mFooterMaxDragRate - 1)));
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** Header/footer take the full width and their own height (a fixed layout height, else wrap, else the default). */
    private int measureEdge(View view, int width, int defaultHeight) {
        int wSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            view.measure(wSpec, MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
        } else {
            view.measure(wSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (view.getMeasuredHeight() <= 0) {
                view.measure(wSpec, MeasureSpec.makeMeasureSpec(defaultHeight, MeasureSpec.EXACTLY));
            }
        }
        return view.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            mContent.layout(cl, ct, cl + mContent.getMeasuredWidth(), ct + mContent.getMeasuredHeight());
        }
        // The header sits just above the top edge and the footer just below the bottom edge; both
        // are brought into view by translating them together with the content.
        if (mHeader != null) {
            mHeader.getView().layout(left, top - mHeaderHeight, right, top);
        }
        if (mFooter != null) {
            mFooter.getView().layout(left, bottom, right, bottom + mFooterHeight);
        }
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    // ---- touch ----------------------------------------------------------------------------

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (mContent == null || !isEnabled()) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = e.getX();
                mTouchY = e.getY();
                mDragging = 0;
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging == 0) {
                    float dx = e.getX() - mTouchX;
                    float dy = e.getY() - mTouchY;
                    if (Math.abs(dy) >= mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                        PointF touch = new PointF(e.getX() - mContent.getLeft(), e.getY() - mContent.getTop() - mContent.getTranslationY());
                        if (dy > 0 && canPullDown() && ScrollBoundaryUtil.canRefresh(mContent, touch)) {
                            mDragging = 1;
                        } else if (dy < 0 && canPullUp() && ScrollBoundaryUtil.canLoadmore(mContent, touch, true)) {
                            mDragging = -1;
                        }
                        if (mDragging != 0) {
                            // The drag starts from here, and the children lose the gesture.
                            mTouchY = e.getY();
                            MotionEvent cancel = MotionEvent.obtain(e);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                            setState(mDragging > 0 ? RefreshState.PullDownToRefresh : RefreshState.PullToUpLoad);
                        }
                    }
                    if (mDragging == 0) {
                        return super.dispatchTouchEvent(e);
                    }
                }
                // The pull is linear, half the finger distance, and stops hard at header height
                // times the max drag rate; SmartRefreshLayout damps it instead along a curve that
                // only approaches the max drag height.
                float pulled = (e.getY() - mTouchY) * mDragRate;
                if (mDragging > 0) {
                    moveSpinner((int) Math.max(0, Math.min(pulled, mHeaderHeight * mHeaderMaxDragRate)), true);
                } else {
                    moveSpinner((int) Math.min(0, Math.max(pulled, -mFooterHeight * mFooterMaxDragRate)), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging != 0) {
                    mDragging = 0;
                    onRelease();
                    return true;
                }
                return super.dispatchTouchEvent(e);
            default:
                return mDragging != 0 || super.dispatchTouchEvent(e);
        }
    }

    private boolean canPullDown() {
        // A pull can start only from rest, so a header that is already refreshing cannot be
        // dragged, unlike SmartRefreshLayout, which lets the user move an open header.
        return mEnableRefresh && mHeader != null && mHeaderHeight > 0 && mCoordinatorRefresh && mState == RefreshState.None;
    }

    private boolean canPullUp() {
        // Loading more starts only by pulling the footer past its height; SmartRefreshLayout by
        // default also starts it when the content is scrolled to its end.
        return mEnableLoadmore && mFooter != null && mFooterHeight > 0 && mCoordinatorLoadmore && mState == RefreshState.None;
    }

    private void onRelease() {
        if (mState == RefreshState.ReleaseToRefresh) {
            if (mMultiListener != null) {
                mMultiListener.onHeaderReleased(mHeader, mHeaderHeight, maxDrag(mHeaderHeight, mHeaderMaxDragRate));
            }
            startRefreshing();
        } else if (mState == RefreshState.ReleaseToLoad) {
            if (mMultiListener != null) {
                mMultiListener.onFooterReleased(mFooter, mFooterHeight, maxDrag(mFooterHeight, mFooterMaxDragRate));
            }
            startLoading();
        } else {
            setState(mSpinner > 0 ? RefreshState.PullDownCanceled : RefreshState.PullUpCanceled);
            animateSpinner(0, new Runnable() {
                @Override
                public void run() {
                    setState(RefreshState.None);
                }
            });
        }
    }

    // ---- moving ---------------------------------------------------------------------------

    private void moveSpinner(int spinner, boolean dragging) {
        mSpinner = spinner;
        mContent.setTranslationY(spinner);
        if (mHeader != null && mHeaderHeight > 0) {
            mHeader.getView().setTranslationY(spinner);
            if (spinner >= 0) {
                float percent = 1f * spinner / mHeaderHeight;
                int extend = (int) (mHeaderHeight * (mHeaderMaxDragRate - 1));
                if (dragging) {
                    mHeader.onPullingDown(percent, spinner, mHeaderHeight, extend);
                } else {
                    mHeader.onReleasing(percent, spinner, mHeaderHeight, extend);
                }
                if (mMultiListener != null) {
                    mMultiListener.onHeaderMoving(mHeader, dragging, percent, spinner, mHeaderHeight, mHeaderHeight + extend);
                }
            }
        }
        if (mFooter != null && mFooterHeight > 0) {
            mFooter.getView().setTranslationY(spinner);
            if (spinner <= 0) {
                float percent = -1f * spinner / mFooterHeight;
                int extend = (int) (mFooterHeight * (mFooterMaxDragRate - 1));
                if (dragging) {
                    mFooter.onPullingUp(percent, -spinner, mFooterHeight, extend);
                } else {
                    mFooter.onPullReleasing(percent, -spinner, mFooterHeight, extend);
                }
                if (mMultiListener != null) {
                    mMultiListener.onFooterMoving(mFooter, dragging, percent, -spinner, mFooterHeight, mFooterHeight + extend);
                }
            }
        }
        if (dragging) {
            if (mDragging > 0) {
                setState(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            } else if (mDragging < 0) {
                // With no more data the footer can still be pulled to show that, but never loads.
                setState(!mLoadmoreFinished && -spinner >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
            }
        }
    }

    private void animateSpinner(int target, final Runnable onEnd) {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, target);
        mAnimator.setDuration(mReboundDuration);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        mAnimator.start();
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(this, old, state);
        }
        if (mMultiListener != null) {
            mMultiListener.onStateChanged(this, old, state);
        }
    }

    private static int maxDrag(int height, float rate) {
        return (int) (height * rate);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---- refresh / load more --------------------------------------------------------------

    private void startRefreshing() {
        animateSpinner(mHeaderHeight, new Runnable() {
            @Override
            public void run() {
                mRefreshStartTime = System.currentTimeMillis();
                setState(RefreshState.Refreshing);
                int extend = (int) (mHeaderHeight * (mHeaderMaxDragRate - 1));
                mHeader.onStartAnimator(SmartRefreshLayout.this, mHeaderHeight, extend);
                if (mMultiListener != null) {
                    mMultiListener.onHeaderStartAnimator(mHeader, mHeaderHeight, mHeaderHeight + extend);
                }
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                }
                if (mMultiListener != null && mMultiListener != mRefreshListener) {
                    mMultiListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
    }

    private void startLoading() {
        animateSpinner(-mFooterHeight, new Runnable() {
            @Override
            public void run() {
                mLoadStartTime = System.currentTimeMillis();
                setState(RefreshState.Loading);
                int extend = (int) (mFooterHeight * (mFooterMaxDragRate - 1));
                mFooter.onStartAnimator(SmartRefreshLayout.this, mFooterHeight, extend);
                if (mMultiListener != null) {
                    mMultiListener.onFooterStartAnimator(mFooter, mFooterHeight, mFooterHeight + extend);
                }
                if (mRefreshListener != null) {
                    mRefreshListener.onLoadmore(SmartRefreshLayout.this);
                }
                if (mMultiListener != null && mMultiListener != mRefreshListener) {
                    mMultiListener.onLoadmore(SmartRefreshLayout.this);
                }
            }
        });
    }

    /** Pulls the header open as if dragged and starts refreshing; false when refresh is off or busy. */
    public boolean autoRefresh() {
        if (!mEnableRefresh || mHeader == null || mState != RefreshState.None) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.None && mHeaderHeight > 0 && mContent != null) {
                    setState(RefreshState.PullDownToRefresh);
                    setState(RefreshState.ReleaseToRefresh);
                    startRefreshing();
                }
            }
        });
        return true;
    }

    /** Ends refreshing, keeping the header up at least 300 ms after the refresh started. */
    public SmartRefreshLayout finishRefresh(boolean success) {
        int shown = (int) (System.currentTimeMillis() - mRefreshStartTime);
        return finishRefresh(Math.max(0, 300 - shown), success);
    }

    public SmartRefreshLayout finishRefresh(int delayed, final boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Refreshing || mHeader == null) {
                    return;
                }
                int hold = mHeader.onFinish(SmartRefreshLayout.this, success);
                if (mMultiListener != null) {
                    mMultiListener.onHeaderFinish(mHeader, success);
                }
                setState(RefreshState.RefreshFinish);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateSpinner(0, new Runnable() {
                            @Override
                            public void run() {
                                setState(RefreshState.None);
                            }
                        });
                    }
                }, Math.max(0, hold));
            }
        }, Math.max(0, delayed));
        return this;
    }

    /** Ends loading more, keeping the footer up at least 300 ms after loading started. */
    public SmartRefreshLayout finishLoadmore(boolean success) {
        int shown = (int) (System.currentTimeMillis() - mLoadStartTime);
        return finishLoadmore(Math.max(0, 300 - shown), success, false);
    }

    @Override
    public SmartRefreshLayout finishLoadmore(int delayed, final boolean success, final boolean noMoreData) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (noMoreData) {
                    mLoadmoreFinished = true;
                    if (mFooter != null) {
                        mFooter.setLoadmoreFinished(true);
                    }
                }
                if (mState != RefreshState.Loading || mFooter == null) {
                    return;
                }
                int hold = mFooter.onFinish(SmartRefreshLayout.this, success);
                if (mMultiListener != null) {
                    mMultiListener.onFooterFinish(mFooter, success);
                }
                setState(RefreshState.LoadFinish);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateSpinner(0, new Runnable() {
                            @Override
                            public void run() {
                                setState(RefreshState.None);
                            }
                        });
                    }
                }, Math.max(0, hold));
            }
        }, Math.max(0, delayed));
        return this;
    }

    // ---- settings -------------------------------------------------------------------------

    /** A listener that handles load more also switches load more on, unless it was set by hand. */
    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mRefreshListener = listener;
        if (!mManualLoadmore) {
            mEnableLoadmore = listener != null || mMultiListener != null;
        }
        return this;
    }

    /** Same smart load-more switch as setOnRefreshLoadmoreListener, as this listener also gets onLoadmore. */
    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mMultiListener = listener;
        if (!mManualLoadmore) {
            mEnableLoadmore = listener != null || mRefreshListener != null;
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enabled) {
        mManualLoadmore = true;
        mEnableLoadmore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableNestedScroll(boolean enabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This only sets the View flag; the layout takes part in no nested scrolling, so pulls
            // still come only from dispatchTouchEvent, unlike SmartRefreshLayout, which works as a
            // nested scrolling parent.
            setNestedScrollingEnabled(enabled);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
        if (mHeader != null && mHeaderHeight > 0) {
            mHeader.onInitialized(mKernel, mHeaderHeight, (int) (mHeaderHeight * (rate - 1)));
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setPrimaryColorsId(int... colorIds) {
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
        mPrimaryColors = colors;
        applyPrimaryColors();
        return this;
    }

    private void applyPrimaryColors() {
        if (mHeader != null) {
            mHeader.setPrimaryColors(mPrimaryColors);
        }
        if (mFooter != null) {
            mFooter.setPrimaryColors(mPrimaryColors);
        }
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }
}
