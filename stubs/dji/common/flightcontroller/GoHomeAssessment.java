// Stand-in for the DJI Mobile SDK (a device; not available here): the flight controller's return-home estimate.
package dji.common.flightcontroller;

public class GoHomeAssessment {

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

    public void setBatteryPercentageNeededToGoHome(int batteryPercentageNeededToGoHome) {
        this.batteryPercentageNeededToGoHome = batteryPercentageNeededToGoHome;
    }

    public float getMaxRadiusAircraftCanFlyAndGoHome() {
        return maxRadiusAircraftCanFlyAndGoHome;
    }

    public void setMaxRadiusAircraftCanFlyAndGoHome(float maxRadiusAircraftCanFlyAndGoHome) {
        this.maxRadiusAircraftCanFlyAndGoHome = maxRadiusAircraftCanFlyAndGoHome;
    }

    public int getRemainingFlightTime() {
        return remainingFlightTime;
    }

    public void setRemainingFlightTime(int remainingFlightTime) {
        this.remainingFlightTime = remainingFlightTime;
    }

    public int getSmartRTHCountdown() {
        return smartRTHCountdown;
    }

    public void setSmartRTHCountdown(int smartRTHCountdown) {
        this.smartRTHCountdown = smartRTHCountdown;
    }

    public SmartRTHState getSmartRTHState() {
        return smartRTHState;
    }

    public void setSmartRTHState(SmartRTHState smartRTHState) {
        this.smartRTHState = smartRTHState;
    }

    public int getTimeNeededToGoHome() {
        return timeNeededToGoHome;
    }

    public void setTimeNeededToGoHome(int timeNeededToGoHome) {
        this.timeNeededToGoHome = timeNeededToGoHome;
    }
}
