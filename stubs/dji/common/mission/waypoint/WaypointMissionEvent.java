// Stand-in for the DJI Mobile SDK (a device; not available here): base of the waypoint operator's upload and execution events.
package dji.common.mission.waypoint;

import dji.common.error.DJIError;

public class WaypointMissionEvent {

    private final DJIError error;

    public WaypointMissionEvent(DJIError error) {
        this.error = error;
    }

    public DJIError getError() {
        return error;
    }
}
