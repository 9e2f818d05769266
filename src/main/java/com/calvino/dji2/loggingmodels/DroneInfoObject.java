/*
 * Holds drone type, camera name and two firmware versions as public fields. Gson writes them under
 * their field names, and clean resets all four to null.
 */
package com.calvino.dji2.loggingmodels;

import com.google.gson.Gson;

public class DroneInfoObject extends LogEventObject {

  public void clean() {
    droneType = null;
    cameraName = null;
    remoteControllerFirmware = null;
    flightControllerFirmware = null;
  }

  @Override
  public String serialize() {
    Gson gson = new Gson();
    return gson.toJson(this, DroneInfoObject.class);
  }

  public String droneType;

  public String cameraName;

  public String remoteControllerFirmware;

  public String flightControllerFirmware;
}
