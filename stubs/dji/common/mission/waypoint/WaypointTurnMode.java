// Stand-in for the DJI Mobile SDK (a device; not available here): which way the aircraft turns to a waypoint's heading.
package dji.common.mission.waypoint;

public enum WaypointTurnMode {
    CLOCKWISE,
    COUNTER_CLOCKWISE
}
