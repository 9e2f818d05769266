/*
 * Collects live telemetry from a drone's flight controller, battery, gimbal, remote controller,
 * camera and air link into one mutable FlightData record, and gathers hardware details for a log
 * header. The constructor subscribes the object to each non-null component. After that, the
 * component callbacks overwrite fields of the record, and each callback also stamps how many
 * milliseconds passed since its own previous update. A logger polls getFlightData, which adds
 * session timing and on-demand landing-gear and battery-cell values before returning that same
 * shared instance. getHeaderData runs a background task that waits for ten hardware answers before
 * handing a filled header to a callback, and getFooterData closes the session with an end date and
 * a duration. setLogStartDate must be called before getFlightData, because the elapsed time is
 * computed from that start date.
 */
package com.calvino.dji2.flightlogger;

import android.os.Build;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.calvino.dji2.DDAirLink;
import com.calvino.dji2.DDAircraft;
import com.calvino.dji2.DDBattery;
import com.calvino.dji2.DDCamera;
import com.calvino.dji2.DDRemoteController;
import com.calvino.dji2.DroneStatusMonitor;
import com.calvino.dji2.Location;
import com.calvino.dji2.Logger;
import com.calvino.dji2.event.LocationChangedEvent;
import com.calvino.dji2.flightlogger.data.FlightData;
import com.calvino.dji2.flightlogger.data.FlightLogFooterData;
import com.calvino.dji2.flightlogger.data.FlightLogHeaderData;
import com.calvino.dji2.flightlogger.data.FlightLogMainHeaderData;
import com.calvino.dji2.mission.MissionGimbalController;
import com.calvino.dji2.utils.WaypointUtils;
import com.calvino.drone.remotecontroller.RCHardware;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import dji.common.battery.BatteryState;
import dji.common.camera.FocusState;
import dji.common.camera.StorageState;
import dji.common.camera.SystemState;
import dji.common.error.DJIError;
import dji.common.flightcontroller.Attitude;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.GoHomeAssessment;
import dji.common.flightcontroller.LandingGearMode;
import dji.common.flightcontroller.LandingGearState;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.gimbal.GimbalMode;
import dji.common.gimbal.GimbalState;
import dji.common.model.LocationCoordinate2D;
import dji.common.remotecontroller.GPSData;
import dji.common.remotecontroller.HardwareState;
import dji.common.util.CommonCallbacks;
import dji.sdk.battery.Battery;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.flightcontroller.LandingGear;
import dji.sdk.gimbal.Gimbal;
import dji.sdk.media.MediaFile;
import dji.sdk.products.Aircraft;
import dji.sdk.remotecontroller.RemoteController;

import io.sentry.Sentry;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements one callback interface per component so that a single instance can be registered with
 * every source. Several handlers below have empty bodies and record nothing.
 */
