/*
 * Draws a pill-shaped badge that cross-fades through a list of ranking items, each showing a
 * day/week/month label in an outlined box and a numbered title over a horizontal gradient.
 * setElement stores the items and, when there are two or more, schedules a SwitchTask every 5
 * seconds that posts animator.start() to the main thread. The animator counts alpha from 255 to 0
 * over 800 ms: onAnimationUpdate stores each value and redraws, and onAnimationEnd moves to the
 * next item and resets alpha. onDraw paints currentItem at alpha and nextItem at 255 minus alpha,
 * so the two blend. Attaching to a window restarts the repeating task, detaching stops it, and a
 * click opens the rank screen for the shown item's type.
 */
package com.alredor.lispon.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.Logger;
import com.alredor.library.utils.ThreadUtil;
import com.alredor.lispon.datasource.model.home.SpType;
import com.alredor.lispon.statistic.EventNameProvider;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.sp.category.RankActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 热门的sp 元素
 */
public class FadingSpView extends View implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {



    /**
     * Opacity of currentItem; nextItem is drawn at 255 minus this, so midway through a fade, at
     * 128, the next item is at 127.
     */
    private int alpha = 0;

    /**
     * Item fading out; with a single item it is the only one drawn.
     */
    private SpItem currentItem;

    /**
     * Item fading in; stays null when fewer than two items are set, so onDraw then skips the
     * second pass.
     */
    private SpItem nextItem;

    private Paint secondaryStrokePaint;

    //边框Paint
    private Paint primaryStrokePaint;

    //下个菜单渐变色背影色画笔
    private Paint fillPaint;

    //当前菜单渐变色背影色画笔
    private Paint altFillPaint;

    //当前菜单文字色画笔
    private Paint primaryTextPaint;

    //下个菜单文字色画笔
    private Paint secondaryTextPaint;

    /**
     * Scratch bounds for the longest title, reused by onMeasure for both width and height.
     */
    private Rect textBounds = new Rect();

    private RectF bounds = new RectF();

    private RectF badgeBounds = new RectF();

    /**
     * Size of one label glyph, filled in onMeasure and read by onLayout to size badgeBounds, so
     * layout relies on measure having run first.
     */
    private Rect badgeTextBounds = new Rect();

    private Rect nextTextBounds = new Rect();

    private Rect currentTextBounds = new Rect();

    private final List<SpItem> items = new ArrayList<>();

    /**
     * Runs from fully opaque down to transparent; each run is one switch from currentItem to
     * nextItem.
     */
    private final ValueAnimator animator = ValueAnimator.ofInt(255, 0);

    /**
     * Position of currentItem in items, advanced modulo the list size.
     */
    private int currentIndex;

    //文字内容与背影色上下的距离
    private int innerPaddingY;

    //badge的左右内边距
    private int horizontalPadding;

    //badge 圆角度数
    private int cornerRadius;

    //定时任务
    private ScheduledFuture scheduledTask = null;

    //跳转任务
    private SwitchTask switchTask = null;

    public FadingSpView(Context context) {
        super(context);
        init();
    }

    public FadingSpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FadingSpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Text and stroke paints share white color, 8dp text and 1dp strokes; the fill paints get
     * their gradient shader in each onDraw.
     */
    private void init() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        secondaryTextPaint = new Paint();
        secondaryTextPaint.setAntiAlias(true);
        secondaryTextPaint.setColor(Color.WHITE);
        secondaryTextPaint.setTextSize(AppUtils.dpToPx(8));

        // Copies fillPaint's anti-alias setting; both fill paints receive separate shaders later.
        altFillPaint = new Paint(fillPaint);

        primaryTextPaint = new Paint();
        primaryTextPaint.setAntiAlias(true);
        primaryTextPaint.setColor(Color.WHITE);
        primaryTextPaint.setTextSize(AppUtils.dpToPx(8));

        secondaryStrokePaint = new Paint();
        secondaryStrokePaint.setAntiAlias(true);
        secondaryStrokePaint.setColor(Color.WHITE);
        secondaryStrokePaint.setStyle(Paint.Style.STROKE);
        secondaryStrokePaint.setStrokeWidth(AppUtils.dpToPx(1));

