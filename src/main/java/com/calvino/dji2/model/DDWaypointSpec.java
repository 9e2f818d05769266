package com.calvino.dji2.model;

import java.util.List;

/**
 * Describes one waypoint by its coordinate, altitude, heading, speed, gimbal pitch, photo
 * intervals and an ordered list of actions with timeout and repeat counts.
 */
public class DDWaypointSpec {
    public DDCoordinateSpec coordinate;
    public float altitude;
    public int heading;
    public String turnMode;
    public float speed;
    public float gimbalPitch;
    public float cornerRadiusInMeters;
    public float shootPhotoTimeInterval;
    public float shootPhotoDistanceInterval;
    public List<DDWaypointActionSpec> waypointActions;
    public int actionTimeoutInSeconds;
    public int actionRepeatTimes;
}
