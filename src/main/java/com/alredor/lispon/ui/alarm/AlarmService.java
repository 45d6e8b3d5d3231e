/*
 * A started service that cannot be bound: each start asks AlarmScheduler to reload the stored
 * alarms and then asks the system to keep the service running.
 */
package com.alredor.lispon.ui.alarm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background alarm service that LisponApp starts at launch: it loads the stored alarms into
 * AlarmScheduler and schedules them with the alarm manager, so saved alarms ring again after the
 * process has been restarted.
 */
public class AlarmService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered, so clients can only start the service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // reload only reads the database while the scheduler's list is empty, so a repeated
        // start does not schedule the alarms twice.
        AlarmScheduler.getInstance().reload();
        // Sticky, so the system restarts the service, and with it the schedule, after killing it.
        return START_STICKY;
    }
}
