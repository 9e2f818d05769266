// Stand-in for the DJI Mobile SDK (a device; not available here): where the aircraft points during a waypoint mission.
package dji.common.mission.waypoint;

public enum WaypointMissionHeadingMode {
    AUTO,
    USING_INITIAL_DIRECTION,
    CONTROL_BY_REMOTE_CONTROLLER,
    USING_WAYPOINT_HEADING,
    TOWARD_POINT_OF_INTEREST
}
