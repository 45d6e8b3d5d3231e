/*
 * Shows one insistent, vibrating alarm notification through a lazily created singleton and keeps
 * the screen awake while it is up. The constructor gets the notification and power services from
 * the application context and builds one screen-dim wake lock that also turns the screen on.
 * showNotification posts the notification and takes that lock; cancelNotification removes the
 * notification and frees the lock. Both use the fixed notification id 99, so a second show
 * replaces the first instead of stacking.
 */
package com.alredor.lispon.ui.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.PowerManager;

import com.alredor.lispon.LisponApp;
import com.voice.live.lispon.R;

public class AlarmNotifier {
    private static volatile AlarmNotifier instance;
    private Context context = LisponApp.getAppContext();
    private NotificationManager notificationManager;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    private AlarmNotifier() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "SimpleTimer");
        // Not reference-counted, so one release() frees the lock however many times
        // showNotification acquired it.
        wakeLock.setReferenceCounted(false);
    }

    /**
     * Double-checked locking on the volatile field creates at most one instance.
     */
    public static AlarmNotifier getInstance() {
        if (instance == null) {
            synchronized (AlarmNotifier.class) {
                if (instance == null) {
                    instance = new AlarmNotifier();
                }
            }
        }

        return instance;
    }

    public void showNotification() {
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(LisponApp.getAppContext().getResources().getString(R.string.alarm_notify_title))
                .setContentText(LisponApp.getAppContext().getResources().getString(R.string.alarm_notify_content))
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true)
                .build();
        // FLAG_INSISTENT makes the alert repeat until the notification is cancelled or opened.
        notification.flags |= Notification.FLAG_INSISTENT;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(99, notification);

        if(wakeLock != null){
            try {
                wakeLock.acquire();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void cancelNotification() {
        notificationManager.cancel(99);
        if(wakeLock != null){
            try {
                wakeLock.release();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
