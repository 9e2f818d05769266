/*
 * Keeps the latest state of one DJI battery and turns it into low-battery warnings and throttled
 * log entries. initDDBattery binds a battery and registers this object for its state and for the
 * aggregation state. Each state update is stored, checked against the 30 percent threshold, and
 * passed to every subscriber in the synchronized list. A warning goes out on every low update,
 * while a log entry is written only when the charge moves into a different five-point range.
 */
package com.calvino.dji2;

import android.util.Log;

import com.calvino.dji2.loggingmodels.BatteryLog;
import com.calvino.dji2.model.GenericNotice;
import com.calvino.dji2.warning.WarningManager;

import dji.common.battery.AggregationState;
import dji.common.battery.BatteryState;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.battery.Battery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DDBattery implements BatteryState.Callback, AggregationState.Callback {
    private static final String TAG = DDBattery.class.getSimpleName();
    /**
     * Charge strictly below this counts as low; 30 itself does not.
     */
    private static final int MINIMUM_BATTERY_PERCENT = 30;
    private static final int MAXIMUM_BATTERY_PERCENT = 100;

    private WarningManager mWarningManager;
    private Battery mDjiBattery;
    private BatteryState mDjiBatteryState;
    private AggregationState mDjiAggregationState;

    private Logger mLogger;

    /**
     * Battery status subscribers
     */
    private final List<BatteryStatusUpdateCallback> mBatteryStatusUpdateSubscribers = Collections.synchronizedList(new ArrayList<BatteryStatusUpdateCallback>());

    /**
     * Charge last written to the log, or 100 after any update that is not low, so the next drop
     * below 30 is logged again.
     */
    private int mLastBatteryLogged;

    private String mFirmwareVersion;

    @Inject
    public DDBattery() {}

    /**
     * Can be called again for a new battery: the old battery's state callback is cleared and all
     * subscribers are dropped, so callers must subscribe again after each init.
     */
    public void initDDBattery(Battery djiBattery, Logger logger, WarningManager warningManager) {
        if (mDjiBattery != null){
            mDjiBattery.setStateCallback(null);
        }

        mBatteryStatusUpdateSubscribers.clear();

        mDjiBattery = djiBattery;

        mDjiBattery.setStateCallback(this);
        // Registered through the Battery class rather than through the djiBattery instance.
        Battery.setAggregationStateCallback(this);

        mLogger = logger;
        mWarningManager = warningManager;

        setBatteryFirmwareVersion();
    }

    public void addBatteryStatusSubscriber(BatteryStatusUpdateCallback subscriber) {
        mBatteryStatusUpdateSubscribers.add(subscriber);
    }

    @Override
    public void onUpdate(BatteryState batteryState) {
        mDjiBatteryState = batteryState;

        checkLowBattery();
        //Notify battery state
        synchronized (mBatteryStatusUpdateSubscribers) {
            for (BatteryStatusUpdateCallback callback : mBatteryStatusUpdateSubscribers) {
                callback.onBatteryStatusUpdate(batteryState);
            }
        }
    }

    @Override
    public void onUpdate(AggregationState aggregationState) {
        mDjiAggregationState = aggregationState;
    }

    public void checkLowBattery(){
        if (isBatteryLow()){
            notifyBatteryLow();
            logLowBattery();
        }else{
            mLastBatteryLogged = MAXIMUM_BATTERY_PERCENT;
        }
    }

    public boolean isBatteryLow() {
        int batteryRemaining = getRemainingPercent();
        // Both -1, which means no state yet, and 0 are excluded, so a missing state never reads as
        // low.
        return batteryRemaining < MINIMUM_BATTERY_PERCENT && batteryRemaining > 0;
    }

    public void notifyBatteryLow() {
        if (mWarningManager != null)
            mWarningManager.sendWarning(new GenericNotice("LOW_BATTERY", "battery", "" + mDjiBatteryState.getChargeRemainingInPercent()));
    }

    public Battery getDjiBattery() {
        return mDjiBattery;
    }

    public int getRemainingPercent() {
        if (mDjiBatteryState != null)
            return  mDjiBatteryState.getChargeRemainingInPercent();
        else
            return -1;
    }

    public BatteryState getBatteryState() { return mDjiBatteryState; }

    public AggregationState getAggregationState() { return mDjiAggregationState; }

    /**
     * Compares the ranges from getRange rather than exact values. Falling from 28 to 26 stays in
     * under30 and logs nothing, while 25 enters under25, is logged and becomes the new reference.
     */
    public void logLowBattery(){
        int batteryRemaining = getRemainingPercent();
        Boolean sameRangeAsLast = getRange(batteryRemaining).equals(getRange(mLastBatteryLogged));

        if(sameRangeAsLast)
            return;

        BatteryLog batteryLog = new BatteryLog();
        batteryLog.setRemainingPercent(batteryRemaining);

        if (mLogger != null)
            mLogger.log(batteryLog);

        mLastBatteryLogged = batteryRemaining;
    }

    /**
     * Returns the live synchronized list, so code iterating it must lock on the list itself.
     */
    public List<BatteryStatusUpdateCallback> getBatteryStatusUpdateSubscribers() {
        return mBatteryStatusUpdateSubscribers;
    }

    /**
     * Copies the given entries into the existing list, so a list object handed out earlier stays
     * current.
     */
    public void setBatteryStatusUpdateSubscribers(List<BatteryStatusUpdateCallback> subscribers) {
        mBatteryStatusUpdateSubscribers.clear();
        mBatteryStatusUpdateSubscribers.addAll(subscribers);
    }

    public int getLastBatteryLogged() {
        return mLastBatteryLogged;
    }

    public void setLastBatteryLogged(int batteryLogged) {
        mLastBatteryLogged = batteryLogged;
    }

    public Logger getLogger() {
        return mLogger;
    }

    public WarningManager getWarningManager() {
        return mWarningManager;
    }

    private void setBatteryFirmwareVersion() {
        mFirmwareVersion = "";
        mDjiBattery.getFirmwareVersion(new CommonCallbacks.CompletionCallbackWith<String>() {
            @Override
            public void onSuccess(String firmwareVersion) {
                mFirmwareVersion = firmwareVersion;
            }

            @Override
            public void onFailure(DJIError djiError) {
                if (mLogger!= null)
                    mLogger.log(Log.ERROR, TAG, String.format ("Cannot get Battery firmware version: %s", djiError.getDescription()));
            }
        });
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    /**
     * Upper bounds are inclusive: 5 maps to under5, 6 to under10 and 30 to under30, while zero and
     * negatives fall into under5.
     */
    public String getRange(int batteryRemaining) {
        if (batteryRemaining <= 5) {
            return "under5";
        } else if (batteryRemaining <= 10) {
            return "under10";
        } else if (batteryRemaining <= 15) {
            return "under15";
        } else if (batteryRemaining <= 20) {
            return "under20";
        } else if (batteryRemaining <= 25) {
            return "under25";
        } else if (batteryRemaining <= 30) {
            return "under30";
        } else {
            return "notLow";
        }
    }

    public interface BatteryStatusUpdateCallback {
        void onBatteryStatusUpdate(BatteryState batteryState);
    }
}
