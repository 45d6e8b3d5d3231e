/*
 * Moves a point along a quadratic Bézier curve whose control point is fixed at construction, for
 * use as a ValueAnimator evaluator.
 */
package com.alredor.lispon.ui.home.animation;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierPointEvaluator implements TypeEvaluator {

    private PointF controlPoint;

    @Override
    public Object evaluate(float t, Object startValue, Object endValue) {
        return interpolate(t, (PointF)startValue, (PointF)endValue);
    }

    public BezierPointEvaluator(PointF control){
        this.controlPoint = control;
    }

    public PointF interpolate(float t, PointF p0, PointF p2){

        // Quadratic form (1-t)²·p0 + 2t(1-t)·c + t²·p2, truncated to whole units; with p0.x 0, c.x
        // 100, p2.x 200 and t 0.5, x = 0 + 50 + 50 = 100.
        int x = (int) ((1 - t) * (1 - t) * p0.x + 2 * t * (1 - t) * controlPoint.x + t * t * p2.x);
        int y = (int) ((1 - t) * (1 - t) * p0.y + 2 * t * (1 - t) * controlPoint.y + t * t * p2.y);

        PointF point = new PointF(x, y);

        return point;
    }
}
