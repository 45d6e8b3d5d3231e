/*
 * Scroll view that enlarges a header view when the user drags down while already at the top, and
 * springs it back on release. The header is found through the zoomId attribute after inflation or
 * set directly, and its size is captured on the first touch after it has been measured.
 * onTouchEvent decides on each move whether to zoom or scroll, setZoom resizes the header through
 * its layout params, and resetZoom animates that size back. Scroll changes are forwarded to an
 * optional listener.
 */
package com.alredor.library.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.alredor.library.R;

/**
 * 带缩放功能的ScrollView
 */

public class ZoomScrollView extends ScrollView {

    /**
     * 滚动监听
     */
    public interface ScrollListener {
        public abstract void onScrolled(int l, int t, int oldl, int oldt);
    }

    private ScrollListener scrollListener;

    /**
     * 需要缩放的目标View
     */
    private View zoomView;
    /**
     * 缩放的目标view的id
     */
    private int zoomId;
    /**
     * 开始缩放时记录的y轴坐标
     */
    private float downY = 0;

    /**
     * 缩放图片的原始宽度
     */
    private int zoomedWidth = 0;

    /**
     * 缩放图片的原始高度
     */
    private int zoomedHeight = 0;

    /**
     * 标志是否处于缩放模式中
     */
    private boolean zooming = false;

    /**
     * 缩放比例,这个越大,则 放大越快
     */
    private float scaleRatio = 0.9f;

    /**
     * 回弹速度,这个只是回弹的时候才起作用
     */
    private float replyRatio = 0.5f;

    /**
     * 缩放的大小上限，原始值*maxZoomTimes
     */
    private float maxZoomTimes = 2;


    public void setZoomView(View zoomView) {
        this.zoomView = zoomView;
    }

    public void setmScaleRatio(float mScaleRatio) {
        this.scaleRatio = mScaleRatio;
    }

    public void setmScaleTimes(int mScaleTimes) {
        this.maxZoomTimes = mScaleTimes;
    }

    public void setmReplyRatio(float mReplyRatio) {
        this.replyRatio = mReplyRatio;
    }

    public ZoomScrollView(Context context) {
        this(context, null);
    }

    public ZoomScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 禁用越界滚动效果
        setOverScrollMode(OVER_SCROLL_NEVER);

        zoomView = this.findViewById(zoomId);

    }

    /**
     * 读属性
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ZoomScrollView);
        zoomId = a.getResourceId(R.styleable.ZoomScrollView_zoomId, -1);
        a.recycle();

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean onTure = false;
        // The baseline size is read once, on the first touch where the header has a positive
        // measured size, and every zoom ratio is relative to it.
        if (zoomView != null && (zoomedWidth <= 0 || zoomedHeight <= 0)) {
            zoomedWidth = zoomView.getMeasuredWidth();
            zoomedHeight = zoomView.getMeasuredHeight();
        }
        // Without a measured header the view behaves as a plain ScrollView.
        if (zoomView == null || zoomedWidth <= 0 || zoomedHeight <= 0) {
            onTure = super.onTouchEvent(ev);
        } else {
            int offset;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (!zooming) {
                        // Zoom can begin only at scroll position 0; each move there resets downY,
                        // so the first such move yields offset 0 and switches into zoom mode.
                        if (getScrollY() == 0) {
                            downY = ev.getY();
                        } else {
                            onTure = super.onTouchEvent(ev);
                            break;
                        }
                    }

                    // Drag distance scaled by scaleRatio: pulling 100 px down with 0.9 gives 90 px
                    // of extra header width, and dragging above the start point hands control back
                    // to scrolling.
                    offset = (int) ((ev.getY() - downY) * scaleRatio);

                    if (offset < 0) {
                        onTure = super.onTouchEvent(ev);
                        break;
                    } else {

                        zooming = true;

                        setZoom(offset);

                        // Returning true consumes the move so that the ScrollView does not scroll
                        // while the header is growing.
                        return true;
                    }

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // No break: after resetting, ACTION_UP or ACTION_CANCEL still reaches the ScrollView.
                    zooming = false;
                    // zooming is cleared first, so the next pull at the top starts a new zoom from
                    // its own downY.
                    resetZoom();
                default:
                    onTure = super.onTouchEvent(ev);
                    break;
            }
        }
        return onTure;
    }

    private void setZoom(float offset) {
        // Widths beyond maxZoomTimes times the original are ignored and the last size stays; with
        // width 400 and the default of 2, offsets above 400 do nothing.
        if ((float) ((offset + zoomedWidth) / (zoomedWidth * 1.0)) > maxZoomTimes) {
            return;
        }
        ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
        lp.width = (int) (offset + zoomedWidth);
        // Height scales by the same factor as width to keep the aspect ratio, and a negative left
        // margin of half the extra width keeps the header centred; width 400 with offset 90 gives
        // 490 wide and a margin of -45. The layout params must be MarginLayoutParams for the cast
        // to succeed.
        lp.height = (int) (zoomedHeight * ((offset + zoomedWidth) / zoomedWidth));
        ((MarginLayoutParams) lp).setMargins(-(lp.width - zoomedWidth) / 2, 0, 0, 0);
        zoomView.setLayoutParams(lp);

    }

    private void resetZoom() {

        // The extra width on screen is both the start value and the duration base: 90 px at
        // replyRatio 0.5 animates back to 0 in 45 ms, and each frame passes its value to setZoom.
        float time = (zoomView.getMeasuredWidth() - zoomedWidth);
        ValueAnimator anim = ObjectAnimator.ofFloat(time, 0).setDuration((long) (time * replyRatio));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                setZoom(f);
            }
        });

        anim.start();
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public void setOnScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }
}
