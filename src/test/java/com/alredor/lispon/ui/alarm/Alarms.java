/*
 * Shared steps for the alarm tests, all static. newProcess must run first in each test: it clears
 * the singletons' static instance fields by reflection and sets up the scheduler again on this
 * test's application. The view helpers (homeList, alarmSection, row, rowWith, list, shows, text)
 * drive the main looper with frame before reading RecyclerView rows, and rowWith polls through
 * Screens.waitUntil until a row turns up. save, scheduled and fire follow one alarm from the
 * settings screen, to the AlarmManager shadow, to its firing once the looper clock reaches its
 * trigger time.
 */
package com.alredor.lispon.ui.alarm;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.permission.PermissionManager;
import com.alredor.lispon.ui.MainUI;
import com.voice.live.lispon.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.UUID;

import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * The alarm tests' shared steps: a bell of the server's, the home screen's alarm section from which
 * the alarm screens open, and the rows of their lists.
 */
public final class Alarms {
    /**
     * Only static helpers here, so no instances are made.
     */
    private Alarms() {
    }

    /**
     * What a new process has: the process-wide singletons that keep the first context they were
     * given (permissions, the alarm database, the alarm notifier) start again with this test's
     * application, and the scheduler is set up as LisponApp sets it up. The user has allowed
     * storage and phone state; the external storage is mounted, with its ringtones folder.
     */
    public static Application newProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        reset(PermissionManager.class);
        reset(AlarmDbHelper.class);
        reset(AlarmDataStore.class);
        reset(AlarmScheduler.class);
        reset(AlarmNotifier.class);
        // Runs after the reset of AlarmScheduler's instance field, so init is never called on the
        // instance an earlier test left there.
        AlarmScheduler.getInstance().init(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // The ringtones folder is made only after the state is set to mounted, under the shadowed
        // external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new java.io.File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_RINGTONES).mkdirs();
        return app;
    }

