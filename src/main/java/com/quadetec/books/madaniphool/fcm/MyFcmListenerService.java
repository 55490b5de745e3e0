/*
 * Turns each incoming Firebase Cloud Messaging message that has a notification part into a system
 * notification. onMessageReceived passes the body text to showNotification, which builds a
 * notification with the default sound that opens the splash screen when tapped.
 */
package com.quadetec.books.madaniphool.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quadetec.books.madaniphool.R;
import com.quadetec.books.madaniphool.activities.SplashScreenActivity;

public class MyFcmListenerService extends FirebaseMessagingService {

    private static final String TAG = "MyFcmListenerService";

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        // A data-only message has no notification part, so there is nothing to show.
        if (remoteMessage.getNotification() != null) {
            showNotification(remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Show a notification with the default sound
     */
    private void showNotification(final String message) {
        final Intent intent = new Intent(this, SplashScreenActivity.class);
        // CLEAR_TOP makes a tap bring back a splash screen already in the task and close the
        // activities above it, rather than stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once, and every message uses the same
        // request code 0.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The title is always the app name and the message body becomes the text; auto-cancel
        // removes the notification once it is tapped.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle((CharSequence) getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Every call uses notification ID 0, so a newer message replaces the one still shown
        // instead of adding a second entry.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
