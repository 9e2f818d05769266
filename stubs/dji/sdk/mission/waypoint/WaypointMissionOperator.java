// Stand-in for the DJI Mobile SDK (a device; not available here): loads, uploads and flies a waypoint mission with the stand-in aircraft, reporting upload and execution events.
package dji.sdk.mission.waypoint;

import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dji.common.error.DJIError;
import dji.common.flightcontroller.FlightMode;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.gimbal.Rotation;
import dji.common.gimbal.RotationMode;
import dji.common.mission.waypoint.Waypoint;
import dji.common.mission.waypoint.WaypointAction;
import dji.common.mission.waypoint.WaypointActionType;
import dji.common.mission.waypoint.WaypointExecutionProgress;
import dji.common.mission.waypoint.WaypointMission;
import dji.common.mission.waypoint.WaypointMissionExecutionEvent;
import dji.common.mission.waypoint.WaypointMissionFinishedAction;
import dji.common.mission.waypoint.WaypointMissionState;
import dji.common.mission.waypoint.WaypointMissionUploadEvent;
import dji.common.mission.waypoint.WaypointUploadProgress;
import dji.common.util.CommonCallbacks;
import dji.sdk.StandInThread;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

public class WaypointMissionOperator {

    private static final long TICK_MILLIS = 200;
    private static final float LANDING_SPEED = 3f;

    private final List<WaypointMissionOperatorListener> listeners = new CopyOnWriteArrayList<>();
    private WaypointMissionState state = WaypointMissionState.READY_TO_UPLOAD;
    private WaypointMission loadedMission;

    // The mission being flown: the waypoint flown to, the speed, a pending stay, and how far and
    // long the current leg has gone since its last photo.
    private int targetIndex;
    private float autoFlightSpeed;
    private double stayMillis;
    private double legMeters;
    private double legSeconds;
    private long lastTick;
    private final Runnable tick = this::fly;

