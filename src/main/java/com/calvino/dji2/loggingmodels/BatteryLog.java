/*
 * A battery event carrying the remaining charge percentage, which Gson writes under
 * "remainingPercent"; its event name is "Battery". The value is a primitive int, so if it is never
 * set it is written as 0.
 */
package com.calvino.dji2.loggingmodels;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class BatteryLog extends LogMetaDataObject {

  @SerializedName("remainingPercent")
  private int remainingPercent;

  public int getRemainingPercent() {
    return remainingPercent;
  }

  public void setRemainingPercent(int remainingPercent) {
    this.remainingPercent = remainingPercent;
  }

  @Override
  public String serialize() {
    Gson gson = new Gson();
    return gson.toJson(this, BatteryLog.class);
  }

  @Override
  public String getEventName() {
    return "Battery";
  }
}
