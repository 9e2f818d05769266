// Stand-in for the DJI Mobile SDK (a device; not available here): the remote controller's GPS fix.
package dji.common.remotecontroller;

public class GPSData {

    public interface Callback {
        void onUpdate(GPSData data);
    }

    public static class GPSLocation {

        private final double latitude;
        private final double longitude;

        public GPSLocation(double latitude, double longitude) {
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

    private final GPSLocation location;
    private final float locationAccuracy;
    private final int satelliteCount;

    public GPSData(GPSLocation location, float locationAccuracy, int satelliteCount) {
        this.location = location;
        this.locationAccuracy = locationAccuracy;
        this.satelliteCount = satelliteCount;
    }

    public GPSLocation getLocation() {
        return location;
    }

    public float getLocationAccuracy() {
        return locationAccuracy;
    }

    public int getSatelliteCount() {
        return satelliteCount;
    }
}
