/*
 * A GPS signal event: the static log stores the signal text and sends it to the Logger singleton
 * under the name "GPS", whereas getEventName, which is not overridden, would return "GPSLog".
 */
package com.calvino.dji2.loggingmodels;

import com.calvino.dji2.Logger;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class GPSLog extends LogMetaDataObject {

  public static void log(String signal) {
    GPSLog gpsLog = new GPSLog();
    gpsLog.setSignal(signal);
    Logger.getInstance().log("GPS", gpsLog);
  }

  @SerializedName("signal")
  String signal;

  public String getSignal() {
    return signal;
  }

  public void setSignal(String signal) {
    this.signal = signal;
  }

  @Override
  public String serialize() {
    Gson gson = new Gson();
    return gson.toJson(this, GPSLog.class);
  }
}
