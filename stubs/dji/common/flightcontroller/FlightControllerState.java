// Stand-in for the DJI Mobile SDK (a device; not available here): the flight controller's current state, polled by the project.
package dji.common.flightcontroller;

import dji.common.model.LocationCoordinate2D;

public class FlightControllerState {

    private boolean motorsOn;
    private LocationCoordinate3D aircraftLocation;
    private Attitude attitude = new Attitude(0, 0, 0);
    private FlightMode flightMode = FlightMode.UNKNOWN;
    private int flightTimeInSeconds;
    private GPSSignalLevel gpsSignalLevel = GPSSignalLevel.NONE;
    /**
     * This GoHomeAssessment is created fresh and has no setter here, so its estimates stay at
     * their defaults; the SDK fills them from the flight controller.
     */
    private GoHomeAssessment goHomeAssessment = new GoHomeAssessment();
    private LocationCoordinate2D homeLocation;
    private int satelliteCount;
    /**
     * Ultrasonic height and the IMU-preheating, landing-confirmation, ultrasonic and
     * vision-positioning flags have no setters in this stub, so they always read 0 and false,
     * while the SDK reports them from the aircraft.
     */
    private float ultrasonicHeightInMeters;
    private float velocityX;
    private float velocityY;
    private float velocityZ;
    private boolean flying;
    private boolean imuPreheating;
    private boolean landingConfirmationNeeded;
    private boolean ultrasonicBeingUsed;
    private boolean visionPositioningSensorBeingUsed;

    public FlightControllerState() {
    }

    public boolean areMotorsOn() {
        return motorsOn;
    }

    public void setMotorsOn(boolean motorsOn) {
        this.motorsOn = motorsOn;
    }

    public LocationCoordinate3D getAircraftLocation() {
        return aircraftLocation;
    }

    public void setAircraftLocation(LocationCoordinate3D aircraftLocation) {
        this.aircraftLocation = aircraftLocation;
    }

    public Attitude getAttitude() {
        return attitude;
    }

    public void setAttitude(Attitude attitude) {
        this.attitude = attitude;
    }

    public FlightMode getFlightMode() {
        return flightMode;
    }

    public void setFlightMode(FlightMode flightMode) {
        this.flightMode = flightMode;
    }

    public String getFlightModeString() {
        return flightMode == null ? null : flightMode.name();
    }

    public int getFlightTimeInSeconds() {
        return flightTimeInSeconds;
    }

    public void setFlightTimeInSeconds(int flightTimeInSeconds) {
        this.flightTimeInSeconds = flightTimeInSeconds;
    }

    public GPSSignalLevel getGPSSignalLevel() {
        return gpsSignalLevel;
    }

    public void setGPSSignalLevel(GPSSignalLevel gpsSignalLevel) {
        this.gpsSignalLevel = gpsSignalLevel;
    }

    public GoHomeAssessment getGoHomeAssessment() {
        return goHomeAssessment;
    }

    public LocationCoordinate2D getHomeLocation() {
        return homeLocation;
    }

    public void setHomeLocation(LocationCoordinate2D homeLocation) {
        this.homeLocation = homeLocation;
    }

    public int getSatelliteCount() {
        return satelliteCount;
    }

    public void setSatelliteCount(int satelliteCount) {
        this.satelliteCount = satelliteCount;
    }

    public float getUltrasonicHeightInMeters() {
        return ultrasonicHeightInMeters;
    }

    public float getVelocityX() {
        return velocityX;
    }

    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    public float getVelocityY() {
        return velocityY;
    }

    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    public float getVelocityZ() {
        return velocityZ;
    }

    public void setVelocityZ(float velocityZ) {
        this.velocityZ = velocityZ;
    }

    public boolean isFlying() {
        return flying;
    }

    public void setFlying(boolean flying) {
        this.flying = flying;
    }

    public boolean isIMUPreheating() {
        return imuPreheating;
    }

    public boolean isLandingConfirmationNeeded() {
        return landingConfirmationNeeded;
    }

    public boolean isUltrasonicBeingUsed() {
        return ultrasonicBeingUsed;
    }

    public boolean isVisionPositioningSensorBeingUsed() {
        return visionPositioningSensorBeingUsed;
    }
}
