/*
 * A geo-system result with a success flag and a list of fly zones; log is an instance method that
 * sends this object itself to the Logger singleton under the name "GeoSystem".
 */
package com.calvino.dji2.loggingmodels;

import com.calvino.dji2.Logger;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeoSystemLog extends LogMetaDataObject {
  @Override
  public String serialize() {
    Gson gson = new Gson();
    return gson.toJson(this, GeoSystemLog.class);
  }

  public void log() {
    Logger.getInstance().log("GeoSystem", this);
  }

  @SerializedName("success")
  boolean success;

  /**
   * The Java name is flyingZones and the JSON key is "flyZones"; a null list is omitted by Gson by
   * default.
   */
  @SerializedName("flyZones")
  List<String> flyingZones;

  public boolean isSuccess() {
    return success;
  }

  public void setSuccess(boolean success) {
    this.success = success;
  }

  public List<String> getFlyingZones() {
    return flyingZones;
  }

  public void setFlyingZones(List<String> flyingZones) {
    this.flyingZones = flyingZones;
  }
}
