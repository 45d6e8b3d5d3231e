/*
 * Draws one line of text, with an optional left icon and a fixed suffix, that scrolls vertically
 * to each new value like an odometer. Text sits in imaginary rows one view-height tall: lineIndex
 * names the row holding the newest text, and scrollOffset translates the canvas so that row shows.
 * setText and setCount pick a direction, and setTextWithDirection moves lineIndex one row and
 * animates scrollOffset by one height. onDraw paints the old text in the neighbouring row and the
 * new text in lineIndex's row, and currentText catches up shortly after each scroll ends.
 */
package com.alredor.library.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alredor.library.R;

/**
 * 滚动的文本
 */
public class ScrollTextView extends View {

    /**
     * 判断滚动方向的接口
     */
    public interface CompareStrategy {
        /**
         * 输入参数为两个字符串，返回true表示新字符串所表示的数字大于旧字符串所表示的数字
         */
        boolean compare(String newText, String oldText);
    }

    /**
     * 默认的判断数字大小的实现类
     */
    public static class NumericCompareStrategy implements CompareStrategy {

        @Override
        public boolean compare(String newText, String oldText) {
            // Integer.parseInt throws NumberFormatException for non-numeric or out-of-int-range
            // input, so this strategy suits plain integer strings; setCount checks for digits
            // before relying on it.
            return Integer.parseInt(newText) > Integer.parseInt(oldText);
        }
    }

    private Paint paint = new Paint();

    private ValueAnimator scrollAnimator;

    /**
     * Canvas translation in pixels: each upward scroll lowers it by one view height and each
     * downward scroll raises it by one, so once animations finish it equals -lineIndex * height.
     */
    private int scrollOffset = 0;

    /**
     * currentText is the value leaving view and nextText the value entering it; after a scroll
     * completes both hold the new text.
     */
    private String currentText = "";
    private String nextText = "";

    /**
     * Set by the last setTextWithDirection; onDraw uses it to put currentText in the row above the
     * new text (upward) or below it (downward).
     */
    private boolean upward;
    private CompareStrategy compareStrategy;

    /**
     * 当前显示的文本
     */
    private String text = "";

    /**
     * 文本顶部所在行的行号
     */
    private int lineIndex = 0;
    /**
     * Distance from a row's vertical centre down to the text baseline, computed once from the
     * paint's font metrics.
     */
    private float baseline;

    private Rect textRect = new Rect();
    private Rect animRect = new Rect();

    private Drawable drawableLeft;

    private Rect drawableBounds = new Rect();

    private int drawablePadding = 0;

    /**
     * 滚动动画持续时长
     */
    private int scrollDuration = 300;

    private String suffix = "";

