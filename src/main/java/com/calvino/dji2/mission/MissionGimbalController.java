/*
 * Keeps the gimbal pitched at the angle a mission asks for and turns it to -90 for landing, using
 * absolute-angle rotate commands. It learns altitude from flight-controller updates and measured
 * pitch from gimbal-state updates, and picks a target from the landing flag, a manual pitch or the
 * current step's pitch. When mNewFlightControllerMode is false, setMission starts a loop on a
 * background HandlerThread that runs every 3 s and adjusts once altitude reaches 5. When it is
 * true, each step start schedules one adjustment 5 s later. On landing it reports whether pointing
 * down failed, stops updates and resets its flags.
 */
package com.calvino.dji2.mission;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.calvino.dji2.DroneStatusMonitor;
import com.calvino.dji2.Logger;
import com.calvino.dji2.eventtracker.EventTracker;

import dji.common.error.DJIError;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.gimbal.Attitude;
import dji.common.gimbal.GimbalMode;
import dji.common.gimbal.GimbalState;
import dji.common.gimbal.Rotation;
import dji.common.gimbal.RotationMode;
import dji.common.mission.waypoint.Waypoint;
import dji.common.product.Model;
import dji.common.util.CommonCallbacks;
import dji.sdk.gimbal.Gimbal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * This class is responsible for handling the gimbal during a mission.
 */

