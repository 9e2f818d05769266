// Stand-in for the DJI Mobile SDK (a device; not available here): what the aircraft does after the last waypoint.
package dji.common.mission.waypoint;

public enum WaypointMissionFinishedAction {
    NO_ACTION,
    GO_HOME,
    AUTO_LAND,
    GO_FIRST_WAYPOINT,
    CONTINUE_UNTIL_END
}
