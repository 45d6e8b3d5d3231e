// Stands in for PhotoView 2.x com.github.chrisbanes.photoview.PhotoView (library not served): an
// ImageView that fits its picture, zooms with pinch and double tap, and pans when zoomed. While the
// picture is zoomed and not at an edge it keeps the touch from the parent (e.g. a ViewPager).
package com.github.chrisbanes.photoview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

public class PhotoView extends AppCompatImageView {
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The scale type is set only here; setScaleType is not overridden, so a later call goes
        // straight to ImageView and leaves matrix mode, whereas PhotoView keeps its own matrix and
        // fits the picture by the new type.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, factor));
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        // There is no onFling, so a pan stops the moment the finger lifts, where PhotoView keeps
        // the picture moving with a fling.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                mSuppMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                // At an edge the parent may take the gesture over (e.g. to change page).
                RectF r = getDisplayRect();
                if (r != null && getParent() != null) {
                    boolean atLeft = r.left >= -1 && dx < 0;
                    boolean atRight = r.right <= getWidth() + 1 && dx > 0;
                    if ((atLeft && allowParentAtEdge(true)) || (atRight && allowParentAtEdge(false))) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles only between MID_SCALE and fit size; PhotoView's default double tap
                // steps from fit to medium to maximum and back to fit.
                animateScale(getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onViewTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Null while the ImageView constructor sets an android:src picture; onSizeChanged fits it later.
        if (mBaseMatrix != null) {
            updateBaseMatrix();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (mBaseMatrix != null) {
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    /** Current zoom, 1 when the picture just fits. */
    public float getScale() {
        mSuppMatrix.getValues(mValues);
        return (float) Math.sqrt(mValues[Matrix.MSCALE_X] * mValues[Matrix.MSCALE_X] + mValues[Matrix.MSKEW_Y] * mValues[Matrix.MSKEW_Y]);
    }

    /** Where the picture is drawn, in view coordinates; null without a picture. */
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mDrawMatrix.mapRect(mRect);
        return mRect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
            // Zoomed in, the picture pans itself; at fit size the parent may scroll.
            parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE + 0.01f);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /** Single tap on the view; plain PhotoView reports it as a click. */
    protected void onViewTap(float x, float y) {
        performClick();
    }

    /** Whether the parent may take over a drag at the left (true) or right edge of the picture. */
    protected boolean allowParentAtEdge(boolean leftEdge) {
        return true;
    }

    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void animateScale(final float target, final float focusX, final float focusY) {
        ValueAnimator animator = ValueAnimator.ofFloat(getScale(), target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float factor = (Float) animation.getAnimatedValue() / getScale();
                mSuppMatrix.postScale(factor, factor, focusX, focusY);
                applyMatrix();
            }
        });
        animator.start();
    }

    /** Keeps the picture centred when smaller than the view and edge to edge when larger, then shows it. */
    private void applyMatrix() {
        RectF r = getDisplayRect();
        if (r != null) {
            int w = getWidth() - getPaddingLeft() - getPaddingRight();
            int h = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = 0;
            float dy = 0;
            if (r.height() <= h) {
                dy = (h - r.height()) / 2 - r.top;
            } else if (r.top > 0) {
                dy = -r.top;
            } else if (r.bottom < h) {
                dy = h - r.bottom;
            }
            if (r.width() <= w) {
                dx = (w - r.width()) / 2 - r.left;
            } else if (r.left > 0) {
                dx = -r.left;
            } else if (r.right < w) {
                dx = w - r.right;
            }
            mSuppMatrix.postTranslate(dx, dy);
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }
}
