/*
 * Moves a view to each animated PointF and shrinks it during the middle part of the animation.
 */
package com.alredor.lispon.ui.home.animation;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;

public class ViewFlyUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private View target;

    public ViewFlyUpdateListener(View target) {
        this.target = target;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator's values must be PointF, such as those BezierPointEvaluator produces.
        PointF pointF = (PointF)animation.getAnimatedValue();
        target.setX(pointF.x);
        target.setY(pointF.y);
        // Scaling applies only for fractions strictly between 0.05 and 0.8, using 1 - f/0.95: at
        // 0.5 the scale is about 0.47, at 0.79 about 0.17; outside that window the last scale set
        // stays.
        if (Float.compare(animation.getAnimatedFraction(),0.05f) > 0
                && Float.compare(animation.getAnimatedFraction(),0.8f) < 0) {
            target.setScaleY(1 - (animation.getAnimatedFraction() / 0.95f));
            target.setScaleX(1 - (animation.getAnimatedFraction() / 0.95f));
        }

    }


}
