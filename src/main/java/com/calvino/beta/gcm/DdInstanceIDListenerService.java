package com.calvino.beta.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Called when the Instance ID token changes. The token is fetched again in
 * RegistrationIntentService, not here.
 */
public class DdInstanceIDListenerService extends InstanceIDListenerService {

    private static final String TAG = DdGcmListenerService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        // Let the registration service fetch the updated Instance ID token.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
