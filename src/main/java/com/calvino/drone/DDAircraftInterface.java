/*
 * Declares the aircraft data the app reads: GPS, remote-controller hardware and battery charge as
 * RxJava streams, plus the first-person video view.
 */
package com.calvino.drone;

import android.view.ViewGroup;

import com.calvino.drone.remotecontroller.RCHardware;

import dji.common.battery.BatteryState;
import dji.common.remotecontroller.GPSData;

import io.reactivex.Observable;

public interface DDAircraftInterface {
    Observable<GPSData> getGPSData();

    ViewGroup getFPV();

    Observable<RCHardware> getRCHardware();

    Observable<BatteryState> getChargeRemaining();
}
