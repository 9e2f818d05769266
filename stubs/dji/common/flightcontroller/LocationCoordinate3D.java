// Stand-in for the DJI Mobile SDK (a device; not available here): a position with altitude in metres above home.
package dji.common.flightcontroller;

public class LocationCoordinate3D {

    private final double latitude;
    private final double longitude;
    private final float altitude;

    public LocationCoordinate3D(double latitude, double longitude, float altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAltitude() {
        return altitude;
    }
}
