/*
 * Draws a filled, anti-aliased circle in the ring colour. Unless the showAnim attribute is false,
 * it also drifts the view diagonally to a random offset and back. The constructor reads the
 * attributes and builds both translation animators into one set. It starts that set only at the
 * first global layout, so the motion begins once the view has been laid out.
 */
package com.alredor.library.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alredor.library.R;

import java.util.Random;

/**
 * 圆点view
 */

public class RoundView extends View {

    Paint paint = new Paint();
    private int ringColor;//环的颜色
    private boolean showAnimation;//是否显示动画
    private android.animation.AnimatorSet animatorSet;
    private View target;

    public RoundView(Context context) {
        this(context, null);
    }

    public RoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
        ringColor = a.getColor(R.styleable.RoundView_ringColor, Color.GREEN);
        showAnimation = a.getBoolean(R.styleable.RoundView_showAnim, true);
        a.recycle();

        // 设置目标View为自己
        target = this;

        // 设置动画
        if (showAnimation){
            // Picks a magnitude from 0 to 39 and negates even values, so 12 becomes -12 while 7
            // stays 7, giving the drift both directions.
            Random rand = new Random();
            int value = rand.nextInt(40);
            //产生负数
            if (value % 2 == 0) {
                value = -value;
            }

            // 一组
            animatorSet = new AnimatorSet();


            // 动画1
            ObjectAnimator objAnimator = ObjectAnimator.ofFloat(
                    target,
                    "translationY",//将控件位置上下移动
                    0.0f,
                    value,
                    0.0f);
            // Both animators share the same offset and 3900 ms duration, so X and Y move together
            // along a 45-degree line and both end back at 0.
            objAnimator.setDuration(3900);

            // 动画2
            ObjectAnimator objAnimator2 = ObjectAnimator.ofFloat(
                    target,
                    "translationX",
                    0.0f,
                    value,
                    0.0f);
            objAnimator2.setDuration(3900);

            // 一起开始
            animatorSet.playTogether(objAnimator,objAnimator2);
            animatorSet.setStartDelay(100);


            // 布局完成后开始动画
            target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself after the first layout pass so that later
                    // layouts do not restart the animation.
                    animatorSet.start();
                    target.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                }
            });
        }

        paint.setColor(ringColor);//设置画笔颜色
        paint.setAntiAlias(true);//抗锯齿
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /**
         * 画圆点，圆心，半径，画笔
         */
        int center = getWidth() / 2;
        // The radius and both centre coordinates come from the width alone, so the circle fits a
        // square view; a width of 20 gives radius 10 centred at (10, 10).
        canvas.drawCircle(center, center, center, paint);
    }
}
