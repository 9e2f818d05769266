// Stand-in for the DJI Mobile SDK (a device; not available here): an action done at a waypoint, with its parameter.
package dji.common.mission.waypoint;

public class WaypointAction {

    public WaypointActionType actionType;
    public int actionParam;

    public WaypointAction(WaypointActionType actionType, int actionParam) {
        this.actionType = actionType;
        this.actionParam = actionParam;
    }
}
