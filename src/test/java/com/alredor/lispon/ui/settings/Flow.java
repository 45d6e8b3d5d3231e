/*
 * Runs result-returning navigation and stands in for the microphone in Robolectric tests.
 * forResult builds the screen that the caller last requested with startActivityForResult and
 * records the caller and the request intent in CALLERS. back must be called after that screen has
 * finished; it removes the entry and delivers the result code and intent to the caller.
 * newRecorder releases the process-wide VoiceRecorder between tests, and speak appends WAV data to
 * the newest recording file and advances the main looper by that many seconds.
 */
package com.alredor.lispon.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alredor.lispon.Screens;
import com.alredor.lispon.ui.settings.recorder.VoiceRecorder;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.IdentityHashMap;
import java.util.Map;

import stubserver.Media;

/**
 * Screens started for a result, run as Android runs them: the next screen starts from the
 * caller's request, and its result goes back to the caller when it finishes. Also the device's
 * microphone while the app records.
 */
public final class Flow {
    /**
     * Keyed by activity identity, so no equals override can merge two screens; an entry stays
     * until back removes it.
     */
    private static final Map<Activity, Object[]> CALLERS = new IdentityHashMap<>();

    private Flow() {
    }

    /** Starts the screen the caller asked for with startActivityForResult. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T forResult(Activity caller) {
        ShadowActivity.IntentForResult started = Shadows.shadowOf(caller).getNextStartedActivityForResult();
        if (started == null) {
            throw new AssertionError(caller.getClass().getSimpleName() + " started no screen for a result");
        }
        try {
            // The screen's class comes from the component name in the caller's intent.
            Class<T> type = (Class<T>) Class.forName(started.intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume, as a real launch would.
            T screen = Robolectric.buildActivity(type, started.intent).setup().get();
            CALLERS.put(screen, new Object[]{caller, started.intent});
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the finished screen's result back to the screen that started it. */
    public static void back(Activity screen) {
        // Removed before the checks, so each started screen can hand its result back only once.
        Object[] from = CALLERS.remove(screen);
        if (from == null) {
            throw new AssertionError("no caller for " + screen.getClass().getSimpleName());
        }
        // A screen that has not called finish() has no final result to return.
        if (!screen.isFinishing()) {
            throw new AssertionError(screen.getClass().getSimpleName() + " did not finish");
        }
        ShadowActivity shadow = Shadows.shadowOf(screen);
        // The original request intent is passed back, which lets Robolectric match the result to
        // the request code the caller used.
        Shadows.shadowOf((Activity) from[0]).receiveResult((Intent) from[1], shadow.getResultCode(), shadow.getResultIntent());
        Screens.waitUntil("idle", () -> true);
    }

    /**
     * The recorder is one per process and keeps the directory of the application it was made
     * for; each test runs a new application, as a new process would.
     */
    public static void newRecorder() {
        // Releasing it lets the next getInstance build a recorder for the current application's
        // directory.
        VoiceRecorder.getInstance(RuntimeEnvironment.getApplication()).release();
    }

    /**
     * The microphone: while the app records, this much sound goes into the file it records to,
     * and the time passes.
     */
    public static void speak(int seconds) {
        Context app = RuntimeEnvironment.getApplication();
        // Picks the most recently modified file; with >=, a tie goes to the later file in
        // listFiles order. listFiles gives null if the directory cannot be listed.
        File[] files = app.getDir("voice_record", Context.MODE_PRIVATE).listFiles();
        File newest = null;
        if (files != null) {
            for (File f : files) {
                if (newest == null || f.lastModified() >= newest.lastModified()) {
                    newest = f;
                }
            }
        }
        if (newest == null) {
            throw new AssertionError("the app records to no file");
        }
        // Opened in append mode, so the sound goes after whatever the app has already written.
        try (FileOutputStream out = new FileOutputStream(newest, true)) {
            out.write(Media.wav(seconds, 440));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // Uses long arithmetic; speak(3) advances the looper by 3100 ms, and the extra 100 ms lets
        // work due exactly at the end run.
        ShadowLooper.idleMainLooper(seconds * 1000L + 100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
