/*
 * Runs the alarm job under Robolectric up to the permission prompt and then answers it both ways.
 * Each test begins with a new process in which the three permissions are denied, so tapping a
 * bell's set button on the home screen starts AcpActivity. setBell captures and builds that
 * activity, and answer feeds the system's reply back through onRequestPermissionsResult. Granting
 * must lead to AlarmSetActivity for the bell with its sound file saved, and refusing must show an
 * explanation whose negative button ends the job with neither.
 */
package com.alredor.lispon.permission;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.alarm.AlarmUtils;
import com.alredor.lispon.ui.alarm.Alarms;
import com.alredor.lispon.ui.alarm.ui.AlarmSetActivity;
import com.voice.live.lispon.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The permission screen as a job meets it: setting a bell of the server as an alarm saves its sound
 * and needs storage and the phone state; without them AcpActivity asks the system, and the job goes
 * on only once the user allows them.
 */
@RunWith(RobolectricTestRunner.class)
public class AcpActivityTest {
    /**
     * The order matters: setBell compares the requested permissions with assertArrayEquals, which
     * checks position as well as content, and answer passes this same array back as the
     * permissions being answered.
     */
    static final String[] NEEDED = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    private Application app;
    private Store.Bell bell;
    private MainUI main;

    @BeforeClass
    public static void server() {
        // Called once per class only to start the shared test server before any test reaches the
        // app.
        TestServer.get();
    }

    @Before
    public void setUp() throws Exception {
        // A new process per test, and the denial below applies to it, so every test reaches the
        // prompt from the same state.
        app = Alarms.newProcess();
        shadowOf(app).denyPermissions(NEEDED);
        bell = Alarms.bell();
        main = Alarms.main();
    }

    /** Taps the bell's set button on the home and returns the permission screen it opens. */
    private AcpActivity setBell() {
        View section = Alarms.alarmSection(main);
        // The row is matched by the bell's title, so the bell must be listed in the alarm section
        // of the home screen for the click to land.
        Alarms.rowWith(Alarms.list(section), R.id.title, bell.title).findViewById(R.id.set_bn).performClick();
        // The tap starts the screen asynchronously; peek leaves the intent queued so the next line
        // can consume it.
        Screens.waitUntil("the permission screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(AcpActivity.class.getName(), ask.getComponent().getClassName());
        // setup() runs create, start and resume, and the activity makes its permission request
        // during them, which is why the next line can read the last request.
        AcpActivity acp = Robolectric.buildActivity(AcpActivity.class, ask).setup().get();
        assertArrayEquals(NEEDED, shadowOf(acp).getLastRequestedPermission().requestedPermissions);
        return acp;
    }

    private static void answer(AcpActivity acp, int result) {
        int[] results = new int[NEEDED.length];
        java.util.Arrays.fill(results, result);
        // The request code is read back from the activity's own request, so answer works whatever
        // code AcpActivity chose.
        acp.onRequestPermissionsResult(shadowOf(acp).getLastRequestedPermission().requestCode, NEEDED, results);
        // Lets the activity's reaction to the result, posted to the main looper, run before the
        // test checks it.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void allowedTheJobGoesOn() {
        AcpActivity acp = setBell();
        // Granting on the application as well means any later check by the app finds the
        // permissions held, not only the result array.
        shadowOf(app).grantPermissions(NEEDED);
        answer(acp, PackageManager.PERMISSION_GRANTED);

        assertTrue(acp.isFinishing());
        AlarmSetActivity set = Alarms.nextFrom(main);
        assertEquals(bell.title, Alarms.text(set.getWindow().getDecorView(), R.id.title));
        // The sound is looked up at the path the server's Store gives for the bell's media.
        assertTrue(AlarmUtils.isLocalFileExists(TestServer.get().store().media(bell.bell)));
    }

    @Test
    public void refusedTheJobStopsWhenTheUserClosesTheExplanation() {
        AcpActivity acp = setBell();
        answer(acp, PackageManager.PERMISSION_DENIED);

        AlertDialog explanation = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(explanation.isShowing());
        // While the explanation is up the activity stays open; only the dialog's negative button
        // ends it.
        assertFalse(acp.isFinishing());
        explanation.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(acp.isFinishing());
        // Drains every activity started so far, since getNextStartedActivity consumes one intent
        // per call; none of them may be the alarm screen.
        for (Intent opened; (opened = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(opened.getComponent() != null && opened.getComponent().getClassName().equals(AlarmSetActivity.class.getName()));
        }
        // Refusing must leave the bell's sound unsaved.
        assertFalse(AlarmUtils.isLocalFileExists(TestServer.get().store().media(bell.bell)));
    }
}
