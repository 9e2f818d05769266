// Stand-in for the DJI Mobile SDK (a device; not available here): a mission download update from the waypoint operator.
package dji.common.mission.waypoint;

public class WaypointMissionDownloadEvent {
}
