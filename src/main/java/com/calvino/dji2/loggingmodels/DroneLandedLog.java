/*
 * A landing event with battery percentage, images captured and the last waypoint reached. The
 * static log fills all three and passes the object to the Logger singleton under the event name
 * "Drone Landed".
 */
package com.calvino.dji2.loggingmodels;

import com.calvino.dji2.Logger;
import com.calvino.dji2.model.DDWaypoint;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class DroneLandedLog extends LogMetaDataObject {
  @Override
  public String serialize() {
    Gson gson = new Gson();
    return gson.toJson(this, DroneLandedLog.class);
  }

  public DroneLandedLog() {
  }

  public static void log(int battery, int imagesCaptured, DDWaypoint lastWaypointReached) {
    DroneLandedLog droneLandedLog = new DroneLandedLog();
    droneLandedLog.setBattery(battery);
    droneLandedLog.setLastWaypointReached(lastWaypointReached);
    droneLandedLog.setImagesCaptured(imagesCaptured);
    Logger.getInstance().log(droneLandedLog);
  }

  /**
   * Named battery in Java but written to JSON as "batteryPercent".
   */
  @SerializedName("batteryPercent")
  int battery;

  @SerializedName("imagesCaptured")
  int imagesCaptured;

  /**
   * Gson writes the waypoint as a nested object, and a null waypoint is omitted by default. The
   * field has a setter but no getter.
   */
  @SerializedName("lastWaypointReached")
  DDWaypoint lastWaypointReached;

  public int getBattery() {
    return battery;
  }

  public void setBattery(int battery) {
    this.battery = battery;
  }

  public int getImagesCaptured() {
    return imagesCaptured;
  }

  public void setImagesCaptured(int imagesCaptured) {
    this.imagesCaptured = imagesCaptured;
  }

  @Override
  public String getEventName() {
    return "Drone Landed";
  }

  public void setLastWaypointReached(DDWaypoint lastWaypointReached) {
    this.lastWaypointReached = lastWaypointReached;
  }
}
