/*
 * Receives Firebase messages and posts a local notification through NotificationHelper, but only
 * for a message that has both a non-empty data map and a notification payload while the app is in
 * the foreground.
 */
package com.alredor.lispon.push;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.alredor.lispon.LisponApp;

import java.util.Map;

public class LisponFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();

        if (remoteMessage.getData().size() > 0) {
            // A message with empty data is only logged, and any other case is ignored. The
            // notification's click action becomes the jump target that LauncherService handles
            // later.
            if (!LisponApp.isInBackground() && notification != null) {
                showNotification(notification, remoteMessage.getData());
            }
        } else {
            Log.i("FirebaseMsgService", "remoteMessage data 0.");
        }
    }

    private void showNotification(RemoteMessage.Notification notification, Map<String, String> data) {
        NotificationHelper.showNotification(this,
                notification.getTitle(),
                notification.getBody(),
                notification.getClickAction(),
                data);
    }
}
