// Stand-in for the DJI Mobile SDK (a device; not available here): the aircraft's flight controller; keeps where the aircraft is and flies it (missions, return home, landing); its state is polled.
package dji.sdk.flightcontroller;

import android.os.SystemClock;

import dji.common.error.DJIError;
import dji.common.flightcontroller.Attitude;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.FlightMode;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.flightcontroller.RemoteControllerFlightMode;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks;
import dji.sdk.StandInDrone;
import dji.sdk.StandInThread;
import dji.sdk.base.BaseComponent;
import dji.sdk.mission.MissionControl;

public class FlightController extends BaseComponent {

    private static final double METERS_PER_DEGREE = 111320;
    private static final long ROUTE_TICK_MILLIS = 200;
    private static final float GO_HOME_SPEED = 10f;
    private static final float LANDING_SPEED = 3f;

    private final Compass compass = new Compass();
    private final FlightAssistant flightAssistant = new FlightAssistant();
    private final LandingGear landingGear = new LandingGear();

    private int goHomeHeightInMeters = StandInDrone.GO_HOME_HEIGHT_METERS;
    private int lowBatteryWarningThreshold = StandInDrone.LOW_BATTERY_WARNING_THRESHOLD;

    // Where the aircraft is and what it does. The home point is recorded at take-off.
    private double latitude = StandInDrone.LATITUDE;
    private double longitude = StandInDrone.LONGITUDE;
    private float altitude = StandInDrone.ALTITUDE;
    private double yaw = StandInDrone.HEADING;
    private float velocityX;
    private float velocityY;
    private float velocityZ;
    private boolean flying;
    private FlightMode flightMode = FlightMode.GPS_ATTI;
    private double homeLatitude = StandInDrone.LATITUDE;
    private double homeLongitude = StandInDrone.LONGITUDE;
    private long takeOffMillis;
    private long earlierFlightsMillis;

    // The route flown on its own (return home, landing): legs of {lat, lng, alt, speed}.
    private double[][] route = new double[0][];
    private int routeLeg;
    private FlightMode routeMode;
    private long lastRouteTick;
    private final Runnable routeTick = this::flyRoute;

    public FlightController() {
        super(StandInDrone.FLIGHT_CONTROLLER_FIRMWARE, StandInDrone.FLIGHT_CONTROLLER_SERIAL);
    }

    /** A snapshot of the aircraft's current state. */
    public synchronized FlightControllerState getState() {
        FlightControllerState state = new FlightControllerState();
        state.setAircraftLocation(new LocationCoordinate3D(latitude, longitude, altitude));
        state.setHomeLocation(new LocationCoordinate2D(homeLatitude, homeLongitude));
        state.setAttitude(new Attitude(0, 0, yaw));
        state.setVelocityX(velocityX);
        state.setVelocityY(velocityY);
        state.setVelocityZ(velocityZ);
        state.setFlying(flying);
        state.setMotorsOn(flying);
        state.setFlightMode(flightMode);
        long flightMillis = earlierFlightsMillis + (flying ? SystemClock.uptimeMillis() - takeOffMillis : 0);
        state.setFlightTimeInSeconds((int) (flightMillis / 1000));
        // The satellite count and GPS signal level are fixed values here, whereas the SDK reports
        // what the aircraft actually receives.
        state.setSatelliteCount(StandInDrone.SATELLITE_COUNT);
        state.setGPSSignalLevel(StandInDrone.GPS_SIGNAL_LEVEL);
        return state;
    }

    public Compass getCompass() {
        return compass;
    }

    public FlightAssistant getFlightAssistant() {
        return flightAssistant;
    }

    /**
     * Both support flags are fixed StandInDrone values here, not answers from the connected
     * aircraft model as in the SDK.
     */
    public boolean isFlightAssistantSupported() {
        return StandInDrone.FLIGHT_ASSISTANT_SUPPORTED;
    }

    public LandingGear getLandingGear() {
        return landingGear;
    }

    public boolean isLandingGearMovable() {
        return StandInDrone.LANDING_GEAR_MOVABLE;
    }

    public void getRCSwitchFlightModeMapping(CommonCallbacks.CompletionCallbackWith<RemoteControllerFlightMode[]> callback) {
        StandInThread.success(callback, StandInDrone.SWITCH_FLIGHT_MODES.clone());
    }

    public synchronized void getHomeLocation(CommonCallbacks.CompletionCallbackWith<LocationCoordinate2D> callback) {
        StandInThread.success(callback, new LocationCoordinate2D(homeLatitude, homeLongitude));
    }

    public synchronized void getGoHomeHeightInMeters(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        StandInThread.success(callback, goHomeHeightInMeters);
    }

    /**
     * Here the height is only stored and the callback always succeeds, with no range check; the
     * SDK sends it to the aircraft, which can answer with an error.
     */
    public synchronized void setGoHomeHeightInMeters(int height, CommonCallbacks.CompletionCallback callback) {
        goHomeHeightInMeters = height;
        StandInThread.result(callback, null);
    }

    public synchronized void getLowBatteryWarningThreshold(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        StandInThread.success(callback, lowBatteryWarningThreshold);
    }

