/*
 * Wraps a text message about mission waypoints as a log record. log builds one and passes it to
 * the Logger singleton, and serialize renders it, message included, as JSON through Gson.
 */
package com.calvino.dji2.loggingmodels;

import com.calvino.dji2.Logger;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class MissionWaypoints extends LogMetaDataObject{
    @SerializedName("message")
    String message;

    public MissionWaypoints() {

    }

    public MissionWaypoints(String message){
        this.message = message;
    }

    public static void log(String message) {
        MissionWaypoints missionWaypoints = new MissionWaypoints(message);
        Logger.getInstance().log(missionWaypoints);
    }

    @Override
    public String serialize() {
        Gson gson = new Gson();
        return gson.toJson(this, MissionWaypoints.class);
    }
}
