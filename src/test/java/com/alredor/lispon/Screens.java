/*
 * Test helpers that run the Robolectric main looper until a condition holds, and that start the
 * activity a screen asked for last. waitUntil is the polling loop the other tests use whenever the
 * app waits on server answers.
 */
package com.alredor.lispon;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Drives the app's screens as Android would in the tests: follows the activity a screen starts,
 * and runs the main looper while the app waits on the stand-in server.
 */
public final class Screens {
    private Screens() {
    }

    /**
     * How long a wait holds, in wall-clock milliseconds: the system property
     * lispon.test.wait.seconds, 60 s by default. The server's answers and the threads behind them
     * can take many seconds on a busy machine; a condition that never comes fails after this.
     */
    public static final long TIMEOUT_MS = Long.getLong("lispon.test.wait.seconds", 60) * 1000;

    /** Runs the main looper until the condition holds; fails after the timeout. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is wall-clock rather than looper time, because the answers arrive on real
        // threads; with the default of 60 it lies 60000 ms ahead.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + " (" + TIMEOUT_MS / 1000 + " s)");
            }
            // Runs what callbacks posted to the main thread, so the condition can change between
            // checks.
            ShadowLooper.idleMainLooper();
            try {
                // The short sleep gives background threads time to progress instead of spinning.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts, as Android does, the activity that the given screen asked for last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        try {
            // The intent names the class, which is loaded here and then taken through create,
            // start and resume by setup.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
