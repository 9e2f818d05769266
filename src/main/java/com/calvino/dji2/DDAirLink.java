/*
 * Wraps a Lightbridge link. At construction it registers for aircraft and remote-controller
 * antenna RSSI, requests a 4 Mbps data rate and low-latency transmission, and starts fetching the
 * link's firmware version. Each RSSI update becomes a two-element list of antenna readings and is
 * pushed to every subscribed AirLinkStatusCallback while the list is locked. Configuration
 * failures are only logged.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.airlink.LightbridgeAntennaRSSI;
import dji.common.airlink.LightbridgeDataRate;
import dji.common.airlink.LightbridgeTransmissionMode;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.airlink.LightbridgeLink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Subscribes to info from the AirLink
 */
public class DDAirLink implements LightbridgeLink.AntennaRSSICallback {

    private static final String TAG = DDAirLink.class.getSimpleName();

    /**
     * Implement this interface and subscribe to DDAirLink
     */
    public interface AirLinkStatusCallback {
        /**
         * Each list holds two readings: antenna 1 first, then antenna 2.
         */
        void remoteControllerSignal(List<Integer> signalStrength);
        void lightbridgeSignal(List<Integer> signalStrength);
    }

    /**
     * Holds onto the AirLinkStatusCallback subscribers
     */
    private final List<AirLinkStatusCallback> mSubscribers;

    /**
     * Kept for the firmware query and the configuration calls; the constructor registers both RSSI
     * callbacks on it.
     */
    private LightbridgeLink mDJILBAirLink;

    /**
     * Null until the constructor's setFirmwareVersion sets it to empty; the real version fills in
     * later if the asynchronous fetch succeeds.
     */
    private String mFirmwareVersion;

    // *** Constructors ***

    public DDAirLink(LightbridgeLink dlAirLink) {
        mDJILBAirLink = dlAirLink;
        // A synchronized list, so add and contains lock it; the notify loops lock the same list
        // explicitly because iteration needs that.
        mSubscribers = Collections.synchronizedList(new ArrayList<>());

        // This object handles the aircraft RSSI callback. The remote-controller RSSI callback is
        // handled by its own listener.
        mDJILBAirLink.setAircraftAntennaRSSICallback(this);
        mDJILBAirLink.setRemoteControllerAntennaRSSICallback(rssi -> notifyRemoteControllerSignal(signalStrength(rssi)));
        // Neither configuration request is awaited; the constructor continues at once.
        setDataRate();

        setFirmwareVersion();
    }

    // *** Public ***

    /**
     * Subscribes to RSSI strength updates, ignoring callbacks that are already subscribed
     *
     * @param callback to subscribe for
     */
    public void addSubscriber(AirLinkStatusCallback callback) {
        // Compared with equals. This class has no method to remove a subscriber.
        if (!mSubscribers.contains(callback)) {
            mSubscribers.add(callback);
        }
    }

    // *** Private ***

    /**
     * Implement the interface callback for signal changes
     */
    @Override
    public void onUpdate(LightbridgeAntennaRSSI lightbridgeAntennaRSSI) {
        // Aircraft antenna updates are reported as a lightbridge signal.
        notifyLightbridgeSignal(signalStrength(lightbridgeAntennaRSSI));
    }

    // The same list instance goes to every subscriber. A subscriber that changes it changes what
    // the others receive.
    private static List<Integer> signalStrength(LightbridgeAntennaRSSI rssi) {
        List<Integer> signalStrength = new ArrayList<>();
        signalStrength.add(rssi.getAntenna1());
        signalStrength.add(rssi.getAntenna2());
        return signalStrength;
    }

    private void notifyRemoteControllerSignal(List<Integer> signalStrength) {
        // Callbacks run while the list is locked, so a concurrent addSubscriber waits until every
        // subscriber has been notified.
        synchronized (mSubscribers) {
            for (AirLinkStatusCallback subscriber : mSubscribers) {
                subscriber.remoteControllerSignal(signalStrength);
            }
        }
    }

    private void notifyLightbridgeSignal(List<Integer> signalStrength) {
        synchronized (mSubscribers) {
            for (AirLinkStatusCallback subscriber : mSubscribers) {
                subscriber.lightbridgeSignal(signalStrength);
            }
        }
    }

    private void setDataRate() {
        // Both requests are sent without waiting, and their results may arrive in either order; an
        // error only logs its description.
        mDJILBAirLink.setDataRate(LightbridgeDataRate.BANDWIDTH_4_MBPS, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                if (error != null) {
                    Logger.getInstance().log(Log.ERROR, TAG, String.format(Locale.US, "Set AirLink data rate failed with error: %s", error.getDescription()));
                }
            }
        });
        mDJILBAirLink.setTransmissionMode(LightbridgeTransmissionMode.LOW_LATENCY, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                if (error != null) {
                    Logger.getInstance().log(Log.ERROR, TAG, String.format(Locale.US, "Set AirLink FPV Quality Latency failed with error: %s", error.getDescription()));
                }
            }
        });
    }

    public void setFirmwareVersion() {
        // Cleared first, so during a refresh or after a failed fetch the getter returns an empty
        // string rather than an old version.
        mFirmwareVersion = "";
        mDJILBAirLink.getFirmwareVersion(new CommonCallbacks.CompletionCallbackWith<String>() {
            @Override
            public void onSuccess(String version) {
                mFirmwareVersion = version;
            }

            @Override
            public void onFailure(DJIError error) {
                String errDescription = error.getDescription();
                Logger.getInstance().log(Log.ERROR, TAG, String.format("Cannot get AirLink firmware version: %s", errDescription));
            }
        });
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }
}
