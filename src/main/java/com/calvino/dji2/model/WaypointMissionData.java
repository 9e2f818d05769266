/*
 * Holds DJI waypoints with a maximum and mission speed, a flag for using a mission-wide gimbal
 * angle, and the angle itself. equals and hashCode cover all five fields, and MissionSetupData
 * relies on them when comparing setups.
 */
package com.calvino.dji2.model;

import dji.common.mission.waypoint.Waypoint;

import java.util.List;

public class WaypointMissionData {

    private List<Waypoint> mWaypoints;
    private float mMaxSpeed;
    private float mMissionSpeed;
    private boolean mUseMissionGimbalAngle;
    private Double mGimbalAngle;

    public List<Waypoint> getWaypoints() {
        return mWaypoints;
    }

    public void setWaypoints(List<Waypoint> mWaypoints) {
        this.mWaypoints = mWaypoints;
    }

    public float getMaxSpeed() {
        return mMaxSpeed;
    }

    public void setMaxSpeed(float mMaxSpeed) {
        this.mMaxSpeed = mMaxSpeed;
    }

    public float getMissionSpeed() {
        return mMissionSpeed;
    }

    public void setMissionSpeed(float mMissionSpeed) {
        this.mMissionSpeed = mMissionSpeed;
    }

    public boolean isUseMissionGimbalAngle() {
        return mUseMissionGimbalAngle;
    }

    public void setUseMissionGimbalAngle(boolean mUseMissionGimbalAngle) {
        this.mUseMissionGimbalAngle = mUseMissionGimbalAngle;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WaypointMissionData that = (WaypointMissionData) o;

        // Float.compare treats NaN as equal to NaN and -0.0 as different from +0.0, unlike the ==
        // operator.
        if (Float.compare(that.mMaxSpeed, mMaxSpeed) != 0) return false;
        if (Float.compare(that.mMissionSpeed, mMissionSpeed) != 0) return false;
        if (mUseMissionGimbalAngle != that.mUseMissionGimbalAngle) return false;
        if (mGimbalAngle != null ? !mGimbalAngle.equals(that.mGimbalAngle) : that.mGimbalAngle != null) return false;
        // List.equals compares the waypoints in order, using the Waypoint type's own equals.
        return !(mWaypoints != null ? !mWaypoints.equals(that.mWaypoints) : that.mWaypoints != null);
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = mWaypoints != null ? mWaypoints.hashCode() : 0;
        // The != test counts -0.0f as equal to +0.0f, so both hash to 0 though equals tells them
        // apart; unequal objects may share a hash.
        result = 31 * result + (mMaxSpeed != +0.0f ? Float.floatToIntBits(mMaxSpeed) : 0);
        result = 31 * result + (mMissionSpeed != +0.0f ? Float.floatToIntBits(mMissionSpeed) : 0);
        result = 31 * result + (mUseMissionGimbalAngle ? 1 : 0);
        temp = mGimbalAngle != null ? Double.doubleToLongBits(mGimbalAngle) : 0L;
        // Folds the 64-bit pattern of the angle into 32 bits by xoring its high half onto its low
        // half; a null angle adds 0.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    public Double getGimbalAngle() {
        return mGimbalAngle;
    }

    /**
     * Stored boxed; null means the step has no gimbal pitch of its own.
     */
    public void setGimbalAngle(Double angle) {
        mGimbalAngle = angle;
    }
}
