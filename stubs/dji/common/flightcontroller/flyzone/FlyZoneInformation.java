// Stand-in for the DJI Mobile SDK (a device; not available here): one fly zone near the aircraft.
package dji.common.flightcontroller.flyzone;

import dji.common.model.LocationCoordinate2D;

public class FlyZoneInformation {

    private final int flyZoneID;
    private final FlyZoneCategory category;
    private final LocationCoordinate2D coordinate;
    private final double radius;

    public FlyZoneInformation(int flyZoneID, FlyZoneCategory category, LocationCoordinate2D coordinate, double radius) {
        this.flyZoneID = flyZoneID;
        this.category = category;
        this.coordinate = coordinate;
        this.radius = radius;
    }

    public int getFlyZoneID() {
        return flyZoneID;
    }

    public FlyZoneCategory getCategory() {
        return category;
    }

    public LocationCoordinate2D getCoordinate() {
        return coordinate;
    }

    public double getRadius() {
        return radius;
    }
}
