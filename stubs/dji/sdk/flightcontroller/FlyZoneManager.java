// Stand-in for the DJI Mobile SDK (a device; not available here): answers the fly zones around the aircraft (StandInDrone.FLY_ZONES) and unlocks zones by id.
package dji.sdk.flightcontroller;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import dji.common.error.DJIError;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.flightcontroller.flyzone.FlyZoneInformation;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks;
import dji.sdk.StandInDrone;
import dji.sdk.StandInThread;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

public class FlyZoneManager {

    private static final double METERS_PER_DEGREE = 111320;
    /** Zones whose centre lies within this distance of the aircraft count as surrounding it. */
    private static final double SURROUNDING_AREA_METERS = 20000;

    private final Set<Integer> unlockedZoneIds = new HashSet<>();

    /**
     * This is always true here, whereas the SDK answers according to the connected aircraft.
     */
    public boolean isCustomUnlockZoneSupported() {
        return true;
    }

    public void getFlyZonesInSurroundingArea(CommonCallbacks.CompletionCallbackWith<ArrayList<FlyZoneInformation>> callback) {
        if (!(DJISDKManager.getInstance().getProduct() instanceof Aircraft)) {
            StandInThread.failure(callback, new DJIError("No aircraft is connected."));
            return;
        }
        LocationCoordinate3D aircraft = ((Aircraft) DJISDKManager.getInstance().getProduct()).getFlightController().getState().getAircraftLocation();
        double metersPerDegreeEast = METERS_PER_DEGREE * Math.cos(Math.toRadians(StandInDrone.LATITUDE));
        ArrayList<FlyZoneInformation> zones = new ArrayList<>();
        // The zones come from the fixed StandInDrone list, placed relative to the start point,
        // whereas the SDK gets them from its fly zone database.
        for (StandInDrone.FlyZone zone : StandInDrone.FLY_ZONES) {
            double latitude = StandInDrone.LATITUDE + zone.northMeters / METERS_PER_DEGREE;
            double longitude = StandInDrone.LONGITUDE + zone.eastMeters / metersPerDegreeEast;
            double north = (latitude - aircraft.getLatitude()) * METERS_PER_DEGREE;
            double east = (longitude - aircraft.getLongitude()) * metersPerDegreeEast;
            if (Math.hypot(north, east) <= SURROUNDING_AREA_METERS) {
                zones.add(new FlyZoneInformation(zone.id, zone.category, new LocationCoordinate2D(latitude, longitude), zone.radiusMeters));
            }
        }
        StandInThread.success(callback, zones);
    }

    public void unlockFlyZones(ArrayList<Integer> zoneIds, CommonCallbacks.CompletionCallback callback) {
        for (Integer zoneId : zoneIds) {
            if (!isKnownZone(zoneId)) {
                StandInThread.result(callback, new DJIError("No fly zone with id " + zoneId + "."));
                return;
            }
        }
        synchronized (this) {
            unlockedZoneIds.addAll(zoneIds);
        }
        StandInThread.result(callback, null);
    }

    private boolean isKnownZone(Integer zoneId) {
        for (StandInDrone.FlyZone zone : StandInDrone.FLY_ZONES) {
            if (zoneId != null && zone.id == zoneId) {
                return true;
            }
        }
        return false;
    }
}
