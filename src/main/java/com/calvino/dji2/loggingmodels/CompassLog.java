/*
 * A compass message event: the static log builds one holding the text and passes it to the Logger
 * singleton, and its event name is "Compass".
 */
package com.calvino.dji2.loggingmodels;

import com.calvino.dji2.Logger;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class CompassLog extends LogMetaDataObject {
  /**
   * Written under "message"; a null message is left out by Gson's default settings.
   */
  @SerializedName("message")
  String message;

  @Override
  public String serialize() {
    Gson gson = new Gson();
    return gson.toJson(this, CompassLog.class);
  }

  public static void log(String message) {
    CompassLog compassLog = new CompassLog();
    compassLog.setMessage(message);
    Logger.getInstance().log(compassLog);
  }

  @Override
  public String getEventName() {
    return "Compass";
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

}
