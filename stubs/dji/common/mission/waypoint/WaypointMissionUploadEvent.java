// Stand-in for the DJI Mobile SDK (a device; not available here): a mission upload update, with the operator's state and upload progress.
package dji.common.mission.waypoint;

import dji.common.error.DJIError;

public class WaypointMissionUploadEvent extends WaypointMissionEvent {

    private final WaypointMissionState currentState;
    private final WaypointUploadProgress progress;

    public WaypointMissionUploadEvent(WaypointMissionState currentState, WaypointUploadProgress progress, DJIError error) {
        super(error);
        this.currentState = currentState;
        this.progress = progress;
    }

    public WaypointMissionState getCurrentState() {
        return currentState;
    }

    public WaypointUploadProgress getProgress() {
        return progress;
    }
}
