/*
 * Wraps a product manager and exposes the connected aircraft, RC hardware state, RC GPS data and
 * battery state as Observables. The aircraft comes straight from the product manager. The other
 * three come from a callback manager built here from that same product manager. Each getter
 * returns a stored stream field rather than creating a new one.
 */
package com.calvino.dji2.drone;

import com.calvino.dji2.init.DDDJISDKBaseProductManager;
import com.calvino.dji2.init.DDRxDJICallbackManager;

import dji.common.battery.BatteryState;
import dji.common.remotecontroller.GPSData;
import dji.common.remotecontroller.HardwareState;
import dji.sdk.products.Aircraft;

import io.reactivex.Observable;

public class DDRxDJIAircraftImp {

    protected DDDJISDKBaseProductManager mProductManager;
    protected DDRxDJICallbackManager mCallbackManager;

    public DDRxDJIAircraftImp(DDDJISDKBaseProductManager productManager) {
        mProductManager = productManager;
        mCallbackManager = new DDRxDJICallbackManager(mProductManager);
    }

    public Observable<Aircraft> getAircraft() {
        return mProductManager.mAircraft;
    }

    public Observable<HardwareState> getRCHardware() {
        return mCallbackManager.mRxRCCallback.mRCHardwareState;
    }

    public Observable<GPSData> getGPSData() {
        return mCallbackManager.mRxRCCallback.mRCGPSData;
    }

    public Observable<BatteryState> getChargeRemaining() {
        return mCallbackManager.mRxBatteryCallback.mBatteryState;
    }
}
