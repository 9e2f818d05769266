// Stand-in for the DJI Mobile SDK (a device; not available here): how the aircraft flies to the first waypoint.
package dji.common.mission.waypoint;

public enum WaypointMissionGotoWaypointMode {
    SAFELY,
    POINT_TO_POINT
}