    /**
     * Here the threshold is only stored and the callback always succeeds; the SDK sends it to the
     * aircraft, which can answer with an error.
     */
    public synchronized void setLowBatteryWarningThreshold(int percent, CommonCallbacks.CompletionCallback callback) {
        lowBatteryWarningThreshold = percent;
        StandInThread.result(callback, null);
    }

    /**
     * These flight limits are fixed StandInDrone values here, whereas the SDK reads them from the
     * aircraft.
     */
    public void getMaxFlightHeight(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        StandInThread.success(callback, StandInDrone.MAX_FLIGHT_HEIGHT_METERS);
    }

    public void getMaxFlightRadiusLimitationEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        StandInThread.success(callback, StandInDrone.MAX_FLIGHT_RADIUS_LIMITATION_ENABLED);
    }

    public void getMaxFlightRadius(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        StandInThread.success(callback, StandInDrone.MAX_FLIGHT_RADIUS_METERS);
    }

    /** Stops a running waypoint mission, climbs to the go-home height, flies home and lands. */
    public void startGoHome(CommonCallbacks.CompletionCallback callback) {
        synchronized (this) {
            if (!flying) {
                StandInThread.result(callback, new DJIError("The aircraft is not flying."));
                return;
            }
        }
        MissionControl.getInstance().getWaypointMissionOperator().stopMission(null);
        synchronized (this) {
            float height = Math.max(altitude, goHomeHeightInMeters);
            standInFlyRoute(FlightMode.GO_HOME,
                    new double[]{latitude, longitude, height, GO_HOME_SPEED},
                    new double[]{homeLatitude, homeLongitude, height, GO_HOME_SPEED},
                    new double[]{homeLatitude, homeLongitude, 0, LANDING_SPEED});
        }
        StandInThread.result(callback, null);
    }

    /** The stand-in never asks for a landing confirmation, so there is nothing left to confirm. */
    public void confirmLanding(CommonCallbacks.CompletionCallback callback) {
        StandInThread.result(callback, null);
    }

    /**
     * Stand-in plumbing, not SDK API (the waypoint mission operator flies with it): moves toward the
     * point at speed m/s for the given seconds, taking off first when on the ground. Returns the
     * seconds left over once the point is reached (a point at altitude 0 is a landing), else -1.
     */
    public synchronized double standInFlyToward(double lat, double lng, float alt, float speed, double seconds, FlightMode mode) {
        if (!flying) {
            flying = true;
            takeOffMillis = SystemClock.uptimeMillis();
            homeLatitude = latitude;
            homeLongitude = longitude;
        }
        flightMode = mode;
        double north = (lat - latitude) * METERS_PER_DEGREE;
        double east = (lng - longitude) * METERS_PER_DEGREE * Math.cos(Math.toRadians(latitude));
        double up = alt - altitude;
        double distance = Math.sqrt(north * north + east * east + up * up);
        if (speed > 0 && Math.hypot(north, east) > 0.01) {
            yaw = Math.toDegrees(Math.atan2(east, north));
        }
        double step = speed * seconds;
        if (step >= distance) {
            latitude = lat;
            longitude = lng;
            altitude = alt;
            velocityX = 0;
            velocityY = 0;
            velocityZ = 0;
            if (alt <= 0) {
                land();
            }
            return speed > 0 ? seconds - distance / speed : seconds;
        }
        double fraction = step / distance;
        latitude += (lat - latitude) * fraction;
        longitude += (lng - longitude) * fraction;
        altitude += (float) (up * fraction);
        velocityX = (float) (speed * north / distance);
        velocityY = (float) (speed * east / distance);
        velocityZ = (float) (-speed * up / distance);
        return -1;
    }

    /**
     * Stand-in plumbing, not SDK API: flies the legs {lat, lng, alt, speed} one after the other in
     * the given mode (a leg down to altitude 0 lands); no legs means hover here in that mode.
     */
    public synchronized void standInFlyRoute(FlightMode mode, double[]... legs) {
        StandInThread.handler().removeCallbacks(routeTick);
        velocityX = 0;
        velocityY = 0;
        velocityZ = 0;
        if (!flying) {
            route = new double[0][];
            return;
        }
        flightMode = mode;
        route = legs;
        routeLeg = 0;
        routeMode = mode;
        lastRouteTick = SystemClock.uptimeMillis();
        if (legs.length > 0) {
            StandInThread.postDelayed(routeTick, ROUTE_TICK_MILLIS);
        }
    }

    private synchronized void flyRoute() {
        long now = SystemClock.uptimeMillis();
        double seconds = (now - lastRouteTick) / 1000.0;
        lastRouteTick = now;
        while (routeLeg < route.length && flying) {
            double[] leg = route[routeLeg];
            FlightMode mode = leg[2] <= 0 ? FlightMode.AUTO_LANDING : routeMode;
            double left = standInFlyToward(leg[0], leg[1], (float) leg[2], (float) leg[3], seconds, mode);
            if (left < 0) {
                break;
            }
            seconds = left;
            routeLeg++;
        }
        if (routeLeg < route.length && flying) {
            StandInThread.postDelayed(routeTick, ROUTE_TICK_MILLIS);
        } else if (flying) {
            flightMode = FlightMode.GPS_ATTI;
        }
    }

    private void land() {
        flying = false;
        earlierFlightsMillis += SystemClock.uptimeMillis() - takeOffMillis;
        altitude = 0;
        flightMode = FlightMode.GPS_ATTI;
    }
}
