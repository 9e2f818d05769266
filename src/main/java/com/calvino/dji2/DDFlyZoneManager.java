/*
 * Asks the DJI fly zone manager for the fly zones around the aircraft, keeps those whose circle
 * reaches a leg of the mission route, and reports them with the highest restriction level found.
 * checkForFlyZones wraps the caller's callback and hands off to updateFlyZonesInSurroundingArea.
 * That method starts a fresh GeoSystemLog, stores the waypoints, and when the SDK answers, stores
 * the zone list and runs checkIfThereAreRestrictedPointsInMissionRoute. The check reads both
 * stored lists and writes the matched categories into that log. The stored lists can also be set
 * directly, so the check can run without an SDK query.
 */
package com.calvino.dji2;

import android.location.Location;

import com.calvino.dji2.loggingmodels.GeoSystemLog;
import com.calvino.dji2.model.DDNoFlyZone;
import com.calvino.dji2.model.DDWaypoint;
import com.calvino.dji2.utils.WaypointUtils;
import com.google.common.base.Preconditions;

import dji.common.error.DJIError;
import dji.common.flightcontroller.flyzone.FlyZoneCategory;
import dji.common.flightcontroller.flyzone.FlyZoneInformation;
import dji.common.util.CommonCallbacks;
import dji.sdk.flightcontroller.FlyZoneManager;

import java.util.ArrayList;
import java.util.List;

public class DDFlyZoneManager {
    /**
     * Receives the raw SDK zones that touch the route; when nothing touches it, the list is null
     * and the category is "".
     */
    public interface FlyZoneManagerInternalInterface {
        void successCallback(ArrayList<FlyZoneInformation> flyZoneInformations, String mostRestrictiveFlyZoneCategory);

        void errorCallback(String errorMessage);
    }

    /**
     * Receives the zones converted to DDNoFlyZone; through checkForFlyZones the list is never
     * null, only empty.
     */
    public interface FlyZoneManagerInterface {
        void successCallback(ArrayList<DDNoFlyZone> flyZoneInformations, String mostRestrictiveFlyZoneCategory);

        void errorCallback(String errorMessage);
    }

    public interface EnableZoneManagerInterface {
        public void result(String error, boolean successful);
    }

    private static final String TAG_GEO_SYSTEM = "Geo System";

    /**
     * Rank used to pick the most restrictive zone: a higher number is more restrictive, so
     * ENHANCED_WARNING (3) outranks AUTHORIZATION (2), and UNKNOWN (0) is the starting level.
     */
    private static final int UNKNOWN_ZONE = 0;
    private static final int WARNING_ZONE = 1;
    private static final int AUTHORIZATION_ZONE = 2;
    private static final int ENHANCED_WARNING_ZONE = 3;
    private static final int RESTRICTED_ZONE = 4;

    private FlyZoneManager mFlyZoneManager;
    /**
     * Zone list from the last successful SDK query or setter, read by the route check and
     * getFlyZoneInformationById.
     */
    private ArrayList<FlyZoneInformation> mFlyZoneInformations;
    private ArrayList<DDWaypoint> mMissionWaypoints;

    /**
     * Log for the most recent query, replaced on every updateFlyZonesInSurroundingArea call and
     * null before the first one.
     */
    private GeoSystemLog mGeoSystemLog;

    public DDFlyZoneManager(FlyZoneManager flyZoneManager) {
        // Guava checkNotNull throws NullPointerException here, so every later SDK call has a
        // manager to use.
        mFlyZoneManager = Preconditions.checkNotNull(flyZoneManager);
    }

    /**
     * Returns a new log on each call, so each query writes into its own log.
     */
    public GeoSystemLog createGeoSystemLog() {
        return new GeoSystemLog();
    }

    public GeoSystemLog getGeoSystemLog() {
        return mGeoSystemLog;
    }

