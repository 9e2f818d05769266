/*
 * Gets an Instance ID token for the app's configured GCM sender, subscribes it to each topic in
 * TOPICS, and records in default shared preferences whether those steps finished without an
 * exception. onHandleIntent runs the steps in a fixed order on the IntentService worker thread.
 * The first exception skips the remaining steps and stores false instead. In either case it ends
 * with a local broadcast, so components in the same process can react and then read the stored
 * flag.
 */
package com.calvino.beta.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calvino.beta.R;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegistrationIntentService";
    /**
     * Each name here becomes one subscription, e.g. "global" is subscribed as "/topics/global".
     */
    private static final String[] TOPICS = {"global"};

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), "GCM", null);
            sendRegistrationToServer(token);
            subscribeTopics(token);

            sharedPreferences.edit().putBoolean("SENT_TOKEN_TO_SERVER", true).apply();
        } catch (Exception e) {
            sharedPreferences.edit().putBoolean("SENT_TOKEN_TO_SERVER", false).apply();
        }
        // Sent after both success and failure, so receivers must check SENT_TOKEN_TO_SERVER rather
        // than treat the broadcast as success.
        Intent registrationComplete = new Intent("REGISTRATION_COMPLETE");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void subscribeTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

    private void sendRegistrationToServer(String token) {
        // Not implemented; the token is not sent anywhere.
    }
}
