package com.alredor.lispon.util;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.alredor.library.base.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;

/**
 * The live room's notice bell (LiveRoomFragment.playNoticeAnimation) swings middle, left, right,
 * middle about the pivot it names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class SwingAnimationTest {

    private static final int WIDTH = 100;
    private static final int HEIGHT = 40;

    @Test
    public void bellSwingsLeftThenRightAndBackAboutItsTopCentre() {
        SwingAnimation animation = new SwingAnimation(0.0f, 15.0f, -15.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.initialize(WIDTH, HEIGHT, 400, 400);

        assertRotation(animation, 0.0f, 0.0f);
        assertRotation(animation, 0.125f, 7.5f);
        assertRotation(animation, 0.25f, 15.0f);
        assertRotation(animation, 0.5f, 0.0f);
        assertRotation(animation, 0.75f, -15.0f);
        assertRotation(animation, 1.0f, 0.0f);
    }

    private static void assertRotation(SwingAnimation animation, float time, float degrees) {
        Transformation t = new Transformation();
        animation.applyTransformation(time, t);
        Matrix expected = new Matrix();
        // The pivot is half the width across and the top edge.
        expected.setRotate(degrees, WIDTH * 0.5f, 0.0f);
        float[] want = new float[9];
        float[] got = new float[9];
        expected.getValues(want);
        t.getMatrix().getValues(got);
        assertArrayEquals("at " + time, want, got, 1e-4f);
    }
}
