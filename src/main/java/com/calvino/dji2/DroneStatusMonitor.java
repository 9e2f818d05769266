/*
 * Polls a DJI FlightController every 100 ms on its own HandlerThread and turns each
 * FlightControllerState into take-off and landing events plus a JSON status snapshot for
 * registered DroneStatusUpdateCallback subscribers. startListeningForStatusChange() starts the
 * loop, and each tick runs logGPS() and then updateDroneStateInfo(). That method compares
 * isFlying() with the previous tick to find transitions and stamps their times for
 * getFlightTime(). It builds the JSON with "NaN" strings where location or heading is unusable.
 * The last GPS grade and flying flag carry over between ticks, and the RC flight mode arrives
 * separately through a subscription on the aircraft's RC hardware.
 */
package com.calvino.dji2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.calvino.dji2.loggingmodels.CompassLog;
import com.calvino.dji2.loggingmodels.GPSLog;
import com.calvino.dji2.utils.EnumMapper;
import com.calvino.drone.DDAircraftInterface;
import com.calvino.drone.remotecontroller.RCFlightMode;
import com.google.common.base.Predicate;

import dji.common.flightcontroller.Attitude;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.model.LocationCoordinate2D;
import dji.sdk.flightcontroller.Compass;
import dji.sdk.flightcontroller.FlightController;

