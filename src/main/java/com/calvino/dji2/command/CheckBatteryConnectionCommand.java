/*
 * Command that checks the battery and answers with {"passed": "passed" or "failed", "info": error
 * key}. A missing SDK battery fails with NO_BATTERY. When an aggregation state is available, only
 * the first failed condition, in a fixed order, is reported.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.DDBattery;
import com.google.common.base.Preconditions;

import dji.common.battery.AggregationState;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class CheckBatteryConnectionCommand extends SentryCapturingCordovaCommand {

  private DDBattery battery;

  @Inject
  public CheckBatteryConnectionCommand(DDBattery battery) {
    this.battery = Preconditions.checkNotNull(battery);
  }

  @Override
  protected void doExecute(JSONArray args, CallbackContext callbackContext) throws JSONException {
    // Status strings returned to JavaScript; "passed" is also the JSON key, so the field reads
    // "passed":"passed" on success.
    final String SUCCESS = "passed";
    final String FAILED = "failed";
    String errorKey = "";
    String status = SUCCESS;

    // With no SDK battery object nothing else is checked, and NO_BATTERY is reported.
    if (battery.getDjiBattery() == null) {
      status = FAILED;
      errorKey = ErrorKey.NO_BATTERY;
    }
    else if (battery.getAggregationState() != null) {
      AggregationState aggregationState = battery.getAggregationState();
      // Checks run in a fixed order and stop at the first match, so a pack that is both
      // disconnected and damaged reports only ANY_BATTERY_DISCONNECTED.
      if (aggregationState.isAnyBatteryDisconnected()) {
        status = FAILED;
        errorKey = ErrorKey.ANY_BATTERY_DISCONNECTED;
      }
      else if (aggregationState.isVoltageDifferenceDetected()) {
        status = FAILED;
        errorKey = ErrorKey.VOLTAGE_DIFFERENCE;
      }
      else if (aggregationState.isLowCellVoltageDetected()) {
        status = FAILED;
        errorKey = ErrorKey.LOW_CELL_VOLTAGE;
      }
      else if (aggregationState.isCellDamaged()) {
        status = FAILED;
        errorKey = ErrorKey.CELL_DAMAGED;
      }
    }

    // Always answers through success, even on failure; callers must read the "passed" field
    // instead of relying on the error callback.
    callbackContext.success(new JSONObject()
      .put("passed", status)
      .put("info", errorKey));
  }

  /**
   * Keys sent in the "info" field when a check fails; an empty string means no failure.
   */
  public static class ErrorKey {
    public static final String NO_BATTERY = "NO_BATTERY";
    public static final String ANY_BATTERY_DISCONNECTED = "ANY_BATTERY_DISCONNECTED";
    public static final String VOLTAGE_DIFFERENCE = "VOLTAGE_DIFFERENCE";
    public static final String LOW_CELL_VOLTAGE = "LOW_CELL_VOLTAGE";
    public static final String CELL_DAMAGED = "CELL_DAMAGED";
  }
}
