/*
 * Hooks the RxJava remote controller and battery callback wrappers onto each component the product
 * manager publishes. Entries for removed components are filtered out, so each newly connected
 * remote controller or battery is attached once it arrives.
 */
package com.calvino.dji2.init;

import com.calvino.dji2.rxdji.DDRxDJIBatteryCallback;
import com.calvino.dji2.rxdji.DDRxDJIRemoteControllerCallback;

import dji.sdk.battery.Battery;
import dji.sdk.remotecontroller.RemoteController;

import io.reactivex.disposables.Disposable;

@SuppressWarnings({"unused", "WeakerAccess"})
public class DDRxDJICallbackManager {
    public DDRxDJIRemoteControllerCallback mRxRCCallback = new DDRxDJIRemoteControllerCallback();
    public DDRxDJIBatteryCallback mRxBatteryCallback = new DDRxDJIBatteryCallback();

    protected Disposable mRxDJIRCDisposable;

    public DDRxDJICallbackManager(DDDJISDKBaseProductManager baseProductManager) {
        // Subscribes at construction, so only components published afterwards, or the subject's
        // single latest pair if it matches, get attached.
        mRxDJIRCDisposable = baseProductManager.mRemoteController
            .filter(rcWrapper -> rcWrapper.mObject != null)
            .map(rcWrapper -> (RemoteController) rcWrapper.mObject)
            .subscribe(
                rc -> mRxRCCallback.attach(rc)
            );

        baseProductManager.mBattery
                .filter(baseComponent -> baseComponent.mObject != null)
                .map(baseComponent -> (Battery) baseComponent.mObject)
            .subscribe(component ->{
                    mRxBatteryCallback.attach(component);
            });

    }
}
