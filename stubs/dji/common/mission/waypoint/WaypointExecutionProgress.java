// Stand-in for the DJI Mobile SDK (a device; not available here): which waypoint the aircraft is flying to.
package dji.common.mission.waypoint;

public class WaypointExecutionProgress {

    public int targetWaypointIndex;

    public WaypointExecutionProgress(int targetWaypointIndex) {
        this.targetWaypointIndex = targetWaypointIndex;
    }
}
