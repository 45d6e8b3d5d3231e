/*
 * Keeps the in-memory list of alarms and mirrors each change to AlarmDataStore and to the system
 * AlarmManager. Add, update and remove first change the list, then set or cancel the system alarm,
 * then persist asynchronously with the caller's callback, and last notify the registered
 * listeners. Each saved alarm owns a PendingIntent slot keyed by its id, while quick alarms share
 * slot 9999. init(), or reload(), which calls it when needed, must run before scheduling, since
 * schedule and scheduleQuickAlarm use the context and AlarmManager it sets.
 */
package com.alredor.lispon.ui.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alredor.lispon.LisponApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 对闹钟对象进行添加、删除、修改的调度器
 */
public class AlarmScheduler {
    private static volatile AlarmScheduler instance;
    private Context context;
    private AlarmManager alarmManager;
    private List<AlarmEvent> alarms = new ArrayList<>();
    private List<AlarmListener> listeners = new ArrayList<>();
    private boolean initialized = false;

    public void init(Context context) {
        this.context = context;

        alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        initialized = true;
    }

    public static AlarmScheduler getInstance() {
        if (instance == null) {
            synchronized (AlarmScheduler.class) {
                if (instance == null) {
                    instance = new AlarmScheduler();
                }
            }
        }

        return instance;
    }

    /**
     * Returns the live list, not a copy; AlarmReceiver reads it to match quick alarms.
     */
    public List<AlarmEvent> getAlarms() {
        return alarms;
    }

    /**
     * if current alarm exists
     */
    public boolean hasAlarm(int alarmId) {
        boolean hasAlarm = false;
        for (AlarmEvent event : alarms) {
            if (event.getId() == alarmId) {
                hasAlarm = true;
                break;
            }
        }
        return hasAlarm;
    }

    /**
     * find an alarm by title, background and bell
     */
    public AlarmEvent findAlarm(String title, String bg1, String bell) {
        // Returns null if any argument is empty. Otherwise returns the first alarm with an equal
        // title and background whose bell has the same file name, ignoring the path.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(bg1) || TextUtils.isEmpty(bell))
            return null;
        for (AlarmEvent event : alarms) {
            if (event.getTitle().equals(title) &&
                    event.getBg1().equals(bg1) &&
                    AlarmUtils.getFileName(bell).equals(AlarmUtils.getFileName(event.getBell()))) {
                return event;
            }
        }

        return null;
    }

    public AlarmEvent findById(int alarmId) {
        // Id 0 never matches, since AlarmReceiver treats an event with id 0 as carrying no saved
        // alarm.
        if (alarmId == 0) {
            return null;
        }
        for (AlarmEvent event : alarms) {
            if (event.getId() == alarmId) {
                return event;
            }
        }

        return null;
    }

    /**
     * 增加闹钟
     */
    public void addAlarm(AlarmEvent event, AlarmCallbacks.InsertCallback callback) {
        alarms.add(event);
        schedule(event, false);
        AlarmDataStore.getInstance().insertAsync(event, callback);
        notifyAdded(event);
    }

    /**
     * 删除闹钟
     */
    public void removeAlarm(AlarmEvent event, AlarmCallbacks.DeleteCallback callback) {
        alarms.remove(event);
        cancelAlarm(event);
        AlarmDataStore.getInstance().deleteAsync(event, callback);
        notifyRemoved(event);
    }

    public void updateAlarm(AlarmEvent event, AlarmCallbacks.UpdateCallback callback) {
        // Replaces the list entry that has the same id. If no entry has that id the list is
        // unchanged, but the alarm is still rescheduled, saved and reported.
        for (AlarmEvent alarm : alarms) {
            if (alarm.getId() == event.getId()) {
                int index = alarms.indexOf(alarm);
                alarms.set(index, event);
                break;
            }
        }

        // Cancelling before scheduling clears the old trigger even when the event is now inactive,
        // because schedule then returns without setting a new one.
        cancelAlarm(event);
        schedule(event, false);
        AlarmDataStore.getInstance().updateAsync(event, callback);
        notifyUpdated(event);
    }

    public void reload() {
        // Loads from the store only when the list is empty, so repeated calls neither duplicate
        // entries nor reschedule.
        if (!initialized || alarmManager == null) {
            init(LisponApp.getAppContext());
        }
        if (alarms.isEmpty()) {
            alarms.addAll(AlarmDataStore.getInstance().getAllAlarms());

            for (AlarmEvent event : alarms) {
                AlarmScheduler.getInstance().schedule(event, false);
            }
        }
    }

    private void notifyAdded(AlarmEvent event) {
        for (AlarmListener listener : listeners) {
            listener.onAdded(event);
        }
    }

    private void notifyUpdated(AlarmEvent event) {
        for (AlarmListener listener : listeners) {
            listener.onUpdated(event);
        }
    }

    private void notifyRemoved(AlarmEvent event) {
        for (AlarmListener listener : listeners) {
            listener.onRemoved(event);
        }
    }

    public void addListener(AlarmListener listener) {
        // Null and already-registered listeners are ignored, so each listener is called once per
        // change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AlarmListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * set an alarm by sending an pending intent to Alarm Receiver
     */
    public void schedule(AlarmEvent event, boolean isSnooze) {
        // Inactive alarms are never set.
        if (!event.isActive()) return;
        Intent intent = new Intent(context, AlarmReceiver.class);
        // set bundle data
        Bundle bundle =new Bundle();
        // The event travels as a Serializable inside a bundle under alarm_info, the form
        // AlarmReceiver unpacks.
        bundle.putSerializable("alarm_info", event);
        intent.putExtra("alarm_info", bundle);

        // generate a pendingintent for the alarm manager
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, event.getId(),
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The pending intent uses the event id as its request code with FLAG_CANCEL_CURRENT, so
        // rescheduling one alarm replaces its earlier trigger.
        long time = AlarmUtils.getAlarmTimeMillis(event.getHour(), event.getMin(), isSnooze);

        // exact alarms on API 19 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setExact is used from API 19 because set() may be delivered late there to batch
            // alarms.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        }
    }

    /**
     * schedule quick alarm
     */
    public void scheduleQuickAlarm(String title, String bg1, String bell) {
        // All quick alarms share id and request code 9999, so scheduling a new one replaces any
        // pending one; the trigger time comes from AlarmUtils.getSnoozeTime().
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("alarm_id", 9999);
        intent.putExtra("alarm_title", title);
        intent.putExtra("alarm_bg1", bg1);
        intent.putExtra("alarm_bell", bell);

        // generate a pendingintent for the alarm manager
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 9999,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        long time = AlarmUtils.getSnoozeTime();

        // exact alarms on API 19 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        }
    }

    public void cancelAlarm(AlarmEvent event) {
        if (event == null) return;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // create the pending intent to specify the alarm
        Intent intent = new Intent(context, AlarmReceiver.class);
        // A PendingIntent matches on component and request code, not extras, so this bare intent
        // with the event's id finds the one schedule() set.
        PendingIntent sender = PendingIntent.getBroadcast(context, event.getId(), intent, 0);

        // Cancel the alarm
        alarmManager.cancel(sender);
    }

    /**
     * Called on the calling thread after each add, remove or update, right after the asynchronous
     * store call starts.
     */
    public interface AlarmListener {
        void onAdded(AlarmEvent alarm);
        void onRemoved(AlarmEvent alarm);
        void onUpdated(AlarmEvent alarm);
    }
}
