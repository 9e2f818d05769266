package com.calvino.dji2.mission;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvino.dji2.DDRemoteController;
import com.calvino.dji2.DroneStatusMonitor;
import com.calvino.dji2.InvariableDroneStatus;
import com.calvino.dji2.Logger;
import com.calvino.dji2.error.DDError;
import com.calvino.dji2.model.GenericNotice;
import com.calvino.dji2.utils.WaypointUtils;
import com.calvino.dji2.warning.WarningManager;
import com.calvino.drone.remotecontroller.RCFlightMode;
import com.calvino.drone.remotecontroller.RCHardware;

import dji.common.battery.BatteryState;
import dji.common.error.DJIError;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.FlightMode;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.mission.waypoint.Waypoint;
import dji.common.mission.waypoint.WaypointMission;
import dji.common.mission.waypoint.WaypointMissionDownloadEvent;
import dji.common.mission.waypoint.WaypointMissionExecutionEvent;
import dji.common.mission.waypoint.WaypointMissionFinishedAction;
import dji.common.mission.waypoint.WaypointMissionState;
import dji.common.mission.waypoint.WaypointMissionUploadEvent;
import dji.common.mission.waypoint.WaypointUploadProgress;
import dji.common.remotecontroller.GPSData;
import dji.common.util.CommonCallbacks;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.waypoint.WaypointMissionOperatorListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Informs subscribers on drone & mission status.
 */
@SuppressWarnings("unused")
public class MissionStatusMonitor implements DroneStatusMonitor.DroneStatusUpdateCallback, DDRemoteController.RemoteControllerStatusUpdateCallback, WaypointMissionOperatorListener {

    /* Singleton Data */
    private static MissionStatusMonitor instance;
    private static final String TAG = "MissionStatusMonitor";
    private MissionControl mDjiMissionManager;

    /* Important callback data */
    private DroneStatusMonitor mDroneStatusMonitor;
    private DDRemoteController mRemoteController;
    private LocationCoordinate3D mLastDroneLocation;

    public DDMission getMission() {
        return mMission;
    }

    private DDMission mMission;

    private InvariableDroneStatus mInvariableDroneStatus;
    private boolean loggedStopDroneStatus;
    private boolean mConfirming;
    private boolean mShowAlert;


    public boolean isShowAlert() {
        return mShowAlert;
    }

    public boolean isConfirming() {
        return mConfirming;
    }

    public void setConfirming(boolean mConfirming) {
        this.mConfirming = mConfirming;
    }

    private String mCameraName;

    /**
     * The comparison uses >, so exactly 20 m counts as on the path.
     */
    private static final int MAX_DISTANCE_FROM_PATH = 20; // meters
    private int mTargetWaypointIndex = -1;

    /**
     * Subscribers hear only real changes. The first assignment after a null status always counts
     * as a change, and setting the same value again sends nothing.
     */
    public void setMissionStatus(MissionStatus status) {
        MissionStatus oldStatus = mMissionStatus;
        mMissionStatus = status;
        if (oldStatus == null || !oldStatus.equals(mMissionStatus)) {
            informSubscribersOfStatusChangedFromTo(oldStatus, mMissionStatus);
        }
    }

    public enum MissionStatus {
        Unknown, NotFlying, TakingOff, ApproachingFirstWaypoint, InWaypointMission, EndingStep, EndingMission, Canceled, AircraftStoppedInMidflight
    }

    public double getLastAlpha() {
        return mLastAlpha;
    }

    private MissionStatus mMissionStatus;
    private double mLastAlpha;

    /* Subscriber list */
    private final List<MissionStatusCallback> mSubscribers = Collections.synchronizedList(new ArrayList<MissionStatusCallback>());
    private Logger mLogger;


    /**
     * Instantiates a new Mission status monitor.
     *
     * @param droneStatusMonitor the drone status monitor
     */
    private MissionStatusMonitor(MissionControl djiMissionManager, DDMission mission, DroneStatusMonitor droneStatusMonitor, DDRemoteController remoteController) {
        super();
        init(djiMissionManager, mission, droneStatusMonitor, remoteController);
    }

