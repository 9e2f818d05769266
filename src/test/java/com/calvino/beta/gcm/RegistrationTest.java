/*
 * Checks that a token refresh sent to the app leads, through the services it starts, to exactly
 * one completion broadcast, a stored sent-token flag and one subscription to the global topic. The
 * test swaps GcmPubSub's static instance for a recorder, listens on the local broadcast manager,
 * starts the service and then polls, because the work runs on a worker thread.
 */
package com.calvino.beta.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calvino.CordovaBridge;
import com.google.android.gms.gcm.GcmPubSub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // Play services refreshes the token -> DdInstanceIDListenerService starts RegistrationIntentService, which
    // gets a token, subscribes it to /topics/global, stores SENT_TOKEN_TO_SERVER and broadcasts REGISTRATION_COMPLETE
    @Test
    public void tokenRefreshRegistersAndSubscribesToGlobal() throws Exception {
        // Written from the service's worker thread while the test thread reads it, so it needs a
        // thread-safe list.
        List<String> topics = new CopyOnWriteArrayList<>();
        // The field is static, so set(null, ...) replaces it for whatever reads that field, and
        // the recorder sees each subscribe call.
        Field pubSub = GcmPubSub.class.getDeclaredField("instance");
        pubSub.setAccessible(true);
        pubSub.set(null, new GcmPubSub() {
            @Override
            public void subscribe(String registrationToken, String topic, Bundle extras) {
                topics.add(topic);
            }
        });
        // Counts every REGISTRATION_COMPLETE broadcast rather than flagging one, so a duplicate
        // shows up in the later assert.
        AtomicInteger completed = new AtomicInteger();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed.incrementAndGet();
            }
        }, new IntentFilter("REGISTRATION_COMPLETE"));

        // the intent the manifest routes to the app's Instance ID listener
        app.startService(new Intent("com.google.android.gms.iid.InstanceID").setPackage(app.getPackageName()));
        // Under Robolectric, startService only records the intent; nothing runs until this call.
        CordovaBridge.runStartedServices();

        // the IntentService works on its own thread; the broadcast comes on the main one
        CordovaBridge.await(() -> completed.get() > 0, "REGISTRATION_COMPLETE");
        // Checked after the wait so that a second broadcast arriving before the wait ends still
        // fails the test.
        assertEquals(1, completed.get());
        // The default is false, so a missing key fails just as a stored false does.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("SENT_TOKEN_TO_SERVER", false));
        // List equality requires one subscription, to /topics/global only, in that order.
        assertEquals(Arrays.asList("/topics/global"), topics);
    }
}
