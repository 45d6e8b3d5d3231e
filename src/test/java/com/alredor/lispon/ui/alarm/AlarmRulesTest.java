/*
 * Checks the alarm rules one at a time. Each test saves an alarm straight through Alarms.save,
 * reads the system alarm from the shadow AlarmManager with Alarms.scheduled, fires it with
 * Alarms.fire, and then watches which activity the app starts. Every test starts from
 * Alarms.newProcess() with a fresh id and a time a few minutes ahead, so tests never share an
 * alarm. The snooze alarm is scheduled under id 9999 rather than the alarm's own id. The list
 * screen's switch and delete act on the scheduler at once, while the database follows later.
 */
package com.alredor.lispon.ui.alarm;

import android.app.Application;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.alarm.ui.AlarmManagerActivity;
import com.alredor.lispon.ui.alarm.ui.AlarmRingActivity;
import com.voice.live.lispon.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the alarm clock rests on: an alarm rings only on its days, is armed again for the next
 * day, rings again five minutes after "later", stops when switched off or deleted in the list; a
 * bell whose sound can't be fetched opens no settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmRulesTest {
    /**
     * The Application returned by Alarms.newProcess(), whose recorded activity starts the tests
     * read.
     */
    private Application app;
    /**
     * The alarm id for this test, derived from the store's bell counter in setUp.
     */
    private int id;
    private Calendar at;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void setUp() throws Exception {
        app = Alarms.newProcess();
        synchronized (TestServer.get().store()) {
            // 100000 plus the store's next "bell" number, for example 100003 for 3, read under the
            // store's lock because server threads use the store too.
            id = 100000 + TestServer.get().store().nextInt("bell");
        }
        at = Alarms.soon();
    }

    @Test
    public void onAnotherDayItStaysSilentAndIsArmedForTheNextDay() {
        // The next Calendar day, wrapping around: Saturday, 7, gives 7 % 7 + 1 = 1, which is
        // Sunday; Tuesday, 3, gives 4.
        int tomorrow = at.get(Calendar.DAY_OF_WEEK) % 7 + 1;
        Alarms.save(id, "Tomorrow " + id, "", Collections.singletonList(tomorrow), at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        ShadowAlarmManager.ScheduledAlarm alarm = Alarms.scheduled(id);
        long time = alarm.triggerAtTime;

        Alarms.fire(alarm);
        // Fired on a day that is not in its list, the alarm starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        // the same minute a day later (the milliseconds are those of the moment it is armed)
        assertEquals(time + 24 * 60 * 60 * 1000L, Alarms.scheduled(id).triggerAtTime, 1000);
    }

    @Test
    public void aSavedAlarmIsArmedAgainWhenTheAppStartsAnew() throws Exception {
        Alarms.save(id, "Kept " + id, "", new ArrayList<>(), at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        // the device restarts: the system alarm is gone, and so is the app's process
        ShadowAlarmManager.ScheduledAlarm armed = Alarms.scheduled(id);
        ((android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE)).cancel(armed.operation);
        Alarms.newProcess();
        // The new process has no alarm in memory, so finding it below proves that AlarmService
        // read it from storage.
        assertNull(AlarmScheduler.getInstance().findById(id));

        // LisponApp starts AlarmService, which reads the stored alarms and arms them
        Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);
        assertEquals("Kept " + id, AlarmScheduler.getInstance().findById(id).getTitle());
        // Armed for the same moment, within a second.
        assertEquals(armed.triggerAtTime, Alarms.scheduled(id).triggerAtTime, 1000);
    }

    @Test
    public void laterRingsAgainInFiveMinutesWhileTheAlarmIsOn() {
        String title = "Every day " + id;
        String bell = TestServer.get().store().media("seed/bell-" + id + ".wav");
        Alarms.playable(bell);
        // An empty day list, as here, still rings when fired.
        Alarms.save(id, title, bell, new ArrayList<>(), at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        Alarms.fire(Alarms.scheduled(id));
        // The ring screen is built from the intent the fired alarm started; reading that intent
        // removes it from Robolectric's queue, so the later null check sees only new starts.
        AlarmRingActivity ring = Robolectric.buildActivity(AlarmRingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        ring.findViewById(R.id.ring_later).performClick();
        assertTrue(ring.isFinishing());
        // The snooze is armed under id 9999, five minutes from now, within a second.
        ShadowAlarmManager.ScheduledAlarm later = Alarms.scheduled(9999);
        assertEquals(5 * 60 * 1000L, later.triggerAtTime - System.currentTimeMillis(), 1000);
        Alarms.fire(later);
        AlarmRingActivity again = Robolectric.buildActivity(AlarmRingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(title, Alarms.text(again.getWindow().getDecorView(), R.id.ring_title));

        // switched off in the meantime, "later" stays silent
        again.findViewById(R.id.ring_later).performClick();
        AlarmEvent event = AlarmScheduler.getInstance().findById(id);
        // The alarm is switched off through the scheduler while the snooze is pending; firing the
        // snooze must then start nothing.
        event.setActive(false);
        AlarmScheduler.getInstance().updateAlarm(event, null);
        Alarms.fire(Alarms.scheduled(9999));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theListSwitchesOffAndDeletes() {
        String title = "Listed " + id;
        Alarms.save(id, title, "", new ArrayList<>(), at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        AlarmManagerActivity.start(app);
        // start(app) only records the intent, so the activity is built from it here.
        AlarmManagerActivity list = Robolectric.buildActivity(AlarmManagerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView rows = Alarms.list(list.getWindow().getDecorView());

        // switched off: no system alarm, stored as off
        Alarms.rowWith(rows, R.id.title, title).findViewById(R.id.active_sc).performClick();
        // The switch cancels the system alarm at once, while the stored state changes later, hence
        // the wait.
        assertNull(Alarms.scheduled(id));
        Screens.waitUntil("stored as off", () -> {
            for (AlarmEvent e : AlarmDataStore.getInstance().getAllAlarms()) {
                if (e.getId() == id) {
                    return !e.isActive();
                }
            }
            return false;
        });

        // deleted after confirming
        Alarms.rowWith(rows, R.id.title, title).performLongClick();
        // The confirm dialog opened by the long click is the latest one shown.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm).performClick();
        assertFalse(confirm.isShowing());
        // The scheduler drops the alarm at once; the database row goes later.
        assertNull(AlarmScheduler.getInstance().findById(id));
        Screens.waitUntil("deleted from the database", () -> {
            for (AlarmEvent e : AlarmDataStore.getInstance().getAllAlarms()) {
                if (e.getId() == id) {
                    return false;
                }
            }
            return true;
        });
        // No row of the list may still show the title.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            assertFalse(title.equals(Alarms.text(Alarms.row(rows, i), R.id.title)));
        }
    }

    @Test
    public void aBellWhoseSoundCantBeFetchedOpensNoSettings() {
        Store.Bell bell = Alarms.bell();
        synchronized (TestServer.get().store()) {
            // Points the bell's sound at a localhost address whose fetch ends in the no-network
            // dialog; it is changed under the store's lock because the server reads bells from
            // other threads.
            bell.bell = "http://localhost:1/" + bell.title.replace(' ', '-') + ".wav";
        }
        MainUI main = Alarms.main();
        View section = Alarms.alarmSection(main);
        Alarms.rowWith(Alarms.list(section), R.id.title, bell.title).findViewById(R.id.set_bn).performClick();
        Screens.waitUntil("the no-network dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aBellWhoseSoundTheServerLacksIsNotKeptAndIsFetchedOnceThere() {
        Store.Bell bell = Alarms.bell();
        Store store = TestServer.get().store();
        // A key the store holds no file for yet; seedSound keeps the old key so that its bytes can
        // be served under the new key later.
        String key = "seed/missing-" + id + ".wav";
        String url = store.media(key);
        String seedSound;
        synchronized (store) {
            seedSound = bell.bell;
            bell.bell = key;
        }
        MainUI main = Alarms.main();
        View row = Alarms.rowWith(Alarms.list(Alarms.alarmSection(main)), R.id.title, bell.title);
        row.findViewById(R.id.set_bn).performClick();
        Screens.waitUntil("the no-network dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The failed fetch leaves no local copy behind.
        assertFalse(AlarmUtils.isLocalFileExists(url));
        assertNull(shadowOf(app).getNextStartedActivity());

        // once the server has the sound, the button fetches it
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        synchronized (store) {
            // From here on, the server holds the seed sound's bytes under the missing key.
            store.files.put(key, store.files.get(seedSound));
        }
        row.findViewById(R.id.set_bn).performClick();
        // The second click must reach the settings screen and keep the sound.
        Alarms.nextFrom(main);
        assertTrue(AlarmUtils.isLocalFileExists(url));
    }
}