        primaryStrokePaint = new Paint();
        primaryStrokePaint.setAntiAlias(true);
        primaryStrokePaint.setColor(Color.WHITE);
        primaryStrokePaint.setStyle(Paint.Style.STROKE);
        primaryStrokePaint.setStrokeWidth(AppUtils.dpToPx(1));

        animator.addUpdateListener(this);
        animator.addListener(this);
        animator.setDuration(800);

        this.innerPaddingY = AppUtils.dpToPx(2);
        this.horizontalPadding = AppUtils.dpToPx(5);
        this.cornerRadius = AppUtils.dpToPx(6);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SpType type;

                if (items.isEmpty() && currentIndex >= items.size()) {
                    return;
                }
                // Types 0, 1 and 2 map to day, week and month; any other value throws, matching
                // the three entries in SpItem.LABELS.
                switch (items.get(currentIndex).type) {
                    case 0:
                        type = SpType.ALL_DAY;
                        break;
                    case 1:
                        type = SpType.ALL_WEEK;
                        break;
                    case 2:
                        type = SpType.ALL_MONTH;
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
                // The statistic is recorded only when the hosting context supplies an event name.
                if(v.getContext() instanceof EventNameProvider){
                    StatisticHelper2.recordValue("click_sp_view", ((EventNameProvider) v.getContext()).getEventName());
                }
                RankActivity.start(v.getContext(), type.getCategory(), type.getType(), 0);
            }
        });
    }

    /**
     * Wraps one item in a list so the list overload does the comparison and scheduling.
     */
    public void setElement(SpItem spItem) {
        List<SpItem> list = new ArrayList<>();
        list.add(spItem);
        setElement(list);
    }

    public void setElement(List<SpItem> itemList) {
        Logger.info("FadingSpView","setElement called...");
        // List.equals compares element by element with SpItem.equals, so the same types, colors
        // and numbers in the same order leave the running rotation untouched.
        if (items.equals(itemList)) {
            Logger.info("FadingSpView","element is same");
            return;
        }
        // Cancel before replacing the list. cancel also calls onAnimationEnd, which advances the
        // index within the old list; the index is reset below.
        animator.cancel();
        this.items.clear();
        this.items.addAll(itemList);
        currentIndex = 0;
        // Full opacity shows the first item at once, with nothing of the next item visible.
        alpha = 255;
        nextItem = null;

        // Any previous task is cancelled and stopped first, so only one repeating task drives the
        // animator. Rotation is scheduled only when there are at least two items.
        if (scheduledTask != null) {
            scheduledTask.cancel(true);
        }

        if (switchTask != null) {
            switchTask.stop();
        }
        // With two or more items the first is shown and the second is waiting to fade in; with
        // exactly one, nextItem stays null and nothing is scheduled.
        if (itemList.size() >= 2) {
            switchTask = new SwitchTask(animator);
            scheduledTask = ThreadUtil.scheduleRepeating(switchTask, 5, 5, TimeUnit.SECONDS);
            currentItem = itemList.get(0);
            nextItem = itemList.get(1);
        } else if (itemList.size() == 1) {
            currentItem = itemList.get(0);

        }

        setVisibility(VISIBLE);

        invalidate();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // One label glyph is measured as the badge's text size; every label is a single character.
        primaryTextPaint.getTextBounds("週", 0, 1, badgeTextBounds);

        String stringToMeasure = "";
        // Keeps the longest non-null title; because the comparison is strictly greater, a tie
        // keeps the earlier title.
        for (SpItem item : items) {
            stringToMeasure = item.title != null && item.title.length() > stringToMeasure.length() ? item.title : stringToMeasure;
        }

        if (!TextUtils.isEmpty(stringToMeasure)) {
            switch (widthMode) {
                case MeasureSpec.AT_MOST:
                    // Under AT_MOST the width is badge width (glyph plus 5dp on each side), a 6dp
                    // gap, the view's horizontal padding and the longest title width.
                    widthSize = badgeTextBounds.width() + horizontalPadding * 2 + AppUtils.dpToPx(6);
                    secondaryTextPaint.getTextBounds(stringToMeasure, 0, stringToMeasure.length(), textBounds);
                    widthSize += getPaddingLeft() + getPaddingEnd() + textBounds.width();
                    break;
            }
        } else {
            // With no usable title the width is zero whatever the measure mode.
            widthSize = 0;
        }

        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                // Height is the taller of the badge box (glyph plus 2dp above and below) and the
                // title, each with vertical padding added.
                heightSize = badgeTextBounds.height() + innerPaddingY * 2;
                secondaryTextPaint.getTextBounds(stringToMeasure, 0, stringToMeasure.length(), textBounds);
                heightSize += getPaddingTop() + getPaddingBottom();
                heightSize = Math.max(heightSize, textBounds.height() + getPaddingTop() + getPaddingBottom());
                break;
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rotation restarts only with more than one item; the old task is cancelled and stopped
        // first so two tasks never drive the animator.
        if (items.size() > 1) {
            if (scheduledTask != null) {
                scheduledTask.cancel(true);
            }

            if (switchTask != null) {
                switchTask.stop();
            }
            switchTask = new SwitchTask(animator);
            scheduledTask = ThreadUtil.scheduleRepeating(switchTask, 5, 5, TimeUnit.SECONDS);

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (scheduledTask != null) {
            scheduledTask.cancel(true);
        }

        if (switchTask != null) {
            switchTask.stop();
        }

        // Cancelling a running animator also triggers onAnimationEnd, so the view moves on to the
        // next item.
        animator.cancel();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);


        this.bounds.set(0, 0, getWidth(), getHeight());

        // Centers the badge box vertically: a 30px-high view with a 14px box gives a top of (30 -
        // 14) / 2 = 8.
        int top1 = (getHeight() - (badgeTextBounds.height() + innerPaddingY * 2)) / 2;

        this.badgeBounds.set(
                getPaddingStart(),
                top1,
                getPaddingStart() + badgeTextBounds.width() + horizontalPadding * 2,
                top1 + (badgeTextBounds.height() + innerPaddingY * 2));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Baseline y that centers text vertically in the view, using the half-height plus the
        // offset from getBaselineOffset.
        float offset = getBaselineOffset(secondaryTextPaint) + bounds.height() / 2;

        //修改文字alpha后背景渐变颜色也会修改；
        if (currentItem != null) {
            // Alpha is set on the text, fill and stroke paints together so the whole current item
            // fades as one.
            primaryTextPaint.setAlpha(alpha);
            altFillPaint.setAlpha(alpha);//当前sp元素渐变色背影色alp
            primaryStrokePaint.setAlpha(alpha);
            //获取文字的 边界范围
            primaryTextPaint.getTextBounds(currentItem.title, 0, currentItem.title.length(), currentTextBounds);
            //sp类型背影色渐变
            LinearGradient shader = new LinearGradient(0, 0, getWidth(), 0, new int[]{currentItem.startColor, currentItem.endColor}, null, Shader.TileMode.CLAMP);
            // The title starts after the start padding, the badge box and a 6dp gap.
            float spTitleLeft = getPaddingStart() + badgeBounds.width() + AppUtils.dpToPx(6);// （左内边距+日周月宽度+6dp的间隔）

            //设置着色器
            altFillPaint.setShader(shader);

            canvas.drawRoundRect(bounds, bounds.height() / 2, bounds.height() / 2, altFillPaint);
            //画当前sp 字
            canvas.drawText(currentItem.title, spTitleLeft, offset, primaryTextPaint);
            //画当前sp 类型（日周月）
            canvas.drawText(SpItem.LABELS[currentItem.type], getPaddingStart() + horizontalPadding, offset, primaryTextPaint);
            //画日周月框（圆环）
            canvas.drawRoundRect(badgeBounds, cornerRadius, cornerRadius, primaryStrokePaint);
        }


        //修改文字alpha后背景渐变颜色也会修改；
        if (nextItem != null) {

            // The next item is drawn after the current one, on top of it, with the complementary
            // opacity.
            secondaryTextPaint.setAlpha(255 - alpha);
            fillPaint.setAlpha(255 - alpha);//下个sp元素渐变色背影色alp
            secondaryStrokePaint.setAlpha(255 - alpha);
            //获取文字的 边界范围
            secondaryTextPaint.getTextBounds(nextItem.title, 0, nextItem.title.length(), nextTextBounds);

            //sp类型背影色渐变
            LinearGradient shader = new LinearGradient(0, 0, getWidth(), 0, new int[]{nextItem.startColor, nextItem.endColor}, null, Shader.TileMode.CLAMP);
            fillPaint.setShader(shader);

            //（左内边距+日周月宽度+6dp的间隔）
            float spTitleLeft = getPaddingStart() + badgeBounds.width() + AppUtils.dpToPx(6);

            // The outline is drawn before and after the fill; the second draw keeps it visible
            // above the fill.
            canvas.drawRoundRect(badgeBounds, cornerRadius, cornerRadius, secondaryStrokePaint);//画日周月框（圆环）

            canvas.drawRoundRect(bounds, bounds.height() / 2, bounds.height() / 2, fillPaint);//画背影色色块

            canvas.drawText(nextItem.title, spTitleLeft, offset, secondaryTextPaint);//画下个sp 字

            canvas.drawText(SpItem.LABELS[nextItem.type], getPaddingStart() + horizontalPadding, offset, secondaryTextPaint);//画下个sp 类型（日周月）

            canvas.drawRoundRect(badgeBounds, cornerRadius, cornerRadius, secondaryStrokePaint);//画日周月框（圆环）
        }


    }

    /**
     * Distance from the vertical center down to the baseline: ascent -8 and descent 2 give 10 / 2
     * - 2 = 3, so the baseline sits 3px below center.
     */
    public static float getBaselineOffset(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return (metrics.descent - metrics.ascent) / 2 - metrics.descent;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Wraps around the list: with three items, index 2 becomes 0 and the next item becomes
        // index 1.
        currentIndex = (currentIndex + 1) % items.size();
        currentItem = items.get(currentIndex);
        nextItem = items.get((currentIndex + 1) % items.size());
        alpha = 255;
        Logger.info("FadingSpView","onAnimationEnd is called");
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator was built with ofInt, so the animated value unboxes to an int between 255
        // and 0.
        this.alpha = (int) valueAnimator.getAnimatedValue();
        invalidate();
    }

    public static class SpItem {
        /**
         * Indexed by SpItem.type, so a type outside 0 to 2 fails when drawn.
         */
        private static final String[] LABELS = new String[]{"日", "週", "月"};
        private String title;
        private int type;
        private int startColor;
        private int endColor;
        private int number;

        /**
         * Numbers 1, 2 and 3 get their own gradient colors; every other number shares the default
         * pair.
         */
        public SpItem(int type, int itemNumber) {
            this.type = type;
            this.number = itemNumber;

            switch (itemNumber) {
                case 1:
                    startColor = 0xFFFC7AFE;
                    endColor = 0xFFB33EFF;
                    break;
                case 2:
                    startColor = 0xFFFFE630;
                    endColor = 0xFFFF8C8C;
                    break;
                case 3:
                    startColor = 0xFF39EBC2;
                    endColor = 0xFF00D3B3;
                    break;
                default:
                    startColor = 0xFFFFB6B6;
                    endColor = 0xFFFF8282;
                    break;
            }

            // The title is derived from the number alone, with trailing spaces and an arrow after
            // it.
            title = String.format("SP NO.%s     >", itemNumber);
        }

        /**
         * Title is not compared, but it follows from number, which is; hashCode uses the same four
         * fields, so equal items hash alike.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SpItem spItem = (SpItem) o;

            if (type != spItem.type) return false;
            if (startColor != spItem.startColor) return false;
            if (endColor != spItem.endColor) return false;
            return number == spItem.number;

        }

        @Override
        public int hashCode() {
            int result = type;
            result = 31 * result + startColor;
            result = 31 * result + endColor;
            result = 31 * result + number;
            return result;
        }
    }

    private static class SwitchTask implements Runnable {

        /**
         * Volatile so that stop() called from one thread is seen by run() on the scheduler's
         * thread.
         */
        private volatile boolean stopped;

        private ValueAnimator animator;

        SwitchTask(ValueAnimator a) {
            this.animator = a;
        }

        void stop() {
            stopped = true;
        }

        @Override
        public void run() {
            Logger.info("FadingSpView","valueAnimator stared...");
            // The check runs on the scheduler thread, and the start is posted because the
            // animator's listeners update view state and invalidate on the main thread.
            if (!stopped) {
                ThreadUtil.postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        animator.start();
                    }
                });
            }
        }
    }
}
