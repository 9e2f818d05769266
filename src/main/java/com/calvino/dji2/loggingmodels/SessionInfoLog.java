package com.calvino.dji2.loggingmodels;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * App session details shared by every log line: app version, session id, device and OS, and the
 * signed-in user's email. Null values are left out of the JSON.
 */
public class SessionInfoLog extends LogEventObject {
    @SerializedName("appVersion")
    String appVersion;

    @SerializedName("sessionId")
    String sessionId;

    @SerializedName("deviceModel")
    String deviceModel;

    @SerializedName("osVersion")
    String osVersion;

    @SerializedName("manufacturer")
    String manufacturer;

    @SerializedName("email")
    String email;

    public SessionInfoLog(String appVersion, String sessionId, String deviceModel, String osVersion, String manufacturer, String email) {
        this.appVersion = appVersion;
        this.sessionId = sessionId;
        this.deviceModel = deviceModel;
        this.osVersion = osVersion;
        this.manufacturer = manufacturer;
        this.email = email;
    }

    @Override
    public String serialize() {
        Gson gson = new Gson();
        return gson.toJson(this, SessionInfoLog.class);
    }
}
