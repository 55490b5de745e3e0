/*
 * Tests the two Firebase messaging services by building them with Robolectric and calling their
 * handlers directly. A message with notification fields must post notification 0 with the app
 * name, the body text, the default notification sound and auto-cancel, and tapping it must open
 * SplashScreenActivity. A message with only data fields posts nothing. A token refresh must log a
 * debug line beginning "Refreshed token: ".
 */
package com.quadetec.books.madaniphool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.quadetec.books.madaniphool.activities.SplashScreenActivity;
import com.quadetec.books.madaniphool.fcm.MyFcmListenerService;
import com.quadetec.books.madaniphool.fcm.MyInstanceIDListenerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Push messages and the instance-id token.
 */
public class PushTest extends AppTestBase {

    @Test
    public void pushMessagePostsNotificationThatOpensSplash() {
        Bundle data = new Bundle();
        // Notification fields set straight in the bundle; the body string must come back as the
        // notification's text.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.body", "New books are in the library");
        MyFcmListenerService service = Robolectric.buildService(MyFcmListenerService.class).create().get();

        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted with id 0.
        Notification notification = shadowOf(manager).getNotification(0);
        assertNotNull(notification);
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        assertEquals("New books are in the library", shadowOf(notification).getContentText().toString());
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), notification.sound);
        // The auto-cancel flag must be set, so a tap removes the notification.
        assertNotEquals(0, notification.flags & Notification.FLAG_AUTO_CANCEL);
        PendingIntent tap = notification.contentIntent;
        Intent opened = shadowOf(tap).getSavedIntent();
        assertTrue(shadowOf(tap).isActivityIntent());
        assertEquals(SplashScreenActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void dataOnlyMessagePostsNoNotification() {
        Bundle data = new Bundle();
        // Only a data key with no notification fields, so no notification may be posted.
        data.putString("book", "2001");
        MyFcmListenerService service = Robolectric.buildService(MyFcmListenerService.class).create().get();

        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    /**
     * Android starts the service on the FirebaseApp that the app's own settings set up at process
     * start; offline and without Play services there is no token yet, so null is read and logged.
     */
    @Test
    public void tokenRefreshReadsAndLogsTheToken() {
        // Starts the service with the instance-id event intent so that its command handling runs.
        Robolectric.buildService(MyInstanceIDListenerService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);

        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyInstanceIDListenerService")) {
            // The |= keeps the flag once any matching debug entry has been seen among the tag's
            // logs.
            logged |= item.type == Log.DEBUG && item.msg.startsWith("Refreshed token: ");
        }
        assertTrue(logged);
    }
}
