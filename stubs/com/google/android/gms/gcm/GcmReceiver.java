// Stand-in for Google Play services GCM (not available here): hands a RECEIVE broadcast on to the app's service that filters for it.
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

public class GcmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent);
        service.setComponent(null);
        service.setPackage(context.getPackageName());
        // the service filters for the action only; the package category is the receiver's
        service.removeCategory(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveService(service, 0);
        if (info != null) {
            service.setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
            context.startService(service);
        }
    }
}
