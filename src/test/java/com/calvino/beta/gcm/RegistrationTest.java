package com.calvino.beta.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // A5: Play services refreshes the token -> DdInstanceIDListenerService starts RegistrationIntentService, which
    // gets a token, subscribes it to /topics/global, stores SENT_TOKEN_TO_SERVER and broadcasts REGISTRATION_COMPLETE
    @Test
    public void tokenRefreshRegistersAndSubscribesToGlobal() throws Exception {
        AtomicInteger completed = new AtomicInteger();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed.incrementAndGet();
            }
        }, new IntentFilter("REGISTRATION_COMPLETE"));

        app.startService(new Intent("com.google.android.gms.iid.InstanceID").setPackage(app.getPackageName()));
        Intent refresh = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DdInstanceIDListenerService.class, refresh).create().startCommand(0, 1);
        Intent registration = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        Robolectric.buildService(RegistrationIntentService.class, registration).create().startCommand(0, 1);

        // the IntentService works on its own thread; the broadcast comes on the main one
        for (long end = System.currentTimeMillis() + 10000; completed.get() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, completed.get());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("SENT_TOKEN_TO_SERVER", false));
        assertEquals("subscribed to /topics/global", ShadowLog.getLogsForTag("GcmPubSub").get(0).msg);
    }
}