public class MissionGimbalController implements
        MissionStatusMonitor.MissionStatusCallback,
        DroneStatusMonitor.DroneStatusUpdateCallback,
        MissionController.MissionSubscriber,
        GimbalState.Callback {

    /**
     * Starting value of mDesiredGimbalPitch; restored by every reset.
     */
    public static final float DEFAULT_MISSION_GIMBAL_ANGLE = -90.0f;
    /**
     * Target used while preparing to land, or when there is no mission step pitch to follow.
     */
    private static final float NO_MISSION_GIMBAL_ANGLE = -90.0f;

    /**
     * Milliseconds between runs of handlerRunnable; the first run also waits this long.
     */
    private static final long TIMER_INTERVAL = 3000;
    /**
     * Seconds, multiplied by 1000 for the delay posted in didStartStep.
     */
    private static final int GIMBAL_ADJUSTMENT_SEC_FOR_NEW_FIRMWARES = 5;
    /**
     * Compared against mDroneAltitude, in the units returned by the aircraft location's
     * getAltitude().
     */
    private static final int GIMBAL_ADJUSTMENT_ALTITUDE = 5;

    private static final String TAG = MissionGimbalController.class.getSimpleName();

    /**
     * Starts at 0, so the timer loop sends nothing until a status update reports an altitude of at
     * least GIMBAL_ADJUSTMENT_ALTITUDE.
     */
    private float mDroneAltitude;
    /**
     * Pitch actually sent to the gimbal, always forced to zero or below before sending.
     */
    private float mPitchRotation;
    private Gimbal mDJIGimbal;
    private float mDesiredGimbalPitch;
    private boolean mMissionGimbalManualMode;
    private boolean mUseTimerHandler;
    private boolean mIsGimbalUpdateEnable;
    private boolean mPrepareGimbalForLanding;
    private boolean mGimbalFailedToPointDown;
    /**
     * Target of the last rotate the SDK reported as successful; null until then and after each
     * reset.
     */
    private Float mLastSetAngle;
    private Handler mUpdateGimbalTimer;
    private DDMission mMission;
    private Model mDroneModel;
    /**
     * Latest measured attitude; while it is null, adjustGimbal always sends a command.
     */
    private Attitude mAttitude;
    private EventTracker mEventTracker;
    /**
     * True selects step-driven adjustment in didStartStep; false selects the repeating timer loop.
     */
    private boolean mNewFlightControllerMode;
    private GimbalTestCasesCallback mGimbalTestCasesCallback;
    private String mFirmwareVersion;
    private HandlerThread mHandlerThread;

    /**
     * Adjusts only above the altitude threshold but keeps rescheduling itself while
     * mIsGimbalUpdateEnable is true, so the loop ends only when stopGimbalUpdate clears the flag
     * or removes the pending run.
     */
    private Runnable handlerRunnable = new Runnable() {
        @Override
        public void run() {
            if (isGimbalRotationPointReached()) {
                adjustGimbal();
            }
            if (mIsGimbalUpdateEnable) {
                mUpdateGimbalTimer.postDelayed(this, TIMER_INTERVAL);
            }
        }
    };

    /**
     * Each gimbal state received in onUpdate is forwarded to these in the order they were added.
     */
    private final List<GimbalState.Callback> mSubscribers;

    /**
     * The mission argument only seeds mDesiredGimbalPitch; adjustGimbal reads mMission, which is
     * assigned by setMission.
     */
    public MissionGimbalController(Gimbal dJIGimbal, DDMission mission, Model droneModel) {
        // setup dji gimbal
        this.mDJIGimbal = dJIGimbal;

        // setup initial variables
        setVariablesToInitialValue();

        // get mission angle
        if (mission != null && mission.getCurrentStep() != null && mission.getCurrentStep().gimbalPitch != null) {
            // Runs after the reset above, so a step pitch overrides the -90 default.
            this.mDesiredGimbalPitch = mission.getCurrentStep().gimbalPitch.floatValue();
        }

        this.mEventTracker = EventTracker.getInstance();
        this.mDroneModel = droneModel;
        this.mSubscribers = new ArrayList<>();

        // setup callbacks
        mDJIGimbal.setStateCallback(this);

        // setup handler
        mUpdateGimbalTimer =  new Handler(getThreadLooper());

        // set gimbal work mode
        setGimbalMode();

        mPitchRotation = 0.0f;
        setFirmwareVersion();
    }

    /**
     * Creates and starts the thread the first time, and again whenever it has been quit, so
     * callers comparing a Handler's looper with this one can tell the Handler is bound to a dead
     * thread.
     */
    private Looper getThreadLooper() {
         if (mHandlerThread == null || !mHandlerThread.isAlive()) {
             mHandlerThread = new HandlerThread("MissionGimbalControllerThread");
             mHandlerThread.start();
         }
         return mHandlerThread.getLooper();
    }

    public void addGimbalSubscribers(GimbalState.Callback subscriber) {
        mSubscribers.add(subscriber);
    }

    /**
     * Only swaps the references used by later commands and event tracking.
     */
    public void reconnectGimbalController(@NonNull Gimbal dJIGimbal, Model droneModel) {
        this.mDJIGimbal = dJIGimbal;
        this.mDroneModel = droneModel;
    }

    /**
     * Called by the constructor, onDroneLanded and setMission; leaves mMission,
     * mNewFlightControllerMode, mAttitude and mDroneAltitude untouched.
     */
    public void setVariablesToInitialValue() {
        mGimbalTestCasesCallback = null;
        mUseTimerHandler = true;
        mIsGimbalUpdateEnable = false;
        mPrepareGimbalForLanding = false;
        mMissionGimbalManualMode = false;
        mDesiredGimbalPitch = DEFAULT_MISSION_GIMBAL_ANGLE;
        mLastSetAngle = null;
        mGimbalFailedToPointDown = false;
    }

    private boolean isDroneModel(Model model) {
        return mDroneModel.equals(model);
    }

    // Mission status update

    @Override
    public void onMissionWillEnd() {
        // Adjust the angle if mission is about to end
        mPrepareGimbalForLanding = true;
    }

    @Override
    public void onMissionStopped() {
        // With this flag set, any adjustGimbal call targets NO_MISSION_GIMBAL_ANGLE.
        mPrepareGimbalForLanding = true;

        // The thread is quit only while updates are enabled. The next start or take-off builds a
        // new thread and handler.
        if (mHandlerThread != null && mHandlerThread.isAlive() && mIsGimbalUpdateEnable) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }

        // In timer mode the landing angle is sent immediately, on the caller's thread, since the
        // loop may already be stopped.
        if (!mNewFlightControllerMode) {
            adjustGimbal();
        }
    }

    @Override
    public void onMissionChangedStatus(MissionStatusMonitor.MissionStatus oldStatus, MissionStatusMonitor.MissionStatus newStatus) {
        // empty
    }

    @Override
    public void onMissionStart() {
        // Clears the landing flag so adjustGimbal goes back to manual or step pitch.
        mPrepareGimbalForLanding = false;
    }

    @Override
    public void onMissionReachedAltitude() {
        // empty
    }

    @Override
    public void onWaypointReached(int waypointIndex, int totalWaypoints, Waypoint waypoint) {
        // empty
    }

    @Override
    public void onWaypointMissionUploadProgress(DDWaypointUploadProgress ddWaypointUploadProgress) {
        // empty
    }

    // Drone status update

    @Override
    public void onStatusUpdate(JSONObject droneStatus) {
        // empty
    }

    @Override
    public void onStatusUpdate(FlightControllerState state) {
        // Without a location the previous altitude is kept.
        if (state != null && state.getAircraftLocation() != null) {
            mDroneAltitude = state.getAircraftLocation().getAltitude();
        }
    }

    @Override
    public void onDroneTookOff() {
        // Only rebinds the handler to a live thread; updates are not started here.
        if (mUpdateGimbalTimer == null || mUpdateGimbalTimer.getLooper() != getThreadLooper()) {
            mUpdateGimbalTimer = new Handler(getThreadLooper());
        }
    }

    @Override
    public void onDroneLanded() {
        // Must run before the reset below, which clears mGimbalFailedToPointDown.
        if (mGimbalFailedToPointDown) {
            mEventTracker.trackGimbalFailedToPointDown(mDroneModel.getDisplayName());
        } else {
            mEventTracker.trackGimbalPointedDown(mDroneModel.getDisplayName());
        }

        stopGimbalUpdate();

        setVariablesToInitialValue();
    }

    // Gimbal functionality

    public void setGimbalMode() {
        // Asynchronous; the result is only logged and passed to the test callback, and nothing
        // waits for it.
        mDJIGimbal.setMode(GimbalMode.YAW_FOLLOW, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                if (error != null) {
                    Logger.getInstance().log(Log.ERROR, TAG, String.format(Locale.US, "Set Gimbal work mode failed with error: %s", error.getDescription()));
                    if (mGimbalTestCasesCallback != null) {
                        mGimbalTestCasesCallback.onSetGimbalModeError(error.getDescription());
                    }
                } else {
                    Logger.getInstance().logConsole(Log.DEBUG, TAG, "Set gimbal work mode success");
                    if (mGimbalTestCasesCallback != null) {
                        mGimbalTestCasesCallback.onSetGimbalMode();
                    }
                }
            }
        });
    }

    public void startGimbalUpdate() {
        // Set before posting, because handlerRunnable reschedules itself only while this flag is
        // true.
        mIsGimbalUpdateEnable = true;

        if (mUpdateGimbalTimer == null || mUpdateGimbalTimer.getLooper() != getThreadLooper()) {
            mUpdateGimbalTimer = new Handler(getThreadLooper());
        }

        if (mUseTimerHandler) {
            mUpdateGimbalTimer.postDelayed(handlerRunnable, TIMER_INTERVAL);
        } else {
            // Without the timer, one adjustment is made at once and nothing repeats.
            adjustGimbal();
        }
    }

    /**
     * Needs mUpdateGimbalTimer to be non-null, which the constructor ensures.
     * Pending callbacks are removed even when the thread is not quit.
     */
    private void stopGimbalUpdate() {
        // The thread is quit only while updates are enabled.
        if (mHandlerThread != null && mHandlerThread.isAlive() && mIsGimbalUpdateEnable) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }

        // Clears pending runs even after the thread has been quit above.
        mUpdateGimbalTimer.removeCallbacksAndMessages(null);
        mIsGimbalUpdateEnable = false;
    }

    public void adjustGimbal() {
        // Precedence: landing beats manual pitch, manual beats the step's pitch, and -90 is the
        // fallback; e.g. manual off with step pitch 30 gives a target of 30.
        float gimbalAngle = mPrepareGimbalForLanding ? NO_MISSION_GIMBAL_ANGLE :
                (mMissionGimbalManualMode ? mDesiredGimbalPitch
                        : mMission != null && mMission.getCurrentStep() != null && mMission.getCurrentStep().gimbalPitch != null ?
                        mMission.getCurrentStep().gimbalPitch.floatValue() :
                        NO_MISSION_GIMBAL_ANGLE);

        // The measured pitch is compared unsigned with the unsigned target, since the command is
        // always sent with pitch <= 0. For a target of -90 and a measured -90 the difference is 0.
        // A positive target of 90 with a measured -89.5 gives 0.5 and is skipped.
        if (mAttitude == null || Math.abs(Math.abs(mAttitude.getPitch()) - Math.abs(gimbalAngle)) > 1.0f) {
            // Marks updates as enabled, so a later stopGimbalUpdate will also quit the thread.
            mIsGimbalUpdateEnable = true;

            mPitchRotation = gimbalAngle;

            // Verify if the gimbal is pointing at the desired position, if it does not then record the failure
            if (mAttitude != null && mLastSetAngle != null && Math.abs(Math.abs(mAttitude.getPitch()) - Math.abs(mLastSetAngle)) > 1.0f) {
                mGimbalFailedToPointDown = true;
            }

            // E.g. a target of 30 is sent as -30.
            if (mPitchRotation > 0) {
                mPitchRotation = -mPitchRotation;
            }

            // Keeps the target before the sign change, so mLastSetAngle may be positive; it is
            // only compared by absolute value.
            final float desiredAngle = gimbalAngle;
            mDJIGimbal.rotate(new Rotation.Builder()
                            .mode(RotationMode.ABSOLUTE_ANGLE)
                            .pitch(mPitchRotation)
                            .roll(Float.MAX_VALUE)
                            .yaw(Float.MAX_VALUE)
                            .time(0)
                            .build(),
                    new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            // Runs on the SDK's callback thread; any error marks the landing as
                            // failed to point down.
                            if (djiError != null) {
                                if (mGimbalTestCasesCallback != null) {
                                    mGimbalTestCasesCallback.onAdjustGimbalError(djiError.getDescription());
                                }
                                mGimbalFailedToPointDown = true;
                            } else {
                                if (mGimbalTestCasesCallback != null) {
                                    mGimbalTestCasesCallback.onAdjustGimbal();
                                }
                                mLastSetAngle = desiredAngle;
                            }
                        }
                    });

        }
    }

    public boolean isGimbalRotationPointReached() {
        // E.g. 4.9 returns false and 5.0 returns true.
        return mDroneAltitude >= GIMBAL_ADJUSTMENT_ALTITUDE;
    }

    public void setDesiredGimbalPitch(float desiredGimbalPitch) {
        // Manual mode makes this pitch win over the step's pitch, until a reset or the landing
        // flag takes over.
        mDesiredGimbalPitch = desiredGimbalPitch;
        mMissionGimbalManualMode = true;
    }

    public void setMission(DDMission mission, boolean useGimbalAngle) {
        // Called first, so the old loop cannot run against the new mission.
        stopGimbalUpdate();

        this.mMission = mission;
        this.mNewFlightControllerMode = useGimbalAngle;
        this.mDesiredGimbalPitch = NO_MISSION_GIMBAL_ANGLE;
        this.mMission = mission;

        // Clears manual mode, the landing flag and the failure state, so adjustment follows the
        // new mission's steps.
        setVariablesToInitialValue();

        // Step-driven mode starts no loop; didStartStep adjusts instead.
        if (!mNewFlightControllerMode) {
            startGimbalUpdate();
        }
    }

    public void setFirmwareVersion() {
        // getFirmwareVersion returns this empty value until the SDK reports success; on failure it
        // stays empty.
        mFirmwareVersion = "";
        mDJIGimbal.getFirmwareVersion(new CommonCallbacks.CompletionCallbackWith<String>() {
            @Override
            public void onSuccess(String s) {
                mFirmwareVersion = s;
                if (mGimbalTestCasesCallback != null) {
                    mGimbalTestCasesCallback.onSetFirmwareVersion();
                }
            }

            @Override
            public void onFailure(DJIError djiError) {
                Logger.getInstance().log(Log.ERROR, TAG, String.format("Cannot get Gimbal firmware version: %s", djiError.getDescription()));
                if (mGimbalTestCasesCallback != null) {
                    mGimbalTestCasesCallback.onSetFirmwareVersionError(djiError.getDescription());
                }
            }
        });
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    // Mission step update

    @Override
    public void didStartStep(DDMission mission, MissionStep currentTask) {
        // Each step posts a separate one-shot run through a new Handler, so
        // removeCallbacksAndMessages on mUpdateGimbalTimer does not cancel it, while quitting the
        // thread does.
        if (mNewFlightControllerMode) {
            // when the step changes, after a delay, we call adjust to make sure that the gimbal is
            // at the right position
            new Handler(getThreadLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustGimbal();
                }
            }, GIMBAL_ADJUSTMENT_SEC_FOR_NEW_FIRMWARES * 1000);
        }
    }

    // Dji Gimbal
    @Override
    public void onUpdate(@NonNull GimbalState gimbalState) {
        // Keeps the last non-null attitude, but forwards every state to subscribers.
        if (gimbalState.getAttitudeInDegrees() != null) {
            mAttitude = gimbalState.getAttitudeInDegrees();
        }
        for (GimbalState.Callback subscriber : mSubscribers) {
            subscriber.onUpdate(gimbalState);
        }
    }

    public void setUseGimbalAngle(boolean useGimbalAngle) {
        this.mNewFlightControllerMode = useGimbalAngle;
    }

    public GimbalTestCasesCallback getGimbalTestCasesCallback() {
        return mGimbalTestCasesCallback;
    }

    public void setGimbalTestCasesCallback(GimbalTestCasesCallback gimbalTestCasesCallback) {
        this.mGimbalTestCasesCallback = gimbalTestCasesCallback;
    }

    /**
     * Hooks called from the SDK completion callbacks of the mode, rotate and firmware requests;
     * they are called only while a callback is set, and each reset clears it.
     */
    public interface GimbalTestCasesCallback {
        void onSetGimbalMode();

        void onSetGimbalModeError(String error);

        void onAdjustGimbal();

        void onAdjustGimbalError(String error);

        void onSetFirmwareVersion();

        void onSetFirmwareVersionError(String error);
    }

    public Gimbal getDJIGimbal() {
        return mDJIGimbal;
    }

    @VisibleForTesting
    public void setUseTimerHandler(boolean useTimerHandler) {
        this.mUseTimerHandler = useTimerHandler;
    }

    public float getDesiredGimbalPitch() {
        return mDesiredGimbalPitch;
    }

    public float getmDesiredGimbalPitch() {
        return mDesiredGimbalPitch;
    }

    /**
     * Unlike setDesiredGimbalPitch, this leaves manual mode unchanged, so the value is ignored
     * unless manual mode is on.
     */
    public void setmDesiredGimbalPitch(float mDesiredGimbalPitch) {
        this.mDesiredGimbalPitch = mDesiredGimbalPitch;
    }

    public boolean ismMissionGimbalManualMode() {
        return mMissionGimbalManualMode;
    }

    public void setmMissionGimbalManualMode(boolean mMissionGimbalManualMode) {
        this.mMissionGimbalManualMode = mMissionGimbalManualMode;
    }

    public boolean ismUseTimerHandler() {
        return mUseTimerHandler;
    }

    public void setmUseTimerHandler(boolean mUseTimerHandler) {
        this.mUseTimerHandler = mUseTimerHandler;
    }

    public boolean ismIsGimbalUpdateEnable() {
        return mIsGimbalUpdateEnable;
    }

    public void setmIsGimbalUpdateEnable(boolean mIsGimbalUpdateEnable) {
        this.mIsGimbalUpdateEnable = mIsGimbalUpdateEnable;
    }

    public boolean ismPrepareGimbalForLanding() {
        return mPrepareGimbalForLanding;
    }

    public void setmPrepareGimbalForLanding(boolean mPrepareGimbalForLanding) {
        this.mPrepareGimbalForLanding = mPrepareGimbalForLanding;
    }

    public boolean ismGimbalFailedToPointDown() {
        return mGimbalFailedToPointDown;
    }

    public void setmGimbalFailedToPointDown(boolean mGimbalFailedToPointDown) {
        this.mGimbalFailedToPointDown = mGimbalFailedToPointDown;
    }

    public Float getmLastSetAngle() {
        return mLastSetAngle;
    }

    public void setmLastSetAngle(Float mLastSetAngle) {
        this.mLastSetAngle = mLastSetAngle;
    }

    @VisibleForTesting
    public void setmEventTracker(EventTracker eventTracker) {
        this.mEventTracker = eventTracker;
    }

    public Handler getmUpdateGimbalTimer() {
        return mUpdateGimbalTimer;
    }

    /**
     * stopGimbalUpdate removes pending runs only from the Handler stored here at the time it runs.
     */
    public void setmUpdateGimbalTimer(Handler mUpdateGimbalTimer) {
        this.mUpdateGimbalTimer = mUpdateGimbalTimer;
    }
}
