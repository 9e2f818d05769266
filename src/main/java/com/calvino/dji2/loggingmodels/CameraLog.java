/*
 * Camera log events carrying a white balance value, a settings string or a free-text message. Each
 * static factory fills only one field and hands the object to the Logger singleton; the event name
 * is "Camera".
 */
package com.calvino.dji2.loggingmodels;

import com.calvino.dji2.Logger;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class CameraLog extends LogMetaDataObject {

  @Override
  public String serialize() {
    Gson gson = new Gson();
    return gson.toJson(this, CameraLog.class);
  }

  public static void log(int whiteBalance) {
    CameraLog cameraLog = new CameraLog();
    cameraLog.setWhiteBalance(whiteBalance);
    // Uses the single-argument Logger.log, unlike the named form used by GPSLog and
    // CameraExposureLog.
    Logger.getInstance().log(cameraLog);
  }

  public static void logSettings(String settings) {
    CameraLog cameraLog = new CameraLog();
    cameraLog.setSettings(settings);
    Logger.getInstance().log(cameraLog);
  }

  public static void logMessage(String message) {
    CameraLog cameraLog = new CameraLog();
    cameraLog.setMessage(message);
    Logger.getInstance().log(cameraLog);
  }

  /**
   * A primitive int, so Gson always writes it: events from logSettings or logMessage carry
   * whiteBalance 0, while their unset string fields are null and left out.
   */
  @SerializedName("whiteBalance")
  int whiteBalance;

  @SerializedName("settings")
  String settings;

  @SerializedName("message")
  String message;

  @Override
  public String getEventName() {
    return "Camera";
  }

  public int getWhiteBalance() {
    return whiteBalance;
  }

  public void setWhiteBalance(int whiteBalance) {
    this.whiteBalance = whiteBalance;
  }

  public String getSettings() {
    return settings;
  }

  public void setSettings(String settings) {
    this.settings = settings;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

}
