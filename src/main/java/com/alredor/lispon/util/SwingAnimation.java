/*
 * Extends Animation with a three-leg rotation. The constructor stores the angles and the pivot
 * spec, and initialize resolves the pivot against the view and parent sizes. applyTransformation
 * maps the interpolated time to an angle, piecewise linearly, and writes a rotation matrix about
 * the scaled pivot.
 */
package com.alredor.lispon.util;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Rotation that swings like a bell about a pivot: from the middle angle to the left angle in the
 * first quarter of the run, over to the right angle by the third quarter, and back to the middle
 * at the end. Pivot types and values are read as in RotateAnimation.
 */
public class SwingAnimation extends Animation {
    private final float middleDegrees;
    private final float leftDegrees;
    private final float rightDegrees;

    private final int pivotXType;
    private final float pivotXValue;
    private final int pivotYType;
    private final float pivotYValue;

    private float pivotX;
    private float pivotY;

    public SwingAnimation(float middleDegrees, float leftDegrees, float rightDegrees,
                          int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
        this.middleDegrees = middleDegrees;
        this.leftDegrees = leftDegrees;
        this.rightDegrees = rightDegrees;
        this.pivotXType = pivotXType;
        this.pivotXValue = pivotXValue;
        this.pivotYType = pivotYType;
        this.pivotYValue = pivotYValue;
        // Absolute pivots are usable before initialize runs; the other pivots stay 0 until
        // initialize resolves them, and initialize overwrites these as well.
        if (pivotXType == ABSOLUTE) {
            pivotX = pivotXValue;
        }
        if (pivotYType == ABSOLUTE) {
            pivotY = pivotYValue;
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        pivotX = resolveSize(pivotXType, pivotXValue, width, parentWidth);
        pivotY = resolveSize(pivotYType, pivotYValue, height, parentHeight);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees;
        // The legs take a quarter, a half and a quarter of the time. With middle 0, left -20 and
        // right 20, time 0.25 gives -20, time 0.5 gives -20 + 40 * 0.25 * 2 = 0, and time 1 gives
        // 20 - 20 * 0.25 * 4 = 0.
        if (interpolatedTime <= 0.25f) {
            degrees = middleDegrees + (leftDegrees - middleDegrees) * interpolatedTime * 4;
        } else if (interpolatedTime < 0.75f) {
            degrees = leftDegrees + (rightDegrees - leftDegrees) * (interpolatedTime - 0.25f) * 2;
        } else {
            degrees = rightDegrees + (middleDegrees - rightDegrees) * (interpolatedTime - 0.75f) * 4;
        }
        float scale = getScaleFactor();
        // A pivot at the origin uses the pivotless setRotate; any other pivot is multiplied by
        // getScaleFactor so it matches a scaled animation.
        if (pivotX == 0.0f && pivotY == 0.0f) {
            t.getMatrix().setRotate(degrees);
        } else {
            t.getMatrix().setRotate(degrees, pivotX * scale, pivotY * scale);
        }
    }
}