    public void addListener(WaypointMissionOperatorListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** DISCONNECTED while no aircraft is connected. */
    public synchronized WaypointMissionState getCurrentState() {
        return aircraft() == null ? WaypointMissionState.DISCONNECTED : state;
    }

    public synchronized WaypointMission getLoadedMission() {
        return loadedMission;
    }

    /** Checks the mission's parameters; answers the error, or null once it is loaded. */
    public synchronized DJIError loadMission(WaypointMission mission) {
        if (mission == null) {
            return new DJIError("No mission given.");
        }
        if (isExecuting()) {
            return new DJIError("A mission is being executed.");
        }
        DJIError error = mission.checkParameters();
        if (error != null) {
            return error;
        }
        loadedMission = mission;
        state = WaypointMissionState.READY_TO_UPLOAD;
        return null;
    }

    /** Uploads the loaded mission: an upload event per waypoint, then READY_TO_EXECUTE. */
    public synchronized void uploadMission(CommonCallbacks.CompletionCallback callback) {
        DJIError error = aircraft() == null ? new DJIError("No aircraft is connected.")
                : loadedMission == null ? new DJIError("No mission is loaded.")
                : isExecuting() ? new DJIError("A mission is being executed.") : null;
        if (error != null) {
            StandInThread.result(callback, error);
            return;
        }
        // Nothing is sent to the aircraft. Every per-waypoint upload event is queued at once, then
        // a READY_TO_EXECUTE event and the callback. The state itself turns to READY_TO_EXECUTE
        // only when the posted task runs, and only if the same mission is still uploading. The DJI
        // SDK instead transfers the waypoints to the aircraft.
        state = WaypointMissionState.UPLOADING;
        final WaypointMission mission = loadedMission;
        final int count = mission.getWaypointCount();
        for (int i = 0; i < count; i++) {
            sendUploadEvent(WaypointMissionState.UPLOADING, new WaypointUploadProgress(true, i, count));
        }
        StandInThread.post(() -> {
            synchronized (WaypointMissionOperator.this) {
                if (loadedMission == mission && state == WaypointMissionState.UPLOADING) {
                    state = WaypointMissionState.READY_TO_EXECUTE;
                }
            }
        });
        sendUploadEvent(WaypointMissionState.READY_TO_EXECUTE, new WaypointUploadProgress(true, count - 1, count));
        StandInThread.result(callback, null);
    }

    /** The mission on the aircraft is the one uploaded last. */
    public synchronized void downloadMission(CommonCallbacks.CompletionCallback callback) {
        // No mission is read from the aircraft and onDownloadUpdate is never called; the callback
        // only tells whether a mission is loaded here, whereas the DJI SDK downloads the mission
        // from the aircraft.
        StandInThread.result(callback, loadedMission == null ? new DJIError("There is no mission on the aircraft.") : null);
    }

    /** Takes off if needed and flies to each waypoint in turn in GPS_WAYPOINT mode. */
    public synchronized void startMission(CommonCallbacks.CompletionCallback callback) {
        FlightController flightController = flightController();
        if (flightController == null || state != WaypointMissionState.READY_TO_EXECUTE) {
            StandInThread.result(callback, new DJIError("The mission is not ready to execute."));
            return;
        }
        state = WaypointMissionState.EXECUTING;
        targetIndex = 0;
        autoFlightSpeed = Math.min(Math.abs(loadedMission.getAutoFlightSpeed()), loadedMission.getMaxFlightSpeed());
        stayMillis = 0;
        legMeters = 0;
        legSeconds = 0;
        flightController.standInFlyRoute(FlightMode.GPS_WAYPOINT);
        StandInThread.result(callback, null);
        StandInThread.post(() -> {
            for (WaypointMissionOperatorListener listener : listeners) {
                listener.onExecutionStart();
            }
        });
        sendExecutionEvent(0);
        scheduleTick();
    }

    public synchronized void pauseMission(CommonCallbacks.CompletionCallback callback) {
        if (state != WaypointMissionState.EXECUTING) {
            StandInThread.result(callback, new DJIError("No mission is executing."));
            return;
        }
        state = WaypointMissionState.EXECUTION_PAUSED;
        StandInThread.handler().removeCallbacks(tick);
        flightController().standInFlyRoute(FlightMode.GPS_WAYPOINT);
        StandInThread.result(callback, null);
    }

    public synchronized void resumeMission(CommonCallbacks.CompletionCallback callback) {
        if (state != WaypointMissionState.EXECUTION_PAUSED) {
            StandInThread.result(callback, new DJIError("No mission is paused."));
            return;
        }
        state = WaypointMissionState.EXECUTING;
        scheduleTick();
        StandInThread.result(callback, null);
    }

    /** Ends the mission being flown (if any); the aircraft hovers where it is. */
    public synchronized void stopMission(CommonCallbacks.CompletionCallback callback) {
        if (isExecuting()) {
            state = WaypointMissionState.READY_TO_UPLOAD;
            StandInThread.handler().removeCallbacks(tick);
            FlightController flightController = flightController();
            if (flightController != null) {
                flightController.standInFlyRoute(FlightMode.GPS_ATTI);
            }
            sendExecutionFinish();
        }
        StandInThread.result(callback, null);
    }

    /** A speed of 0 makes the aircraft hover on its route. */
    public synchronized void setAutoFlightSpeed(float speed, CommonCallbacks.CompletionCallback callback) {
        float maxSpeed = loadedMission != null ? loadedMission.getMaxFlightSpeed() : Math.abs(speed);
        autoFlightSpeed = Math.min(Math.abs(speed), maxSpeed);
        StandInThread.result(callback, null);
    }

    // *** Flying the mission (on the stand-in's thread) ***

    private void scheduleTick() {
        lastTick = SystemClock.uptimeMillis();
        StandInThread.handler().removeCallbacks(tick);
        StandInThread.postDelayed(tick, TICK_MILLIS);
    }

    /**
     * The stub moves the aircraft itself, where with the DJI SDK the aircraft flies the uploaded
     * mission on its own. Each tick, about 200 ms apart, spends the elapsed time first on any stay
     * still pending and then on flying toward the target, possibly passing several waypoints in
     * one tick. For example, a 200 ms tick that reaches a waypoint after 150 ms spends the
     * remaining 50 ms on that waypoint's stay or on the next leg.
     */
    private synchronized void fly() {
        FlightController flightController = flightController();
        if (state != WaypointMissionState.EXECUTING || flightController == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        double seconds = (now - lastTick) / 1000.0;
        lastTick = now;
        List<Waypoint> waypoints = loadedMission.getWaypointList();
        while (seconds > 0 && state == WaypointMissionState.EXECUTING) {
            if (stayMillis > 0) {
                double stay = Math.min(seconds, stayMillis / 1000);
                stayMillis -= stay * 1000;
                seconds -= stay;
                continue;
            }
            Waypoint target = waypoints.get(targetIndex);
            float speed = targetIndex > 0 && waypoints.get(targetIndex - 1).speed > 0 ? waypoints.get(targetIndex - 1).speed : autoFlightSpeed;
            double left = flightController.standInFlyToward(target.coordinate.getLatitude(), target.coordinate.getLongitude(),
                    target.altitude, speed, seconds, FlightMode.GPS_WAYPOINT);
            double flown = left < 0 ? seconds : seconds - left;
            shootAlongLeg(waypoints, flown * speed, flown);
            if (left < 0) {
                break;
            }
            seconds = left;
            arrive(flightController, waypoints);
        }
        if (state == WaypointMissionState.EXECUTING) {
            StandInThread.postDelayed(tick, TICK_MILLIS);
        }
    }

    /** Photos along the leg from the previous waypoint, by its distance or time interval. */
    private void shootAlongLeg(List<Waypoint> waypoints, double meters, double seconds) {
        if (targetIndex == 0) {
            return;
        }
        Waypoint from = waypoints.get(targetIndex - 1);
        if (from.shootPhotoDistanceInterval > 0) {
            legMeters += meters;
            while (legMeters >= from.shootPhotoDistanceInterval) {
                legMeters -= from.shootPhotoDistanceInterval;
                takePhoto();
            }
        } else if (from.shootPhotoTimeInterval > 0) {
            legSeconds += seconds;
            while (legSeconds >= from.shootPhotoTimeInterval) {
                legSeconds -= from.shootPhotoTimeInterval;
                takePhoto();
            }
        }
    }

    /** At a waypoint: its actions, gimbal pitch and first interval photo, then the next target. */
    private void arrive(FlightController flightController, List<Waypoint> waypoints) {
        Waypoint waypoint = waypoints.get(targetIndex);
        // Only START_TAKE_PHOTO, STAY (its parameter added as milliseconds of hover) and
        // GIMBAL_PITCH are acted on, and any other action type is skipped, where with the DJI SDK
        // the aircraft performs the waypoint's actions.
        for (WaypointAction action : waypoint.waypointActions) {
            if (action.actionType == WaypointActionType.START_TAKE_PHOTO) {
                takePhoto();
            } else if (action.actionType == WaypointActionType.STAY) {
                stayMillis += action.actionParam;
            } else if (action.actionType == WaypointActionType.GIMBAL_PITCH) {
                pitchGimbal(action.actionParam);
            }
        }
        if (loadedMission.isGimbalPitchRotationEnabled()) {
            pitchGimbal(waypoint.gimbalPitch);
        }
        legMeters = 0;
        legSeconds = 0;
        if (waypoint.shootPhotoDistanceInterval > 0 || waypoint.shootPhotoTimeInterval > 0) {
            takePhoto();
        }
        targetIndex++;
        if (targetIndex < waypoints.size()) {
            sendExecutionEvent(targetIndex);
        } else {
            finish(flightController, waypoints);
        }
    }

    /** The last waypoint is done: report the finish, then do the mission's finished action. */
    private void finish(FlightController flightController, List<Waypoint> waypoints) {
        state = WaypointMissionState.READY_TO_UPLOAD;
        sendExecutionFinish();
        WaypointMissionFinishedAction finishedAction = loadedMission.getFinishedAction();
        if (finishedAction == WaypointMissionFinishedAction.GO_HOME) {
            flightController.startGoHome(null);
        } else if (finishedAction == WaypointMissionFinishedAction.AUTO_LAND) {
            LocationCoordinate3D here = flightController.getState().getAircraftLocation();
            flightController.standInFlyRoute(FlightMode.AUTO_LANDING, new double[]{here.getLatitude(), here.getLongitude(), 0, LANDING_SPEED});
        } else if (finishedAction == WaypointMissionFinishedAction.GO_FIRST_WAYPOINT) {
            Waypoint first = waypoints.get(0);
            flightController.standInFlyRoute(FlightMode.GPS_WAYPOINT,
                    new double[]{first.coordinate.getLatitude(), first.coordinate.getLongitude(), first.altitude, autoFlightSpeed});
        } else {
            flightController.standInFlyRoute(FlightMode.GPS_ATTI);
        }
    }

    private void takePhoto() {
        Aircraft aircraft = aircraft();
        if (aircraft != null && aircraft.getCamera() != null) {
            aircraft.getCamera().standInTakePhoto();
        }
    }

    private void pitchGimbal(float pitch) {
        Aircraft aircraft = aircraft();
        if (aircraft != null && aircraft.getGimbal() != null) {
            aircraft.getGimbal().rotate(new Rotation.Builder().mode(RotationMode.ABSOLUTE_ANGLE).pitch(pitch)
                    .roll(Float.MAX_VALUE).yaw(Float.MAX_VALUE).time(0).build(), null);
        }
    }

    // *** Events (delivered in order on the stand-in's thread) ***

    private void sendUploadEvent(WaypointMissionState eventState, WaypointUploadProgress progress) {
        final WaypointMissionUploadEvent event = new WaypointMissionUploadEvent(eventState, progress, null);
        StandInThread.post(() -> {
            for (WaypointMissionOperatorListener listener : listeners) {
                listener.onUploadUpdate(event);
            }
        });
    }

    private void sendExecutionEvent(int target) {
        final WaypointMissionExecutionEvent event = new WaypointMissionExecutionEvent(new WaypointExecutionProgress(target), null);
        StandInThread.post(() -> {
            for (WaypointMissionOperatorListener listener : listeners) {
                listener.onExecutionUpdate(event);
            }
        });
    }

    private void sendExecutionFinish() {
        StandInThread.post(() -> {
            for (WaypointMissionOperatorListener listener : listeners) {
                listener.onExecutionFinish(null);
            }
        });
    }

    private boolean isExecuting() {
        return state == WaypointMissionState.EXECUTING || state == WaypointMissionState.EXECUTION_PAUSED;
    }

    private static Aircraft aircraft() {
        return DJISDKManager.getInstance().getProduct() instanceof Aircraft ? (Aircraft) DJISDKManager.getInstance().getProduct() : null;
    }

    private static FlightController flightController() {
        Aircraft aircraft = aircraft();
        return aircraft != null ? aircraft.getFlightController() : null;
    }
}
