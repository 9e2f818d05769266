// Stand-in for the DJI Mobile SDK (a device; not available here): a waypoint mission built by its Builder; checkParameters validates it.
package dji.common.mission.waypoint;

import java.util.List;

import dji.common.error.DJIError;

public class WaypointMission {

    private static final float MAX_FLIGHT_SPEED = 15f;

    private final List<Waypoint> waypointList;
    private final int waypointCount;
    private final float maxFlightSpeed;
    private final float autoFlightSpeed;
    private final WaypointMissionFinishedAction finishedAction;
    private final boolean gimbalPitchRotationEnabled;

    private WaypointMission(Builder builder) {
        this.waypointList = builder.waypointList;
        this.waypointCount = builder.waypointCount;
        this.maxFlightSpeed = builder.maxFlightSpeed;
        this.autoFlightSpeed = builder.autoFlightSpeed;
        this.finishedAction = builder.finishedAction;
        this.gimbalPitchRotationEnabled = builder.gimbalPitchRotationEnabled;
    }

    public List<Waypoint> getWaypointList() {
        return waypointList;
    }

    public int getWaypointCount() {
        return waypointCount;
    }

    public float getMaxFlightSpeed() {
        return maxFlightSpeed;
    }

    public float getAutoFlightSpeed() {
        return autoFlightSpeed;
    }

    public WaypointMissionFinishedAction getFinishedAction() {
        return finishedAction;
    }

    public boolean isGimbalPitchRotationEnabled() {
        return gimbalPitchRotationEnabled;
    }

    /** Returns null when the mission can be loaded, otherwise an error saying what is wrong. */
    public DJIError checkParameters() {
        if (waypointList == null || waypointList.size() < 2) {
            return new DJIError("A waypoint mission needs at least 2 waypoints.");
        }
        if (waypointCount != waypointList.size()) {
            return new DJIError("The waypoint count does not match the waypoint list.");
        }
        if (maxFlightSpeed <= 0 || maxFlightSpeed > MAX_FLIGHT_SPEED) {
            return new DJIError("The max flight speed must be above 0 and at most 15 m/s.");
        }
        if (Math.abs(autoFlightSpeed) > maxFlightSpeed) {
            return new DJIError("The auto flight speed must not exceed the max flight speed.");
        }
        for (Waypoint waypoint : waypointList) {
            if (waypoint == null || waypoint.coordinate == null) {
                return new DJIError("A waypoint has no coordinate.");
            }
        }
        return null;
    }

    public static class Builder {

        private List<Waypoint> waypointList;
        private int waypointCount;
        private float maxFlightSpeed;
        private float autoFlightSpeed;
        private WaypointMissionFinishedAction finishedAction = WaypointMissionFinishedAction.NO_ACTION;
        private boolean gimbalPitchRotationEnabled;

        public Builder() {
        }

        public Builder waypointList(List<Waypoint> waypointList) {
            this.waypointList = waypointList;
            return this;
        }

        public Builder waypointCount(int waypointCount) {
            this.waypointCount = waypointCount;
            return this;
        }

        public Builder maxFlightSpeed(float maxFlightSpeed) {
            this.maxFlightSpeed = maxFlightSpeed;
            return this;
        }

        public Builder autoFlightSpeed(float autoFlightSpeed) {
            this.autoFlightSpeed = autoFlightSpeed;
            return this;
        }

        public Builder finishedAction(WaypointMissionFinishedAction finishedAction) {
            this.finishedAction = finishedAction;
            return this;
        }

        /**
         * This stub ignores the heading mode, as it does the flight path mode, first-waypoint mode
         * and RC-signal-lost flag below, so the built mission keeps none of them; the SDK's
         * mission stores each one and returns it from a getter.
         */
        public Builder headingMode(WaypointMissionHeadingMode headingMode) {
            return this;
        }

        public Builder flightPathMode(WaypointMissionFlightPathMode flightPathMode) {
            return this;
        }

        public Builder gotoFirstWaypointMode(WaypointMissionGotoWaypointMode gotoFirstWaypointMode) {
            return this;
        }

        public Builder setGimbalPitchRotationEnabled(boolean gimbalPitchRotationEnabled) {
            this.gimbalPitchRotationEnabled = gimbalPitchRotationEnabled;
            return this;
        }

        public Builder setExitMissionOnRCSignalLostEnabled(boolean exitMissionOnRCSignalLostEnabled) {
            return this;
        }

        public WaypointMission build() {
            return new WaypointMission(this);
        }
    }
}
