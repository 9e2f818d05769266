package com.calvino.beta.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calvino.CordovaBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // a push opened at a cold start waits in NotificationsManager until the web app monitors; one opened while
    // the app runs comes through NotificationEvent. The text is "message", else the old format's "vs".message; a
    // push with neither still notifies, and opening it brings nothing: the next text the web app gets is the next push's;
    // a notification opened after a second push brings the newer text
    @Test
    public void openedPushesBringTheirTextToTheWebApp() throws Exception {
        assertEquals("Your field scan is ready", push("message", "Your field scan is ready"));
        CordovaBridge bridge = CordovaBridge.start(open());
        String notifications = bridge.call("startMonitoringNotifications", "[]");
        assertEquals("Your field scan is ready", text(bridge.next(notifications)));

        assertNull(push("title", "no text"));
        bridge.controller.newIntent(open());
        assertEquals("Battery report uploaded", push("vs", "{\"message\":\"Battery report uploaded\"}"));
        bridge.controller.newIntent(open());
        CordovaBridge.Result running = bridge.next(notifications);
        assertTrue(running.keepCallback);
        assertEquals("Battery report uploaded", text(running));

        push("message", "Your field scan is ready");
        push("message", "Your plan was shared");
        bridge.controller.newIntent(open());
        assertEquals("Your plan was shared", text(bridge.next(notifications)));
    }

    // delivered as GCM does: GcmReceiver hands it to the app's listener service; returns the notification's text
    private String push(String key, String value) throws ClassNotFoundException {
        Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra(key, value);
        app.sendBroadcast(receive);
        CordovaBridge.runStartedServices();
        Notification notification = notification();
        assertEquals("GCM Message", notification.extras.getString(Notification.EXTRA_TITLE));
        CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
        return text == null ? null : text.toString();
    }

    // the user taps the notification: its intent starts MainActivity
    private Intent open() throws Exception {
        notification().contentIntent.send();
        return shadowOf(app).getNextStartedActivity();
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(0);
    }

    private static String text(CordovaBridge.Result result) throws Exception {
        return new JSONObject(result.payload.substring(1)).getString("payload");
    }
}
