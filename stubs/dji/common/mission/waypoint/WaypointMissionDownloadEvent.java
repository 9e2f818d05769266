// Stand-in for the DJI Mobile SDK (a device; not available here): a mission download update from the waypoint operator.
package dji.common.mission.waypoint;

import dji.common.error.DJIError;

public class WaypointMissionDownloadEvent extends WaypointMissionEvent {

    public WaypointMissionDownloadEvent(DJIError error) {
        super(error);
    }
}