    /**
     * Needs a static field named exactly "instance" on the type; without one getDeclaredField
     * throws NoSuchFieldException and newProcess fails. The null target works because the field is
     * static.
     */
    private static void reset(Class<?> type) throws Exception {
        Field instance = type.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A new bell on the server, first among the home picks, with a seed bell's sound. */
    public static Store.Bell bell() {
        Store st = TestServer.get().store();
        // Holds the store's lock for the seed read, the id draw and the put, so other code that
        // locks the store sees them as one step.
        synchronized (st) {
            // The seed is the first bell in the map's iteration order; with no bells in the store,
            // next() throws NoSuchElementException.
            Store.Bell seed = st.bells.values().iterator().next();
            Store.Bell b = new Store.Bell();
            b.id = st.nextInt("bell");
            b.userId = seed.userId;
            b.bellType = seed.bellType;
            // Eight random characters keep titles apart between bells, since rowWith finds rows by
            // exact text.
            b.title = "Wake " + UUID.randomUUID().toString().substring(0, 8);
            b.bell = seed.bell;
            b.cover = seed.cover;
            b.duration = 3;
            b.createTime = st.now();
            // top grows with the id, so each bell made here gets a larger top than the ones before
            // it: id 57 gives 1057, id 58 gives 1058.
            b.top = 1000 + b.id;
            st.bells.put(b.id, b);
            return b;
        }
    }

    /** The main screen's home list, once the server's modules (the alarm section last) are in. */
    public static RecyclerView homeList(MainUI main) {
        // Takes the main screen's first fragment, then that fragment's second child fragment
        // (index 1), whose view holds the list.
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        Fragment today = home.getChildFragmentManager().getFragments().get(1);
        RecyclerView list = today.getView().findViewById(R.id.recycler_view);
        // More than two items is the sign that the server's modules have come in, not just the
        // list's first rows.
        Screens.waitUntil("the home modules", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        return list;
    }

    /** The device can play the sound at the path or URL (three seconds of it). */
    public static void playable(String source) {
        // The shadow player will prepare this source with a 3000 ms duration and no preparation
        // delay; without an entry, playing a source it doesn't know fails.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(source),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** The home's alarm section (the last row of the home list). */
    public static View alarmSection(MainUI main) {
        RecyclerView list = homeList(main);
        // The alarm section is the adapter's last position, for example position 4 when there are
        // 5 items.
        return row(list, list.getAdapter().getItemCount() - 1);
    }

    public static MainUI main() {
        return Robolectric.buildActivity(MainUI.class).setup().get();
    }

    /** Lets the main looper draw a frame, so lists lay out their rows. */
    public static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The laid-out row of a list at an adapter position. */
    public static View row(RecyclerView list, int position) {
        // The first frame lays out pending adapter changes so scrollToPosition knows the position.
        // The second lays out the row scrolled to; without it, findViewHolderForAdapterPosition
        // returns null for rows that were off screen.
        frame();
        list.scrollToPosition(position);
        frame();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row at " + position);
        }
        return holder.itemView;
    }

    /** The row of a list whose view of the given id shows the text; waits for it to come. */
    public static View rowWith(RecyclerView list, int id, String text) {
        // A one-slot array carries the matched row out of the lambda, which can only read
        // effectively final locals.
        View[] found = new View[1];
        Screens.waitUntil("a row with " + text, () -> {
            // The adapter is checked on every pass, so a list with no adapter yet just returns
            // false and waitUntil tries again.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                View row = row(list, i);
                if (text.equals(text(row, id))) {
                    found[0] = row;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    public static String text(View in, int id) {
        View v = in.findViewById(id);
        // null when the id isn't under the view or the view isn't a TextView, so a text comparison
        // with it is simply false.
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** Whether a TextView under the view shows exactly the text. */
    public static boolean shows(View root, String text) {
        // Depth-first and exact: a TextView that shows "Wake 1" doesn't match "Wake".
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first RecyclerView under a view. */
    public static RecyclerView list(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((android.view.ViewGroup) root).getChildAt(i));
                // Nested RecyclerViews that aren't shown are skipped and the search goes on with
                // the next child. A root that is itself a RecyclerView is returned without that
                // check.
                if (found != null && found.isShown()) {
                    return found;
                }
            }
        }
        return null;
    }

    public static ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ALARM_SERVICE));
    }

    /**
     * An alarm saved on the settings screen, as a bell's button opens it (AlarmSetActivity.start
     * with the bell's data), for the given days at the given time.
     */
    public static AlarmEvent save(int id, String title, String bell, java.util.List<Integer> days, int hour, int min) {
        Application app = RuntimeEnvironment.getApplication();
        // The activity start is only recorded by the application's shadow. getNextStartedActivity
        // takes that intent, and buildActivity runs the real screen through setup.
        com.alredor.lispon.ui.alarm.ui.AlarmSetActivity.start(app, id, days, -1, -1, title, "", "", 0, "", "bg-" + id, "", bell, true, 1);
        com.alredor.lispon.ui.alarm.ui.AlarmSetActivity set = Robolectric.buildActivity(
                com.alredor.lispon.ui.alarm.ui.AlarmSetActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((PickerView) set.findViewById(R.id.picker_view_hour)).setSelected(String.format("%02d", hour));
        ((PickerView) set.findViewById(R.id.picker_view_min)).setSelected(String.format("%02d", min));
        set.findViewById(R.id.save).performClick();
        // The screen finishes only once the save is done, so waiting here keeps the scheduler
        // lookup from running ahead of it.
        Screens.waitUntil("the alarm saved", set::isFinishing);
        // The scheduler's copy of the saved alarm, or null if it has none under this id.
        return AlarmScheduler.getInstance().findById(id);
    }

    /** The system alarm set for the alarm (the AlarmReceiver broadcast of its id), or null. */
    public static ShadowAlarmManager.ScheduledAlarm scheduled(int id) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarmManager().getScheduledAlarms()) {
            // Alarms are matched by the request code of their PendingIntent, which must equal the
            // alarm id.
            if (shadowOf(a.operation).getRequestCode() == id) {
                return a;
            }
        }
        return null;
    }

    /** Lets the clock run to the alarm's time; Android then fires it. */
    public static void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        // How far the trigger time lies ahead of now. For a trigger 180000 ms ahead, the main
        // looper idles 180000 ms. A time already past skips the idle.
        long wait = alarm.triggerAtTime - System.currentTimeMillis();
        if (wait > 0) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(wait, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // The idle may already have fired or cancelled the alarm. Firing only a still-scheduled
        // alarm keeps it from running twice.
        if (alarmManager().getScheduledAlarms().contains(alarm)) {
            alarmManager().fireAlarm(alarm);
        }
        // Runs what the firing posted to the main looper.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** A time a few minutes on, today (the clock is moved past midnight first when needed). */
    public static java.util.Calendar soon() {
        java.util.Calendar at = java.util.Calendar.getInstance();
        // From 23:50 on, idling 15 minutes moves the clock past midnight (23:52 becomes 00:07), so
        // adding 3 minutes never lands on the next day.
        if (at.get(java.util.Calendar.HOUR_OF_DAY) == 23 && at.get(java.util.Calendar.MINUTE) >= 50) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(15, java.util.concurrent.TimeUnit.MINUTES);
            at = java.util.Calendar.getInstance();
        }
        at.add(java.util.Calendar.MINUTE, 3);
        return at;
    }

    /** Waits for the screen the given one asks for (from any thread) and starts it. */
    public static <T extends Activity> T nextFrom(Activity from) {
        // Peeks without taking the started intent, so Screens.next still finds it.
        Screens.waitUntil(from.getClass().getSimpleName() + " to open a screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return Screens.next(from);
    }
}
