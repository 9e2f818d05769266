package com.calvino.dji2.model;

/**
 * One fly zone near the route, sent to JavaScript by checkNoFlyZones: the zone id, its category
 * name, its center and its radius in meters.
 */
public class DDNoFlyZone {
    public int id;
    public String type;
    public DDWaypoint center;
    public double radius;
}
