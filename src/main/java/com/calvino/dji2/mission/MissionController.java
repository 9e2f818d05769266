/*
 * Runs a multi-step drone mission through the DJI SDK waypoint mission operator. It loads and
 * uploads the current step's WaypointMission, starts it with retries that depend on the operator's
 * state, and moves to the next step when the status monitor reports that a step is ending. Delayed
 * retries are posted to a Handler on a private HandlerThread, so they run on that thread and not
 * on the caller's. The DDMission in mMission is shared state that sendMission or setMission must
 * set first, because most methods read getMission().getCurrentStep(). Results go back through SDK
 * completion callbacks to MissionCallback, a Cordova CallbackContext and registered
 * MissionSubscriber listeners, and waypoint statistics are logged together with the home location.
 */
package com.calvino.dji2.mission;

import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.calvino.beta.CalviNoApplication;
import com.calvino.dji2.FeatureFlags;
import com.calvino.dji2.Logger;
import com.calvino.dji2.error.DDError;
import com.calvino.dji2.loggingmodels.MissionLog;
import com.calvino.dji2.loggingmodels.WaypointsEvent;
import com.calvino.dji2.loggingmodels.WaypointsSent;
import com.calvino.dji2.loggingmodels.WaypointsUploadError;
import com.calvino.dji2.model.DDMissionSpec;
import com.calvino.dji2.model.DDWaypoint;
import com.calvino.dji2.model.MissionSetupData;
import com.calvino.dji2.model.WaypointMissionData;
import com.calvino.dji2.utils.EnumMapper;
import com.calvino.dji2.utils.WaypointUtils;

import dji.common.error.DJIError;
import dji.common.mission.waypoint.Waypoint;
import dji.common.mission.waypoint.WaypointMission;
import dji.common.mission.waypoint.WaypointMissionState;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks;
import dji.sdk.flightcontroller.FlightAssistant;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.hotpoint.HotpointMissionOperator;
import dji.sdk.mission.waypoint.WaypointMissionOperator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.cordova.CallbackContext;

/**
 * Receives MissionStatusMonitor events through the MissionStatusCallback methods further down;
 * those handlers change flight speed and chain steps. Each instance starts its own handler thread
 * in the constructor.
 */
@SuppressWarnings("WeakerAccess")
public class MissionController implements MissionStatusMonitor.MissionStatusCallback {

    private static final String TAG = MissionController.class.getSimpleName();
    /**
     * Two retry loops use this count. uploadMission retries a timed-out upload up to 10 times at
     * 500 ms intervals, so there are at most 11 attempts. startMissionWithRetries counts down from
     * 10 to 0 with 1 s waits, so it checks the state at most 11 times over about 10 s.
     */
    public static final int RETRY_TIMES = 10;
    private static final String TAG_MISSION_ACTION = "MissionAction";
    private static final boolean DISABLED = false;
    private static final boolean ENABLED = true;
    /**
     * These tags are passed to Logger as event names. They are the only thing that tells received,
     * sent and failed waypoint events apart in the log.
     */
    private static final String TAG_WPT_RECEIVED = "Waypoints received";
    private static final String TAG_WPT_SENT = "Waypoints sent";
    private static final String TAG_WPT_UPLOAD_ERROR = "Waypoints upload error";
    /**
     * This Logger is what getLogger returns, so tests can replace it. The other methods call
     * Logger.getInstance() directly and do not go through this field.
     */
    private static final Logger mLogger = Logger.getInstance();

    /**
     * returnHome, setLowBatteryWarningThreshold and the home-location lookups dereference this
     * without a null check, so it must be set before they run. getLowBatteryWarningThreshold and
     * the landing-protection methods do check for null.
     */
    private FlightController mDJIFlightController;
    /**
     * The current multi-step mission; its current step index decides what gets uploaded, started
     * and persisted.
     */
    private DDMission mMission;
    private MissionCallback mMissionCallback;
    private String mPlanId;
    /**
     * Bound in the constructor to the looper of mHandlerThread, so every delayed upload or start
     * retry runs on that background thread.
     */
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    /**
     * When false, the status callbacks override the auto flight speed with the mission speed; when
     * true, the speeds stored in the uploaded waypoint mission are left alone.
     */
    private boolean mUseWaypointParams;
    /**
     * Records whether landing protection was on before disableLandingProtection turned it off, so
     * that enableLandingProtection restores it only in that case.
     */
    private boolean mLandingProtection = false;
    private FlightAssistant mFlightAssistant = null;
    /**
     * Updated on each waypoint-reached event; it holds only latitude and longitude, not altitude.
     */
    private DDWaypoint mLastWaypointReached;

