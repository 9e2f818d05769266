/*
 * Records progress when a waypoint is reached: its index, the total, the remaining battery
 * percentage and the number of images captured. The static log call builds a record from these
 * four values and passes it to the Logger singleton, and serialize produces its JSON.
 */
package com.calvino.dji2.loggingmodels;

import com.calvino.dji2.Logger;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Contains information about the flight mission currently executing!
 */
public class ReachedWaypoint extends LogMetaDataObject {
    /**
     * All four fields are primitive ints, so each one always appears in the JSON, as 0 when the
     * record comes from the no-argument constructor.
     */
    @SerializedName("index")
    int index;

    @SerializedName("total")
    int total;

    @SerializedName("remainingBatteryPercentage")
    int remainingBatteryPercentage;

    @SerializedName("imagesCaptured")
    int imagesCaptured;

    public ReachedWaypoint() {

    }

    public ReachedWaypoint(int index, int total, int remainingBatteryPercentage, int imagesCaptured) {
        this.index = index;
        this.total = total;
        this.remainingBatteryPercentage = remainingBatteryPercentage;
        this.imagesCaptured = imagesCaptured;
    }

    @Override
    public String serialize() {
        Gson gson = new Gson();
        return gson.toJson(this, ReachedWaypoint.class);
    }

    public static void log(int index, int total, int remainingBatteryPercentage, int imagesCaptured) {
        ReachedWaypoint reachedWaypoint = new ReachedWaypoint(index, total, remainingBatteryPercentage, imagesCaptured);
        Logger.getInstance().log(reachedWaypoint);
    }
}