    /**
     * Gets instance.
     *
     * @param droneStatusMonitor the DroneStatusMonitor to pull data from for determining mission status
     * @return The instance
     */
    public static MissionStatusMonitor getInstance(DDMission mission, DroneStatusMonitor droneStatusMonitor, DDRemoteController remoteController) {
        return getInstance(MissionControl.getInstance(), mission, droneStatusMonitor, remoteController);
    }

    /**
     * Gets instance.
     *
     * @param droneStatusMonitor the DroneStatusMonitor to pull data from for determining mission status
     * @return The instance
     */
    protected static MissionStatusMonitor getInstance(MissionControl manager, DDMission mission, DroneStatusMonitor droneStatusMonitor, DDRemoteController remoteController) {
        // The first call builds the singleton; later calls re-run init on the same object. That
        // resets status to Unknown and alpha to 0, but keeps the subscriber list and the target
        // waypoint index.
        if (instance == null) {
            instance = new MissionStatusMonitor(manager, mission, droneStatusMonitor, remoteController);
        } else {
            instance.init(manager, mission, droneStatusMonitor, remoteController);
        }
        return instance;
    }

    @Override
    public void onRCStatusUpdate(RCHardware rcHardware) {
        updateMissionStatusWithRCState(rcHardware);
    }

    /**
     * Initializes the mission manager
     *
     * @param droneStatusMonitor The drone status monitor
     */
    public void init(MissionControl djiMissionManager, DDMission mission, DroneStatusMonitor droneStatusMonitor, DDRemoteController remoteController) {
        mLogger = Logger.getInstance();
        mDjiMissionManager = djiMissionManager;
        mMission = mission;
        mDroneStatusMonitor = droneStatusMonitor;
        // The status is assigned directly rather than through setMissionStatus, so subscribers get
        // no change event for this reset.
        mMissionStatus = MissionStatus.Unknown;

        mLastAlpha = 0;

        // If the status monitor changes, then set it as this component's callback
        mDroneStatusMonitor.addDroneStatusSubscriber(this);

        // If the remote controller changes, then set it as this component's callback
        mRemoteController = remoteController;
        if (mRemoteController != null) {
            mRemoteController.addRemoteControllerStatusUpdateSubscriber(this);
        }

        // Registers for upload and execution events, so djiMissionManager must be non-null.
        mDjiMissionManager.getWaypointMissionOperator().addListener(this);
    }

    /**
     * Unlike init, this leaves mMissionStatus, mLastAlpha and the waypoint operator listener as
     * they are. It only swaps the monitor, controller and mission.
     */
    public void reconnect(DroneStatusMonitor droneStatusMonitor, DDRemoteController remoteController, DDMission newMission) {
        mDjiMissionManager = MissionControl.getInstance();
        mDroneStatusMonitor = droneStatusMonitor;
        mDroneStatusMonitor.addDroneStatusSubscriber(this);
        mMission = newMission;
        mRemoteController = remoteController;
        if (mRemoteController != null) {
            mRemoteController.addRemoteControllerStatusUpdateSubscriber(this);
        }
    }

    /**
     * Informs subscribers of the mission change.
     *
     * @param oldState The old status
     * @param newState The new status
     */
    private void informSubscribersOfStatusChangedFromTo(MissionStatus oldState, MissionStatus newState) {
        // Iterating a synchronizedList requires holding its lock. Callbacks run while the lock is
        // held, so add calls from other threads wait until every subscriber has returned.
        synchronized (mSubscribers) {
            for (MissionStatusCallback thisSubscriber : mSubscribers) {
                thisSubscriber.onMissionChangedStatus(oldState, newState);
            }
        }
    }

