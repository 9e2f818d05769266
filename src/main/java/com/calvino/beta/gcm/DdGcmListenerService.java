/*
 * Turns each incoming GCM push into a system notification that opens MainActivity with the message
 * text attached as an intent extra. The text comes from the "message" field, or else from a
 * "message" key inside a JSON string stored under "vs".
 */
package com.calvino.beta.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.calvino.beta.R;
import com.calvino.beta.ui.MainActivity;
import com.google.android.gms.gcm.GcmListenerService;

import io.sentry.Sentry;

import org.json.JSONException;
import org.json.JSONObject;

public class DdGcmListenerService extends GcmListenerService {
    private static final String TAG = "DdGcmListenerService";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        sendNotification(data);
    }

    private void sendNotification(Bundle data) {
        String msg = data.getString("message");
        // If "vs" is absent or isn't JSON with a "message" key, the JSONException is sent to
        // Sentry and msg stays null, so the notification shows no text and the extra is null.
        if (msg == null) {
            try {
                JSONObject oldMessage = new JSONObject(data.getString("vs", ""));
                msg = oldMessage.getString("message");
            } catch (JSONException e) {
                Sentry.captureException(e);
            }
        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(CalviNoPushPreferences.NOTIFICATION_EXTRA_KEY, msg);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extra
        // with the latest message; FLAG_ONE_SHOT lets that intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle("GCM Message")
                .setContentText(msg)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed ID 0 makes each new push replace the previous notification instead of adding
        // another one.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
