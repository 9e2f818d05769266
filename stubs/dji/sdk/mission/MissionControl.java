// Stand-in for the DJI Mobile SDK (a device; not available here): hands out the mission operators.
package dji.sdk.mission;

import dji.sdk.mission.hotpoint.HotpointMissionOperator;
import dji.sdk.mission.waypoint.WaypointMissionOperator;

public class MissionControl {

    private static MissionControl sInstance;

    private final WaypointMissionOperator waypointMissionOperator = new WaypointMissionOperator();
    private final HotpointMissionOperator hotpointMissionOperator = new HotpointMissionOperator();

    public static synchronized MissionControl getInstance() {
        if (sInstance == null) {
            sInstance = new MissionControl();
        }
        return sInstance;
    }

    public WaypointMissionOperator getWaypointMissionOperator() {
        return waypointMissionOperator;
    }

    public HotpointMissionOperator getHotpointMissionOperator() {
        return hotpointMissionOperator;
    }
}
