/*
 * Names a waypoints-sent log event that carries exactly the inherited waypoint summary fields and
 * no others.
 */
package com.calvino.dji2.loggingmodels;

import com.google.gson.Gson;

public class WaypointsSent extends WaypointsEvent {

    @Override
    public String serialize() {
        Gson gson = new Gson();
        return gson.toJson(this, WaypointsSent.class);
    }
}
