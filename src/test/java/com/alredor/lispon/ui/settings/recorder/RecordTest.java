/*
 * Drives the voice sample recorder screen under Robolectric, with the one shared server. Each test
 * logs a user in, opens personal settings from the mine page, and then opens the record screen
 * from there. One test records four seconds and saves them, then checks the toast, the stored
 * length, the uploaded bytes and the settings tip. The other puts a three-second sample on the
 * server first, then deletes it through a confirm dialog and checks the store and the tip.
 */
package com.alredor.lispon.ui.settings.recorder;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.settings.Flow;
import com.alredor.lispon.ui.settings.Mine;
import com.alredor.lispon.ui.settings.PersonSettingsActivity;
import com.alredor.lispon.ui.settings.Photos;
import com.voice.live.lispon.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Media;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    @BeforeClass
    public static void server() {
        // Started once for the class and shared by every test, so each test logs in under its own
        // nick.
        TestServer.get();
    }

    @Before
    public void newProcess() {
        Flow.newRecorder();
        Photos.deviceHasOneImage();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * The record screen drops a tap that comes less than 300 ms after the last one by the wall
     * clock, which Robolectric's clock does not move: the user's next tap comes later than that.
     */
    private static void tapAgain() {
        try {
            // 310 ms is just past the 300 ms window described above, so the second tap on
            // record_pb is taken rather than dropped.
            Thread.sleep(310);
        } catch (InterruptedException e) {
            // Turns the checked interruption into a test failure, so the helper needs no throws
            // clause.
            throw new AssertionError(e);
        }
    }

    /** Personal settings of a newly logged-in user, opened from the mine page. */
    private static PersonSettingsActivity settings(Store.User me) {
        return Mine.open(Mine.mineOf(me), R.id.btn_person_settings);
    }

    @Test
    public void recordedSampleVoiceIsUploaded() {
        Store.User me = Mine.login("recorder");
        PersonSettingsActivity settings = settings(me);
        RecordActivity record = Mine.open(settings, R.id.voice_layout);

        record.findViewById(R.id.record_pb).performClick();
        // The 4 passed here is the myvoiceLength expected below, so the two must change together.
        Flow.speak(4);
        tapAgain();
        record.findViewById(R.id.record_pb).performClick();
        assertTrue(record.findViewById(R.id.save).isClickable());
        record.findViewById(R.id.save).performClick();
        // Saving is asynchronous; the screen finishing marks the end of the round trip, so the
        // server checks below run only after it.
        Screens.waitUntil("saved", record::isFinishing);

        assertEquals(str(R.string.auth_va_save_record), Mine.toast());
        assertEquals(4, me.myvoiceLength);
        // files is keyed by the key the save put in myvoice; if no file was stored under it, the
        // lookup gives nothing and this line fails.
        assertTrue(TestServer.get().store().files.get(me.myvoice).data.length > 0);
        assertEquals(str(R.string.person_setting_voice_update), Mine.text(settings, R.id.tv_sample_voice_tip));
    }

    @Test
    public void anExistingSampleCanBeDeleted() {
        Store.User me = Mine.login("deleter");
        Mine.server(() -> {
            me.myvoice = TestServer.get().store().putFile("old.wav", "audio/wav", Media.wav(3, 330), me.id).key;
            me.myvoiceLength = 3;
        });
        MainUI main = Mine.mineOf(me);
        // Waits until the mine page shows the three seconds, 3 followed by a double quote, so the
        // seeded sample has been read before settings open.
        Screens.waitUntil("sample on the mine page", () -> "3\"".equals(Mine.text(Mine.page(main), R.id.record_msg)));
        PersonSettingsActivity settings = Mine.open(main, R.id.btn_person_settings);
        RecordActivity record = Mine.open(settings, R.id.voice_layout);
        // The record screen shows the same three seconds as minutes and seconds.
        assertEquals("00:03", Mine.text(record, R.id.record_msg));

        record.findViewById(R.id.record_delete).performClick();
        // The latest dialog is the confirm dialog that the delete tap opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Screens.waitUntil("deleted", record::isFinishing);

        assertEquals("", me.myvoice);
        assertEquals(str(R.string.person_setting_voice_msg), Mine.text(settings, R.id.tv_sample_voice_tip));
    }
}
