/*
 * Walks the alarm clock end to end in Robolectric: from MainUI's alarm section to the alarm home,
 * into the settings for one server bell, through the week picker and the time pickers, then on to
 * the alarm list, the stored AlarmEvent and the scheduled system alarm. Each screen is taken from
 * the intent the previous one started (Screens.next, Alarms.nextFrom), and results between screens
 * are handed over by hand. Firing the scheduled alarm must open the ring screen and post
 * notification 99, which the stop button then removes.
 */
package com.alredor.lispon.ui.alarm;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.alarm.ui.AlarmHomeActivity;
import com.alredor.lispon.ui.alarm.ui.AlarmManagerActivity;
import com.alredor.lispon.ui.alarm.ui.AlarmRingActivity;
import com.alredor.lispon.ui.alarm.ui.AlarmSetActivity;
import com.alredor.lispon.ui.alarm.ui.AlarmWeekActivity;
import com.voice.live.lispon.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The alarm clock as a user reaches it: the home screen's alarm section opens the alarm home with
 * the server's bells; a bell's button downloads its sound and opens the alarm settings, where the
 * user picks the time and the week days; the alarm is saved, listed, and rings at its time.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void setUp() throws Exception {
        Alarms.newProcess();
    }

    @Test
    public void aBellOfTheServerIsSetAsAnAlarmAndRingsAtItsTime() {
        Store.Bell bell = Alarms.bell();
        MainUI main = Alarms.main();
        Alarms.alarmSection(main).findViewById(R.id.see_more_alaram).performClick();
        AlarmHomeActivity home = Screens.next(main);

        // the alarm home: the server's categories as tabs and its bells in the list
        String category = TestServer.get().store().bellCategories.get(bell.bellType);
        Screens.waitUntil("the server's categories", () -> Alarms.shows(home.getWindow().getDecorView(), category)
                && Alarms.list(home.getWindow().getDecorView()) != null);
        RecyclerView bells = Alarms.list(home.getWindow().getDecorView());
        View row = Alarms.rowWith(bells, R.id.title, bell.title);

        // Before saving, the row's button reads as not set; after saving, the same row must read
        // as set.
        assertEquals(home.getString(R.string.alarm_not_set), Alarms.text(row, R.id.set_bn));

        // the set button downloads the bell and opens the settings
        row.findViewById(R.id.set_bn).performClick();
        AlarmSetActivity set = Alarms.nextFrom(home);
        assertEquals(bell.title, Alarms.text(set.getWindow().getDecorView(), R.id.title));
        String url = TestServer.get().store().media(bell.bell);
        // The sound is downloaded before the settings open, so its local copy must already exist.
        assertTrue(AlarmUtils.isLocalFileExists(url));
        Alarms.playable(AlarmUtils.getLocalPath(url));

        // today, a few minutes on
        Calendar at = Alarms.soon();
        // Calendar day of the week, 1 for Sunday to 7 for Saturday, as weekView expects.
        int today = at.get(Calendar.DAY_OF_WEEK);

        set.findViewById(R.id.week).performClick();
        AlarmWeekActivity week = Screens.next(set);
        week.findViewById(weekView(today)).performClick();
        week.onBackPressed();
        // Robolectric doesn't pass results between activities, so the week screen's result code
        // and intent are delivered to the settings by hand.
        shadowOf(set).receiveResult(week.getIntent(), shadowOf(week).getResultCode(), shadowOf(week).getResultIntent());
        assertEquals(set.getString(R.string.alarm_choose_every) + AlarmUtils.getWeekdayName(today),
                Alarms.text(set.getWindow().getDecorView(), R.id.week_set));

        ((PickerView) set.findViewById(R.id.picker_view_hour)).setSelected(String.format("%02d", at.get(Calendar.HOUR_OF_DAY)));
        ((PickerView) set.findViewById(R.id.picker_view_min)).setSelected(String.format("%02d", at.get(Calendar.MINUTE)));
        set.findViewById(R.id.save).performClick();
        // Saving finishes the settings screen; the wait allows for the save not being done when
        // the click returns.
        Screens.waitUntil("the alarm saved", set::isFinishing);
        assertEquals(home.getString(R.string.alarm_has_set), Alarms.text(Alarms.rowWith(bells, R.id.title, bell.title), R.id.set_bn));

        // the list of alarms shows it, as the database holds it
        home.findViewById(R.id.alarm_setting_fragment).performClick();
        AlarmManagerActivity list = Screens.next(home);
        View saved = Alarms.rowWith(Alarms.list(list.getWindow().getDecorView()), R.id.title, bell.title);
        // Shown as HH:MM, for example 07:05.
        assertEquals(String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)), Alarms.text(saved, R.id.time_tv));
        AlarmEvent stored = null;
        // Alarms are keyed by the bell's id, so the stored event is the one with bell.id.
        for (AlarmEvent e : AlarmDataStore.getInstance().getAllAlarms()) {
            if (e.getId() == bell.id) {
                stored = e;
            }
        }
        assertNotNull(stored);
        assertTrue(stored.isActive());
        // Only the day picked on the week screen is stored.
        assertEquals(java.util.Collections.singletonList(today), stored.getDay());

        // at its time the alarm rings
        ShadowAlarmManager.ScheduledAlarm alarm = Alarms.scheduled(bell.id);
        assertNotNull(alarm);
        Alarms.fire(alarm);
        AlarmRingActivity ring = Alarms.nextFrom(list);
        assertEquals(bell.title, Alarms.text(ring.getWindow().getDecorView(), R.id.ring_title));
        // Notification 99 is posted while the alarm rings and must be gone after stop.
        assertNotNull(shadowOf(notifications()).getNotification(99));

        ring.findViewById(R.id.alarm_stop).performClick();
        assertTrue(ring.isFinishing());
        assertEquals(null, shadowOf(notifications()).getNotification(99));
    }

    static android.app.NotificationManager notifications() {
        return (android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    /** The week screen's view of a Calendar day (1 Sunday .. 7 Saturday). */
    static int weekView(int day) {
        // Index 0 is unused because Calendar days start at 1; for example, Calendar.MONDAY, which
        // is 2, gives R.id.week2. Days outside 1 to 7 throw ArrayIndexOutOfBoundsException.
        return new int[]{0, R.id.week1, R.id.week2, R.id.week3, R.id.week4, R.id.week5, R.id.week6, R.id.week7}[day];
    }
}
