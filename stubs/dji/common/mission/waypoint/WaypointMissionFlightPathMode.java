// Stand-in for the DJI Mobile SDK (a device; not available here): whether the path between waypoints is straight or curved.
package dji.common.mission.waypoint;

public enum WaypointMissionFlightPathMode {
    NORMAL,
    CURVED
}
