/*
 * Collects waypoint-mission settings through chained setters and turns them into a DDMission for
 * the plan id. build() always returns a mission; only when waypoints were given does it pass every
 * stored setting to a WaypointMissionBuilder.Builder, wrap the result in a single DDWaypoint step
 * and copy the builder's mission speed onto the mission. Setters may be called in any order and
 * any number of times, since each one only overwrites a field. Settings never set keep Java
 * defaults (zero, false or null) and are passed on as such.
 */
package com.calvino.dji2.mission;

import androidx.annotation.NonNull;

import com.calvino.dji2.Location;

import dji.common.mission.waypoint.WaypointMission;

import io.sentry.Sentry;

import org.json.JSONArray;
import org.json.JSONException;

public class MissionBuilder {
    private Location mTakeOffLocation;
    private JSONArray mWaypoints;
    private float mMaxSpeed;
    private String mPlanId;
    private double mGimbalAngle;
    private int mCameraCaptureDelay;
    private int mCameraCaptureDistance;
    private float mFlightLimitationHeight;
    private boolean mUseWaypointsParams;
    /**
     * Starts false so missions keep waypoints as given unless putWaypointsUp(true) is called.
     */
    private boolean mPutUp = false;

    public MissionBuilder() {
    }

    public MissionBuilder waypoints(JSONArray waypoints) {
        mWaypoints = waypoints;
        return this;
    }

    public MissionBuilder maxSpeed(float maxSpeed) {
        mMaxSpeed = maxSpeed;
        return this;
    }

    public MissionBuilder gimbalAngle(double angle){
        mGimbalAngle = angle;
        return this;
    }

    public MissionBuilder takeOffLocation(Location takeOffLocation) {
        mTakeOffLocation = takeOffLocation;
        return this;
    }

    public MissionBuilder useWaypointsParams(boolean useWaypointsParams) {
        mUseWaypointsParams = useWaypointsParams;
        return this;
    }

    public MissionBuilder planId(String planId) {
        mPlanId = planId;
        return this;
    }

    public MissionBuilder cameraCaptureDelay(int captureDelay) {
        mCameraCaptureDelay = captureDelay;
        return this;
    }

    public MissionBuilder flightLimitationHeight(float flightLimitationHeight) {
        this.mFlightLimitationHeight = flightLimitationHeight;
        return this;
    }

    public MissionBuilder cameraCaptureDistance(int distance) {
        mCameraCaptureDistance = distance;
        return this;
    }

    public MissionBuilder putWaypointsUp(boolean putUp) {
        mPutUp = putUp;
        return this;
    }

    /**
     * Returns a mission even on failure, so callers must not assume it holds a step.
     */
    public DDMission build() {
        DDMission mission = new DDMission(mPlanId);
        // With no waypoints the mission carries only the plan id and no steps.
        if (mWaypoints != null) {
            WaypointMissionBuilder.Builder builder = createWaypointMissionBuilder();
            try {
                // Return-to-home is always requested here; no setter exposes it.
                WaypointMission waypointMission = builder.flightLimitationHeight(mFlightLimitationHeight)
                        .waypoints(mWaypoints)
                        .takeOffLocation(mTakeOffLocation)
                        .maxSpeed(mMaxSpeed)
                        .returnHome(true)
                        .useWaypointsParams(mUseWaypointsParams)
                        .captureDelay(mCameraCaptureDelay)
                        .captureDistance(mCameraCaptureDistance)
                        .putWaypointsUp(mPutUp)
                        .build();

                // Gimbal angle, capture delay and capture distance are handed to the step as well
                // as to the waypoint builder.
                mission.addStep(new MissionStep.DDWaypoint(waypointMission, mGimbalAngle, mCameraCaptureDelay, mCameraCaptureDistance, "", ""));
                // Speed is read from the builder after build() rather than from mMaxSpeed.
                mission.setMissionSpeed(builder.getMissionSpeed());
            } catch (JSONException e) {
                // A malformed waypoint array is only reported; the mission is returned without its
                // waypoint step or speed.
                Sentry.captureException(e);
            }
        }
        return mission;
    }

    @NonNull
    public WaypointMissionBuilder.Builder createWaypointMissionBuilder() {
        return new WaypointMissionBuilder.Builder();
    }

    public String getPlanId() {
        return mPlanId;
    }

    public JSONArray getWaypoints() {
        return mWaypoints;
    }

    public Location getTakeOffLocation() {
        return mTakeOffLocation;
    }

    public double getGimbalAngle() {
        return mGimbalAngle;
    }

    public float getMaxSpeed() {
        return mMaxSpeed;
    }

    public int getCameraCaptureDelay() {
        return mCameraCaptureDelay;
    }

    public int getCameraCaptureDistance() {
        return mCameraCaptureDistance;
    }

    public float getFlightLimitationHeight() {
        return mFlightLimitationHeight;
    }

    public boolean isUseWaypointsParams() {
        return mUseWaypointsParams;
    }
}