public class FlightLogCollector implements DroneStatusMonitor.DroneStatusUpdateCallback,
        DDBattery.BatteryStatusUpdateCallback,
        DDRemoteController.RemoteControllerStatusUpdateCallback,
        DDCamera.CameraEventsCallback,
        DDAirLink.AirLinkStatusCallback,
        GimbalState.Callback {

    /**
     * Floor applied to the reported cell count in getMainHeaderData. A battery reporting 0 or 3
     * cells still yields a header value of 4, while 6 stays 6.
     */
    public static final int MIN_BATTERY_NUMBER_OF_CELLS = 4;

    private static final String TAG = "FlightLogCollector";
    /**
     * Daemon threads do not keep the process alive while a header lookup is still waiting. "%%d"
     * survives String.format as "%d" for the builder's own counter, giving names like
     * "calvino-FlightLogCollector-0".
     */
    private final static ThreadFactory THREAD_FACTORY = new ThreadFactoryBuilder().setDaemon(true)
            .setNameFormat(String.format("calvino-%s-%%d", FlightLogCollector.class.getSimpleName()))
            .build();

    /**
     * Taken from the gimbal controller at construction. When it is null, the gimbal subscription
     * is skipped and the header reports the gimbal firmware as N/A.
     */
    private final Gimbal mGimbal;
    private final DDCamera mCamera;
    private final DDAirLink mAirLink;
    private final DDAircraft mAircraft;
    private final DDBattery mBattery;
    /**
     * Copied as-is into the header by the header task. It stays null unless setLogFlightId is
     * called before getHeaderData.
     */
    private String mFlightId;

    /**
     * Last phone location delivered by a LocationChangedEvent. While it is null, onStatusUpdate
     * leaves the device-to-aircraft distance untouched.
     */
    private Location mCurrentDeviceLocation;

    private final DDRemoteController mRemoteController;
    /**
     * Session start. getFlightData divides its age by 1000 for elapsed seconds, the header formats
     * it, and the footer falls back to N/A when it is null.
     */
    private Date mLogStartDate;
    /**
     * Set only by getFooterData, so getLogEndDate returns null until the footer has been built.
     */
    private Date mLogEndDate;
    /**
     * Each of these fields holds the wall-clock milliseconds of the previous update from one
     * source. A value of 0 means no update has arrived yet, and getElapsedTime turns that into an
     * elapsed value of 0.
     */
    private long mBatteryLastUpdatedTimestamp = 0;
    private long mBatteryCellsLastUpdatedTimestamp = 0;

    private long mGimbalLastUpdatedTimestamp = 0;
    private long mRemoteControllerLastUpdatedTimestamp = 0;
    private long mRemoteControllerBatteryLastUpdatedTimestamp = 0;
    private long mRemoteControllerGPSLastUpdatedTimestamp = 0;
    private long mRemoteControllerSignalLastUpdatedTimestamp = 0;
    private long mLightbridgeSignalLastUpdatedTimestamp = 0;
    private long mCameraStatusLastUpdated = 0;
    private long mCameraSDCardStateLastUpdated = 0;
    private long mCameraLensStateLastUpdated = 0;
    private long mFlightControllerLastUpdatedTimestamp = 0;
    /**
     * Also supplies the flight controller used by getOnDemandValues and by the header task.
     */
    private final DroneStatusMonitor mDroneStatusMonitor;

    /**
     * The single record that all handlers write into and that getFlightData returns. Callers
     * receive this instance itself, not a copy, so later callbacks keep changing what they hold.
     */
    private FlightData mFlightData = new FlightData();
    /**
     * Replaced with a new instance on every getFooterData call.
     */
    private FlightLogFooterData mFlightLogFooterData;

    /**
     * Each non-null component gets this object as a subscriber; each null one is logged at error
     * level and left unsubscribed. The aircraft is only stored, since nothing here subscribes to
     * it. The gimbal controller is dereferenced to obtain the gimbal, so that argument has to be
     * non-null.
     */
    public FlightLogCollector(@Nullable DroneStatusMonitor droneStatusMonitor, @Nullable DDBattery battery,
                              @Nullable MissionGimbalController missionGimbalController, @Nullable DDRemoteController remoteController,
                              @Nullable DDCamera camera, @Nullable DDAircraft aircraft, @Nullable DDAirLink airLink) {

        mDroneStatusMonitor = droneStatusMonitor;
        if (mDroneStatusMonitor != null) {
            mDroneStatusMonitor.addDroneStatusSubscriber(this);
        } else {
            Logger.getInstance().log(Log.ERROR, TAG, "DroneStatusMonitor instance is null");
        }

        mBattery = battery;
        if (mBattery != null) {
            mBattery.addBatteryStatusSubscriber(this);
        } else {
            Logger.getInstance().log(Log.ERROR, TAG, "Battery instance is null");
        }

        // Whether the gimbal subscription happens depends on the controller yielding a gimbal, not
        // on the controller argument itself.
        mGimbal = missionGimbalController.getDJIGimbal();
        if (mGimbal != null) {
            missionGimbalController.addGimbalSubscribers((this));
        } else {
            Logger.getInstance().log(Log.ERROR, TAG, "Gimbal instance is null");
        }

        mRemoteController = remoteController;
        if (mRemoteController != null) {
            mRemoteController.addRemoteControllerStatusUpdateSubscriber(this);
        } else {
            Logger.getInstance().log(Log.ERROR, TAG, "RemoteController instance is null");
        }

        mCamera = camera;
        if (mCamera != null) {
            mCamera.addSubscriber(this);
        } else {
            Logger.getInstance().log(Log.ERROR, TAG, "Camera instance is null");
        }

        mAircraft = aircraft;

        mAirLink = airLink;
        if (mAirLink != null) {
            mAirLink.addSubscriber(this);
        } else {
            // Without an air link no signal callbacks will arrive, so the four signal fields are
            // seeded with "0" here.
            Logger.getInstance().log(Log.ERROR, TAG, "Airlink instance is null");

            // Setup initial values for signals

            mFlightData.rcSignalOnePercent = "0";
            mFlightData.rcSignalTwoPercent = "0";

            mFlightData.lBSignalOnePercent = "0";
            mFlightData.lBSignalTwoPercent = "0";
        }
    }

    /**
     * Must be called before getFlightData. It also feeds the header's session start and the
     * footer's duration.
     */
    public void setLogStartDate(Date startDate) {
        mLogStartDate = startDate;
    }

    public void setLogFlightId(String flightId) {
        mFlightId = flightId;
    }

    /**
     * Reports the battery's cell count, raised to at least MIN_BATTERY_NUMBER_OF_CELLS: 6 cells
     * gives 6 and 0 cells gives 4. The battery wrapper and its underlying battery are dereferenced
     * directly, so both must be present.
     */
    public FlightLogMainHeaderData getMainHeaderData() {
        FlightLogMainHeaderData flightLogMainHeaderData = new FlightLogMainHeaderData();
        flightLogMainHeaderData.numberOfCells = Math.max(mBattery.getDjiBattery().getNumberOfCells(), MIN_BATTERY_NUMBER_OF_CELLS);
        return flightLogMainHeaderData;
    }

    /**
     * Returns at once. The header is built on a new daemon thread and delivered through the
     * callback from that thread once every hardware query has answered. A null callback is
     * rejected with a NullPointerException by the task's constructor, on the caller's thread,
     * before any thread starts.
     */
    public void getHeaderData(FlightLogHeaderCallback callback) {
        THREAD_FACTORY.newThread(new RetrieveLogHeadersTask(callback)).start();
    }

    /**
     * A null list leaves the previous values and the timestamp unchanged. Entries 0 and 1 become
     * the two percentages as strings, and a missing entry becomes "0". An empty list gives "0" and
     * "0"; a list [80] gives "80" and "0".
     */
    @Override
    public void remoteControllerSignal(List<Integer> signal) {
        if (signal == null) {
            return;
        }

        try {
            mFlightData.rcSignalOnePercent = String.valueOf(signal.get(0));
        } catch (IndexOutOfBoundsException e) {
            mFlightData.rcSignalOnePercent = "0";
        }

        try {
            mFlightData.rcSignalTwoPercent = String.valueOf(signal.get(1));
        } catch (IndexOutOfBoundsException e) {
            mFlightData.rcSignalTwoPercent = "0";
        }

        // The elapsed time must be read before the stamp below is refreshed. Swapping the two
        // lines would always record about 0 ms.
        mFlightData.rcSignalLastUpdatedTimestamp = getElapsedTime(mRemoteControllerSignalLastUpdatedTimestamp);
        mRemoteControllerSignalLastUpdatedTimestamp = System.currentTimeMillis();
    }

    /**
     * Same handling as remoteControllerSignal, applied to the two lightbridge percentages and
     * their own timestamp.
     */
    @Override
    public void lightbridgeSignal(List<Integer> signal) {
        if (signal == null) {
            return;
        }

        try {
            mFlightData.lBSignalOnePercent = String.valueOf(signal.get(0));
        } catch (IndexOutOfBoundsException e) {
            mFlightData.lBSignalOnePercent = "0";
        }

        try {
            mFlightData.lBSignalTwoPercent = String.valueOf(signal.get(1));
        } catch (IndexOutOfBoundsException e) {
            mFlightData.lBSignalTwoPercent = "0";
        }

        mFlightData.lBSignalLastUpdatedTimestamp = getElapsedTime(mLightbridgeSignalLastUpdatedTimestamp);
        mLightbridgeSignalLastUpdatedTimestamp = System.currentTimeMillis();
    }

    @Override
    public void onDroneTookOff() {
    }

    @Override
    public void onDroneLanded() {

    }

    /**
     * Copies flight-controller state into the record. Metres become feet (×3.28084, so 10 m is
     * about 32.8 ft) and metres per second become miles per hour (×2.2369418, so 5 m/s is about
     * 11.2 mph). Any NullPointerException silently aborts the rest: fields already written keep
     * their new values, later fields keep their old ones, and the update timestamp is not
     * advanced.
     */
    @Override
    public void onStatusUpdate(FlightControllerState state) {

        try {
            // The distance is computed only once a device location has arrived; until then the
            // previous distance stays in the record.
            if (mCurrentDeviceLocation != null) {
                final LocationCoordinate3D aircraftLocation = state.getAircraftLocation();

                Location aircraftL = new Location(aircraftLocation.getLatitude(), aircraftLocation.getLongitude());
                double distanceBetweenDeviceAndAircraftInFt = WaypointUtils.distanceBetween(aircraftL, mCurrentDeviceLocation);
                mFlightData.distanceBetweenDeviceAndAircraftInFt = distanceBetweenDeviceAndAircraftInFt;
            }

            // The yaw of the aircraft attitude is logged as its heading.
            mFlightData.aircraftHeadingInDegrees = state.getAttitude().yaw;

            final LocationCoordinate3D aircraftLocation = state.getAircraftLocation();
            mFlightData.aircraftLatitudeInDegrees = aircraftLocation.getLatitude();
            mFlightData.aircraftLongitudeInDegrees = aircraftLocation.getLongitude();
            // Altitude from the aircraft location, converted from metres to feet.
            mFlightData.aircraftBarometricAltitudeInFt = aircraftLocation.getAltitude() * 3.28084f;

            // Each velocity axis is scaled from metres per second to miles per hour independently,
            // keeping its sign.
            mFlightData.aircraftVelocityXInMph = state.getVelocityX() * 2.2369418f;
            mFlightData.aircraftVelocityYInMph = state.getVelocityY() * 2.2369418f;
            mFlightData.aircraftVelocityZInMph = state.getVelocityZ() * 2.2369418f;

            Attitude attitude = state.getAttitude();
            mFlightData.aircraftPitchInDegrees = attitude.pitch;
            mFlightData.aircraftRollInDegrees = attitude.roll;

            mFlightData.aircraftSatellitesCount = state.getSatelliteCount();
            mFlightData.aircraftMotorsOn = state.areMotorsOn();
            mFlightData.aircraftIsFlying = state.isFlying();
            mFlightData.aircraftModeString = state.getFlightModeString();
            mFlightData.aircraftModeValue = state.getFlightMode().value();

            mFlightData.imuPreheating = state.isIMUPreheating();

            // Ultrasonic height is converted from metres to feet with the same factor as the
            // barometric altitude.
            mFlightData.aircraftUltrasonicAltitude = state.getUltrasonicHeightInMeters() * 3.28084f;
            mFlightData.aircraftUltrasonicBeingUsed = state.isUltrasonicBeingUsed();
            mFlightData.aircraftVisionSensorBeingUsed = state.isVisionPositioningSensorBeingUsed();
            mFlightData.aircraftGpsSignalString = FlightLogUtils.getGpsSignalAsString(state.getGPSSignalLevel());
            // The ordinal is the enum constant's declaration position, so the stored number shifts
            // if the enum's constants are reordered.
            mFlightData.aircraftGpsSignalValue = state.getGPSSignalLevel().ordinal();
            final LocationCoordinate2D homeLocation = state.getHomeLocation();
            mFlightData.homeLatitude = homeLocation.getLatitude();
            mFlightData.homeLongitude = homeLocation.getLongitude();

            GoHomeAssessment goHomeAssessment = state.getGoHomeAssessment();
            mFlightData.aircraftSmartGoHomeFlightTimeRemainingInSeconds = goHomeAssessment.getRemainingFlightTime();
            // The return-time field is filled with the same remaining-flight-time value, not a
            // separate reading.
            mFlightData.aircraftSmartGoHomeFlightReturnTimeInSeconds = mFlightData.aircraftSmartGoHomeFlightTimeRemainingInSeconds;
            mFlightData.aircraftSmartGoHomeTimeNeededToGoHomeInSeconds = goHomeAssessment.getTimeNeededToGoHome();
            mFlightData.batteryPercentageNeededToGoHome = goHomeAssessment.getBatteryPercentageNeededToGoHome();
            mFlightData.maxRadiusAircraftCanFlyAndGoHome = goHomeAssessment.getMaxRadiusAircraftCanFlyAndGoHome();
            mFlightData.smartRTHState = goHomeAssessment.getSmartRTHState();
            mFlightData.smartRTHCountdown = goHomeAssessment.getSmartRTHCountdown();
            // Reached only when every read above succeeded, so a failed update leaves the previous
            // elapsed value and stamp in place.
            mFlightData.aircraftLastUpdatedInMillis = getElapsedTime(mFlightControllerLastUpdatedTimestamp);
            mFlightControllerLastUpdatedTimestamp = System.currentTimeMillis();
        } catch (NullPointerException ignored) {
        }
    }

    @VisibleForTesting
    public long getElapsedTime(long timeStamp) {
        if (timeStamp == 0) {
            return 0;
        }
        return System.currentTimeMillis() - timeStamp;
    }

    @Override
    public void onStatusUpdate(JSONObject droneStatusUpdate) {

    }

    @Override
    public void cameraExposureCompensationIsStable() {

    }

    /**
     * Copies the aircraft battery readings unchanged, then updates the battery timing pair in the
     * usual order: elapsed time first, stamp second.
     */
    @Override
    public void onBatteryStatusUpdate(BatteryState batteryState) {
        mFlightData.remainingBatteryPercentage = batteryState.getChargeRemainingInPercent();
        mFlightData.aircraftBatteryChargeInMah = batteryState.getChargeRemaining();
        mFlightData.aircraftBatteryCurrentInMa = batteryState.getCurrent();

        mFlightData.aircraftBatteryVoltageInMv = batteryState.getVoltage();
        mFlightData.aircraftBatteryTemperatureInF = batteryState.getTemperature();

        mFlightData.aircraftBatteryLastUpdatedInMillis = getElapsedTime(mBatteryLastUpdatedTimestamp);
        mBatteryLastUpdatedTimestamp = System.currentTimeMillis();
    }

    /**
     * Stores the session's elapsed seconds as a float (90,500 ms after the start gives 90.5) and
     * the formatted current time. It then refreshes the on-demand values and returns the shared
     * record. Requires setLogStartDate to have been called.
     */
    public FlightData getFlightData() {
        final Date now = new Date();
        final float currentSessionDurationInUnits = (now.getTime() - mLogStartDate.getTime()) / 1000f;

        mFlightData.elapsedTimeInSecs = currentSessionDurationInUnits;
        mFlightData.formattedDate = FlightLogUtils.getDefaultDateFormat().format(now);

        // The cell voltages requested in here arrive through a callback, so the returned record
        // holds whatever the last completed request stored.
        getOnDemandValues();
        return mFlightData;
    }

    @VisibleForTesting
    public FlightData getFlightDataForTest() {
        return mFlightData;
    }

    /**
     * Replaces the shared record. From then on the handlers write into the new instance, and the
     * old one no longer changes.
     */
    @VisibleForTesting
    public void setFlightDataForTest(FlightData flightDataForTest) {
        mFlightData = flightDataForTest;
    }

    /**
     * Reads values that have no push callback here: landing-gear movability, state and mode from
     * the flight controller, and the battery cell count. It then requests cell voltages. The log
     * line only echoes remote-controller fields already in the record.
     */
    public void getOnDemandValues() {
        Logger.getInstance().logConsole(Log.DEBUG, TAG, String.format("getOnDemandValues() called with: " +
                        "RcState String: %s " +
                        "RcState Value: %s " +
                        "RCGoHome %s " +
                        "RcBattery %s",
                mFlightData.rcStateString, mFlightData.rcStateValue, mFlightData.rcGoHomeOn, mFlightData.rcRemainingBatteryEnergyPercent));

        // Uses the status monitor and its flight controller without null checks, so both must be
        // present when this runs.
        mFlightData.landingGearIsMovable = mDroneStatusMonitor.getFlightController().isLandingGearMovable();
        final LandingGear landingGear = mDroneStatusMonitor.getFlightController().getLandingGear();
        // A missing landing gear, state or mode leaves the matching fields with their previous
        // values.
        if (landingGear != null) {
            final LandingGearState state = landingGear.getState();
            if (state != null) {
                mFlightData.landingGearStatusString = FlightLogUtils.getGearStatusAsString(state);
                mFlightData.landingGearStatusValue = state.value();
            }

            final LandingGearMode mode = landingGear.getMode();
            if (mode != null) {
                mFlightData.landingGearModeString = FlightLogUtils.getLandingGearModeAsString(mode);
                mFlightData.landingGearModeValue = mode.value();
            }
        }

        // Unlike getMainHeaderData, the raw count is stored here with no floor.
        mFlightData.batteryCellsNumber = mBattery.getDjiBattery().getNumberOfCells();

        updateBatteryCellVoltages();
    }

    /**
     * Asks the battery for per-cell voltages. The result lands in the record from the SDK callback
     * rather than being returned.
     */
    public void updateBatteryCellVoltages() {
        mBattery.getDjiBattery().getCellVoltages(new CommonCallbacks.CompletionCallbackWith<Integer[]>() {
            @Override
            public void onSuccess(Integer[] aircraftBatteryCells) {
                mFlightData.aircraftBatteryCells = aircraftBatteryCells;

                // As elsewhere, the elapsed time is taken from the previous stamp before the stamp
                // is moved to now.
                mFlightData.aircraftBatteryCellsLastUpdatedInMillis = getElapsedTime(mBatteryCellsLastUpdatedTimestamp);
                mBatteryCellsLastUpdatedTimestamp = System.currentTimeMillis();
            }

            @Override
            public void onFailure(DJIError djiError) {
                Logger.getInstance().log(Log.ERROR, TAG, String.format("Get battery cell voltages failed with error: %s", djiError.getDescription()));
                // A failure clears the cells and stamps the time without updating the elapsed
                // field, so the next success measures from this failure.
                mFlightData.aircraftBatteryCells = null;
                mBatteryCellsLastUpdatedTimestamp = System.currentTimeMillis();
            }
        });
    }

    @Override
    public void onUpdate(GimbalState gimbalState) {
        // The elapsed time is taken first, and the stamp is refreshed only at the very end of the
        // method.
        mFlightData.gimbalStateLastUpdatedInMillis = getElapsedTime(mGimbalLastUpdatedTimestamp);

        dji.common.gimbal.Attitude attitude = gimbalState.getAttitudeInDegrees();
        if (attitude != null) {
            mFlightData.gimbalPitchInDegrees = attitude.getPitch();
            mFlightData.gimbalRollInDegrees = attitude.getRoll();
            mFlightData.gimbalYawInDegrees = attitude.getYaw();
        } else {
            mFlightData.gimbalPitchInDegrees = Float.NaN;
            mFlightData.gimbalRollInDegrees = Float.NaN;
            mFlightData.gimbalYawInDegrees = Float.NaN;
        }

        final GimbalMode mode = gimbalState.getMode();
        mFlightData.gimbalWorkModeString = FlightLogUtils.getWorkModeAsString(mode);

        if (mode != null) {
            mFlightData.gimbalWorkModeValue = mode.value();
        } else {
            mFlightData.gimbalWorkModeValue = Integer.MIN_VALUE;
        }
        mFlightData.gimbalPitchAtStop = gimbalState.isPitchAtStop();
        mFlightData.gimbalRollAtStop = gimbalState.isRollAtStop();
        mFlightData.gimbalYawAtStop = gimbalState.isYawAtStop();
        mGimbalLastUpdatedTimestamp = System.currentTimeMillis();
    }

    @Override
    public void onRCStatusUpdate(RCHardware rcHardware) {
        final HardwareState hardwareState = rcHardware.getDJIHardwareState();
        mFlightData.rcLastUpdatedTimestamp = getElapsedTime(mRemoteControllerLastUpdatedTimestamp);

        mFlightData.rcStateString = FlightLogUtils.getRcStateAsString(hardwareState.getFlightModeSwitch());
        mFlightData.rcStateValue = hardwareState.getFlightModeSwitch().value();

        mFlightData.rcLeftHorizontal = hardwareState.getLeftStick().getHorizontalPosition();
        mFlightData.rcLeftVertical = hardwareState.getLeftStick().getVerticalPosition();

        mFlightData.rcRightHorizontal = hardwareState.getRightStick().getHorizontalPosition();
        mFlightData.rcRightVertical = hardwareState.getRightStick().getVerticalPosition();

        mFlightData.rcLeftWheel = hardwareState.getLeftDial();
        mFlightData.rcRightWheel = hardwareState.getRightDial().getValue();

        // The transformation switch state is stored both as a readable string and as its raw
        // value, like the other enum readings.
        mFlightData.rcLandingGearString = FlightLogUtils.getRcLandingGearAsString(hardwareState.getTransformationSwitch().getState());
        mFlightData.rcLandingGearValue = hardwareState.getTransformationSwitch().getState().value();

        mFlightData.rcGoHomeOn = hardwareState.getGoHomeButton().isClicked();
        mFlightData.rcRecordOn = hardwareState.getRecordButton().isClicked();
        mFlightData.rcShutterButtonOn = hardwareState.getShutterButton().isClicked();
        mFlightData.rcPlaybackButtonOn = hardwareState.getPlaybackButton().isClicked();
        mFlightData.rcPauseButtonOn = hardwareState.getPauseButton().isClicked();
        mFlightData.rcCustomButton1On = hardwareState.getC1Button().isClicked();
        mFlightData.rcCustomButton2On = hardwareState.getC2Button().isClicked();

        mRemoteControllerLastUpdatedTimestamp = System.currentTimeMillis();
    }

    /**
     * Records only the remote controller's charge percentage, with its own timing pair.
     */
    @Override
    public void onRCBatteryStatusUpdate(BatteryState batteryState) {
        mFlightData.rcRemainingBatteryEnergyPercent = batteryState.getChargeRemainingInPercent();

        mFlightData.rcBatteryLastUpdatedTimestamp = getElapsedTime(mRemoteControllerBatteryLastUpdatedTimestamp);
        mRemoteControllerBatteryLastUpdatedTimestamp = System.currentTimeMillis();
    }

    @Override
    public void onRCGpsStatusUpdate(GPSData gpsData) {
        mFlightData.rcSatelliteCount = gpsData.getSatelliteCount();
        mFlightData.rcGpsLastUpdatedTimestamp = getElapsedTime(mRemoteControllerGPSLastUpdatedTimestamp);
        mFlightData.rcHorizontalAccuracyInFt = gpsData.getLocationAccuracy();
        mFlightData.rcLatitudeInDegrees = gpsData.getLocation().getLatitude();
        mFlightData.rcLongitudeInDegrees = gpsData.getLocation().getLongitude();
        mRemoteControllerGPSLastUpdatedTimestamp = System.currentTimeMillis();
    }

    @Override
    public void onCameraGeneratedNewMediaFile(MediaFile newMedia) {

    }

    @Override
    public void onCameraUpdateState(SystemState systemState) {
        mFlightData.cameraModeString = FlightLogUtils.getCameraModeAsString(systemState.getMode());
        mFlightData.cameraModeValue = systemState.getMode().value();

        mFlightData.cameraOverheated = systemState.isOverheating();
        mFlightData.cameraHasError = systemState.hasError();
        mFlightData.cameraIsRecording = systemState.isRecording();
        mFlightData.cameraIsShootingSinglePhotoInRAWFormat = systemState.isShootingSinglePhotoInRAWFormat();
        mFlightData.cameraIsShootingIntervalPhoto = systemState.isShootingIntervalPhoto();
        mFlightData.cameraIsShootingBurstPhoto = systemState.isShootingBurstPhoto();
        mFlightData.cameraIsShootingSinglePhoto = systemState.isShootingSinglePhoto();
        mFlightData.cameraIsStoringPhoto = systemState.isStoringPhoto();

        mFlightData.cameraStateLastUpdatedTimestamp = getElapsedTime(mCameraStatusLastUpdated);
        mCameraStatusLastUpdated = System.currentTimeMillis();
    }

    @Override
    public void onCameraSDCardStateUpdated(StorageState storageState) {
        if (storageState.getTotalSpaceInMB() > 0) {
            int remainingPercentage = (storageState.getRemainingSpaceInMB() * 100) / storageState.getTotalSpaceInMB();
            mFlightData.cameraSDCardExists = storageState.isInserted();
            mFlightData.cameraSDCardRemainingPercentage = remainingPercentage;

            mFlightData.cameraSDCardStateLastUpdatedTimestamp = getElapsedTime(mCameraSDCardStateLastUpdated);
            mCameraSDCardStateLastUpdated = System.currentTimeMillis();
        }
    }

    @Override
    public void onCameraLensStateUpdated(FocusState focusState) {
        mFlightData.cameraLensInstalled = focusState.isLensMounted();

        mFlightData.cameraLensStateLastUpdatedTimestamp = getElapsedTime(mCameraLensStateLastUpdated);

        mFlightData.cameraLensAFEnabled = focusState.isAFSwitchOn();

        mFlightData.cameraLensFocusModeString = FlightLogUtils.getCameraLensFocusModeAsString(focusState.getFocusMode());
        // The focus mode and the focus status are each stored both as a readable string and as a
        // raw value.
        mFlightData.cameraLensFocusModeValue = focusState.getFocusMode().value();

        mFlightData.cameraLensFocusStatusString = FlightLogUtils.getCameraLensFocusStatusAsString(focusState.getFocusStatus());
        mFlightData.cameraLensFocusStatusValue = focusState.getFocusStatus().value();

        mFlightData.cameraFocusAssistantEnabledForMF = focusState.isFocusAssistantEnabledForMF();
        mFlightData.cameraFocusAssistantEnabledForAF = focusState.isFocusAssistantEnabledForAF();
        mFlightData.cameraLensFocusAssistantWorking = focusState.isFocusAssistantWorking();

        mCameraLensStateLastUpdated = System.currentTimeMillis();
    }

    /**
     * Builds a new footer with the current time as the session end and records that time for
     * getLogEndDate. The duration is in whole seconds, because the millisecond difference is
     * divided as a long before becoming a float: 65,432 ms becomes 65, written as "65.0". With no
     * start date the duration is "N/A".
     */
    public FlightLogFooterData getFooterData() {
        mFlightLogFooterData = new FlightLogFooterData();
        final Date now = new Date();
        mFlightLogFooterData.sessionEndDate = FlightLogUtils.getDefaultDateFormat().format(now);

        mLogEndDate = now;
        if (mLogStartDate != null) {
            final float currentSessionDurationInUnits = (now.getTime() - mLogStartDate.getTime()) / 1000;
            mFlightLogFooterData.elapsedTimeInSecs = currentSessionDurationInUnits + "";
        } else {
            mFlightLogFooterData.elapsedTimeInSecs = "N/A";
        }

        return mFlightLogFooterData;
    }

    /**
     * Pushes the message onto the events collection of the shared record.
     */
    public void addEvent(String message) {
        mFlightData.events.push(message);
    }

    /**
     * Receives location events on an EventBus background thread once this object is registered
     * with a bus. Being non-sticky, it is not handed any earlier location at registration.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.BACKGROUND)
    public void onEvent(LocationChangedEvent event) {
        mCurrentDeviceLocation = event.location;
    }

    public Date getLogEndDate() {
        return mLogEndDate;
    }

    public DDAircraft getAircraft() {
        return this.mAircraft;
    }

    /**
     * Fills a header on its own thread from device build info, the battery state on hand and ten
     * asynchronous hardware queries, then hands it to the callback.
     */
    private class RetrieveLogHeadersTask implements Runnable {

        private final FlightLogHeaderCallback callback;

        RetrieveLogHeadersTask(FlightLogHeaderCallback callback) {
            // Rejects null at construction, which happens on the caller's thread.
            this.callback = Preconditions.checkNotNull(callback);
        }

        @Override
        public void run() {
            final FlightLogHeaderData logHeaders = new FlightLogHeaderData();

            // The app version is a fixed literal rather than something read at runtime.
            logHeaders.appVersion = "4.68.0";
            SimpleDateFormat mLogDateFormat = new SimpleDateFormat("yyyy-MM-dd-HHmmss-SSS", Locale.US);
            mLogDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The session start is formatted in UTC as month/day/year with 24-hour time. It is
            // left unset when no start date was given.
            if (mLogStartDate != null) {
                mLogDateFormat.applyPattern("MM/dd/yyyy HH:mm:ss");
                logHeaders.sessionStart = mLogDateFormat.format(mLogStartDate);
            }

            logHeaders.flightId = mFlightId;

            logHeaders.deviceModel = Build.MODEL;
            logHeaders.deviceManufacturer = Build.MANUFACTURER;
            logHeaders.deviceOperatingSystem = Build.VERSION.RELEASE;

            // Aircraft model and firmware fall back to N/A when the aircraft wrapper or its
            // underlying aircraft is absent; a missing model alone gives N/A for the model only.
            if (mAircraft != null && mAircraft.getDjiAircraft() != null) {
                final Aircraft djiAircraft = mAircraft.getDjiAircraft();
                if (djiAircraft.getModel() != null) {
                    logHeaders.aircraftModel = djiAircraft.getModel().getDisplayName();
                } else {
                    logHeaders.aircraftModel = "N/A";
                }
                logHeaders.aircraftFirmware = djiAircraft.getFirmwarePackageVersion();
            } else {
                logHeaders.aircraftModel = "N/A";
                logHeaders.aircraftFirmware = "N/A";
            }

            // With no battery wrapper, none of these battery fields are assigned; with a wrapper,
            // each missing part becomes "0".
            if (mBattery != null) {
                final Battery djiBattery = mBattery.getDjiBattery();

                if (djiBattery != null) {
                    // The cell count here is the raw value as a string, without the floor used by
                    // getMainHeaderData.
                    logHeaders.batteryCellsNumber = String.valueOf(djiBattery.getNumberOfCells());
                } else {
                    logHeaders.batteryCellsNumber = "0";
                }

                final BatteryState batteryState = mBattery.getBatteryState();
                if (batteryState != null) {
                    logHeaders.batteryFullChargeVolumeInMah = String.valueOf(batteryState.getFullChargeCapacity());
                    logHeaders.batteryRemainingLifePercent = String.valueOf(batteryState.getLifetimeRemaining());
                    logHeaders.batteryDischargesCount = String.valueOf(batteryState.getNumberOfDischarges());
                } else {
                    logHeaders.batteryFullChargeVolumeInMah = "0";
                    logHeaders.batteryRemainingLifePercent = "0";
                    logHeaders.batteryDischargesCount = "0";
                }
            }

            try {
                // The count of ten matches the count-downs below: one for the aircraft name, two
                // each for battery, flight controller and remote controller, one for the gimbal
                // and two for the camera. Every path (success, failure or absent component) counts
                // down the same number, so any change to the queries must keep that total.
                final CountDownLatch countDownLatch = new CountDownLatch(10);

                // Each query writes its answer, or N/A on failure, into the header from an SDK
                // callback and then counts down exactly once.
                if (mAircraft != null && mAircraft.getDjiAircraft() != null) {
                    final Aircraft djiAircraft = mAircraft.getDjiAircraft();
                    djiAircraft.getName(new CommonCallbacks.CompletionCallbackWith<String>() {
                        @Override
                        public void onSuccess(String s) {
                            logHeaders.aircraftName = s;
                            countDownLatch.countDown();
                        }

                        @Override
                        public void onFailure(DJIError djiError) {
                            Logger.getInstance().log(Log.ERROR, TAG, String.format("Get aircraft name failed with error: %s", djiError.getDescription()));
                            logHeaders.aircraftName = "N/A";
                            countDownLatch.countDown();
                        }
                    });
                } else {
                    logHeaders.aircraftName = "N/A";
                    countDownLatch.countDown();
                }

                if (mBattery != null && mBattery.getDjiBattery() != null) {
                    final Battery djiBattery = mBattery.getDjiBattery();

                    djiBattery.getSerialNumber(new CommonCallbacks.CompletionCallbackWith<String>() {
                        @Override
                        public void onSuccess(String s) {
                            logHeaders.batterySerialNumber = s;
                            countDownLatch.countDown();
                        }

                        @Override
                        public void onFailure(DJIError djiError) {
                            Logger.getInstance().log(Log.ERROR, TAG, String.format("Get battery serial number failed with error: %s", djiError.getDescription()));
                            logHeaders.batterySerialNumber = "N/A";
                            countDownLatch.countDown();
                        }
                    });

                    djiBattery.getFirmwareVersion(new CommonCallbacks.CompletionCallbackWith<String>() {
                        @Override
                        public void onSuccess(String s) {
                            logHeaders.batteryFirmware = s;
                            countDownLatch.countDown();
                        }

                        @Override
                        public void onFailure(DJIError djiError) {
                            Logger.getInstance().log(Log.ERROR, TAG, String.format("Get battery firmware version failed with error: %s", djiError.getDescription()));
                            logHeaders.batteryFirmware = "N/A";
                            countDownLatch.countDown();
                        }
                    });
                } else {
                    // Two count-downs stand in for the two battery queries that are not made.
                    logHeaders.batterySerialNumber = "N/A";
                    logHeaders.batteryFirmware = "N/A";
                    countDownLatch.countDown();
                    countDownLatch.countDown();
                }

                // The flight controller is reached through the status monitor, so a missing
                // monitor or controller gives N/A for both of its fields.
                if (mDroneStatusMonitor != null && mDroneStatusMonitor.getFlightController() != null) {
                    final FlightController flightController = mDroneStatusMonitor.getFlightController();
                    flightController.getSerialNumber(new CommonCallbacks.CompletionCallbackWith<String>() {
                        @Override
                        public void onSuccess(java.lang.String s) {
                            logHeaders.flightControllerSerialNumber = s;
                            countDownLatch.countDown();
                        }

                        @Override
                        public void onFailure(DJIError djiError) {
                            Logger.getInstance().log(Log.ERROR, TAG, String.format("Get flight controller serial number failed with error: %s", djiError.getDescription()));
                            logHeaders.flightControllerSerialNumber = "N/A";
                            countDownLatch.countDown();
                        }
                    });

                    flightController.getFirmwareVersion(new CommonCallbacks.CompletionCallbackWith<String>() {
                        @Override
                        public void onSuccess(String s) {
                            logHeaders.flightControllerFirmware = s;
                            countDownLatch.countDown();
                        }

                        @Override
                        public void onFailure(DJIError djiError) {
                            Logger.getInstance().log(Log.ERROR, TAG, String.format("Get flight controller firmware version failed with error: %s", djiError.getDescription()));
                            logHeaders.flightControllerFirmware = "N/A";
                            countDownLatch.countDown();
                        }
                    });
                } else {
                    logHeaders.flightControllerSerialNumber = "N/A";
                    logHeaders.flightControllerFirmware = "N/A";
                    countDownLatch.countDown();
                    countDownLatch.countDown();
                }

                if (mGimbal != null) {
                    mGimbal.getFirmwareVersion(new CommonCallbacks.CompletionCallbackWith<String>() {
                        @Override
                        public void onSuccess(String s) {
                            logHeaders.gimbalFirmware = s;
                            countDownLatch.countDown();
                        }

                        @Override
                        public void onFailure(DJIError djiError) {
                            Logger.getInstance().log(Log.ERROR, TAG, String.format("Get gimbal firmware version failed with error: %s", djiError.getDescription()));
                            logHeaders.gimbalFirmware = "N/A";
                            countDownLatch.countDown();
                        }
                    });
                } else {
                    logHeaders.gimbalFirmware = "N/A";
                    countDownLatch.countDown();
                }

                // A missing wrapper or underlying remote controller gives N/A for the serial
                // number and firmware, with two count-downs.
                if (mRemoteController != null && mRemoteController.getDjiRemoteController() != null) {
                    final RemoteController djiRemoteController = mRemoteController.getDjiRemoteController();
                    djiRemoteController.getSerialNumber(new CommonCallbacks.CompletionCallbackWith<String>() {
                        @Override
                        public void onSuccess(String s) {
                            logHeaders.remoteControllerSerialNumber = s;
                            countDownLatch.countDown();
                        }

                        @Override
                        public void onFailure(DJIError djiError) {
                            Logger.getInstance().log(Log.ERROR, TAG, String.format("Get remote controller serial number failed with error: %s", djiError.getDescription()));
                            logHeaders.remoteControllerSerialNumber = "N/A";
                            countDownLatch.countDown();
                        }
                    });

                    djiRemoteController.getFirmwareVersion(new CommonCallbacks.CompletionCallbackWith<String>() {
                        @Override
                        public void onSuccess(String s) {
                            logHeaders.remoteControllerFirmware = s;
                            countDownLatch.countDown();
                        }

                        @Override
                        public void onFailure(DJIError djiError) {
                            Logger.getInstance().log(Log.ERROR, TAG, String.format("Get remote controller firmware version failed with error: %s", djiError.getDescription()));
                            logHeaders.remoteControllerFirmware = "N/A";
                            countDownLatch.countDown();
                        }
                    });
                } else {
                    logHeaders.remoteControllerSerialNumber = "N/A";
                    logHeaders.remoteControllerFirmware = "N/A";
                    countDownLatch.countDown();
                    countDownLatch.countDown();
                }

                // The camera queries go through the wrapper directly, so only a null wrapper
                // triggers the N/A fallback.
                if (mCamera != null) {
                    mCamera.getSerialNumber(new CommonCallbacks.CompletionCallbackWith<String>() {
                        @Override
                        public void onSuccess(String s) {
                            logHeaders.cameraSerialNumber = s;
                            countDownLatch.countDown();
                        }

                        @Override
                        public void onFailure(DJIError djiError) {
                            Logger.getInstance().log(Log.ERROR, TAG, String.format("Get camera serial number failed with error: %s", djiError.getDescription()));
                            logHeaders.cameraSerialNumber = "N/A";
                            countDownLatch.countDown();
                        }
                    });

                    mCamera.getFirmwareVersion(new CommonCallbacks.CompletionCallbackWith<String>() {
                        @Override
                        public void onSuccess(String s) {
                            logHeaders.cameraFirmware = s;
                            countDownLatch.countDown();
                        }

                        @Override
                        public void onFailure(DJIError djiError) {
                            Logger.getInstance().log(Log.ERROR, TAG, String.format("Get camera firmware version failed with error: %s", djiError.getDescription()));
                            logHeaders.cameraFirmware = "N/A";
                            countDownLatch.countDown();

                        }
                    });
                } else {
                    logHeaders.cameraSerialNumber = "N/A";
                    logHeaders.cameraFirmware = "N/A";
                    countDownLatch.countDown();
                    countDownLatch.countDown();
                }

                // Blocks with no timeout until all ten answers or fallbacks are in. If a callback
                // never fires, this thread waits indefinitely; being a daemon, it does not keep
                // the process alive.
                countDownLatch.await();

                if (callback != null) {
                    callback.onResult(logHeaders);
                }
            } catch (InterruptedException e) {
                // An interrupt while waiting is reported to Sentry, and the task ends without
                // calling the callback.
                Sentry.captureException(e);
            }
        }
    }
}
