/*
 * Drives CountDownTimerView in a real Robolectric activity. Listener callbacks are counted in
 * fields, and the paused main looper is moved forward in whole seconds. The tests fix the
 * contract. A click sends once and reports "60" at once, then one tick each second down to "1". A
 * single finish follows at the sixtieth second, and nothing comes after it. A click during a count
 * is ignored, and a click after the finish starts a fresh count.
 */
package com.alredor.library.widget;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SMS code button as SMSCodeCheckActivity uses it: performOnClick asks for a code once and
 * counts down a minute, reporting the seconds left each second and the end of the count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountDownTimerViewTest {

    private CountDownTimerView timerView;
    /**
     * Every reported seconds string in order; JUnit builds a new test instance per method, so the
     * list and the counters start empty each time.
     */
    private final List<String> ticks = new ArrayList<>();
    private int sends;
    private int finishes;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        timerView = new CountDownTimerView(activity);
        activity.setContentView(timerView);
        timerView.setOnSendCheckCodeListener(new CountDownTimerView.OnSendCheckCodeListener() {
            @Override
            public void onSendCheckCode() {
                sends++;
            }
        });
        timerView.setOnCountDownListener(new CountDownTimerView.OnCountDownListener() {
            @Override
            public void onCountDown(String leaveTime) {
                ticks.add(leaveTime);
            }
        });
        timerView.setOnFinishListener(new CountDownTimerView.OnFinishListener() {
            @Override
            public void onFinish() {
                finishes++;
            }
        });
        // Runs whatever the view posted while being attached, so each test's timing is measured
        // from its own click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void countsDownEverySecondAndThenFinishes() {
        timerView.performOnClick();
        // The send is asked for at once, before the first tick.
        assertEquals(1, sends);
        // The first tick is reported on the click itself, before any time passes.
        assertEquals(Arrays.asList("60"), ticks);

        advance(1);
        assertEquals(Arrays.asList("60", "59"), ticks);

        advance(58);
        // After 59 seconds there are 60 ticks, "60" down to "1", so index 59 holds "1" and no
        // finish yet.
        assertEquals(60, ticks.size());
        assertEquals("1", ticks.get(59));
        assertEquals(0, finishes);

        advance(1);
        // The sixtieth second ends the count with a finish and no "0" tick, so the tick list stays
        // at 60.
        assertEquals(1, finishes);
        assertEquals(60, ticks.size());

        // Nothing more is reported once finished.
        advance(5);
        assertEquals(60, ticks.size());
        assertEquals(1, finishes);
    }

    @Test
    public void aClickWhileCountingSendsNothing() {
        timerView.performOnClick();
        advance(10);

        timerView.performOnClick();
        assertEquals(1, sends);
        // Ten seconds in, the last tick is "50"; the second click neither sends nor restarts the
        // count.
        assertEquals("50", ticks.get(ticks.size() - 1));

        // Once the count is over the button can send again, with a new count.
        advance(50);
        assertEquals(1, finishes);
        timerView.performOnClick();
        assertEquals(2, sends);
        assertEquals("60", ticks.get(ticks.size() - 1));
    }

    /**
     * idleFor runs every message due within the span on the paused main looper, so each elapsed
     * second fires one tick.
     */
    private static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
