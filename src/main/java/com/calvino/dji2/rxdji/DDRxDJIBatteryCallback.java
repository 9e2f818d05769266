/*
 * Turns the battery's state callback into a stream: attach registers this object with a battery,
 * and each onUpdate pushes the state into a PublishSubject exposed as mBatteryState, so
 * subscribers see only updates that arrive after they subscribe.
 */
package com.calvino.dji2.rxdji;

import dji.common.battery.BatteryState;
import dji.sdk.battery.Battery;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class DDRxDJIBatteryCallback implements BatteryState.Callback {
    /**
     * Must stay the PublishSubject made in the constructor, because onUpdate casts it back and
     * would throw ClassCastException on any other Observable.
     */
    public Observable<BatteryState> mBatteryState;

    public DDRxDJIBatteryCallback() {
        mBatteryState = PublishSubject.create();
    }

    public void attach(Battery battery) {
        battery.setStateCallback(this);
    }


    @Override
    public void onUpdate(BatteryState batteryState) {
        ((PublishSubject<BatteryState>) mBatteryState).onNext(batteryState);
    }

}
