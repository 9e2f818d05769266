/*
 * Passes remote controller updates on to registered subscribers and answers flight-mode questions
 * from the last hardware state it received. Battery and GPS updates come through the DJI callbacks
 * this class implements. Hardware updates come through onUpdate(RCHardware), which a caller must
 * feed, and they are stored before being passed on. Every notification walks the shared
 * synchronized subscriber list under its lock. The firmware version is requested asynchronously
 * from the constructor and stays "" until the SDK answers.
 */
package com.calvino.dji2;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvino.beta.CalviNoApplication;
import com.calvino.drone.remotecontroller.RCFlightMode;
import com.calvino.drone.remotecontroller.RCHardware;

import dji.common.battery.BatteryState;
import dji.common.error.DJIError;
import dji.common.flightcontroller.RemoteControllerFlightMode;
import dji.common.product.Model;
import dji.common.remotecontroller.GPSData;
import dji.common.remotecontroller.HardwareState;
import dji.common.util.CommonCallbacks;
import dji.sdk.remotecontroller.RemoteController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DDRemoteController implements BatteryState.Callback, GPSData.Callback {

    private static final String TAG = "DDRemoteController";

    /**
     * The synchronized wrapper guards single calls; loops over it must lock the list itself, as
     * the notify methods do. getSubscribers returns this same live list.
     */
    private final List<RemoteControllerStatusUpdateCallback> mSubscribers = Collections.synchronizedList(new ArrayList<RemoteControllerStatusUpdateCallback>());
    private RemoteController mDjiRemoteController;
    private RCHardware mHardwareState;
    private String mFirmwareVersion;


    public DDRemoteController(RemoteController djiRemoteController) {
        mDjiRemoteController = djiRemoteController;
        setFirmwareVersion();
    }

    public void addRemoteControllerStatusUpdateSubscriber(RemoteControllerStatusUpdateCallback remoteControllerStatusUpdateCallback) {
        mSubscribers.add(remoteControllerStatusUpdateCallback);
    }

    public void onUpdate(@NonNull RCHardware rcHardware) {
        // Stored before notifying, so a subscriber that calls getMode or getDjiRcHardwareState
        // during the callback sees the new state.
        mHardwareState = rcHardware;
        notifySubscribers(mHardwareState);
    }

    @Override
    public void onUpdate(@NonNull BatteryState batteryState) {
        notifySubscribers(batteryState);
    }

    private void notifySubscribers(BatteryState batteryState) {
        synchronized (mSubscribers) {
            // Walks from the last index down, so the most recently added subscriber hears first.
            // The lock keeps other threads from changing the list mid-walk.
            for (int i = mSubscribers.size() - 1; i >= 0; i--) {
                mSubscribers.get(i).onRCBatteryStatusUpdate(batteryState);
            }
        }
    }

    private void notifySubscribers(RCHardware rcHardware) {
        synchronized (mSubscribers) {
            for (int i = mSubscribers.size() - 1; i >= 0; i--) {
                mSubscribers.get(i).onRCStatusUpdate(rcHardware);
            }
        }
    }

    @Override
    public void onUpdate(@NonNull GPSData gpsData) {
        synchronized (mSubscribers) {
            for (int i = mSubscribers.size() - 1; i >= 0; i--) {
                mSubscribers.get(i).onRCGpsStatusUpdate(gpsData);
            }
        }
    }

    /**
     * A null model gives false. Otherwise the model is not examined, and readiness depends only on
     * the stored flight mode being AUTOMATED.
     */
    public boolean isReady(@Nullable Model model) {
        if (model == null) {
            return false;
        }

        return mHardwareState.getFlightMode() == RCFlightMode.AUTOMATED;
    }

    public HardwareState.FlightModeSwitch getFlightModeSwitchPosition() {
        return mHardwareState.getDJIHardwareState().getFlightModeSwitch();
    }

    /**
     * Null when no hardware state or no switch position has arrived; otherwise CalviNoApplication
     * maps the switch position to the SDK flight mode.
     */
    public RemoteControllerFlightMode getMode() {
        return getDjiRcHardwareState() != null &&
                getDjiRcHardwareState().getFlightModeSwitch() != null ?
                CalviNoApplication.getRCFlightMode(getDjiRcHardwareState().getFlightModeSwitch()) :
                null;
    }

    public RemoteController getDjiRemoteController() {
        return this.mDjiRemoteController;
    }

    public HardwareState getDjiRcHardwareState() {
        return mHardwareState == null ? null : mHardwareState.getDJIHardwareState();
    }

    /**
     * True only after a hardware state whose switch maps to a non-null mode.
     */
    public boolean hasState() {
        return getMode() != null;
    }


    /**
     * Keeps the same list object and swaps its contents, so the reference from getSubscribers
     * stays valid.
     */
    public void setSubscribers(List<RemoteControllerStatusUpdateCallback> subscribers) {
        mSubscribers.clear();
        mSubscribers.addAll(subscribers);
    }

    public List<RemoteControllerStatusUpdateCallback> getSubscribers() {
        return this.mSubscribers;
    }

    public void setFirmwareVersion() {
        // Reset before the request, so a failed fetch leaves "" rather than an older value. A
        // failure is only logged.
        mFirmwareVersion = "";
        mDjiRemoteController.getFirmwareVersion(new CommonCallbacks.CompletionCallbackWith<String>() {
            @Override
            public void onSuccess(String version) {
                mFirmwareVersion = version;
            }

            @Override
            public void onFailure(DJIError djiError) {
                Logger.getInstance().log(Log.ERROR, TAG, String.format("Cannot get RemoteController firmware version: %s", djiError.getDescription()));
            }
        });
    }

    public String getFirmwareVersion() {
        return this.mFirmwareVersion;
    }

    public interface RemoteControllerStatusUpdateCallback {

        public void onRCBatteryStatusUpdate(BatteryState batteryState);

        public void onRCStatusUpdate(RCHardware rcHardware);

        public void onRCGpsStatusUpdate(GPSData gpsData);

    }

}
