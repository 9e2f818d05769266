package com.calvino.dji2.model;

import java.util.List;

/**
 * Describes one mission step by a type string, waypoint flight settings and an optional camera
 * configuration, all held as public fields.
 */
public class DDStepSpec {
    public String type;

    // waypoint params
    public List<DDWaypointSpec> waypoints;
    public float maxFlightSpeed;
    public float autoFlightSpeed;
    public String finishedAction;
    public String flightPathMode;
    public String gotoFirstWaypointMode;
    public String headingMode;
    /**
     * A coordinate object, which may be left null.
     */
    public DDCoordinateSpec pointOfInterest;
    public int repeatTimes;
    public boolean exitMissionOnRCSignalLost;
    public boolean rotateGimbalPitch;

    // camera params
    public DDCameraConfigSpec cameraConfig;
}
