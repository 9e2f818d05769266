package com.calvino.dji2.model;

/**
 * Pairs an action type string with one integer parameter for a waypoint.
 */
public class DDWaypointActionSpec {
    public String type;
    public int param;
}