    public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ScrollTextView);
        float textSize = a.getDimension(R.styleable.ScrollTextView_android_textSize, 24f);
        int textColor = a.getColor(R.styleable.ScrollTextView_android_textColor, Color.BLACK);
        drawableLeft = a.getDrawable(R.styleable.ScrollTextView_android_drawableLeft);
        drawablePadding = a.getDimensionPixelOffset(R.styleable.ScrollTextView_android_drawablePadding, 0);
        scrollDuration = a.getInt(R.styleable.ScrollTextView_scrollDuration, 300);
        suffix = a.getString(R.styleable.ScrollTextView_suffix);
        if (suffix == null) suffix = "";
        // May be null if no text is set in XML; it falls back to empty so measuring and drawing
        // get a non-null value.
        currentText = a.getString(R.styleable.ScrollTextView_android_text);
        if (currentText == null) currentText = "";
        nextText = currentText;
        text = currentText;
        a.recycle();

        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(textColor);

        baseline = measureBaselineOffset(paint);

        compareStrategy = new NumericCompareStrategy();
    }

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setCompareStrategy(CompareStrategy strategy) {
        if (strategy != null) {
            compareStrategy = strategy;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        int hm = MeasureSpec.getMode(heightMeasureSpec);
        // For AT_MOST heights the view takes the taller of the first character's bounds and the
        // icon's intrinsic height, plus vertical padding; other modes keep the given size.
        if (hm == MeasureSpec.AT_MOST) {
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, 1, bounds);
            int mh = bounds.height();
            if (drawableLeft != null && drawableLeft.getIntrinsicHeight() > mh) {
                mh = drawableLeft.getIntrinsicHeight();
            }
            h = mh + getPaddingTop() + getPaddingBottom();
        }

        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int left = getPaddingLeft();
        if (drawableLeft != null) {
            // The icon is centred vertically at its intrinsic size, and the text starts
            // drawablePadding pixels after its right edge.
            int top = (getHeight() - drawableLeft.getIntrinsicHeight()) / 2;
            drawableBounds.set(getPaddingLeft(), top, getPaddingLeft() + drawableLeft.getIntrinsicWidth(), top + drawableLeft.getIntrinsicHeight());

            drawableLeft.setBounds(drawableBounds);
            drawableLeft.draw(canvas);

            left = left + drawablePadding + drawableLeft.getIntrinsicWidth();
        }

        if (suffix != null) {
            // The suffix is drawn before the translate, so it stays put while the text scrolls;
            // h/2 + baseline centres it, and it follows the width of text, the newest value.
            float offsetY = getHeight() - (getHeight() / 2f - baseline);
            float suffixLeft = left + paint.measureText(text);
            canvas.drawText(suffix, suffixLeft, offsetY, paint);
        }

        canvas.save();
        canvas.translate(0, scrollOffset);

        if (upward) {
            canvas.drawText(currentText, left, getLineY(0), paint);
        } else {
            canvas.drawText(currentText, left, getLineY(2), paint);
        }
        canvas.drawText(nextText, left, getLineY(1), paint);

        canvas.restore();
    }

    private float getLineY(int lineOffset) {
        // Baseline y of a row relative to lineIndex: offset 1 is lineIndex's own row, 0 the row
        // above and 2 the row below. With height 100, baseline 10 and lineIndex 1, offsets 0, 1
        // and 2 give 60, 160 and 260; after an upward scroll scrollOffset is -100, so the new text
        // lands at 60, centred in view.
        return getHeight() * (lineIndex + lineOffset) - (getHeight() / 2f - baseline);
    }

    /**
     * 设置左侧ICON
     */
    public void setDrawableLeft(Drawable drawableLeft) {
        this.drawableLeft = drawableLeft;
        invalidate();
    }

    /**
     * 设置文本，滚动方向由比较策略决定
     */
    public void setText(final String newText, boolean animate) {
        // Compares with text, the latest requested value, which can differ from currentText while
        // a scroll is still finishing.
        boolean isUp = compareStrategy.compare(newText, text);
        setTextWithDirection(newText, isUp, animate);
    }

    /**
     * Sets a count, scrolling up when it grew and down when it shrank. A blank or non-numeric text
     * before it is replaced without a scroll, as there is nothing to compare with.
     */
    public void setCount(String count, boolean animate) {
        // Both values must be non-empty and all digits before the numeric strategy parses them;
        // otherwise the new text replaces the old one at once, without a scroll.
        boolean comparable = !TextUtils.isEmpty(count) && !TextUtils.isEmpty(text)
                && TextUtils.isDigitsOnly(count) && TextUtils.isDigitsOnly(text);
        if (comparable) {
            setText(count, animate);
        } else {
            setTextWithDirection(count, true, false);
        }
    }

    /**
     * 设置文本并指定滚动方向
     */
    public void setTextWithDirection(final String newText, boolean up, boolean animate) {
        // Repeating the current value changes nothing: no scroll starts and lineIndex does not
        // move.
        if (TextUtils.equals(text, newText)) {
            return;
        }
        nextText = newText;
        if (nextText == null) {
            nextText = "";
        }
        upward = up;

        // text is updated before any animation so that later comparisons and the suffix position
        // use the newest value.
        text = newText;
        if (!animate) {
            currentText = newText;
            invalidate(animRect);
        } else {
            // While a scroll runs, a new value only replaces the incoming text and no row is
            // added, so rapid updates keep the running direction and end on the last value;
            // currentText follows 10 ms later.
            if (scrollAnimator != null && scrollAnimator.isStarted()) {
                // 动画进行中，缓存下当前文字
                nextText = newText;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentText = newText;
                    }
                }, 10);
                return;
            }

            int endY;
            if (up) {
                // Up moves the canvas one height up so the row below slides into view; down moves
                // it one height down to reveal the row above.
                endY = scrollOffset - getHeight();
                // 缓存新数字的行号
                ++lineIndex;
            } else {
                endY = scrollOffset + getHeight();
                --lineIndex;
            }
            textRect.set(0, lineIndex * getHeight(), getWidth(), (lineIndex + 1) * getHeight());
            animRect.set(0, scrollOffset, getWidth(), endY);

            scrollAnimator = ValueAnimator.ofInt(scrollOffset, endY);
            scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scrollOffset = (Integer) animation.getAnimatedValue();
                    invalidate();
                    // On the final frame, currentText is set to nextText after a 10 ms post, so
                    // the outgoing row holds the same value when the next scroll begins.
                    if (Float.compare(1.0f, animation.getAnimatedFraction()) == 0) {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                currentText = nextText;
                            }
                        }, 10);
                    }
                }
            });
            scrollAnimator.setDuration(scrollDuration);
            scrollAnimator.start();
        }
    }

    public String getText() {
        // Returns currentText, which lags behind the latest setText value until a scroll
        // completes.
        return currentText;
    }

    /**
     * 计算从文本中心对齐的offset（基线距离中点的距离）
     */
    public static float measureBaselineOffset(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // ascent is negative, so ascent -30 and descent 10 give 40 / 2 - 10 = 10: a baseline 10 px
        // below the centre centres the ascent-to-descent box.
        return ((fontMetrics.descent - fontMetrics.ascent) / 2f) - fontMetrics.descent;
    }
}