import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DroneStatusMonitor {

    /**
     * These are the satellite grades kept in mGPSSignal and written to GPSLog; fewer than 7
     * satellites counts as GPS_BAD.
     */
    public static final String GPS_BAD = "Bad GPS";
    public static final String GPS_GOOD = "Good GPS";

    /**
     * Delay before the first poll and between later polls.
     */
    private static final long TIME_INTERVAL_MILLISECONDS = 100;

    /**
     * Horizontal speed from the last processed state. It stays 0 until the first tick.
     */
    private float mDroneSpeed = 0f;
    private FlightController mDjiFlightController;
    /**
     * Flying flag from the previous tick. updateDroneStateInfo compares against it, so each change
     * fires one take-off or landing notice.
     */
    private boolean mIsDroneFlying = false;
    private HandlerThread mHandlerThread;
    /**
     * Set by startPullingDroneState. While it is false, ticks skip processing but still
     * reschedule.
     */
    private boolean mIsDroneStatusUpdateEnable;
    /**
     * Last GPS grade logged; logGPS writes only when a new grade differs from it.
     */
    private String mGPSSignal;
    /**
     * Latest aircraft position, replaced whenever the state has a non-null aircraft location, even
     * one with NaN coordinates. It is null until then.
     */
    private Location mDroneLocation;

    /**
     * Wall-clock milliseconds of the latest take-off and landing; 0 means none yet, and
     * getFlightTime relies on that.
     */
    private long mTakeOffTimeStamp;
    private long mLandingTimeStamp;

    /**
     * Synchronized list whose own lock must be held while iterating, as the notify methods do.
     */
    private final List<DroneStatusUpdateCallback> mSubscribers;
    private DDAircraftInterface aircraft;
    /**
     * Treated as manual until the RC hardware subscription reports a flight mode. It is sent as
     * isRcManual in each status.
     */
    private boolean isRCManual = true;

    /**
     * Reads the controller's satellite count right away, so a null controller throws here. A null
     * aircraft just leaves isRCManual at true.
     */
    public DroneStatusMonitor(FlightController djiFlightController, DDAircraftInterface aircraft) {
        this.mDjiFlightController = djiFlightController;
        this.aircraft = aircraft;
        mSubscribers = Collections.synchronizedList(new ArrayList<DroneStatusUpdateCallback>());
        mGPSSignal = getGPSSignal(djiFlightController.getState().getSatelliteCount());

        if (aircraft != null) {
            aircraft.getRCHardware().subscribe(hardware -> isRCManual = hardware.getFlightMode() == RCFlightMode.MANUAL);
        }
    }

    public FlightController getFlightController() {
        return mDjiFlightController;
    }

    /**
     * Swaps the controller used by later ticks and compass reads. A running poll loop picks it up
     * on its next tick because the Runnable reads the field each time.
     */
    public void reconnect(FlightController djiFlightController) {
        mDjiFlightController = djiFlightController;
    }

    public Location getDroneLocation() {
        return mDroneLocation;
    }

    /**
     * Throws if no controller is set. Each call posts another self-rescheduling poll chain on the
     * shared thread, so two calls poll twice per interval.
     */
    public void startListeningForStatusChange() {
        if (getFlightController() == null) {
            throw new UnsupportedOperationException(String.format("A valid %s is needed to perform this operation", FlightController.class.getSimpleName()));
        }
        startPullingDroneState(new Handler(getThreadLooper()));
    }

    /**
     * Creates the HandlerThread lazily, and again if the earlier one has died. getLooper() waits
     * until the started thread has its Looper ready.
     */
    private Looper getThreadLooper() {
        if (mHandlerThread == null || !mHandlerThread.isAlive()) {
            mHandlerThread = new HandlerThread("DroneStatusMonitorThread");
            mHandlerThread.start();
        }
        return mHandlerThread.getLooper();
    }

    /**
     * Ignores null and subscribers already present by equals, so a subscriber added twice is
     * notified once.
     */
    public void addDroneStatusSubscriber(@Nullable DroneStatusUpdateCallback subscriber) {
        if (subscriber == null) {
            return;
        }
        if (!mSubscribers.contains(subscriber)) {
            mSubscribers.add(subscriber);
        }
    }

    public void removeDroneStatusSubscriber(@Nullable DroneStatusUpdateCallback subscriber) {
        if (subscriber == null) {
            return;
        }
        mSubscribers.remove(subscriber);
    }

    /**
     * The Runnable reposts itself after every run whatever the flag says, so the loop lasts as
     * long as the thread's Looper runs.
     */
    private void startPullingDroneState(final Handler handler) {
        mIsDroneStatusUpdateEnable = true;
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mIsDroneStatusUpdateEnable) {
                    logGPS(mDjiFlightController.getState());
                    updateDroneStateInfo(mDjiFlightController.getState());
                }
                // poll again every TIME_INTERVAL_MILLISECONDS
                handler.postDelayed(this, TIME_INTERVAL_MILLISECONDS);
            }
        }, TIME_INTERVAL_MILLISECONDS);
    }

    /**
     * Logs only on a change of grade. With Good GPS stored, a drop to 6 satellites logs Bad GPS
     * once, and later ticks at 6 log nothing until the count is 7 or more.
     */
    public void logGPS(FlightControllerState flightControllerState) {
        String newSignalStrength = getGPSSignal(flightControllerState.getSatelliteCount());
        if (newSignalStrength.equals(mGPSSignal)) {
            return;
        }

        mGPSSignal = newSignalStrength;
        logGpsSignal(mGPSSignal);
    }

    public void logGpsSignal(String gps) {
        GPSLog.log(gps);
    }

    public void updateDroneStateInfo(FlightControllerState flightControllerState) {
        if (flightControllerState == null) return;
        boolean hasDroneJustTakenOff = flightControllerState.isFlying();


        // A change of flag is a transition. Starting from false, the first tick where isFlying()
        // is true records the take-off time and calls onDroneTookOff before that tick's status
        // updates.
        if (mIsDroneFlying != hasDroneJustTakenOff) {
            if (hasDroneJustTakenOff) {
                mTakeOffTimeStamp = System.currentTimeMillis();
                notifySubscribersDroneHasTakenOff();
            } else {
                mLandingTimeStamp = System.currentTimeMillis();
                notifySubscribersDroneHasLanded();
            }
        }

        mIsDroneFlying = hasDroneJustTakenOff;

        // Uses only X and Y velocity: vx 3 and vy 4 give sqrt(9 + 16) = 5.
        mDroneSpeed = (float) Math.sqrt((Math.pow(flightControllerState.getVelocityX(), 2) + Math.pow(flightControllerState.getVelocityY(), 2)));

        try {
            JSONObject state = new JSONObject().put("name", "status").put("speed", mDroneSpeed);
            JSONObject home = new JSONObject();
            LocationCoordinate2D djiHomeLocation = flightControllerState.getHomeLocation();
            // JSONObject.put rejects NaN and infinite doubles with JSONException, so a missing or
            // non-finite home location is sent as the string NaN instead.
            if (ValidLocation2DPredicate.INSTANCE.apply(djiHomeLocation)) {
                home.put("lat", djiHomeLocation.getLatitude());
                home.put("lng", djiHomeLocation.getLongitude());
            } else {
                home.put("lat", "NaN");
                home.put("lng", "NaN");
            }
            state.put("home", home);

            LocationCoordinate3D djiAircraftLocation = flightControllerState.getAircraftLocation();
            if (djiAircraftLocation != null) {
                mDroneLocation = new Location(djiAircraftLocation.getLatitude(), djiAircraftLocation.getLongitude());
            }

            if (ValidLocation3DPredicate.INSTANCE.apply(djiAircraftLocation)) {
                state.put("lat", djiAircraftLocation.getLatitude());
                state.put("lng", djiAircraftLocation.getLongitude());
                state.put("altitude", djiAircraftLocation.getAltitude());
            } else {
                state.put("lat", "NaN");
                state.put("lng", "NaN");
                state.put("altitude", "NaN");
            }

            final Attitude attitude = flightControllerState.getAttitude();
            if (attitude != null && !invalidDouble(attitude.yaw)) {
                state.put("heading", attitude.yaw);
            } else {
                state.put("heading", "NaN");
            }

            // Gimbal is always reported as 0.
            state.put("gimbal", 0);
            // The sign is flipped, so a Z velocity of 2 is sent as -2.
            state.put("verticalSpeed", flightControllerState.getVelocityZ() * -1f);


            // controlMode is the key in EnumMapper.FlightModeMap that maps to the current flight
            // mode. If no key does, get returns null, and putting null leaves controlMode out of
            // the JSON.
            state.put("controlMode", EnumMapper.FlightModeMap.inverse().get(flightControllerState.getFlightMode()))
                    .put("inFlight", mIsDroneFlying)
                    .put("satellites", flightControllerState.getSatelliteCount())
                    .put("isIMUPreheating", flightControllerState.isIMUPreheating())
                    .put("flightTime", flightControllerState.getFlightTimeInSeconds())
                    .put("motorsOn", flightControllerState.areMotorsOn())
                    .put("isRcManual", isRCManual)
            ;

            // compassHasError is present only when the controller returns a compass. While the
            // compass reports an error, logFlight writes to CompassLog on every tick.
            final Compass compass = mDjiFlightController.getCompass();
            if (compass != null) {
                state.put("compassHasError", compass.hasError());
                logFlight(compass);
            }

            // Subscribers get the raw state first and then the JSON. If a put throws, the
            // exception goes to Sentry and neither update is sent that tick, though any take-off
            // or landing notice has already gone out.
            notifySubscribers(flightControllerState);
            notifySubscribers(state);
        } catch (JSONException e) {
            Sentry.captureException(e);
        }

    }

    /**
     * Returns milliseconds: 0 before any take-off, now minus take-off during a flight, and landing
     * minus take-off after landing. A take-off at 10,000 and a landing at 70,000 give 60,000.
     */
    public long getFlightTime() {
        if (mTakeOffTimeStamp == 0) {
            return 0;
        }
        // a landing older than the latest take-off belongs to a previous flight
        long landing = mLandingTimeStamp == 0 || mLandingTimeStamp < mTakeOffTimeStamp ? System.currentTimeMillis() : mLandingTimeStamp;
        return landing - mTakeOffTimeStamp;
    }

    public float getCurrentDroneSpeed() {
        return mDroneSpeed;
    }

    /**
     * Iterates from last to first while holding the list lock. A subscriber that removes itself in
     * its callback therefore does not make the loop skip the next one.
     */
    private void notifySubscribersDroneHasTakenOff() {
        synchronized (mSubscribers) {
            for (int i = mSubscribers.size() - 1; i >= 0; i--) {
                mSubscribers.get(i).onDroneTookOff();
            }
        }
    }

    private void notifySubscribersDroneHasLanded() {
        synchronized (mSubscribers) {
            for (int i = mSubscribers.size() - 1; i >= 0; i--) {
                mSubscribers.get(i).onDroneLanded();
            }
        }
    }

    private void notifySubscribers(JSONObject droneStateInfo) {
        synchronized (mSubscribers) {
            for (int i = mSubscribers.size() - 1; i >= 0; i--) {
                mSubscribers.get(i).onStatusUpdate(droneStateInfo);
            }
        }
    }

    private void notifySubscribers(FlightControllerState flightControllerState) {
        synchronized (mSubscribers) {
            for (int i = mSubscribers.size() - 1; i >= 0; i--) {
                mSubscribers.get(i).onStatusUpdate(flightControllerState);
            }
        }
    }

    /**
     * Logs only when the compass reports an error; updateDroneStateInfo calls it each tick when a
     * compass exists.
     */
    public void logFlight(Compass compass) {
        if (compass.hasError()) {
            CompassLog.log("Compass error");
        }
    }

    public boolean isFlying() {
        return mIsDroneFlying;
    }

    /**
     * Returns the live synchronized list itself, so callers iterating it must lock it as the
     * notify methods do.
     */
    public List<DroneStatusUpdateCallback> getSubscribers() {
        return mSubscribers;
    }

    /**
     * Replaces the contents in two separately locked steps. Unlike addDroneStatusSubscriber, it
     * keeps any duplicates or nulls in the given list.
     */
    public void setSubscribers(List<DroneStatusUpdateCallback> subscribers) {
        mSubscribers.clear();
        mSubscribers.addAll(subscribers);
    }

    public String getGPSSignal() {
        return mGPSSignal;
    }

    /**
     * The next logGPS compares against this value, so setting it decides whether the next grade
     * gets logged.
     */
    public void setGPSSignal(String GPSSignal) {
        mGPSSignal = GPSSignal;
    }

    public boolean isDroneFlying() {
        return mIsDroneFlying;
    }

    /**
     * The next tick compares isFlying() with this value, so setting it can fire or suppress a
     * take-off or landing notice.
     */
    public void setDroneFlying(boolean droneFlying) {
        mIsDroneFlying = droneFlying;
    }

    /**
     * True for NaN and both infinities, the values the JSON builder must not put as numbers.
     */
    private static boolean invalidDouble(double number) {
        return Double.isInfinite(number) || Double.isNaN(number);
    }

    /**
     * Fewer than 7 satellites is bad: 6 gives Bad GPS and 7 gives Good GPS.
     */
    private String getGPSSignal(double numberOfSatellites) {
        return numberOfSatellites < 7 ? GPS_BAD : GPS_GOOD;
    }

    /**
     * Accepts a 2D location only when it is non-null and both latitude and longitude are finite. A
     * NaN latitude returns false before longitude is read.
     */
    private static final class ValidLocation2DPredicate implements Predicate<LocationCoordinate2D> {

        private static final ValidLocation2DPredicate INSTANCE = new ValidLocation2DPredicate();


        @Override
        public boolean apply(@Nullable LocationCoordinate2D input) {
            if (input == null)
                return false;

            double latitude = input.getLatitude();
            if (invalidDouble(latitude))
                return false;

            double longitude = input.getLongitude();
            return !invalidDouble(longitude);
        }
    }

    /**
     * Same check as the 2D predicate, plus a finite altitude.
     */
    private static final class ValidLocation3DPredicate implements Predicate<LocationCoordinate3D> {

        private static final ValidLocation3DPredicate INSTANCE = new ValidLocation3DPredicate();

        @Override
        public boolean apply(@Nullable LocationCoordinate3D input) {
            if (input == null)
                return false;

            double latitude = input.getLatitude();
            if (invalidDouble(latitude))
                return false;

            double longitude = input.getLongitude();
            if (invalidDouble(longitude))
                return false;

            double altitude = input.getAltitude();
            return !invalidDouble(altitude);
        }
    }

    /**
     * When the poll loop drives updates, every method runs on the DroneStatusMonitorThread while
     * the list lock is held. A slow callback delays the next poll and blocks other threads from
     * adding or removing subscribers.
     */
    public interface DroneStatusUpdateCallback {
        void onStatusUpdate(JSONObject status);

        void onStatusUpdate(FlightControllerState flightControllerState);

        void onDroneTookOff();

        void onDroneLanded();
    }
}