    /**
     * Same query as updateFlyZonesInSurroundingArea, but each matched SDK zone is copied into a
     * DDNoFlyZone (id, category name, center, radius) before it reaches the caller.
     */
    public void checkForFlyZones(ArrayList<DDWaypoint> ddWaypoints, final FlyZoneManagerInterface callback) {
        FlyZoneManagerInternalInterface mFlyZoneManagerInternalInterface = new FlyZoneManagerInternalInterface() {
            @Override
            public void successCallback(ArrayList<FlyZoneInformation> flyZoneInformations, String mostRestrictiveFlyZoneCategory) {
                ArrayList<DDNoFlyZone> ddNoFlyZones = new ArrayList<>();

                // The no-match path passes null, which becomes an empty list here.
                if(flyZoneInformations != null) {
                    for (FlyZoneInformation info : flyZoneInformations) {
                        DDNoFlyZone zone = new DDNoFlyZone();
                        zone.id = info.getFlyZoneID();
                        // Holds the enum constant name such as "RESTRICTED", unlike the lowercase
                        // "restricted" returned as the most restrictive category.
                        zone.type = info.getCategory().name();
                        zone.center = new DDWaypoint(info.getCoordinate().getLatitude(),
                                info.getCoordinate().getLongitude());
                        zone.radius = info.getRadius();
                        ddNoFlyZones.add(zone);
                    }
                }

                callback.successCallback(ddNoFlyZones, mostRestrictiveFlyZoneCategory);
            }

            @Override
            public void errorCallback(String errorMessage) {
                callback.errorCallback(errorMessage);
            }
        };

        updateFlyZonesInSurroundingArea(ddWaypoints, mFlyZoneManagerInternalInterface);
    }

    public void updateFlyZonesInSurroundingArea(ArrayList<DDWaypoint> ddWaypoints, final FlyZoneManagerInternalInterface callback) {
        // The log must exist before the SDK call, because the failure branch and the route check
        // both write into it through getGeoSystemLog().
        mGeoSystemLog = this.createGeoSystemLog();
        mMissionWaypoints = ddWaypoints;
        // The SDK answers asynchronously, so the caller's callback runs later from onSuccess or
        // onFailure, not before this method returns.
        mFlyZoneManager.getFlyZonesInSurroundingArea(new CommonCallbacks.CompletionCallbackWith<ArrayList<FlyZoneInformation>>() {
            @Override
            public void onSuccess(ArrayList<FlyZoneInformation> flyZoneInformations) {
                // Stored first because checkIfThereAreRestrictedPointsInMissionRoute reads the
                // field rather than a parameter.
                mFlyZoneInformations = flyZoneInformations;

                if (mFlyZoneInformations != null) {
                    ArrayList<FlyZoneInformation> zonesWithinRoute = checkIfThereAreRestrictedPointsInMissionRoute();
                    if (zonesWithinRoute.size() > 0) {
                        // The category string comes only from the zones on the route, not from
                        // every zone nearby.
                        callback.successCallback(zonesWithinRoute, getMostRestrictedZoneCatergory(zonesWithinRoute));
                    } else {
                        getGeoSystemLog().setSuccess(true);
                        getGeoSystemLog().log();
                        // Null with "" means no zone touches the route; only this path and the
                        // null-list path mark the log as successful before calling back.
                        callback.successCallback(null, "");
                    }
                } else {
                    getGeoSystemLog().setSuccess(true);
                    getGeoSystemLog().log();
                    callback.successCallback(null, "");
                }
            }

            @Override
            public void onFailure(DJIError djiError) {
                // A failed query is logged as unsuccessful, and only the SDK error description
                // reaches the caller.
                getGeoSystemLog().setSuccess(false);
                getGeoSystemLog().log();
                callback.errorCallback(djiError.getDescription());
            }
        });
    }

    /**
     * Needs mMissionWaypoints, mFlyZoneInformations and the log to be set first.
     */
    public ArrayList<FlyZoneInformation> checkIfThereAreRestrictedPointsInMissionRoute() {
        // With fewer than two waypoints there are no segments, so the result is empty, but an
        // empty category list is still written to the log.
        int waypointsSize = mMissionWaypoints.size();
        ArrayList<FlyZoneInformation> zonesWithinRoute = new ArrayList<>();
        List<String> flyZoneCategories = new ArrayList<>();

        for (FlyZoneInformation currentFlyZoneInfo : mFlyZoneInformations) {
            Location currentFlyZoneLocation = getLocation(currentFlyZoneInfo);

            // Segment i runs from waypoint i-1 to waypoint i.
            for (int i = 1; i < waypointsSize; i++) {
                DDWaypoint startPoint = mMissionWaypoints.get(i - 1);
                DDWaypoint endPoint = mMissionWaypoints.get(i);
                double distanceToGeofence = WaypointUtils.pointToLineSegmentDistance(getLocation(startPoint), getLocation(endPoint), currentFlyZoneLocation);
                // A zone counts when its center lies within its radius of the segment, which means
                // the circle touches that leg. The break adds each zone and its category at most
                // once. For waypoints A, B, C and a zone near both legs, the A-B leg matches and
                // B-C is never tested.
                if (distanceToGeofence <= currentFlyZoneInfo.getRadius()) {
                    zonesWithinRoute.add(currentFlyZoneInfo);
                    flyZoneCategories.add(currentFlyZoneInfo.getCategory().name());
                    break;
                }
            }
        }

        // Names are in route-match order and may repeat when several zones share a category.
        getGeoSystemLog().setFlyingZones(flyZoneCategories);
        return zonesWithinRoute;
    }

