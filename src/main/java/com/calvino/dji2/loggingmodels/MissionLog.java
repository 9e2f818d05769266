/*
 * Builds mission log records that hold a message and an optional phone-to-drone distance, and
 * hands each one to a Logger under the "Mission" tag. The two static log calls create and send a
 * record in one step, and serialize turns a record into JSON with Gson. setLogger swaps the static
 * logger, and every later log call uses the replacement.
 */
package com.calvino.dji2.loggingmodels;

import com.calvino.dji2.Logger;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class MissionLog extends LogMetaDataObject {
    @SerializedName("message")
    private String message;
    /**
     * Boxed, so a record logged through log(message) keeps null here, and Gson's default settings
     * then leave the distanceBetweenPhoneAndDrone key out of the JSON.
     */
    @SerializedName("distanceBetweenPhoneAndDrone")
    private Double distance;
    /**
     * Static, so Gson's default settings skip it and the logger never appears in the JSON.
     */
    private static Logger sLogger = Logger.getInstance();

    /**
     * Sets the Logger to use internally.
     *
     * @param logger Logger
     */
    public static void setLogger(Logger logger) {
        sLogger = logger;
    }

    public static void log(String message, double distance) {
        MissionLog log = new MissionLog();
        log.setMessage(message);
        log.setDistance(distance);
        sLogger.log("Mission", log);
    }

    public static void log(String message) {
        MissionLog log = new MissionLog();
        log.setMessage(message);
        sLogger.log("Mission", log);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns NaN when no distance was set, for example after log(message), because the field is
     * then null.
     */
    public double getDistance() {
        return distance != null ? distance : Double.NaN;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    @Override
    public String serialize() {
        Gson gson = new Gson();
        return gson.toJson(this, MissionLog.class);
    }
}
