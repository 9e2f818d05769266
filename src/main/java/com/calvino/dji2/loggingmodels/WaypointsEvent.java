/*
 * Carries summary figures for a set of waypoints (their count, the longest and total distances and
 * the radius from home) together with the waypoint list itself. Callers fill everything through
 * the setters. Nothing here computes these figures, so keeping them consistent with waypointsList
 * is up to the caller.
 */
package com.calvino.dji2.loggingmodels;

import com.calvino.dji2.model.DDWaypoint;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Base for waypoint log events. Subclasses override serialize with their own class, since
 * passing WaypointsEvent.class would drop their extra fields.
 */
public class WaypointsEvent extends LogMetaDataObject {
    /**
     * Set separately from waypointsList and never checked against the size of that list.
     */
    @SerializedName("waypointCount")
    private int waypointCount;

    /**
     * The float fields default to 0, so an unset distance appears in the JSON as 0 rather than as
     * a missing key.
     */
    @SerializedName("longestDistance")
    private float longestDistance;

    @SerializedName("totalDistance")
    private float totalDistance;

    @SerializedName("radiusFromHome")
    private float radiusFromHome;

    /**
     * Gson writes each DDWaypoint element reflectively inside the JSON; a null list is left out
     * under Gson's default settings.
     */
    @SerializedName("waypointsList")
    private List<DDWaypoint> waypointsList;

    @Override
    public String serialize() {
        Gson gson = new Gson();
        return gson.toJson(this, WaypointsEvent.class);
    }

    public int getWaypointCount() {
        return waypointCount;
    }

    public void setWaypointCount(int waypointCount) {
        this.waypointCount = waypointCount;
    }

    public float getLongestDistance() {
        return longestDistance;
    }

    public void setLongestDistance(float longestDistance) {
        this.longestDistance = longestDistance;
    }

    public List<DDWaypoint> getWaypointsList() {
        return waypointsList;
    }

    public void setWaypointsList(List<DDWaypoint> waypointsList) {
        this.waypointsList = waypointsList;
    }

    public float getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(float totalDistance) {
        this.totalDistance = totalDistance;
    }

    public float getRadiusFromHome() {
        return radiusFromHome;
    }

    public void setRadiusFromHome(float radiusFromHome) {
        this.radiusFromHome = radiusFromHome;
    }
}