    private Location getLocation(FlyZoneInformation flyZoneInformation) {
        // The provider string is only a label, because only the latitude and longitude are read
        // from this Location.
        Location currentFlyZoneLoc = new Location("none");

        currentFlyZoneLoc.setLatitude(flyZoneInformation.getCoordinate().getLatitude());
        currentFlyZoneLoc.setLongitude(flyZoneInformation.getCoordinate().getLongitude());

        return currentFlyZoneLoc;
    }

    private Location getLocation(DDWaypoint ddWaypoint) {
        Location currentWaypointLoc = new Location("none");

        currentWaypointLoc.setLatitude(ddWaypoint.getLat());
        currentWaypointLoc.setLongitude(ddWaypoint.getLng());

        return currentWaypointLoc;
    }


    /**
     * True as soon as any zone is RESTRICTED; an empty list gives false.
     */
    public boolean existsRestrictedFlyZone(ArrayList<FlyZoneInformation> zonesWithinRoute) {
        for (FlyZoneInformation zoneInfo : zonesWithinRoute) {
            if (zoneInfo.getCategory() == FlyZoneCategory.RESTRICTED) {
                return true;
            }
        }

        return false;
    }


    /**
     * Searches only the last stored zone list and returns the first entry with that id, or null
     * when there is no list or no match.
     */
    public FlyZoneInformation getFlyZoneInformationById(int flyZoneId) {
        if (mFlyZoneInformations == null) {
            return null;
        }
        for (FlyZoneInformation info : mFlyZoneInformations) {
            if (info.getFlyZoneID() == flyZoneId) {
                return info;
            }
        }
        return null;
    }

    public boolean isCustomUnlockZoneSupported() {
        return mFlyZoneManager.isCustomUnlockZoneSupported();
    }


    /**
     * Together with setFlyZoneInformations, this supplies the inputs that
     * checkIfThereAreRestrictedPointsInMissionRoute needs without an SDK query.
     */
    public void setMissionWaypoints(ArrayList<DDWaypoint> ddWaypoints) {
        mMissionWaypoints = ddWaypoints;
    }

    public void setFlyZoneInformations(ArrayList<FlyZoneInformation> flyZoneInformations) {
        mFlyZoneInformations = flyZoneInformations;
    }

    /**
     * Takes the highest rank over all zones and maps it to a lowercase name. For WARNING,
     * AUTHORIZATION and ENHANCED_WARNING the level ends at 3, giving "enhanced_warning".
     * Categories not listed in the switch leave the level unchanged, so if only those appear the
     * result is "unknown".
     */
    private String getMostRestrictedZoneCatergory(ArrayList<FlyZoneInformation> flyZoneInformations) {
        String mostRestrictedZoneId = "";
        int mostRestrictedZoneLevel = 0;

        for (FlyZoneInformation current : flyZoneInformations) {
            switch (current.getCategory()) {
                case WARNING:
                    if (mostRestrictedZoneLevel < WARNING_ZONE) {
                        mostRestrictedZoneLevel = WARNING_ZONE;
                    }
                    break;
                case ENHANCED_WARNING:
                    if (mostRestrictedZoneLevel < ENHANCED_WARNING_ZONE) {
                        mostRestrictedZoneLevel = ENHANCED_WARNING_ZONE;
                    }
                    break;
                case AUTHORIZATION:
                    if (mostRestrictedZoneLevel < AUTHORIZATION_ZONE) {
                        mostRestrictedZoneLevel = AUTHORIZATION_ZONE;
                    }
                    break;
                case RESTRICTED:
                    if (mostRestrictedZoneLevel < RESTRICTED_ZONE) {
                        mostRestrictedZoneLevel = RESTRICTED_ZONE;
                    }
                    break;
            }
        }

        // The level is always one of the five constants, so one of these cases always replaces the
        // initial "".
        switch (mostRestrictedZoneLevel) {
            case UNKNOWN_ZONE:
                mostRestrictedZoneId = "unknown";
                break;
            case WARNING_ZONE:
                mostRestrictedZoneId = "warning";
                break;
            case AUTHORIZATION_ZONE:
                mostRestrictedZoneId = "authorization";
                break;
            case RESTRICTED_ZONE:
                mostRestrictedZoneId = "restricted";
                break;
            case ENHANCED_WARNING_ZONE:
                mostRestrictedZoneId = "enhanced_warning";
                break;
        }

        return mostRestrictedZoneId;
    }
}
