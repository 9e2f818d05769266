// Stand-in for the DJI Mobile SDK (a device; not available here): the aircraft's battery; reports its state (StandInDrone's charge, which does not drain) to the callback set, once a second.
package dji.sdk.battery;

import dji.common.battery.AggregationState;
import dji.common.battery.BatteryState;
import dji.common.util.CommonCallbacks;
import dji.sdk.StandInDrone;
import dji.sdk.StandInThread;
import dji.sdk.base.BaseComponent;
import dji.sdk.base.BaseProduct;
import dji.sdk.sdkmanager.DJISDKManager;

public class Battery extends BaseComponent {

    private volatile Runnable reporter;

    public Battery() {
        super(StandInDrone.BATTERY_FIRMWARE, StandInDrone.BATTERY_SERIAL);
    }

    /** The batteries together: one healthy battery. */
    public static void setAggregationStateCallback(final AggregationState.Callback callback) {
        if (callback != null) {
            StandInThread.post(() -> callback.onUpdate(new AggregationState(false, false, false, false)));
        }
    }

    public synchronized void setStateCallback(final BatteryState.Callback callback) {
        reporter = null;
        if (callback != null) {
            final BatteryState state = new BatteryState();
            state.setChargeRemainingInPercent(StandInDrone.BATTERY_PERCENT);
            state.setFullChargeCapacity(StandInDrone.BATTERY_FULL_CHARGE_CAPACITY_MAH);
            state.setChargeRemaining(StandInDrone.BATTERY_FULL_CHARGE_CAPACITY_MAH * StandInDrone.BATTERY_PERCENT / 100);
            state.setVoltage(StandInDrone.BATTERY_VOLTAGE_MV);
            state.setTemperature(StandInDrone.BATTERY_TEMPERATURE);
            state.setNumberOfDischarges(StandInDrone.BATTERY_DISCHARGES);
            state.setLifetimeRemaining(StandInDrone.BATTERY_LIFETIME_REMAINING_PERCENT);
            // A battery reports its state continually (voltage, current and temperature change all the time): once a
            // second, until another callback is set or another product replaces its own.
            reporter = new Runnable() {
                @Override
                public void run() {
                    BaseProduct product = DJISDKManager.getInstance().getProduct();
                    if (reporter == this && product != null && product.getBattery() == Battery.this) {
                        callback.onUpdate(state);
                        StandInThread.postDelayed(this, 1000);
                    }
                }
            };
            StandInThread.post(reporter);
        }
    }

    public int getNumberOfCells() {
        return StandInDrone.BATTERY_CELL_VOLTAGES_MV.length;
    }

    public void getCellVoltages(CommonCallbacks.CompletionCallbackWith<Integer[]> callback) {
        StandInThread.success(callback, StandInDrone.BATTERY_CELL_VOLTAGES_MV.clone());
    }
}
