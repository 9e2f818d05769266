/*
 * Static helpers that move drone waypoints between JSON objects, DJI Waypoint objects and
 * DDWaypoint models, and do spherical and ellipsoidal geometry on them. JSON waypoints use the
 * keys lat, lng and alt, plus optional speed and other mission settings;
 * getWaypointsFromRawWaypoints reads them and getRawWaypointsFromWaypoints writes position and
 * altitude back. Distances between Waypoints come from android.location.Location.distanceTo in
 * metres. computeHeading and computeOffset use great-circle formulas on a mean Earth radius, and
 * getExtraWaypoints chains them to fill in points along a leg. checkDroneDistanceFromPath takes
 * the active leg from MissionStatusMonitor and measures how far the aircraft is from it.
 */
package com.calvino.dji2.utils;

import com.calvino.dji2.Location;
import com.calvino.dji2.mission.MissionStatusMonitor;
import com.calvino.dji2.model.DDWaypoint;
import com.google.common.collect.Lists;

import dji.common.flightcontroller.FlightControllerState;
import dji.common.mission.waypoint.Waypoint;
import dji.common.mission.waypoint.WaypointTurnMode;

import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaypointUtils {

    private static final String LAT = "lat";
    private static final String LNG = "lng";
    private static final String ALT = "alt";
    private static final String SPEED = "speed";
    private static final float NO_MISSION_GIMBAL_ANGLE = 0f;
    /**
     * Pitch used when a JSON waypoint with settings has no gimbalPitch. The parser also forces any
     * given pitch to zero or below, which matches the sign of this default.
     */
    private static final float DEFAULT_MISSION_GIMBAL_ANGLE = -90f;
    /**
     * Speed assigned when a JSON waypoint with settings has no speed key.
     */
    private static final float MAX_FLIGHT_SPEED = 15f;

    // WGS84 ELLIPSOID CONSTANTS
    private static final double EARTH_RADIUS = 6371009;
    /**
     * SEMI_MAJOR_AXIS and ECCENTRICITY feed only the ellipsoid conversion in lla2ecef.
     * EARTH_RADIUS is the mean radius in metres that computeOffset divides by.
     */
    private static final double SEMI_MAJOR_AXIS = 6378137;
    private static final double ECCENTRICITY = 0.081819190842622;
    private static final double asq = Math.pow(SEMI_MAJOR_AXIS, 2);
    /**
     * Squared eccentricity, used for the prime vertical radius and the z term in lla2ecef.
     */
    private static final double esq = Math.pow(ECCENTRICITY, 2);

    /**
     * Builds the same keys the getters below read. org.json's put(double) throws JSONException for
     * NaN or infinite values.
     */
    public static JSONObject createJsonObject(double lat, double lng, double alt, double speed)
            throws JSONException {
        return new JSONObject()
                .put(LAT, lat)
                .put(LNG, lng)
                .put(ALT, alt)
                .put(SPEED, speed);

    }

    public static double getLatitudeFromJsonWaypoint(JSONObject jsonObject) throws JSONException {
        return jsonObject.getDouble(LAT);
    }

    public static double getLongitudeFromJsonWaypoint(JSONObject jsonObject) throws JSONException {
        return jsonObject.getDouble(LNG);
    }

    /**
     * The double is narrowed to float, as it is for speed and heading.
     */
    public static float getAltitudeFromJsonWaypoint(JSONObject jsonObject) throws JSONException {
        return (float) jsonObject.getDouble(ALT);
    }

    /**
     * Index 0 seeds the maximum, so the array must not be empty; otherwise getJSONObject(0)
     * throws. Example: altitudes 30, 50 and 40 give 50.
     */
    public static float getMaxAltitudeFromJsonArrayWaypoints(JSONArray jsonArray)
            throws JSONException {
        float maxAltitude = (float) jsonArray.getJSONObject(0).getDouble(ALT);
        for (int i = 1; i < jsonArray.length(); i++) {
            float itemAlt = (float) jsonArray.getJSONObject(i).getDouble(ALT);
            if (itemAlt > maxAltitude) {
                maxAltitude = itemAlt;
            }
        }
        return maxAltitude;
    }

    public static float getSpeedFromJsonWaypoint(JSONObject jsonObject) throws JSONException {
        return (float) jsonObject.getDouble(SPEED);
    }

    public static float getHeadingModeFromJsonWaypoint(JSONObject jsonObject) throws JSONException {
        return (float) jsonObject.getDouble("heading");
    }

    /**
     * Returns only the interior points, not wp1 or wp2. Example: a 100 m leg with maxExtraWpLength
     * 40 gives stepLength 50, capped to 20, and then 4 points at 20, 40, 60 and 80 m. A 30 m leg
     * gives step 15 and a single point at the middle.
     */
    public static List<Waypoint> getExtraWaypoints(Waypoint wp1, Waypoint wp2, int maxExtraWpLength, boolean withSettings) {
        List<Waypoint> listOfExtraWaypoints;
        float totalDistance = WaypointUtils.distanceFromPoints(wp1, wp2);
        // Math.round makes this whole metres. Halving the leg on its own yields exactly one extra
        // point.
        float stepLength = Math.round(totalDistance / 2f);
        if (stepLength >= maxExtraWpLength) {
            // For long legs the step drops to half the allowed length. The division is on ints, so
            // 41 gives 20.
            stepLength = Math.abs(maxExtraWpLength / 2);
        }
        // Points that fit strictly between the ends. For example, 100 / 20 = 5 steps means 4
        // interior points.
        int extraPointNumber = Math.round(totalDistance / stepLength) - 1;
        // Keeps at least one point. Coincident waypoints give 0/0 = NaN, Math.round(NaN) is 0, and
        // the count becomes 1 with that point placed on wp1.
        if (extraPointNumber < 1) {
            extraPointNumber = 1;
        }
        listOfExtraWaypoints = new ArrayList<>(extraPointNumber);
        Location prevLoc = WaypointUtils.waypointToLocation(wp1);
        Location nextLoc;
        double distance;
        double bearing;
        while (listOfExtraWaypoints.size() < extraPointNumber) {
            distance = stepLength;
            // The bearing is recomputed from the latest point toward wp2 on every step, so the
            // chain follows the great circle instead of holding the first bearing.
            bearing = WaypointUtils.computeHeading(prevLoc, WaypointUtils.waypointToLocation(wp2));
            nextLoc = WaypointUtils.computeOffset(prevLoc, distance, bearing);
            // Every inserted point keeps wp1's altitude, and also wp1's settings when withSettings
            // is true.
            listOfExtraWaypoints.add(WaypointUtils.cloneWaypointToLocation(wp1, nextLoc, withSettings));
            prevLoc = nextLoc;
        }
        return listOfExtraWaypoints;

    }

    /**
     * Altitude is always copied. Heading, turn mode, gimbal, speed, photo intervals and corner
     * radius are copied only with withSettings; otherwise they keep the Waypoint constructor's
     * values.
     */
    public static Waypoint cloneWaypointToLocation(Waypoint wp, Location toLocation, boolean withSettings) {
        Waypoint returnedWp = new Waypoint(toLocation.latitude, toLocation.longitude, wp.altitude);
        if (withSettings) {
            returnedWp.heading = wp.heading;
            returnedWp.turnMode = wp.turnMode;
            returnedWp.gimbalPitch = wp.gimbalPitch;
            returnedWp.speed = wp.speed;
            returnedWp.shootPhotoTimeInterval = wp.shootPhotoTimeInterval;
            returnedWp.shootPhotoDistanceInterval = wp.shootPhotoDistanceInterval;
            returnedWp.cornerRadiusInMeters = wp.cornerRadiusInMeters;
        }
        return returnedWp;
    }

    public static Location waypointToLocation(Waypoint wp) {
        return new Location(wp.coordinate.getLatitude(), wp.coordinate.getLongitude());
    }

    /**
     * The comparison is strict, so a leg exactly maxLegLength long is not split.
     */
    public static boolean needToBeSplit(Waypoint wpA, Waypoint wpB, float maxLegLength) {
        return distanceFromPoints(wpA, wpB) > maxLegLength;
    }

    /**
     * Largest distance in metres from center to any list entry. An empty list gives 0.
     */
    public static float getGreatestRadius(Waypoint center, List<Waypoint> list) {
        float greatestRadius = 0;
        float currentDistance;
        for (int i = 0; i < list.size(); i++) {
            currentDistance = distanceFromPoints(center, list.get(i));
            if (currentDistance > greatestRadius) {
                greatestRadius = currentDistance;
            }
        }
        return greatestRadius;
    }

    /**
     * Longest leg between consecutive entries. The ++i in the call advances the loop after
     * list.get(i) has read the old index. Fewer than two entries give 0.
     */
    public static float getLongestDistance(List<Waypoint> list) {
        int i = 0;
        float longestDistance = 0;
        float currentDistance;
        while (i < list.size() - 1) {
            currentDistance = distanceFromPoints(list.get(i), list.get(++i));
            if (currentDistance > longestDistance) {
                longestDistance = currentDistance;
            }
        }
        return longestDistance;
    }

    /**
     * Sum of consecutive leg lengths in metres, using the same ++i stepping. Fewer than two
     * entries give 0.
     */
    public static float getPathDistance(List<Waypoint> list) {
        int i = 0;
        float tempDistance = 0;
        while (i < list.size() - 1) {
            tempDistance += distanceFromPoints(list.get(i), list.get(++i));
        }
        return tempDistance;
    }

    /**
     * Unlike distanceFromPoints, the result is in feet: the metres from distanceTo times 3.2808,
     * so 100 m gives 328.08.
     */
    public static double distanceBetween(Location mCurrentLocation, Location targetLocation) {
        android.location.Location locA = new android.location.Location("Location a");
        locA.setLatitude(mCurrentLocation.latitude);
        locA.setLongitude(mCurrentLocation.longitude);
        android.location.Location locB = new android.location.Location("Location B");
        locB.setLatitude(targetLocation.latitude);
        locB.setLongitude(targetLocation.longitude);
        return locA.distanceTo(locB) * 3.2808;
    }

    /**
     * Horizontal distance in metres; altitude is ignored.
     */
    public static float distanceFromPoints(Waypoint wpA, Waypoint wpB) {
        android.location.Location locA = new android.location.Location("Waypoint A");
        locA.setLatitude(wpA.coordinate.getLatitude());
        locA.setLongitude(wpA.coordinate.getLongitude());
        android.location.Location locB = new android.location.Location("Waypoint B");
        locB.setLatitude(wpB.coordinate.getLatitude());
        locB.setLongitude(wpB.coordinate.getLongitude());
        return locA.distanceTo(locB);
    }

    /**
     * The latitudes and longitudes of the two points are in degrees. The result is the
     * great-circle midpoint.
     */
    public static Location getMidPoint(double latA, double lngA, double latB, double lngB) {
        double dLon = Math.toRadians(lngB - lngA);
        //convert to radians
        double lat1 = Math.toRadians(latA);
        double lon1 = Math.toRadians(lngA);
        double lat2 = Math.toRadians(latB);
        // bx and by place B's position vector in A's meridian frame, and adding it to A's vector
        // gives the midpoint direction. Example: (0, 0) and (0, 90) give bx = 0 and by = 1, so the
        // result is lat 0, lng 45. lon3 is not wrapped into [-180, 180).
        double bx = Math.cos(lat2) * Math.cos(dLon);
        double by = Math.cos(lat2) * Math.sin(dLon);
        double lat3 = Math.atan2(Math.sin(lat1) + Math.sin(lat2), Math.sqrt((Math.cos(lat1) + bx) * (Math.cos(lat1) + bx) + by * by));
        double lon3 = lon1 + Math.atan2(by, Math.cos(lat1) + bx);
        return new Location(Math.toDegrees(lat3), Math.toDegrees(lon3));
    }

    /**
     * distance is in metres and heading in degrees clockwise from north. The longitude of the
     * result is not wrapped.
     */
    public static Location computeOffset(Location from, double distance, double heading) {
        // Turns metres into angular distance in radians. For example, 1000 m from the equator
        // heading 0 gives about 1.5696e-4 rad, so the new latitude is about 0.008993 degrees.
        distance /= EARTH_RADIUS;
        heading = Math.toRadians(heading);
        double fromLat = Math.toRadians(from.latitude);
        double fromLng = Math.toRadians(from.longitude);
        double cosDistance = Math.cos(distance);
        double sinDistance = Math.sin(distance);
        double sinFromLat = Math.sin(fromLat);
        double sinDistanceCosFromLat = sinDistance * Math.cos(fromLat);
        double sinLat = cosDistance * sinFromLat + Math.cos(heading) * sinDistanceCosFromLat;
        double dLng = Math.atan2(sinDistanceCosFromLat * Math.sin(heading), cosDistance - sinFromLat * sinLat);
        return new Location(Math.toDegrees(Math.asin(sinLat)), Math.toDegrees(fromLng + dLng));
    }

    /**
     * Initial great-circle bearing in degrees within [-180, 180). Example: from (0, 0) to (0, 1),
     * the atan2 arguments are sin(1°) and 0, giving 90.
     */
    public static double computeHeading(Location from, Location to) {
        double fromLat = Math.toRadians(from.latitude);
        double fromLng = Math.toRadians(from.longitude);
        double toLat = Math.toRadians(to.latitude);
        double toLng = Math.toRadians(to.longitude);
        double dLng = toLng - fromLng;
        double heading = Math.atan2(
                Math.sin(dLng) * Math.cos(toLat),
                Math.cos(fromLat) * Math.sin(toLat) - Math.sin(fromLat) * Math.cos(toLat) * Math.cos(dLng)
        );
        // atan2 already returns values in [-180, 180], so the wrap only maps exactly 180 to -180.
        return wrap(Math.toDegrees(heading), -180, 180);
    }

    /**
     * Values inside [min, max) pass through unchanged; others shift by whole widths. Example:
     * wrap(190, -180, 180) = mod(370, 360) - 180 = -170.
     */
    public static double wrap(double n, double min, double max) {
        return (n >= min && n < max) ? n : (mod(n - min, max - min) + min);
    }

    /**
     * Java's % keeps the sign of x, so m is added and % applied again to land in [0, m) for
     * positive m. Example: mod(-10, 360) = 350.
     */
    static double mod(double x, double m) {
        return ((x % m) + m) % m;
    }

    /**
     * Writes only lat, lng and alt. Parsing the result again with settings therefore falls back to
     * MAX_FLIGHT_SPEED, the default gimbal pitch and the given photo intervals.
     */
    public static JSONArray getRawWaypointsFromWaypoints(List<Waypoint> wps) throws JSONException {
        JSONArray result = new JSONArray();
        for (Waypoint wp : wps) {
            result.put(new JSONObject()
                    .put(LAT, wp.coordinate.getLatitude())
                    .put(LNG, wp.coordinate.getLongitude())
                    .put(ALT, wp.altitude));
        }
        return result;
    }

    public static double pointToLineSegmentDistance(android.location.Location from,
                                                    android.location.Location to, android.location.Location mLastLocation) {

        // Any null input yields 0 rather than an exception.
        if (from == null || to == null || mLastLocation == null) {
            return 0;
        }

        Point A = new Point(from.getLatitude(), from.getLongitude());
        Point B = new Point(to.getLatitude(), to.getLongitude());

        Point P = new Point(mLastLocation.getLatitude(), mLastLocation.getLongitude());

        Point v = B.subtract(A);
        Point w = P.subtract(A);

        double c1 = w.dot(v);
        // The signs of c1 and c2, computed on raw degree coordinates, pick the case: c1 <= 0 uses
        // the distance to from, and c2 >= 0 the distance to to, both in metres.
        if (c1 <= 0) {
            return Math.abs(from.distanceTo(mLastLocation));
        }

        double c2 = P.subtract(B).dot(v);
        if (c2 >= 0) {
            return Math.abs(to.distanceTo(mLastLocation));
        }

        double distanceToPoint = from.distanceTo(mLastLocation);

        // Between the ends, the perpendicular distance is sin of the angle between the two
        // bearings times the distance from the start. Example: 100 m with bearings 30 and 0 gives
        // 50 m.
        float bearingToEnd = from.bearingTo(to);
        float bearingToPoint = from.bearingTo(mLastLocation);

        // bearingTo gives degrees, converted here to radians. sin(θ) and sin(360° - θ) differ only
        // in sign, which the outer Math.abs removes.
        double angleBtw = Math.abs(bearingToEnd - bearingToPoint) / 180F * Math.PI;
        return Math.abs(Math.sin(angleBtw) * distanceToPoint);
    }

    /**
     * lat and lon go straight into Math.sin and Math.cos, so they must be in radians. alt is in
     * metres, and the result is Earth-centred x, y and z in metres. Example: (0, 0, 0) gives
     * (6378137, 0, 0).
     */
    public static double[] lla2ecef(double[] lla) {
        // Input lla = [latitude, longitude, altitude]
        double lat = lla[0], lon = lla[1], alt = lla[2];

        // Prime vertical radius of curvature, which equals SEMI_MAJOR_AXIS at the equator.
        double N = SEMI_MAJOR_AXIS / Math.sqrt(1 - esq * Math.pow(Math.sin(lat), 2));

        double x = Math.cos(lat) * (N + alt) * Math.cos(lon);
        double y = (N + alt) * Math.cos(lat) * Math.sin(lon);
        double z = ((1 - esq) * N + alt) * Math.sin(lat);

        return new double[]{x, y, z};
    }

    public static String toString(Waypoint wp) {
        return "{lat=" + wp.coordinate.getLatitude() + ", lng=" + wp.coordinate.getLongitude() + "}";
    }

    /**
     * A null list prints as "[]", the same as an empty one.
     */
    public static String toString(List<Waypoint> wps) {
        List list = new ArrayList();
        if (wps != null) {
            for (Waypoint wp : wps) {
                list.add(toString(wp));
            }
        }

        return list.toString();
    }

    /**
     * Returns null for null input. Position, altitude, speed, corner radius, heading, photo
     * intervals and gimbal pitch are copied; turnMode is not.
     */
    public static List<DDWaypoint> toWaypoint(List<Waypoint> wps) {

        if (wps == null) {
            return null;
        }

        List<DDWaypoint> list = new ArrayList();
        for (Waypoint wp : wps) {
            DDWaypoint ddWaypoint = new DDWaypoint(wp.coordinate.getLatitude(), wp.coordinate.getLongitude());
            ddWaypoint.setAltitude(wp.altitude);
            ddWaypoint.setSpeed(wp.speed);
            ddWaypoint.setCornerRadiusInMeters(wp.cornerRadiusInMeters);
            ddWaypoint.setHeading(wp.heading);
            ddWaypoint.setShootPhotoDistanceInterval(wp.shootPhotoDistanceInterval);
            ddWaypoint.setShootPhotoTimeInterval(wp.shootPhotoTimeInterval);
            ddWaypoint.setGimbalPitch(wp.gimbalPitch);

            list.add(ddWaypoint);
        }

        return list;
    }

    /**
     * Returns metres off the leg from waypoint target-1 to waypoint target, or 0 when any state is
     * missing. The index must be above 1 and below total-1, so with 5 waypoints only targets 2 and
     * 3 are measured.
     */
    public static double checkDroneDistanceFromPath(MissionStatusMonitor mMonitor, FlightControllerState djiState) {

        boolean validState = mMonitor != null
                && mMonitor.getDjiWaypointMission() != null
                && djiState != null
                && djiState.getAircraftLocation() != null;

        if (validState && mMonitor.getTargetWaypointIndex() > 1 && mMonitor.getTargetWaypointIndex() < mMonitor.getTotalWaypoints() - 1) {
            Waypoint from = mMonitor.getDjiWaypointMission().getWaypointList().get(mMonitor.getTargetWaypointIndex() - 1);
            Waypoint to = mMonitor.getDjiWaypointMission().getWaypointList().get(mMonitor.getTargetWaypointIndex());
            if (from != null && to != null) {
                android.location.Location fromLoc = new android.location.Location("from");
                fromLoc.setLatitude(from.coordinate.getLatitude());
                fromLoc.setLongitude(from.coordinate.getLongitude());
                android.location.Location toLoc = new android.location.Location("to");
                toLoc.setLatitude(to.coordinate.getLatitude());
                toLoc.setLongitude(to.coordinate.getLongitude());
                double latitude = djiState.getAircraftLocation().getLatitude();
                double longitude = djiState.getAircraftLocation().getLongitude();
                android.location.Location lastLoc = new android.location.Location("current");
                lastLoc.setLatitude(latitude);
                lastLoc.setLongitude(longitude);
                return pointToLineSegmentDistance(fromLoc, toLoc, lastLoc);
            }


        }
        return 0;

    }

    /**
     * Time to cover the leg starting from rest, with speed capped at maxSpeed; there is no
     * deceleration phase. With zero acceleration it is plain distance / speed. Example: maxSpeed
     * 10 and acceleration 2 give speedTime 5 and speedDist 25, so a 100 m leg takes 5 + 75 / 10 =
     * 12.5 and a 16 m leg takes sqrt(32 / 2) = 4.
     */
    public static double getTimeBetweenWaypoints(Waypoint w1, Waypoint w2, float maxSpeed, float acceleration) {

        float distance = distanceFromPoints(w1, w2);

        if (acceleration == 0f) {
            return distance / maxSpeed;
        }

        float speedTime = maxSpeed / acceleration; //1. know the time it takes you to accelerate to max speed

        // Distance covered while accelerating uniformly from rest, v·t/2.
        float speedDist = maxSpeed * speedTime / 2; // 2. Calculate how far you will get by reaching maxSpeed

        if (distance <= speedDist) // 3.If the distance is less or equals speed distance, this is the total time
        {
            return Math.sqrt(distance * 2 / acceleration);
        } else // 4. If the distance exceeds total distance,the total time is both.
        {
            return (double) speedTime + (distance - speedDist) / maxSpeed;
        }

    }

    /**
     * Missing lat, lng or alt throws JSONException. Without withSettings, each Waypoint carries
     * only position and altitude.
     */
    public static List<Waypoint> getWaypointsFromRawWaypoints(JSONArray rawTrajectory, boolean withSettings, float timeIntervalImages, float distanceIntervalImages) throws JSONException {

        //Get waypoints
        List<Waypoint> listOfWaypoints = new ArrayList<>();

        for (int i = 0; i < rawTrajectory.length(); i++) {

            JSONObject jsonWP = rawTrajectory.getJSONObject(i);

            double latitude = WaypointUtils.getLatitudeFromJsonWaypoint(jsonWP);
            double longitude = WaypointUtils.getLongitudeFromJsonWaypoint(jsonWP);
            float altitude = WaypointUtils.getAltitudeFromJsonWaypoint(jsonWP);

            Waypoint mWaypoint = new Waypoint(latitude, longitude, altitude);

            if (withSettings) {

                //Check if rawTrajectory comes with speed option. If not, max flight speed will be used
                if (jsonWP.has(SPEED)) {
                    mWaypoint.speed = (float) jsonWP.getDouble(SPEED);
                } else {
                    mWaypoint.speed = MAX_FLIGHT_SPEED;
                }

                if (jsonWP.has("gimbalPitch")) {
                    float t = (float) jsonWP.getDouble("gimbalPitch");
                    // Positive pitch is negated, so 30 becomes -30; zero and negative values are
                    // kept.
                    mWaypoint.gimbalPitch = t > 0 ? t * -1f : t;
                } else {
                    mWaypoint.gimbalPitch = DEFAULT_MISSION_GIMBAL_ANGLE;
                }
                if (jsonWP.has("turnMode")) {
                    // Any value above 0 selects counter-clockwise, and 0 or below selects
                    // clockwise. Without the key, the Waypoint's own default stays.
                    if (jsonWP.getDouble("turnMode") > 0.0) {
                        mWaypoint.turnMode = WaypointTurnMode.COUNTER_CLOCKWISE;
                    } else {
                        mWaypoint.turnMode = WaypointTurnMode.CLOCKWISE;
                    }
                }

                // Read with getInt, so a fractional heading is truncated.
                if (jsonWP.has("heading"))
                    mWaypoint.heading = jsonWP.getInt("heading");

                // Priority runs per-waypoint distanceInterval, then per-waypoint timeInterval,
                // then the argument distanceIntervalImages when above 0, else timeIntervalImages.
                // The interval not chosen is set to 0.
                if (jsonWP.has("distanceInterval")) {
                    mWaypoint.shootPhotoDistanceInterval = (float) jsonWP.getDouble("distanceInterval");
                    mWaypoint.shootPhotoTimeInterval = 0;
                } else if (jsonWP.has("timeInterval")) {
                    mWaypoint.shootPhotoDistanceInterval = 0;
                    mWaypoint.shootPhotoTimeInterval = (float) jsonWP.getDouble("timeInterval");
                } else if (distanceIntervalImages > 0) {
                    mWaypoint.shootPhotoDistanceInterval = distanceIntervalImages;
                    mWaypoint.shootPhotoTimeInterval = 0;
                } else {
                    mWaypoint.shootPhotoDistanceInterval = 0;
                    mWaypoint.shootPhotoTimeInterval = timeIntervalImages;
                }
            }

            listOfWaypoints.add(mWaypoint);
        }

        return listOfWaypoints;
    }


    /**
     * Reads only lat and lng. A JSONException is reported to Sentry and ends the loop, so the
     * points parsed before the bad entry are returned instead of an error.
     */
    public static ArrayList<DDWaypoint> getDDWaypointFromRawWaypoints(JSONArray rawTrajectory) {
        ArrayList<DDWaypoint> listOfWaypoints = Lists.newArrayList();

        try {
            for (int i = 0; i < rawTrajectory.length(); i++) {
                JSONObject wp = (JSONObject) rawTrajectory.get(i);
                listOfWaypoints.add(new DDWaypoint(wp.getDouble(LAT), wp.getDouble(LNG)));
            }
        } catch (JSONException exception) {
            Sentry.captureException(exception);
        }

        return listOfWaypoints;
    }
}
