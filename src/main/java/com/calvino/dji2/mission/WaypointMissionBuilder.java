package com.calvino.dji2.mission;

import com.calvino.dji2.Location;
import com.calvino.dji2.utils.WaypointUtils;

import dji.common.mission.waypoint.Waypoint;
import dji.common.mission.waypoint.WaypointMission;
import dji.common.mission.waypoint.WaypointMissionFinishedAction;
import dji.common.mission.waypoint.WaypointMissionFlightPathMode;
import dji.common.mission.waypoint.WaypointMissionHeadingMode;
import dji.common.mission.waypoint.WaypointTurnMode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaypointMissionBuilder {

    // All MTS
    public static final float SAFE_ALTITUDE_OFFSET = 3.0f;

    // Speed and rotation setup
    private static final float ASCENDING_SPEED = 2.5f; // 2.5m/s - 9 km/h
    private static final float DESCENDING_SPEED = 1.5f; // 1.5m/s
    private static final float WAYPOINTS_ACCEL = 3.0f; // Acceleration used when flying between waypoints
    public static final float MAX_FLIGHT_SPEED = 15.0f; // 15m/s - 54 km/h
    private static final float MIN_FLIGHT_SPEED = 7.5f; // 7.5m/s - 27 km/h

    private static final float ROTATION_ALTITUDE = 5.0f;
    private static final float ROTATION_TIME = 2.5f;

    // Mission restrictions
    private static final int WAYPOINTS_MAX_TIME = 30 * 60; // 30 minutes
    private static final int MAX_DISTANCE_BETWEEN_WAYPOINTS_IN_MTS = 2000; // 2km
    private static final int MAX_WAYPOINTS_PER_MISSION = 95;

    // Gimbal angle settings
    private static final float NO_MISSION_GIMBAL_ANGLE = 0.0f;
    private static final float DEFAULT_MISSION_GIMBAL_ANGLE = -90.0f;

    @SuppressWarnings("ConstantConditions")
    public static class Builder {
        private static final String TAG = "WaypointMissionBuilder$Builder";
        private Location mTakeOffLocation;
        private JSONArray mRawWaypoints;
        private boolean mReturnHome;
        private boolean mUseWaypointParams;
        private boolean mCanPutWaypointsUp = false;
        private float mCaptureDelay;
        private float mCaptureDistance;
        private float mFlightLimitationHeight;
        private float mMaxSpeed;

        private List<Waypoint> mWaypoints;
        float mMissionSpeed;

        public Builder maxSpeed(float speed) {
            mMaxSpeed = speed;
            return this;
        }

        public Builder takeOffLocation(Location takeOffLocation){
            mTakeOffLocation = takeOffLocation;
            return this;
        }

        public Builder waypoints(JSONArray waypoints) {
            mRawWaypoints = waypoints;
            return this;
        }

        public Builder returnHome(boolean returnHome) {
            mReturnHome = returnHome;
            return this;
        }

        public Builder useWaypointsParams(boolean useWaypointParams) {
            mUseWaypointParams = useWaypointParams;
            return this;
        }

        public Builder flightLimitationHeight(float flightLimitationHeight){
            mFlightLimitationHeight = flightLimitationHeight;
            return this;
        }

        public Builder captureDelay(int delay) {
            mCaptureDelay = delay;
            return this;
        }

        public Builder captureDistance(int distance) {
            mCaptureDistance = distance;
            return this;
        }

        public Builder putWaypointsUp(boolean putWaypointsUp) {
            mCanPutWaypointsUp = putWaypointsUp;
            return this;
        }

        /**
         * Zero until build() has read the first raw waypoint's speed.
         */
        public float getMissionSpeed(){
            return mMissionSpeed;
        }

        // Build Logic
        public WaypointMission build() throws JSONException {
            // The goal is to add 2 more waypoints so that it goes to a fixed altitude, do the rotation there
            // and then go back to the min altitude to start flying around.

            JSONObject firstRawWpt = mRawWaypoints.getJSONObject(0);
            // An empty waypoint array throws JSONException at index 0.
            JSONObject lastRawWpt = mRawWaypoints.getJSONObject(mRawWaypoints.length() - 1);

            float startAltitude = WaypointUtils.getMaxAltitudeFromJsonArrayWaypoints(mRawWaypoints);
            float endAltitude;
            // Six metres is two SAFE_ALTITUDE_OFFSET steps, so going up keeps the end altitude
            // within the limit. Example: a highest waypoint of 50 m with a limit of 120 m gives
            // start 53 m and end 56 m. A limit of 55 m gives start 47 m and end 44 m. With no
            // limit set (0), the path goes down unless putWaypointsUp was requested.
            boolean putWaypointsUp = startAltitude <= mFlightLimitationHeight - 6.0 || mCanPutWaypointsUp;
            if (putWaypointsUp) {
                startAltitude += SAFE_ALTITUDE_OFFSET;
                endAltitude = SAFE_ALTITUDE_OFFSET + startAltitude;
            } else {
                startAltitude -= SAFE_ALTITUDE_OFFSET;
                endAltitude = startAltitude - SAFE_ALTITUDE_OFFSET;
            }

            mMissionSpeed = WaypointUtils.getSpeedFromJsonWaypoint(firstRawWpt);
            double firstWptLatitude = WaypointUtils.getLatitudeFromJsonWaypoint(firstRawWpt);
            double firstWptLongitude = WaypointUtils.getLongitudeFromJsonWaypoint(firstRawWpt);
            double lastWptLatitude = WaypointUtils.getLatitudeFromJsonWaypoint(lastRawWpt);
            double lastWptLongitude = WaypointUtils.getLongitudeFromJsonWaypoint(lastRawWpt);

            // Find if heading is used by looking at the 4th item of the waypoints
            WaypointMissionHeadingMode headingMode = WaypointMissionHeadingMode.AUTO;
            // Only the fourth raw waypoint decides the mode, so fewer than four always gives AUTO.
            // When it has a heading, the first and last raw waypoints must have one too, or getInt
            // throws JSONException.
            if (mRawWaypoints.length() > 3 && mRawWaypoints.getJSONObject(3).has("heading")){
                headingMode = WaypointMissionHeadingMode.USING_WAYPOINT_HEADING;
            }

            // Start building the waypoints from takeoff to the first startWaypoint. Do the rotation if needed
            Waypoint takeOffWayPt, firstWayPt, lastWayPt, endWayPt;
            takeOffWayPt = new Waypoint(mTakeOffLocation.latitude, mTakeOffLocation.longitude, startAltitude);
            firstWayPt = new Waypoint(firstWptLatitude, firstWptLongitude, startAltitude);
            lastWayPt = new Waypoint(lastWptLatitude, lastWptLongitude, startAltitude);
            // Returns over the takeoff point, one further offset away from the start altitude.
            endWayPt = new Waypoint(mTakeOffLocation.latitude, mTakeOffLocation.longitude, endAltitude);

            if (headingMode == WaypointMissionHeadingMode.USING_WAYPOINT_HEADING) {
                android.location.Location takeOff = toAndroidLocation(mTakeOffLocation);
                int takeOffBearing = Math.round(takeOff.bearingTo(createAndroidLocation(firstWptLatitude, firstWptLongitude)));
                // bearingTo gives degrees in (-180, 180], and the turn takes the shorter way
                // round. A bearing of 90 against a heading of 30 turns
                // counter-clockwise.
                WaypointTurnMode turnStart = turnModeFor(takeOffBearing, firstRawWpt.getInt("heading"));

                // Rotate from the final heading to go back home
                int endBearing = Math.round(createAndroidLocation(lastWptLatitude, lastWptLongitude).bearingTo(takeOff));
                WaypointTurnMode turnEnd = turnModeFor(lastRawWpt.getInt("heading"), endBearing);

                takeOffWayPt.heading = takeOffBearing;
                // The takeoff and first waypoints both face along the path from takeoff to the
                // first raw waypoint, while the last and end waypoints face back toward takeoff.
                firstWayPt.heading = takeOffBearing;
                firstWayPt.turnMode = turnStart;

                lastWayPt.heading = endBearing;
                lastWayPt.turnMode = turnEnd;
                endWayPt.heading = endBearing;
            }

            // Room for the raw waypoints plus the four added around them.
            mWaypoints = new ArrayList<>(mRawWaypoints.length() + 4);
            if (mUseWaypointParams){
                takeOffWayPt.gimbalPitch = DEFAULT_MISSION_GIMBAL_ANGLE;
                firstWayPt.gimbalPitch = DEFAULT_MISSION_GIMBAL_ANGLE;

                lastWayPt.gimbalPitch = NO_MISSION_GIMBAL_ANGLE;
                endWayPt.gimbalPitch = NO_MISSION_GIMBAL_ANGLE;
            }
            mWaypoints.add(takeOffWayPt);
            mWaypoints.add(firstWayPt);

            mWaypoints.addAll(WaypointUtils.getWaypointsFromRawWaypoints(mRawWaypoints, mUseWaypointParams, mCaptureDelay, mCaptureDistance));
            mWaypoints.add(lastWayPt);
            mWaypoints.add(endWayPt);
            // A second build() on the same Builder fails with NullPointerException.
            mRawWaypoints = null; // we are done with rawPoints

            // Time: 30mins max
            truncateWaypointsByFlightTime(mWaypoints, startAltitude, ROTATION_TIME, DESCENDING_SPEED,
                    WAYPOINTS_MAX_TIME, putWaypointsUp);

            // Max distance between 2 wpts: 2km max
            mWaypoints = splitMissionWaypoints(mWaypoints, MAX_DISTANCE_BETWEEN_WAYPOINTS_IN_MTS,
                    MAX_WAYPOINTS_PER_MISSION, putWaypointsUp, mUseWaypointParams);

            // Set the default speed and the last waypoint to speed 0
            setInitialAndFinalSpeed(mWaypoints, mMissionSpeed, mMaxSpeed, MAX_FLIGHT_SPEED);

            // A value of 0 means unset and gives 15 m/s; autoFlightSpeed falls back the same way.
            final float maxFlightSpeed = mMaxSpeed != 0 ? mMaxSpeed : MAX_FLIGHT_SPEED;
            return new WaypointMission.Builder()
                    .waypointList(mWaypoints).waypointCount(mWaypoints.size())
                    .maxFlightSpeed(maxFlightSpeed)
                    .finishedAction(WaypointMissionFinishedAction.GO_HOME)
                    .autoFlightSpeed(mMissionSpeed != 0 ? mMissionSpeed : maxFlightSpeed)
                    .headingMode(headingMode)
                    .flightPathMode(WaypointMissionFlightPathMode.CURVED)
                    .setGimbalPitchRotationEnabled(mUseWaypointParams)
                    .setExitMissionOnRCSignalLostEnabled(false)
                    .build();
        }

        /** Truncate the list of waypoints to make sure that the time between all of them is less than
         *  the given max time.**/
        @SuppressWarnings("UnnecessaryLocalVariable")
        private void truncateWaypointsByFlightTime(List<Waypoint> mWaypoints, float altitude,
                                                   float rotationTime, float descendingSpeed, float maxTimeInSecs,
                                                   boolean putWaypointsUp) {
            // TODO: add account for speeds here - relevant for building from context

            // TODO: Handle wind here (headWind & angleToWaypoint)
            float totalTimeInSecs = totalTimeForWaypoints(mWaypoints, altitude, rotationTime, descendingSpeed);
            // Drops one waypoint per pass until the estimate is at most 1800 s. If that never
            // happens, removeLastWaypoint runs out of waypoints and throws.
            while (totalTimeInSecs > maxTimeInSecs){
                removeLastWaypoint(mWaypoints, putWaypointsUp);
                totalTimeInSecs = totalTimeForWaypoints(mWaypoints, altitude, rotationTime, descendingSpeed);
            }
        }


        /** Adds the time it takes to rotate (pause at given location) + to fly from
         *  A to B. Also the time it takes to go up from takeoff and to go down from the end of the mission
         *  to land.**/
        private float totalTimeForWaypoints(List<Waypoint> mWaypoints, float altitude,
                                            float rotationTime, float descendingSpeed){
            // Time to reach waypoints from one to the other
            Waypoint previousWpt = null;
            long timeBetweenAllWaypoints = 0;
            for (Waypoint wpt : mWaypoints){
                if(previousWpt != null) {
                    // Each leg is cast to whole seconds after adding the rotation pause, so 2.5 +
                    // 10.7 gives 13.
                    long timeBetweenWpts = (long) (rotationTime + WaypointUtils.getTimeBetweenWaypoints(previousWpt,
                            wpt, MAX_FLIGHT_SPEED, WAYPOINTS_ACCEL));
                    timeBetweenAllWaypoints += timeBetweenWpts;
                }
                previousWpt = wpt;
            }

            // Climb and descent both use the start altitude: 53 m gives 21.2 s up and about 35.3 s
            // down.
            float takeOffTime = altitude/ASCENDING_SPEED;
            float landingTime = altitude/descendingSpeed;
            return timeBetweenAllWaypoints + takeOffTime + landingTime;
        }

        public void removeLastWaypoint(List<Waypoint> mWaypoints, boolean putWaypointsUp) {
            // Expects the list as [takeOff, first, raw..., last, end]. The first call drops the
            // final raw waypoint and the second drops the closing rotation waypoint, which now
            // sits at size-2. Each call shrinks the list by one. With fewer than four entries, the
            // get below goes out of range.
            mWaypoints.remove(mWaypoints.size() - 3);
            mWaypoints.remove(mWaypoints.size() - 2);

            Waypoint oldEnd = mWaypoints.get(mWaypoints.size() - 2);
            // The new closing waypoint sits on the previous raw waypoint, one offset above or
            // below it; a raw point at 50 m with putWaypointsUp gives 53 m. It gets no heading,
            // turn mode or gimbal pitch.
            float alt = putWaypointsUp ? oldEnd.altitude + SAFE_ALTITUDE_OFFSET : oldEnd.altitude - SAFE_ALTITUDE_OFFSET;
            Waypoint newEnd = new Waypoint(oldEnd.coordinate.getLatitude(), oldEnd.coordinate.getLongitude(), alt);
            mWaypoints.add(mWaypoints.size() - 1, newEnd);
        }

        /**
         * Add more waypoints to the existing list to ensure that they are each less than
         * the distance allowed between each other. Remove points and splits too, each time the
         * altitude must be taken into account.
         **/
        private List<Waypoint> splitMissionWaypoints(List<Waypoint> mWaypoints, int maxMtsBetweenWpts,
                                                     int maxWptsPerMission, boolean putWaypointsUp,
                                                     boolean useGimbalZoomFeature) {
            List<Waypoint> wptsSplit = splitWaypoints(mWaypoints, maxMtsBetweenWpts, useGimbalZoomFeature);
            // Removal works on the unsplit list and the split is redone from it, so inserted
            // points are never removed on their own.
            while(wptsSplit.size() > maxWptsPerMission) {
                //It's still not small enough
                removeLastWaypoint(mWaypoints, putWaypointsUp);
                wptsSplit = splitWaypoints(mWaypoints, maxMtsBetweenWpts, useGimbalZoomFeature);
            }
            return wptsSplit;
        }

        private List<Waypoint> splitWaypoints(List<Waypoint> mWaypoints, int maxMtsBetweenWpts,
                                              boolean useGimbalZoomFeature) {
            // Returns the given list itself, not a new one.
            if (mWaypoints == null || mWaypoints.size() < 2) {
                // It's not possible to split
                return mWaypoints;
            }

            List<Waypoint> wptsSplit = new ArrayList<>();
            Waypoint lastWpt = mWaypoints.get(0);
            wptsSplit.add(lastWpt);

            for (int i = 1; i < mWaypoints.size(); i++){
                Waypoint currentWpt = mWaypoints.get(i);

                // Inserted points go between the pair, and both ends are kept.
                if (WaypointUtils.needToBeSplit(lastWpt, currentWpt, maxMtsBetweenWpts)){
                    List<Waypoint> intermediateWayPts = WaypointUtils.getExtraWaypoints(lastWpt, currentWpt, maxMtsBetweenWpts, useGimbalZoomFeature);
                    wptsSplit.addAll(intermediateWayPts);
                }

                wptsSplit.add(currentWpt);
                lastWpt = currentWpt;
            }
            return wptsSplit;
        }

        private void setInitialAndFinalSpeed(List<Waypoint> mWaypoints, float missionSpeed, float maxSpeed, float defaultSpeed) {
            // A value of 0 means unset, so this falls back to maxSpeed and then to defaultSpeed.
            if (missionSpeed == 0) missionSpeed = (maxSpeed == 0 ? defaultSpeed : maxSpeed);
            // These indices are by position. A leg longer than the split distance at either end
            // puts an inserted point at index 1 or size-2 in place of the first or last rotation
            // waypoint.
            Waypoint takeOffWpt = mWaypoints.get(0);
            Waypoint firstWpt = mWaypoints.get(1);
            Waypoint lastWpt = mWaypoints.get(mWaypoints.size()-2);
            Waypoint endWpt = mWaypoints.get(mWaypoints.size()-1);

            // At least the minimum flight speed around the rotation points
            lastWpt.speed = Math.max(missionSpeed, MIN_FLIGHT_SPEED);
            firstWpt.speed = Math.max(missionSpeed, MIN_FLIGHT_SPEED);
            takeOffWpt.speed = Math.max(missionSpeed, MIN_FLIGHT_SPEED);
            // The mission ends stopped on endWpt while the other three run at least 7.5 m/s, so a
            // mission speed of 5 m/s becomes 7.5 m/s there.
            endWpt.speed = 0;
        }

        public android.location.Location toAndroidLocation(Location loc){
            // Only latitude and longitude are set, which is all the bearing calculations use.
            android.location.Location aLoc = new android.location.Location("");
            aLoc.setLatitude(loc.latitude);
            aLoc.setLongitude(loc.longitude);
            return aLoc;
        }

        public android.location.Location createAndroidLocation(double lat, double lon){
            android.location.Location aLoc = new android.location.Location("");
            aLoc.setLatitude(lat);
            aLoc.setLongitude(lon);
            return aLoc;
        }

        private static WaypointTurnMode turnModeFor(int fromHeading, int toHeading) {
            int delta = ((toHeading - fromHeading) % 360 + 360) % 360;
            return delta > 180 ? WaypointTurnMode.COUNTER_CLOCKWISE : WaypointTurnMode.CLOCKWISE;
        }
    }
}
