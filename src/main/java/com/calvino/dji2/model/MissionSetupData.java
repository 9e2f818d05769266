/*
 * Bundles a plan id, a camera capture delay and distance, and a WaypointMissionData into one value
 * with getters and setters. equals and hashCode cover all four fields, so two setups built from
 * the same inputs count as the same.
 */
package com.calvino.dji2.model;

public class MissionSetupData {
    private String mPlanId;
    private float mCameraCaptureDelay;
    private float mCameraCaptureDistance;
    private WaypointMissionData mWaypointMissionData;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MissionSetupData that = (MissionSetupData) o;

        // Floats are compared with !=, so a NaN delay or distance makes an object unequal even to
        // a copy with the same fields; only the reference check above matches it.
        if (mCameraCaptureDelay != that.mCameraCaptureDelay) return false;
        if (mCameraCaptureDistance != that.mCameraCaptureDistance) return false;
        if (mPlanId != null ? !mPlanId.equals(that.mPlanId) : that.mPlanId != null) return false;
        // Nested data is compared by WaypointMissionData.equals, which checks its speeds, gimbal
        // settings and waypoint list.
        return mWaypointMissionData != null ? mWaypointMissionData.equals(that.mWaypointMissionData) : that.mWaypointMissionData == null;

    }

    @Override
    public int hashCode() {
        int result = mPlanId != null ? mPlanId.hashCode() : 0;
        result = 31 * result + (mWaypointMissionData != null ? mWaypointMissionData.hashCode() : 0);
        // The float is truncated to an int, e.g. 2.1 and 2.9 both add 2, so nearby values share a
        // hash while equals still tells them apart.
        result = 31 * result + (int) mCameraCaptureDelay;
        result = 31 * result + (int) mCameraCaptureDistance;
        return result;
    }

    public String getPlanId() {
        return mPlanId;
    }

    public void setPlanId(String mPlanId) {
        this.mPlanId = mPlanId;
    }

    public float getCameraCaptureDelay() {
        return mCameraCaptureDelay;
    }

    public void setCameraCaptureDelay(float mCameraCaptureDelay) {
        this.mCameraCaptureDelay = mCameraCaptureDelay;
    }

    public float getCameraCaptureDistance() {
        return mCameraCaptureDistance;
    }

    public void setCameraCaptureDistance(float mCameraCaptureDistance) {
        this.mCameraCaptureDistance = mCameraCaptureDistance;
    }

    public WaypointMissionData getWaypointMissionData() {
        return mWaypointMissionData;
    }

    public void setWaypointMissionData(WaypointMissionData mWaypointMissionData) {
        this.mWaypointMissionData = mWaypointMissionData;
    }
}
