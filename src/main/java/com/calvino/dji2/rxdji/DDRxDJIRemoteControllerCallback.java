/*
 * Bridges three remote-controller callbacks into separate streams. attach registers this object
 * for hardware state, GPS data and charge-remaining updates. Each overloaded onUpdate, chosen by
 * argument type, pushes its value into the matching PublishSubject, and subscribers receive only
 * values emitted after they subscribe.
 */
package com.calvino.dji2.rxdji;

import androidx.annotation.NonNull;

import dji.common.remotecontroller.BatteryState;
import dji.common.remotecontroller.GPSData;
import dji.common.remotecontroller.HardwareState;
import dji.sdk.remotecontroller.RemoteController;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class DDRxDJIRemoteControllerCallback implements HardwareState.HardwareStateCallback, BatteryState.Callback, GPSData.Callback {

    /**
     * The three fields are public but must keep the PublishSubjects assigned in the constructor,
     * since each onUpdate casts its field back and would throw ClassCastException on any other
     * Observable.
     */
    public Observable<HardwareState> mRCHardwareState;
    public Observable<BatteryState> mRCBatteryState;
    public Observable<GPSData> mRCGPSData;

    public DDRxDJIRemoteControllerCallback() {
        mRCHardwareState = PublishSubject.create();
        mRCBatteryState = PublishSubject.create();
        mRCGPSData = PublishSubject.create();
    }

    public void attach(RemoteController remoteController) {
        remoteController.setHardwareStateCallback(this);
        remoteController.setGPSDataCallback(this);
        // Charge-remaining updates arrive as BatteryState, so they reach the onUpdate that feeds
        // mRCBatteryState.
        remoteController.setChargeRemainingCallback(this);
    }

    @Override
    public void onUpdate(@NonNull HardwareState hardwareState) {
        ((PublishSubject<HardwareState>) mRCHardwareState).onNext(hardwareState);
    }

    @Override
    public void onUpdate(@NonNull BatteryState batteryState) {
        ((PublishSubject<BatteryState>) mRCBatteryState).onNext(batteryState);

    }

    @Override
    public void onUpdate(@NonNull GPSData gpsData) {
        ((PublishSubject<GPSData>) mRCGPSData).onNext(gpsData);
    }
}