    private MissionPersistenceInfo mMissionPersistenceInfo;
    private MissionControl mDJIMissionManager;
    private FeatureFlags mFeatureFlags;

    public void setFlightController(FlightController djiFlightController) {
        mDJIFlightController = djiFlightController;
    }

    @NonNull
    public WaypointMissionOperator getWaypointMissionOperator() {
        return mDJIMissionManager.getWaypointMissionOperator();
    }

    @NonNull
    public HotpointMissionOperator getHotpointMissionOperator() {
        return mDJIMissionManager.getHotpointMissionOperator();
    }

    public DDMission getMission() {
        return mMission;
    }

    public void setMission(DDMission mission) {
        mMission = mission;
    }

    public void setPlanId(String planId) {
        mPlanId = planId;
    }

    public String getPlanId() {
        return mPlanId;
    }

    public MissionCallback getMissionCallback() {
        return mMissionCallback;
    }

    public void setMissionCallback(MissionCallback missionCallback) {
        mMissionCallback = missionCallback;
    }

    /**
     * This is a synchronized list, so add and contains calls from different threads do not corrupt
     * it, but iterating over it still needs the list's own lock.
     */
    private final List<MissionSubscriber> mSubscribers = Collections.synchronizedList(new ArrayList<MissionSubscriber>());

    public void addMissionSubscriber(MissionSubscriber missionSubscriber) {
        // A subscriber that is added twice is kept only once, so it receives each step change
        // once.
        if (!mSubscribers.contains(missionSubscriber)) {
            mSubscribers.add(missionSubscriber);
        }
    }

    @VisibleForTesting
    public void informSubscribersOfStepChange(MissionStep step) {
        // Collections.synchronizedList does not lock its iterators, so this block holds the list's
        // monitor while looping. Without it, an add from another thread could throw
        // ConcurrentModificationException.
        synchronized (mSubscribers) {
            for (MissionSubscriber missionSubscriber : mSubscribers)
                missionSubscriber.didStartStep(getMission(), step);
        }
    }

    public FlightController getDJIFlightController() {
        return mDJIFlightController;
    }

