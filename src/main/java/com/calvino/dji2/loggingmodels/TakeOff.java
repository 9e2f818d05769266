/*
 * Records a takeoff with a battery percentage and a Location. The static log call fills both
 * through the setters and passes the record to the Logger singleton, and serialize writes it to
 * JSON with Gson.
 */
package com.calvino.dji2.loggingmodels;

import com.calvino.dji2.Location;
import com.calvino.dji2.Logger;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class TakeOff extends LogMetaDataObject {

    @SerializedName("location")
    private Location location;

    @SerializedName("batteryPercent")
    int batteryPercent;

    @Override
    public String serialize() {
        Gson gson = new Gson();
        return gson.toJson(this, TakeOff.class);
    }

    /**
     * A null location is stored as given, and Gson's default settings then leave the location key
     * out; batteryPercent is always written.
     */
    public static void log(int batteryPercent, Location location) {
        TakeOff takeOff = new TakeOff();
        takeOff.setBatteryPercent(batteryPercent);
        takeOff.setLocation(location);
        Logger.getInstance().log(takeOff);
    }

    public int getBatteryPercent() {
        return batteryPercent;
    }

    public void setBatteryPercent(int batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