    /**
     * Updates the current mission status with flight controller state data.
     *
     * @param state the state
     */
    private void updateMissionStatusWithFlightControllerState(FlightControllerState state) {
        // Cancels only when the current step is a waypoint step, the mission is approaching or in
        // progress, and a flight mode is reported that is neither GPS_WAYPOINT nor GPS_ATTI. A
        // null flight mode never cancels.
        if (mMission.getCurrentStep() instanceof MissionStep.DDWaypoint && (MissionStatus.ApproachingFirstWaypoint.equals(mMissionStatus)
                || MissionStatus.InWaypointMission.equals(mMissionStatus))
                && state.getFlightMode() != null && !FlightMode.GPS_WAYPOINT.equals(state.getFlightMode()) && !FlightMode.GPS_ATTI.equals(state.getFlightMode())) {
            setMissionStatus(MissionStatus.Canceled);
            informSubscribersOfMissionStopped();
        }
        // The not-flying branch overrides any status, including Canceled. This and init are the
        // only ways out of Canceled in this class.
        if (state.isFlying()) {
            updateMissionStatus();
        } else {
            if (!MissionStatus.NotFlying.equals(mMissionStatus)) {
                loggedStopDroneStatus = false;
                setMissionStatus(MissionStatus.NotFlying);
            }

        }
    }

    private void updateMissionStatusWithRCState(RCHardware rcState) {
        // The RC check is active only when a camera name is set. A null or empty name disables
        // RC-based cancelling entirely.
        if ((MissionStatus.TakingOff.equals(mMissionStatus) ||
                MissionStatus.ApproachingFirstWaypoint.equals(mMissionStatus) ||
                MissionStatus.InWaypointMission.equals(mMissionStatus)) && !TextUtils.isEmpty(mCameraName) && rcState.getFlightMode() != RCFlightMode.AUTOMATED) {
            setMissionStatus(MissionStatus.Canceled);
            informSubscribersOfMissionStopped();
        }
    }

    /**
     * Updates the mission status with missions status.
     */
    private void updateMissionStatus() {
        // Canceled is sticky while the aircraft flies, so waypoint progress cannot move the status
        // back.
        if (MissionStatus.Canceled.equals(mMissionStatus)) return;

        MissionStep step = mMission.getCurrentStep();
        if (step instanceof MissionStep.DDWaypoint) {
            updateMissionStatusForWaypointMission((WaypointMission) step.mission);
        }
    }

    /**
     * Updates sub mission status if its a waypoint mission.
     *
     * @param mission the mission
     */
    private void updateMissionStatusForWaypointMission(WaypointMission mission) {
        // The index stays -1 until the first execution event arrives, so no waypoint-based status
        // is derived before then.
        if (getTargetWaypointIndex() < 0) return;

        int waypointIndex = getTargetWaypointIndex();
        int numWaypoints = mission.getWaypointCount();
        // Example: with 10 waypoints and GO_HOME, the end index is 9. Without GO_HOME, the end
        // needs index 10 or more.
        if (mission.getFinishedAction().equals(WaypointMissionFinishedAction.GO_HOME)) {
            // With GO_HOME as finished action the mission end index is numWaypoints-1
            numWaypoints = mission.getWaypointCount() - 1;
        }

        // With 10 waypoints and no GO_HOME: index 0 gives TakingOff, 1 gives
        // ApproachingFirstWaypoint, 2 to 9 give InWaypointMission, and 10 or more gives ending.
        if (waypointIndex == 0 && !MissionStatus.TakingOff.equals(mMissionStatus)) {
            setMissionStatus(MissionStatus.TakingOff);
        }

        // onExecutionUpdate also sends onMissionReachedAltitude when the index changes to 1, so
        // subscribers can receive it from both paths.
        if (waypointIndex == 1 && !MissionStatus.ApproachingFirstWaypoint.equals(mMissionStatus)) {
            setMissionStatus(MissionStatus.ApproachingFirstWaypoint);
            informSubscribersOfReachedAltitude();
        } else if (waypointIndex > 1 && waypointIndex < numWaypoints && !MissionStatus.InWaypointMission.equals(mMissionStatus)) {
            setMissionStatus(MissionStatus.InWaypointMission);
            informSubscribersOfMissionStart();
        } else if (waypointIndex >= numWaypoints && !MissionStatus.EndingMission.equals(mMissionStatus)) {
            if (mMission.hasNextStep()) {
                setMissionStatus(MissionStatus.EndingStep);
            } else {
                setMissionStatus(MissionStatus.EndingMission);
                informSubscribersOfMissionEnd();
            }
        }
    }

