// Stand-in for the DJI Mobile SDK (a device; not available here): a mission execution update, with the progress along the waypoints.
package dji.common.mission.waypoint;

import dji.common.error.DJIError;

public class WaypointMissionExecutionEvent extends WaypointMissionEvent {

    private final WaypointExecutionProgress progress;

    public WaypointMissionExecutionEvent(WaypointExecutionProgress progress, DJIError error) {
        super(error);
        this.progress = progress;
    }

    public WaypointExecutionProgress getProgress() {
        return progress;
    }
}
