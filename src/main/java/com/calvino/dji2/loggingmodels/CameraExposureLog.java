/*
 * Records a camera-exposure message with an optional shutter speed, and passes it to the Logger
 * singleton under the event name "Camera".
 */
package com.calvino.dji2.loggingmodels;

import androidx.annotation.Nullable;

import com.calvino.dji2.Logger;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class CameraExposureLog extends LogMetaDataObject {
  @Override
  public String serialize() {
    Gson gson = new Gson();
    return gson.toJson(this, CameraExposureLog.class);
  }

  public static void log(String message) {
    log(message, null);
  }

  /**
   * When shutterSpeed is null the field stays unset, and Gson's default settings leave it out of
   * the JSON.
   */
  public static void log(String message, @Nullable String shutterSpeed) {
    CameraExposureLog cameraExposureLog = new CameraExposureLog();
    cameraExposureLog.setMessage(message);
    if (shutterSpeed != null) {
      cameraExposureLog.setShutterSpeed(shutterSpeed);
    }
    // getEventName is not overridden here, so it returns the class's simple name; this call gives
    // "Camera" to the logger explicitly instead.
    Logger.getInstance().log("Camera", cameraExposureLog);
  }

  @SerializedName("message")
  String message;

  @SerializedName("shutterSpeed")
  String shutterSpeed;

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getShutterSpeed() {
    return shutterSpeed;
  }

  public void setShutterSpeed(String shutterSpeed) {
    this.shutterSpeed = shutterSpeed;
  }

}