    /**
     * Informs subscribers of mission end.
     */
    private void informSubscribersOfMissionEnd() {
        synchronized (mSubscribers) {
            for (MissionStatusCallback thisSubscriber : mSubscribers) {
                thisSubscriber.onMissionWillEnd();
            }
        }
    }

    /**
     * Informs subscribers of mission start.
     */
    private void informSubscribersOfMissionStart() {
        synchronized (mSubscribers) {
            for (MissionStatusCallback thisSubscriber : mSubscribers) {
                thisSubscriber.onMissionStart();
            }
        }
    }

    private void informSubscribersOfReachedAltitude() {
        synchronized (mSubscribers) {
            for (MissionStatusCallback thisSubscriber : mSubscribers) {
                thisSubscriber.onMissionReachedAltitude();
            }
        }
    }

    private void informSubscribersOfMissionStopped() {
        synchronized (mSubscribers) {
            for (MissionStatusCallback thisSubscriber : mSubscribers) {
                thisSubscriber.onMissionStopped();
            }
        }
    }

    /**
     * Gets instance of mission manager.
     *
     * @return the instance
     */
    private MissionControl getDjiMissionManager() {
        return mDjiMissionManager;
    }

    /**
     * Gets waypoint mission.
     *
     * @return the waypoint mission
     */
    public WaypointMission getDjiWaypointMission() {
        // Returns null when there is no mission, no current step, or the step's mission is not a
        // WaypointMission.
        return mMission != null && mMission.getCurrentStep() != null && mMission.getCurrentStep().isWaypointMission() ? (WaypointMission) mMission.getCurrentStep().mission : null;
    }

    /**
     * Gets drone status monitor.
     *
     * @return the drone status monitor
     */
    public DroneStatusMonitor getDroneStatusMonitor() {
        return mDroneStatusMonitor;
    }

    /**
     * Gets total waypoints in mission.
     *
     * @return total waypoints. Will be 0 if there is no current waypoint mission
     */
    public int getTotalWaypoints() {
        WaypointMission subMission = getDjiWaypointMission();
        return subMission != null ? subMission.getWaypointCount() : 0;
    }

    /**
     * Gets remaining waypoints left in mission.
     *
     * @return remaining waypoints in mission
     */
    public int getRemainingWaypoints() {
        // Before the first execution event the index is -1, so 10 total waypoints report 11
        // remaining.
        if (getTotalWaypoints() == 0) return 0;
        return getTotalWaypoints() - getTargetWaypointIndex();
    }

    /**
     * Gets target waypoint index. Will be -1 if mission has not started yet.
     *
     * @return the target waypoint index
     */
    public int getTargetWaypointIndex() {
        return mTargetWaypointIndex;
    }

    /**
     * Sets target waypoint.
     *
     * @param targetWaypointId The index of the current target waypoint
     */
    public void setTargetWaypointIndex(int targetWaypointId) {
        this.mTargetWaypointIndex = targetWaypointId;
    }

    /**
     * Adds a mission status subscriber.
     *
     * @param subscriber the subscriber to add
     */
    public void addMissionStatusSubscriber(MissionStatusCallback subscriber) {
        // Duplicates are judged by equals, so the same subscriber is registered only once.
        if (!mSubscribers.contains(subscriber)) mSubscribers.add(subscriber);
    }

    /**
     * Informs each subscriber of the mission progress.
     *
     * @param targetWaypointIndex The current target waypoint index
     * @param totalWaypoints      The total number of waypoints
     */
    private void notifyMissionProgressToSubscriber(int targetWaypointIndex, int totalWaypoints) {
        /* Prevent a NPE */
        if (getDjiWaypointMission() == null || !isInRange(targetWaypointIndex, getDjiWaypointMission().getWaypointList().size()))
            return;

        /* Get the target waypoint index */
        Waypoint targetWaypoint = getDjiWaypointMission().getWaypointList().get(targetWaypointIndex);

        /* Iterate through the subscribers and inform them of the change */
        synchronized (mSubscribers) {
            for (MissionStatusCallback thisSubscriber : mSubscribers) {
                thisSubscriber.onWaypointReached(targetWaypointIndex, totalWaypoints, targetWaypoint);
            }
        }
    }

