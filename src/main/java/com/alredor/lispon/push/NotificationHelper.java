/*
 * Builds and posts a notification whose tap starts LauncherService rather than an Activity. The
 * message's data map is copied into the service intent's extras, together with the click action
 * under "jump_action". A process-wide counter gives each notification a fresh id.
 */
package com.alredor.lispon.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.voice.live.lispon.R;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class NotificationHelper {
    /**
     * Starts at 0, so the first notification gets id 1; the count is held only in this static
     * field.
     */
    private static AtomicInteger notificationIdCounter = new AtomicInteger(0);

    public static void showNotification(Context context, String title, String text, String action, Map<String, String> data) {
        Intent intent = new Intent(context, LauncherService.class);
        intent.setAction(action);
        Bundle bundle = new Bundle();
        if (data != null) {
            Iterator<Map.Entry<String, String>> iterator = data.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // Each data value is stored as a String extra; a null data map leaves the bundle
                // empty.
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }

        intent.putExtras(bundle);
        // This is put after the data extras, so a data key named jump_action is overwritten by the
        // click action.
        intent.putExtra("jump_action", action);
        // Each notification uses its own id as request code, so each keeps its own PendingIntent
        // and extras.
        int notificationId = notificationIdCounter.incrementAndGet();
        PendingIntent service = PendingIntent.getService(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(service)
                .build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // setAutoCancel removes the notification once it is tapped, and distinct ids keep earlier
        // notifications showing instead of replacing them.
        notificationManager.notify(notificationId, notification);
    }
}
