/*
 * Reports whether the device is online in two steps. First, the active network must exist and be
 * both available and connected. Then a host name, taken from the system property
 * calvino.connectivityHost with a built-in default, must resolve through InetAddress.getByName.
 * Any exception from the lookup, such as an unknown host, is logged and yields false.
 */
package com.calvino.dji2.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.calvino.dji2.Logger;

import java.net.InetAddress;

public class ConnectivityUtils {

    private final static String TAG = "ConnectivityUtils";

    public boolean isOnline(Context context) {
        boolean isOnline = true;
        ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !(activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected())) {
            isOnline = false;
        } else {
            try {
                // The lookup can block while DNS answers, so this method may take as long as a
                // network round trip.
                InetAddress ipAddress = InetAddress.getByName(System.getProperty("calvino.connectivityHost", "connectivity-check.example"));
                if (ipAddress.toString().equals("/null")) {
                    isOnline = false;
                }
            } catch (Exception e) {
                Logger.getInstance().log(Log.ERROR, TAG, String.format("Connectivity Utils error: %s", e.getMessage()));
                isOnline = false;
            }
        }
        return isOnline;
    }
}