    /**
     * Informs each subscriber that the mission has reached a certain height.
     */
    private void notifyMissionReachedAltitudeToSubscriber() {

        /* Iterate through the subscribers and inform them of the change */
        synchronized (mSubscribers) {
            for (MissionStatusCallback thisSubscriber : mSubscribers) {
                thisSubscriber.onMissionReachedAltitude();
            }
        }
    }

    private void notifyWaypointMissionUploadProgressToSubscriber(DDWaypointUploadProgress progress) {
        synchronized (mSubscribers) {
            for (MissionStatusCallback thisSubscriber : mSubscribers) {
                thisSubscriber.onWaypointMissionUploadProgress(progress);
            }
        }
    }

    /**
     * Called by DroneStatusMonitor whenever a new update is available. Used to update the
     * mission status.
     *
     * @param flightControllerState The flight controller state
     */
    @Override
    public void onStatusUpdate(FlightControllerState flightControllerState) {

        // The location is stored on every update, before any status checks run.
        mLastDroneLocation = flightControllerState.getAircraftLocation();

        // Landing confirmation is checked on every update, whatever the mission status. Path
        // deviation is checked only during InWaypointMission.
        checkNeedLandingConfirmation(flightControllerState);
        if (MissionStatus.InWaypointMission.equals(mMissionStatus)) {
            checkDroneDeviation(flightControllerState);
        }

        /* Update the mission status */
        updateMissionStatusWithFlightControllerState(flightControllerState);

        /* If the mInvariableDroneStatus variable hasn't been defined, we should intialize it with the flight controller state, which shouldn't be null anymore */
        setInvariableDroneStatusIfNull(flightControllerState);

        /* Check if the aircraft has stopped flying in the middle of a mission */
        if (mMissionStatus != MissionStatus.Unknown &&
                mMissionStatus != MissionStatus.NotFlying &&
                mMissionStatus != MissionStatus.TakingOff &&
                mMissionStatus != MissionStatus.EndingMission &&
                mMissionStatus != MissionStatus.Canceled &&
                !loggedStopDroneStatus && droneIsNotMovingAfterSomeSeconds(flightControllerState)) {
            // Stops while targeting waypoints 0 to 2 are ignored. Above that, the stop is logged
            // once and the status becomes AircraftStoppedInMidflight. A later waypoint update can
            // set InWaypointMission again, and the flag keeps the log from repeating.
            if (mTargetWaypointIndex <= 2) {
                //do not log this error
            } else {
                loggedStopDroneStatus = true;
                mLogger.log(Log.ERROR, TAG, String.format(Locale.US, "Aircraft has stopped flying. Target waypoint index is #%d. Mission state is %s", mTargetWaypointIndex, mMissionStatus));
                setMissionStatus(MissionStatus.AircraftStoppedInMidflight);
            }

        }
    }

    @Override
    public void onStatusUpdate(JSONObject droneStatus) {

    }

    @Override
    public void onRCGpsStatusUpdate(GPSData gpsData) {
    }

    @Override
    public void onRCBatteryStatusUpdate(BatteryState batteryState) {
    }

    @Override
    public void onDroneLanded() {

    }

    @Override
    public void onDroneTookOff() {

    }

    private void setInvariableDroneStatusIfNull(FlightControllerState flightControllerState) {
        if (mInvariableDroneStatus == null) {
            mInvariableDroneStatus = new InvariableDroneStatus(flightControllerState);
            loggedStopDroneStatus = false;
        }
    }

    /**
     * Checks if the drone is not moving.
     *
     * @param flightControllerState The current flight controller state
     * @return True if not moving, False if it is
     */
    private boolean droneIsNotMovingAfterSomeSeconds(FlightControllerState flightControllerState) {
        return mInvariableDroneStatus.isNotMoving(flightControllerState);
    }

