/*
 * Describes a whole mission by its ids, camera, overlaps, duration, progress counters, ordered
 * steps and a geometry list of coordinates.
 */
package com.calvino.dji2.model;

import java.util.List;

public class DDMissionSpec {
    public String sessionId;
    public String planId;
    public DDCameraSpec camera;
    public int frontlap;
    public int sidelap;
    public float duration;
    public int currentStep;
    public int estimatedBatteries;
    public int startingWaypoint;
    public List<DDStepSpec> steps;
    public List<DDCoordinateSpec> geometry;
}
