// Stand-in for the DJI Mobile SDK (a device; not available here): the flight controller's return-home estimate.
package dji.common.flightcontroller;

public class GoHomeAssessment {

    /**
     * Nothing sets these here, so getters give 0 or UNKNOWN; the SDK reports live estimates.
     */
    private int batteryPercentageNeededToGoHome;
    private float maxRadiusAircraftCanFlyAndGoHome;
    private int remainingFlightTime;
    private int smartRTHCountdown;
    private SmartRTHState smartRTHState = SmartRTHState.UNKNOWN;
    private int timeNeededToGoHome;

    public GoHomeAssessment() {
    }

    public int getBatteryPercentageNeededToGoHome() {
        return batteryPercentageNeededToGoHome;
    }

    public float getMaxRadiusAircraftCanFlyAndGoHome() {
        return maxRadiusAircraftCanFlyAndGoHome;
    }

    public int getRemainingFlightTime() {
        return remainingFlightTime;
    }

    public int getSmartRTHCountdown() {
        return smartRTHCountdown;
    }

    public SmartRTHState getSmartRTHState() {
        return smartRTHState;
    }

    public int getTimeNeededToGoHome() {
        return timeNeededToGoHome;
    }
}