    /**
     * Checks if the flight controller needs landing confirmation.
     *
     * @param flightControllerState the flight controller state
     */
    public void checkNeedLandingConfirmation(FlightControllerState flightControllerState) {

        // mConfirming blocks repeat requests while one is pending. It is cleared whatever the
        // result, so a failed confirmation is retried on the next update that still needs one.
        if (flightControllerState.isLandingConfirmationNeeded() && !mConfirming && getDroneStatusMonitor() != null && getDroneStatusMonitor().getFlightController() != null) {

            // Set this value to true in order to not send repeated requests to confirm landing
            mConfirming = true;

            // Perform actual confirmation
            getDroneStatusMonitor().getFlightController().confirmLanding(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError error) {

                    // Change the boolean back to false
                    mConfirming = false;
                }
            });
        }
    }

    /**
     * Sets camera name.
     *
     * @param cameraName the camera name related to the current mission step
     */
    public void setCameraName(String cameraName) {
        this.mCameraName = cameraName;
    }

    /**
     * The warning is sent once per excursion beyond 20 m and re-armed only after the distance
     * returns to 20 m or less. mShowAlert starts false, so a first reading of 25 m sends nothing
     * until the aircraft has been within range.
     */
    private void checkDroneDeviation(FlightControllerState state) {
        double distanceFromPath = WaypointUtils.checkDroneDistanceFromPath(this, state);
        if (distanceFromPath > MAX_DISTANCE_FROM_PATH && mShowAlert) {
            mShowAlert = false;
            WarningManager.getInstance().sendWarning(new GenericNotice("DRONE_OUT_OF_PATH", new HashMap<String, String>()));
        } else if (distanceFromPath <= MAX_DISTANCE_FROM_PATH) {
            mShowAlert = true;
        }
    }

    @Override
    public void onDownloadUpdate(@NonNull WaypointMissionDownloadEvent waypointMissionDownloadEvent) {

    }

    /**
     * Callbacks for mission status changes.
     */
    public interface MissionStatusCallback {

        /**
         * Called every time the mission changes state.
         * Useful for seeing status changes between calls to onWaypointReached.
         * i.e. [TakingOff -> ApproachingFirstWaypoint -> InWaypointMission -> EndingMission]
         *
         * @param oldState The old state
         * @param newState The new state
         */
        void onMissionChangedStatus(MissionStatus oldState, MissionStatus newState);

        /**
         * Called when the drone has reached a specified altitude.
         */
        void onMissionReachedAltitude();

        /**
         * Called when a mission has just started.
         */
        void onMissionStart();

        /**
         * Called when the mission is about to end.
         */
        void onMissionWillEnd();

        /**
         * Called whenever the mission is stopped.
         */
        void onMissionStopped();

        /**
         * Called when the drone's target waypoint has changed.
         *
         * @param targetWaypointIndex The new target waypoint index that the drone is trying to obtain
         * @param totalWaypoints      The total # of waypoints in the mission.
         * @param targetWaypoint      The target waypoint
         */
        void onWaypointReached(int targetWaypointIndex, int totalWaypoints, Waypoint targetWaypoint);

        /**
         * A null progress means the upload reached READY_TO_EXECUTE.
         */
        void onWaypointMissionUploadProgress(DDWaypointUploadProgress progress);
    }


    public void setDjiMissionManager(MissionControl djiMissionManager) {
        mDjiMissionManager = djiMissionManager;
    }

    public void setLogger(Logger logger) {
        mLogger = logger;
    }

    public void setMission(DDMission mission) {
        mMission = mission;
    }

    public LocationCoordinate3D getmLastDroneLocation() {
        return mLastDroneLocation;
    }

    public void setmLastDroneLocation(LocationCoordinate3D mLastDroneLocation) {
        this.mLastDroneLocation = mLastDroneLocation;
    }

    private boolean isInRange(int index, int size) {
        return index >= 0 && index < size;
    }

    @Override
    public void onExecutionStart() {

    }

    @Override
    public void onUploadUpdate(@NonNull WaypointMissionUploadEvent uploadEvent) {
        // This state is checked before the error, so an error arriving with READY_TO_EXECUTE is
        // never reported.
        if (uploadEvent.getCurrentState() == WaypointMissionState.READY_TO_EXECUTE) {
            notifyWaypointMissionUploadProgressToSubscriber(null);
            return;
        }

        if (uploadEvent.getError() != null) {
            Logger.getInstance().log(Log.ERROR, TAG, "onUploadUpdate: " + uploadEvent.getError().toString());
            notifyWaypointMissionUploadProgressToSubscriber(new DDWaypointUploadProgress(uploadEvent.getError()));

            return;
        }

        // These two states are turned into an error progress rather than being dropped.
        if (uploadEvent.getCurrentState() == WaypointMissionState.NOT_SUPPORTED || uploadEvent.getCurrentState() == WaypointMissionState.DISCONNECTED) {
            notifyWaypointMissionUploadProgressToSubscriber(new DDWaypointUploadProgress(DDError.createDjiError(String.format("Invalid State: current= %s, required= %s", uploadEvent.getCurrentState().getName(), WaypointMissionState.READY_TO_EXECUTE.getName()))));
            return;
        }

        // Events with no error and no progress send nothing to subscribers.
        if (uploadEvent.getProgress() == null) return;

        WaypointUploadProgress progress = uploadEvent.getProgress();
        notifyWaypointMissionUploadProgressToSubscriber(new DDWaypointUploadProgress(
                uploadEvent.getCurrentState().getName(),
                progress.isSummaryUploaded,
                progress.uploadedWaypointIndex,
                progress.totalWaypointCount
        ));
    }

    @Override
    public void onExecutionUpdate(@NonNull WaypointMissionExecutionEvent executionEvent) {

        // The execution event may come without progress
        if (executionEvent.getProgress() == null) {
            // On a missing progress the stored index is left unchanged.
            mLogger.log(Log.ERROR, TAG, "An error not specified by DJI has occurred.");
            return;
        }

        /* This is the target waypoint index */
        int currentWaypointIndex = executionEvent.getProgress().targetWaypointIndex;

        // Make a boolean for whether or not the target waypoint index has changed
        boolean targetWaypointChanged = mTargetWaypointIndex != currentWaypointIndex;

        /* Update the mTargetWaypointIndex with the current calculated waypoint index */
        mTargetWaypointIndex = currentWaypointIndex;

        // Notify subscribers when the target waypoint has changed
        if (targetWaypointChanged) {
            // This is skipped when the index is outside the current waypoint list, for example
            // when there is no waypoint mission.
            notifyMissionProgressToSubscriber(currentWaypointIndex, getTotalWaypoints());
        }

        /* Adjust the flight speed based on the current mTargetWaypointIndex */
        /* Possible mTargetWaypointIndexs [0,N-1] */
        if (currentWaypointIndex == 1 && targetWaypointChanged) {
            /* The drone has reached the mission altitude */
            notifyMissionReachedAltitudeToSubscriber();
            if (null != getDjiWaypointMission()) {
                // A failure to set the speed is only logged; the mission status is not affected.
                getDjiMissionManager().getWaypointMissionOperator().setAutoFlightSpeed(getDjiWaypointMission().getMaxFlightSpeed(), new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError error) {
                        if (null == error) {
                            mLogger.logConsole(Log.DEBUG, TAG, "Mission speed at max speed");
                        } else {
                            mLogger.log(Log.ERROR, TAG, String.format(Locale.US, "Set auto flight speed failed with error: %s", error.getDescription()));
                        }
                    }
                });
            }
        } else if (null != getDjiWaypointMission() && currentWaypointIndex == 2 && targetWaypointChanged) {
            getDjiMissionManager().getWaypointMissionOperator().setAutoFlightSpeed(getDjiWaypointMission().getAutoFlightSpeed(), new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (null == djiError) {
                        mLogger.logConsole(Log.DEBUG, TAG, "Mission speed at standard speed");
                    } else {
                        mLogger.log(Log.ERROR, TAG, String.format(Locale.US, "Set auto flight speed failed with error: %s", djiError.getDescription()));
                    }
                }
            });
        }
    }

    @Override
    public void onExecutionFinish(@Nullable DJIError djiError) {
        // Re-sends the last target index whether or not an error was passed. Nothing is sent if
        // that index is out of range.
        notifyMissionProgressToSubscriber(mTargetWaypointIndex, getTotalWaypoints());
    }
}
