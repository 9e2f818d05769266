/*
 * Event holding the Android NetworkInfo given at construction and returned unchanged by
 * getNetworkInfo.
 */
package com.calvino.dji2.event;

import android.net.NetworkInfo;

public class WifiStateChangedEvent {

    private NetworkInfo mNetworkInfo;

    public WifiStateChangedEvent(NetworkInfo networkInfo) {
        this.mNetworkInfo = networkInfo;
    }

    public NetworkInfo getNetworkInfo() {
        return mNetworkInfo;
    }
}
