// Stand-in for the DJI Mobile SDK (a device; not available here): a latitude/longitude pair.
package dji.common.model;

public class LocationCoordinate2D {

    private final double latitude;
    private final double longitude;

    public LocationCoordinate2D(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
