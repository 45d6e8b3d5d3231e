// Stands in for DragPhotoView (the PhotoView add-on in com.github.chrisbanes.photoview, library not
// served): a PhotoView that, when not zoomed, can be dragged down with one finger; it shrinks as it
// follows the finger, and on release either reports an exit (dragged far enough) or springs back.
package com.github.chrisbanes.photoview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class DragPhotoView extends PhotoView {
    public interface OnExitListener {
        /** The photo was dragged down far enough: its offset and size when let go. */
        void onExit(DragPhotoView view, float translateX, float translateY, float w, float h);
    }

    public interface OnTapListener {
        void onTap(DragPhotoView view);
    }

    private static final float MIN_DRAG_SCALE = 0.5f;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private float mTranslateX;
    private float mTranslateY;
    private float mDragScale = 1f;
    private boolean mFirst;
    private boolean mLast;
    private OnExitListener mExitListener;
    private OnTapListener mTapListener;

    public DragPhotoView(Context context) {
        this(context, null);
    }

    public DragPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnExitListener(OnExitListener listener) {
        mExitListener = listener;
    }

    public void setOnTapListener(OnTapListener listener) {
        mTapListener = listener;
    }

    /** This photo is the first page of its pager: a zoomed photo at its left edge keeps the drag. */
    public void setFirst(boolean first) {
        mFirst = first;
    }

    /** This photo is the last page of its pager: a zoomed photo at its right edge keeps the drag. */
    public void setLast(boolean last) {
        mLast = last;
    }

    /** Called once the host's exit animation is over: puts the photo back in place at full size. */
    public void finishAnimationCallBack() {
        mTranslateX = 0;
        mTranslateY = 0;
        mDragScale = 1f;
        invalidate();
    }

    @Override
    protected boolean allowParentAtEdge(boolean leftEdge) {
        return leftEdge ? !mFirst : !mLast;
    }

    @Override
    protected void onViewTap(float x, float y) {
        if (mTapListener != null) {
            mTapListener.onTap(this);
        } else {
            super.onViewTap(x, y);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (getScale() > 1.01f && !mDragging) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                if (!mDragging && event.getPointerCount() == 1 && dy > mTouchSlop && dy > Math.abs(dx)) {
                    mDragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragging) {
                    mTranslateX = dx;
                    mTranslateY = Math.max(0, dy);
                    float h = Math.max(1, getHeight());
                    mDragScale = Math.max(MIN_DRAG_SCALE, 1 - mTranslateY / h);
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mTranslateY > getHeight() / 5f && mExitListener != null) {
                        mExitListener.onExit(this, mTranslateX, mTranslateY, getWidth() * mDragScale, getHeight() * mDragScale);
                    } else {
                        springBack();
                    }
                    return true;
                }
                break;
            default:
                if (mDragging) {
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void springBack() {
        final float fromX = mTranslateX;
        final float fromY = mTranslateY;
        final float fromScale = mDragScale;
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                mTranslateX = fromX * f;
                mTranslateY = fromY * f;
                mDragScale = 1 - (1 - fromScale) * f;
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.translate(mTranslateX, mTranslateY);
        canvas.scale(mDragScale, mDragScale, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