    /**
     * After the download succeeds, the mission is read back from the operator's loaded mission,
     * logged, and handed to the callback as an untyped Object.
     */
    public void downloadWaypointsFromDrone(final CommonCallbacks.CompletionCallbackWith<Object> djiMissionDJICompletionCallbackWith) {
        getWaypointMissionOperator().downloadMission(new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                if (djiError != null) {
                    djiMissionDJICompletionCallbackWith.onFailure(djiError);
                } else {
                    WaypointMission waypointMission = getWaypointMissionOperator().getLoadedMission();
                    logWaypointsInfo(TAG_WPT_RECEIVED, waypointMission);
                    djiMissionDJICompletionCallbackWith.onSuccess(waypointMission);
                }
            }
        });
    }

    /**
     * Starts the current step without uploading it first. startMissionWithRetries still uploads it
     * if the operator reports READY_TO_UPLOAD. The outcome goes to mMissionCallback when one is
     * set.
     */
    public void takeOff() {
        startMissionWithCompletion(new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                if (djiError != null) {
                    Logger.getInstance().log(Log.ERROR, TAG, String.format(Locale.US, "Start mission failed with error: %s", djiError.getDescription()));
                    if (mMissionCallback != null)
                        mMissionCallback.onMissionTakeOffError(djiError.getDescription());
                } else {
                    if (mMissionCallback != null)
                        mMissionCallback.onMissionTakeOff();
                }
            }
        });
    }

    /**
     * The caller's callback always receives the SDK error, which is null on success. Only on
     * success is the event logged and an empty waypoint list sent through
     * onWaypointsDownloadedFromDrone.
     */
    public void returnHome(final CommonCallbacks.CompletionCallback callback) {
        mDJIFlightController.startGoHome(djiError -> {
            if (djiError != null) {
                Logger.getInstance().log(Log.ERROR, TAG, String.format("Return home failed with error: %s", djiError.getDescription()));
            } else {
                logMission("Return Home");
                // Unlike takeOff, this call has no null check on mMissionCallback, so a callback
                // must be registered before returnHome succeeds.
                mMissionCallback.onWaypointsDownloadedFromDrone(new ArrayList<>());
            }

            callback.onResult(djiError);
        });
    }

    public void logMission(final String eventName) {
        MissionLog.log(eventName);
    }

    public void logMission(final String eventName, final double distanceFromHome) {
        MissionLog.log(eventName, distanceFromHome);
    }

    /**
     * Fire-and-forget: a failure is only logged, and the caller gets no result.
     */
    public void setLowBatteryWarningThreshold(int batteryPercentage) {
        mDJIFlightController.setLowBatteryWarningThreshold(batteryPercentage, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                if (djiError != null)
                    Logger.getInstance().log(Log.ERROR, TAG, String.format("Set low battery warning threshold failed with error: %s", djiError.getDescription()));
            }
        });
    }

    /**
     * Reports a missing flight controller through the same onFailure path as an SDK error, so
     * callers handle a single failure route.
     */
    public void getLowBatteryWarningThreshold(CommonCallbacks.CompletionCallbackWith<Integer> callback) {

        if (mDJIFlightController != null) {
            mDJIFlightController.getLowBatteryWarningThreshold(callback);
        } else {
            callback.onFailure(DDError.createDjiError("Flight Controller is null"));
        }
    }

    /**
     * Replaces the stored mission and uploads only its current step; it does not start it. The
     * step is read again inside the callback, so it reflects the mission at the time the upload
     * finishes.
     */
    public void sendMission(DDMission mission, final CallbackContext callbackContext) {
        mMission = mission;

        sendToDroneWithCompletion(new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                MissionStep currentStep = mMission.getCurrentStep();

                if (djiError != null) {
                    // Upload-error logging and the MissionCallback error report happen only for
                    // waypoint steps; the Cordova context receives the error description for every
                    // step type.
                    if (currentStep instanceof MissionStep.DDWaypoint) {
                        logUploadError((WaypointMission) currentStep.mission, djiError);
                        mMissionCallback.onWaypointsUploadError(djiError.getDescription());
                    }

                    callbackContext.error(djiError.getDescription());
                    return;
                }

                Logger.getInstance().log(Log.INFO, TAG, "Waypoints sent - Waypoints uploaded successfully");

                if (mMissionCallback != null) {
                    mMissionCallback.onWaypointsUploaded();
                }

                // For a waypoint step, the waypoint list that was just uploaded is pushed to
                // mMissionCallback, taken from the current step rather than downloaded from the
                // drone.
                if (currentStep instanceof MissionStep.DDWaypoint) {
                    logWaypointsInfo(TAG_WPT_SENT, (WaypointMission) currentStep.mission);
                    mMissionCallback.onWaypointsDownloadedFromDrone(getMissionWaypoints());
                }
            }
        });
    }

    /**
     * If the operator still holds a loaded mission, the current step is stopped before the next
     * one runs. Any failure to stop, upload or start sends the aircraft home, and the result of
     * that return-home is discarded.
     */
    public void startNextStep() {
        if (getWaypointMissionOperator().getLoadedMission() != null) {
            stopCurrentStepWithCompletion(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(@Nullable DJIError djiError) {
                    if (djiError != null) {
                        Logger.getInstance().logConsole(Log.DEBUG, TAG, String.format(Locale.US, "Current Step failed to stop with error: %s", djiError.getDescription()));
                        returnHome(error -> {
                        });
                    } else {
                        runNextStepWithCompletion(new CommonCallbacks.CompletionCallback() {
                            @Override
                            public void onResult(@Nullable DJIError djiError) {
                                if (djiError != null) {
                                    returnHome(error -> {
                                    });
                                }
                            }
                        });
                    }
                }
            });
        } else {
            runNextStepWithCompletion(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        returnHome(error -> {
                        });
                    }
                }
            });
        }
    }

    /**
     * Advances the step index before uploading. If the upload or start then fails, the mission
     * stays on the new step and the caller gets the error. If there are no steps left, it fails
     * immediately with "No more steps available".
     */
    @VisibleForTesting
    public void runNextStepWithCompletion(final CommonCallbacks.CompletionCallback callback) {
        if (!getMission().hasNextStep()) {
            DJIError error = DDError.createDjiError("No more steps available");
            callback.onResult(error);
            return;
        }

        getMission().nextStep();

        sendToDroneWithCompletion(new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                if (djiError == null) {
                    startMissionWithCompletion(callback);
                } else {
                    callback.onResult(djiError);
                }
            }
        });
    }

    /**
     * A mission with no current step counts as already stopped and reports success (a null error).
     * Stopping happens only for waypoint steps.
     */
    @VisibleForTesting
    public void stopCurrentStepWithCompletion(final CommonCallbacks.CompletionCallback callback) {
        if (getMission().getCurrentStep() == null) {
            callback.onResult(null);
            return;
        }

        if (getMission().getCurrentStep().isWaypointMission()) {
            mDJIMissionManager.getWaypointMissionOperator().stopMission(djiError -> {
                // With no callback, the stop result is dropped and an empty waypoint list is
                // reported to mMissionCallback instead.
                if (callback != null) {
                    callback.onResult(djiError);
                } else {
                    mMissionCallback.onWaypointsDownloadedFromDrone(new ArrayList<>());
                }
            });
        }
    }


    /**
     * Uploads the current step with the full timeout-retry budget. Callers must have a mission
     * with a current step, because neither is null-checked here.
     */
    @VisibleForTesting
    public void sendToDroneWithCompletion(CommonCallbacks.CompletionCallback callback) {
        uploadMission(getMission().getCurrentStep().mission, RETRY_TIMES, callback);
    }

    /**
     * This method starts the mission (which has previously been uploaded using uploadMission)
     * with retries and handles the following scenarios:
     * 1. Mission is already uploading - wait for mission to finish uploading
     * (without re-uploading the mission again) and then try to start it
     * 2. Mission is not uploaded - upload the mission and then try to start it
     */
    private void startMissionWithRetries(final int retries, final CommonCallbacks.CompletionCallback callback) {
        // The operator state is read again on every attempt, so each retry reacts to whatever the
        // upload or start has changed since the last one.
        WaypointMissionState waypointMissionState = mDJIMissionManager.getWaypointMissionOperator().getCurrentState();
        Logger.getInstance().log(Log.INFO, TAG, String.format("Making an attempt to start mission. isWaypointStep: %b; currentState: %s; retries: %d", getMission().getCurrentStep().isWaypointMission(), EnumMapper.MissionStateMap.inverse().get(waypointMissionState), retries));

        // After a successful upload, the mission is not started right away. It waits 1 s and runs
        // this method again, so the next pass should find READY_TO_EXECUTE. Example: an upload
        // that finishes when retries is already 0 still ends in "Unable to start the mission".
        if (waypointMissionState == WaypointMissionState.READY_TO_UPLOAD) {
            sendToDroneWithCompletion(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError == null) {
                        // mission uploaded successfully. Now start it
                        if (retries > 0) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startMissionWithRetries(retries - 1, callback);
                                }
                            }, 1000); // 1 seconds
                        } else {
                            // last possible try failed
                            if (callback != null) {
                                callback.onResult(DDError.createDjiError("Unable to start the mission."));
                            }
                        }
                    } else {
                        // upload mission failed. Abort mission setup
                        if (callback != null) {
                            callback.onResult(djiError);
                        }
                    }
                }
            });
        } else if (waypointMissionState == WaypointMissionState.READY_TO_EXECUTE) {
            // This is the only branch that starts the mission. Subscribers hear about the step
            // only if the start succeeds, and then before the caller's callback runs.
            mDJIMissionManager.getWaypointMissionOperator().startMission(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError == null) {
                        informSubscribersOfStepChange(getMission().getCurrentStep());
                    }
                    callback.onResult(djiError);
                }
            });
        } else if (waypointMissionState == WaypointMissionState.UPLOADING) {
            // mission being uploaded - wait for it to be uploaded before starting mission
            if (retries > 0) {
                // While an upload is already in progress, the mission is not uploaded again. The
                // method polls once a second until the state changes or the retries run out.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startMissionWithRetries(retries - 1, callback);
                    }
                }, 1000); // 1 seconds
            } else {
                // last possible try failed
                if (callback != null) {
                    callback.onResult(DDError.createDjiError("Unable to start the mission."));
                }
            }
        } else {
            // cannot upload the waypoints from this state
            if (callback != null) {
                // Any other state, such as executing or paused, fails at once with no retry.
                callback.onResult(DDError.createDjiError("Unable to start the mission."));
            }
        }
    }

    /**
     * Only WaypointMission objects are sent to the drone. Any other mission object reports success
     * immediately with a null error, so step chaining goes on without an upload.
     */
    public void uploadMission(final Object mission, final int retryTimes,
                              final CommonCallbacks.CompletionCallback callback) {

        if (mission instanceof WaypointMission) {
            // loadMission returns its validation error synchronously. A mission rejected here is
            // reported at once and is never retried.
            DJIError djiError = mDJIMissionManager.getWaypointMissionOperator().loadMission((WaypointMission) mission);
            if (djiError != null) {
                Logger.getInstance().log(Log.DEBUG, TAG, String.format("Error loading mission: %s", djiError.getDescription()));
                callback.onResult(djiError);
                return;
            }

            mDJIMissionManager.getWaypointMissionOperator().uploadMission(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {

                    if (djiError != null) {
                        Logger.getInstance().log(Log.DEBUG, TAG, String.format("Error preparing mission: %s", djiError.getDescription()));
                    }

                    // The error is compared by reference with the SDK's COMMON_TIMEOUT constant,
                    // and only a timeout is retried. Each retry calls loadMission again. Example:
                    // three timeouts and then a success reach the callback once, with null, about
                    // 1.5 s after the first failure.
                    if (djiError != null && djiError == DJIError.COMMON_TIMEOUT && retryTimes > 0) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                uploadMission(mission, retryTimes - 1, callback);
                            }
                        }, 500);
                    } else {
                        callback.onResult(djiError);
                    }
                }
            });

        } else {
            callback.onResult(null);
        }
    }

    /**
     * Step data is persisted before the start is attempted, so it is saved even if starting fails.
     * A null step or a step that is not a waypoint mission gets COMMON_UNSUPPORTED.
     */
    public void startMissionWithCompletion(CommonCallbacks.CompletionCallback callback) {
        MissionStep missionStep = getMission().getCurrentStep();

        if (missionStep != null) {
            saveMissionData(missionStep);

            if (missionStep.isWaypointMission()) {
                startMissionWithRetries(RETRY_TIMES, callback);
            } else {
                callback.onResult(DJIError.COMMON_UNSUPPORTED);
            }
        } else {
            callback.onResult(DJIError.COMMON_UNSUPPORTED);
        }
    }

    /**
     * Assumes the current step holds a WaypointMission; any other mission object makes this cast
     * throw ClassCastException.
     */
    private List<Waypoint> getMissionWaypoints() {
        return ((WaypointMission) getMission().getCurrentStep().mission).getWaypointList();
    }

    private void logWaypointsInfo(String tag, WaypointMission waypointMission) {
        // Waypoint events are logged only when the debug-logging feature flag is on; when it is
        // off, nothing is built or logged.
        if (!FeatureFlags.getInstance().isDebugLoggingEnabled())
            return;

        WaypointsEvent waypointsEvent = new WaypointsSent();
        addWaypointsEventDataAndLog(tag, waypointMission, waypointsEvent);
    }

    /**
     * Writes two independent log entries. If the phone's location is known, a mission log records
     * the distance between the phone and the drone's home point, or only the event name when the
     * home lookup fails. The detailed WaypointsUploadError event is always logged. Both home
     * lookups are asynchronous, so the order in which they appear is not fixed.
     */
    @VisibleForTesting
    public void logUploadError(final WaypointMission waypointMission, DJIError djiError) {
        android.location.Location phoneLocation = getDeviceLocation();

        if (phoneLocation != null) {
            final com.calvino.dji2.Location currentDeviceLocation = new com.calvino.dji2.Location(phoneLocation.getLatitude(), phoneLocation.getLongitude());
            getDJIFlightController().getHomeLocation(new CommonCallbacks.CompletionCallbackWith<LocationCoordinate2D>() {
                @Override
                public void onSuccess(LocationCoordinate2D homeLocation) {
                    com.calvino.dji2.Location latestHomeLocation = new com.calvino.dji2.Location(homeLocation.getLatitude(), homeLocation.getLongitude());
                    // The distance is measured between the drone's recorded home point and the
                    // phone, not the aircraft's current position.
                    double distanceFromHome = WaypointUtils.distanceBetween(latestHomeLocation, currentDeviceLocation);
                    logMission("Waypoints upload failed", distanceFromHome);
                }

                @Override
                public void onFailure(DJIError djiError) {
                    logMission("Waypoints upload failed");
                }
            });
        }

        WaypointsUploadError waypointsUploadError = new WaypointsUploadError();
        // A null error still produces an event, just without a description.
        if (djiError != null)
            waypointsUploadError.setErrorDescription(djiError.getDescription());
        addWaypointsEventDataAndLog(TAG_WPT_UPLOAD_ERROR, waypointMission, waypointsUploadError);
    }

    @VisibleForTesting
    public Location getDeviceLocation() {
        return CalviNoApplication.getDeviceLocation();
    }

    /**
     * The list, count, longest leg and total path length are filled in synchronously. The radius
     * from home needs the asynchronous home-location call, so the event is logged inside that
     * callback. If the lookup fails, the event is logged without a radius, along with a separate
     * error line.
     */
    @VisibleForTesting
    public void addWaypointsEventDataAndLog(final String tag, final WaypointMission waypointMission, final WaypointsEvent waypointsEvent) {
        waypointsEvent.setWaypointsList(WaypointUtils.toWaypoint(waypointMission.getWaypointList()));
        waypointsEvent.setWaypointCount(waypointMission.getWaypointCount());
        waypointsEvent.setLongestDistance(WaypointUtils.getLongestDistance(waypointMission.getWaypointList()));
        waypointsEvent.setTotalDistance(WaypointUtils.getPathDistance(waypointMission.getWaypointList()));

        getDJIFlightController().getHomeLocation(new CommonCallbacks.CompletionCallbackWith<LocationCoordinate2D>() {
            @Override
            public void onSuccess(LocationCoordinate2D homeLocation) {
                Waypoint home = new Waypoint(homeLocation.getLatitude(), homeLocation.getLongitude(), -1);
                float greatestRadius = WaypointUtils.getGreatestRadius(home, waypointMission.getWaypointList());
                waypointsEvent.setRadiusFromHome(greatestRadius);
                Logger.getInstance().log(tag, waypointsEvent);
            }

            @Override
            public void onFailure(DJIError djiError) {
                Logger.getInstance().log(Log.ERROR, TAG, String.format(tag + " - Get Home Location failed with error: %s", djiError.getDescription()));
                Logger.getInstance().log(waypointsEvent);
            }
        });
    }

    //  --------------
    //  Mission Status Monitor
    //  --------------
    @Override
    public void onWaypointReached(int index, int total, Waypoint reachedWaypoint) {
        // Only the coordinate of the reached waypoint is kept; the index and total are not stored.
        mLastWaypointReached = new DDWaypoint(reachedWaypoint.coordinate.getLatitude(), reachedWaypoint.coordinate.getLongitude());
    }

    @Override
    public void onMissionReachedAltitude() {
        if (!mUseWaypointParams) {
            // Applies a speed floor: a mission speed strictly above 7 is used as is, otherwise 7.5
            // is used. Example: 5 becomes 7.5, exactly 7 also becomes 7.5, and 9 stays 9.
            setFlightSpeed(mMission.getMissionSpeed() > 7 ? mMission.getMissionSpeed() : 7.5f);
        }
    }

    @Override
    public void onMissionWillEnd() {
        if (!mUseWaypointParams) {
            // Applies the same floor as onMissionReachedAltitude, for the end of the mission.
            setFlightSpeed(mMission.getMissionSpeed() > 7 ? mMission.getMissionSpeed() : 7.5f);
        }
    }

    @Override
    public void onMissionChangedStatus(MissionStatusMonitor.MissionStatus previousMissionStatus,
                                       MissionStatusMonitor.MissionStatus currentMissionStatus) {
        // Step chaining happens here: when a step reports EndingStep and another step exists, the
        // next one is stopped and started. The last step simply ends.
        if (MissionStatusMonitor.MissionStatus.EndingStep.equals(currentMissionStatus) && getMission().hasNextStep()) {
            startNextStep();
        }
    }

    @Override
    public void onWaypointMissionUploadProgress(DDWaypointUploadProgress progress) {

    }

    @Override
    public void onMissionStart() {
        // Applies the raw mission speed with no 7.5 floor, so until the aircraft reaches altitude
        // it can fly slower than it does afterwards.
        if (!mUseWaypointParams) {
            setFlightSpeed(mMission.getMissionSpeed());
        }
    }

    @Override
    public void onMissionStopped() {
        // Intentionally Blank
    }

    public DDWaypoint getLastWaypointReached() {
        return mLastWaypointReached;
    }

    /**
     * Reads the current setting first and turns protection off only if it is on. The value read is
     * stored in mLandingProtection either way, so enableLandingProtection knows whether there is
     * anything to restore. Errors are only logged.
     */
    public void disableLandingProtection() {
        if (mDJIFlightController != null) {
            mFlightAssistant = mDJIFlightController.getFlightAssistant();
        } else {
            return;
        }
        if (mFlightAssistant != null) {
            mFlightAssistant.getLandingProtectionEnabled(new CommonCallbacks.CompletionCallbackWith<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    mLandingProtection = aBoolean;
                    if (mLandingProtection) {
                        mFlightAssistant.setLandingProtectionEnabled(false, new CommonCallbacks.CompletionCallback() {
                            @Override
                            public void onResult(DJIError djiError) {
                                if (djiError != null) {
                                    Logger.getInstance().log(Log.ERROR, TAG, "Could not set landing protection to false on takeOff due to: " + djiError.getDescription());
                                } else {
                                    Logger.getInstance().log(Log.ERROR, TAG, "Landing protection succesfully set to false on takeOff");
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailure(DJIError djiError) {
                    Logger.getInstance().log(Log.ERROR, TAG, "Could not get landing protection value on takeOff due to: " + djiError.getDescription());
                }
            });
        }
    }

    /**
     * Turns protection back on only if disableLandingProtection found it on. The flag is cleared
     * after success, so a repeated call does nothing, while a failed call leaves the flag set for
     * another try.
     */
    public void enableLandingProtection() {
        if (mDJIFlightController != null) {
            mFlightAssistant = mDJIFlightController.getFlightAssistant();
        } else {
            return;
        }
        if (mFlightAssistant != null && mLandingProtection) {
            mFlightAssistant.setLandingProtectionEnabled(true, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        Logger.getInstance().log(Log.ERROR, TAG, "Could not set landing protection on droneLanding to false due to: " + djiError.getDescription());
                    } else {
                        mLandingProtection = false;
                    }
                }
            });
        }
    }

    /**
     * Asynchronous: the method returns before the speed is applied, and a failure is only logged.
     */
    @VisibleForTesting
    public void setFlightSpeed(final float speed) {
        getWaypointMissionOperator().setAutoFlightSpeed(speed, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                if (djiError == null) {
                    Logger.getInstance().log(Log.INFO, TAG, String.format(Locale.US, "Mission Speed set at: %f", speed));
                } else {
                    Logger.getInstance().log(Log.ERROR, TAG, String.format("Error in set flight speed: %s", djiError.getDescription()));
                }
            }
        });
    }

    public void setUseWaypointParams(boolean useWaypointParams) {
        mUseWaypointParams = useWaypointParams;
    }

    /**
     * Pausing is allowed only when the operator reports EXECUTING for a waypoint step. Otherwise
     * it fails immediately with an invalid-state error. mMission must already be set.
     */
    @SuppressWarnings("unused")
    public void pauseMissionWithCompletion(CommonCallbacks.CompletionCallback callback) {
        MissionStep currentMissionStep = mMission.getCurrentStep();
        if (currentMissionStep != null && isExecuting(currentMissionStep)) {
            pauseExecutingMissionWithCompletion(currentMissionStep, callback);
        } else {
            getLogger().log(Log.ERROR, TAG_MISSION_ACTION, "Pause Mission Failed: Mission is not running.");
            callback.onResult(DDError.createDjiError("Invalid State. Mission is not running"));
        }
    }

    @SuppressWarnings("unused")
    public void unPauseMissionWithCompletion(CommonCallbacks.CompletionCallback callback) {
        // This is the reverse check: resuming requires the operator's EXECUTION_PAUSED state.
        MissionStep currentMissionStep = mMission.getCurrentStep();
        if (currentMissionStep != null && isPaused(currentMissionStep)) {
            unpausePausedMissionWithCompletion(currentMissionStep, callback);
        } else {
            getLogger().log(Log.ERROR, TAG_MISSION_ACTION, "Unpause Mission Failed: Mission is not paused.");
            callback.onResult(DDError.createDjiError("Invalid State. Mission is not paused"));
        }
    }

    /**
     * The callback receives the SDK's pause result after the outcome is logged at verbose level.
     */
    private void pauseExecutingMissionWithCompletion(MissionStep missionStep, CommonCallbacks.CompletionCallback callback) {
        if (missionStep.isWaypointMission()) {
            getWaypointMissionOperator().pauseMission(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {   // ERROR
                        getLogger().log(Log.VERBOSE, TAG_MISSION_ACTION, String.format("Pause Mission Failed: %s", djiError.getDescription()));
                    } else {    // SUCCESS
                        getLogger().log(Log.VERBOSE, TAG_MISSION_ACTION, "Pause Mission Succeeded");
                    }

                    callback.onResult(djiError);
                }
            });
        }
    }

    /**
     * The resume result is logged and then passed to the callback unchanged.
     */
    private void unpausePausedMissionWithCompletion(MissionStep missionStep, CommonCallbacks.CompletionCallback callback) {
        if (missionStep.isWaypointMission()) {
            getWaypointMissionOperator().resumeMission(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        getLogger().log(Log.VERBOSE, TAG_MISSION_ACTION, String.format("Unpause Mission Failed: %s", djiError.getDescription()));
                    } else { // SUCCESS
                        getLogger().log(Log.VERBOSE, TAG_MISSION_ACTION, "Unpause Mission Succeeded");
                    }

                    callback.onResult(djiError);
                }
            });
        }
    }

    /**
     * Both state checks read the live operator state on every call rather than a stored flag, so
     * they follow changes made outside this class.
     */
    private boolean isPaused(MissionStep missionStep) {
        return (missionStep.isWaypointMission() &&
                (getWaypointMissionOperator().getCurrentState() == WaypointMissionState.EXECUTION_PAUSED));
    }

    private boolean isExecuting(MissionStep missionStep) {
        return (missionStep.isWaypointMission() &&
                (getWaypointMissionOperator().getCurrentState() == WaypointMissionState.EXECUTING));
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public Logger getLogger() {
        return mLogger;
    }

    public void setLandingProtection(boolean landingProtection) {
        this.mLandingProtection = landingProtection;
    }

    /**
     * The feature flag chooses what gets stored. With JS mission building on, the whole mission
     * spec is saved, stamped with the current step index. Otherwise the plan id, camera capture
     * settings, waypoints, speeds and gimbal settings are copied from the step, which must hold a
     * WaypointMission.
     */
    @VisibleForTesting
    public void saveMissionData(MissionStep missionStep) {
        if (mFeatureFlags.isJSMissionBuildingEnabled()) {
            DDMissionSpec ddMissionSpec = getMission().getDDMissionSpec();
            ddMissionSpec.currentStep = getMission().getCurrentStepIndex();
            mMissionPersistenceInfo.saveDDMissionSpec(ddMissionSpec);
        } else if (missionStep != null) {
            MissionSetupData missionSetupData = new MissionSetupData();
            missionSetupData.setPlanId(mPlanId);
            missionSetupData.setCameraCaptureDelay(missionStep.cameraCaptureDelay);
            missionSetupData.setCameraCaptureDistance(missionStep.cameraCaptureDistance);

            WaypointMission waypointMission = (WaypointMission) missionStep.mission;
            WaypointMissionData waypointMissionData = new WaypointMissionData();
            waypointMissionData.setWaypoints(waypointMission.getWaypointList());
            waypointMissionData.setMaxSpeed(waypointMission.getMaxFlightSpeed());
            waypointMissionData.setMissionSpeed(waypointMission.getAutoFlightSpeed());
            waypointMissionData.setUseMissionGimbalAngle(waypointMission.isGimbalPitchRotationEnabled());
            waypointMissionData.setGimbalAngle(missionStep.gimbalPitch);
            missionSetupData.setWaypointMissionData(waypointMissionData);

            mMissionPersistenceInfo.saveMissionData(missionSetupData);
        }
    }

    /**
     * Receives upload, take-off and waypoint-list results. An empty list passed to
     * onWaypointsDownloadedFromDrone is how returnHome and a stop without a callback report that
     * no waypoints remain.
     */
    public interface MissionCallback {
        void onWaypointsUploaded();
        void onWaypointsUploadError(String errorMessage);
        void onMissionTakeOff();
        void onMissionTakeOffError(String errorMessage);
        void onWaypointsDownloadedFromDrone(List<Waypoint> missionWaypoints);
        void onWaypointsDownloadError(String errorMessage);
    }

    /**
     * Notified each time a step starts successfully, with the mission and the step that started.
     */
    public interface MissionSubscriber {
        void didStartStep(DDMission mission, MissionStep step);
    }

    /**
     * Creates and starts a new thread if none exists or the previous one has died.
     * HandlerThread.getLooper blocks until the thread has prepared its looper, so the returned
     * looper is ready to use.
     */
    private Looper getThreadLooper() {
        if (mHandlerThread == null || !mHandlerThread.isAlive()) {
            mHandlerThread = new HandlerThread("MissionControllerThread");
            mHandlerThread.start();
        }
        return mHandlerThread.getLooper();
    }

    // --- Constructor

    public MissionController() {
        // The handler is bound once, at construction, so all delayed retries run on this looper.
        // The persistence, feature-flag and SDK mission-control singletons are also fetched once
        // here.
        mHandler = new Handler(getThreadLooper());
        mMissionPersistenceInfo = MissionPersistenceInfo.getInstance();
        mFeatureFlags = FeatureFlags.getInstance();
        mDJIMissionManager = MissionControl.getInstance();
    }
}
