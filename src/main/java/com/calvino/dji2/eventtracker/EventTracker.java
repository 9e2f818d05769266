/*
 * Builds analytics events as JSON objects with a name, the type "Mobile" and a data object, and
 * hands each one to a single registered EventTrackerCallback held by a process-wide singleton.
 * Nothing is emitted until setEventTrackerCallback has been called, because every track method
 * checks the callback, either directly or inside retrieveObstacleAvoidanceAndTrackEvent. The
 * drone-landed event also needs setFlightController beforehand to report the collision avoidance
 * state, which is read asynchronously, so that event may reach the callback after trackDroneLanded
 * returns. JSON errors go to Sentry in some methods and only to the Android log in others.
 */
package com.calvino.dji2.eventtracker;

import android.util.Log;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.flightcontroller.FlightController;

import io.sentry.Sentry;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {

    public static final String GIMBAL_POINTED_DOWN_NAME = "Gimbal Pointed Down";
    public static final String GIMBAL_FAILED_TO_POINT_DOWN_NAME = "Gimbal Failed to Point Down";
    public static final String FLIGHTLOGS_UPLOAD_SUCCESS_NAME = "Flight Logs Upload Successful";
    public static final String FLIGHTLOGS_UPLOAD_ERROR_NAME = "Flight Logs Upload Failed";
    public static final String FLIGHT_LOG_CREATED_NAME = "Flight Log Created";
    private static final String TAG = EventTracker.class.getSimpleName();
    public static final String DRONE_LANDED_NAME = "Drone Landed";
    public static final String OBSTACLE_AVOIDANCE = "Obstacle Avoidance";
    public static final String DRONE_MODEL_KEY = "droneModel";
    public static final String PLAN_ID_KEY = "planId";
    public static final String IMAGES_CAPTURED_KEY = "imagesCaptured";
    public static final String FLIGHT_TIME_KEY = "flightTime";
    public static final String BATTERY_PERCENTAGE_KEY = "batteryPercentage";
    public static final String REMAINING_WAYPOINTS_KEY = "remainingWaypoints";
    public static final String PRESSED_RTL = "pressedRTL";
    public static final String TYPE_KEY = "type";
    public static final String DATA_KEY = "data";
    public static final String NAME_KEY = "name";
    public static final String MISSION_STARTED = "missionStarted";
    /**
     * Lazily created by getInstance; the synchronized accessor keeps two threads from each
     * building their own instance.
     */
    private static EventTracker sInstance;
    public static final String TYPE_VALUE = "Mobile";
    private FlightController mFlightController;
    /**
     * The only consumer of built events; while it is null every track method builds nothing and
     * returns quietly.
     */
    private EventTrackerCallback mEventTrackerCallback;

    public static synchronized EventTracker getInstance() {
        if(sInstance == null) {
            sInstance = new EventTracker();
        }
        return sInstance;
    }

    public interface EventTrackerCallback {
        void onTrackEventReceived(JSONObject event);
    }

    public void setEventTrackerCallback(EventTrackerCallback eventTrackerCallback) {
        this.mEventTrackerCallback = eventTrackerCallback;
    }

    /**
     * The caller's data object is nested as-is under the data key, not copied; a JSONException is
     * reported to Sentry and no event is sent.
     */
    public void trackFlightLogCreated(JSONObject data) {
        if (mEventTrackerCallback == null) {
            return;
        }
        try {
            JSONObject trackingEvent = createTrackingEvent(FLIGHT_LOG_CREATED_NAME, data);
            mEventTrackerCallback.onTrackEventReceived(trackingEvent);
        } catch (JSONException e) {
            Sentry.captureException(e);
        }
    }

    /**
     * Does not check the callback itself; retrieveObstacleAvoidanceAndTrackEvent does, so the data
     * object is still built when no callback is set.
     */
    public void trackDroneLanded(String planId, int imagesCaptured, long flightTimeMilliseconds, int batteryPercentage, int remainingWaypoints, String droneModel, boolean missionStarted, boolean pressedRTL) {
        // Milliseconds to minutes, e.g. 150000 ms gives 150 s, then 2.5 min, formatted below as
        // "2.5".
        double flightTimeMin = (flightTimeMilliseconds / 1000.0) / 60.0;
        // Locale.US keeps the decimal separator a dot whatever the device locale, so the value is
        // stored as a string like "2.5" rather than "2,5".
        String flightTimeMinutes = String.format(Locale.US, "%.1f", flightTimeMin); // in minutes
        try {
            JSONObject initialData = new JSONObject().put(PLAN_ID_KEY, planId).put(IMAGES_CAPTURED_KEY, imagesCaptured).put(FLIGHT_TIME_KEY, flightTimeMinutes)
                    .put(BATTERY_PERCENTAGE_KEY, batteryPercentage).put(REMAINING_WAYPOINTS_KEY, remainingWaypoints)
                    .put(DRONE_MODEL_KEY, droneModel).put(MISSION_STARTED, missionStarted).put(PRESSED_RTL, pressedRTL);
            retrieveObstacleAvoidanceAndTrackEvent(DRONE_LANDED_NAME, initialData);
        } catch (JSONException e) {
            Sentry.captureException(e);
        }
    }

    /**
     * Sends the success or failure event name depending on flightLogUploaded, with only the drone
     * model as data; JSON errors are logged, not sent to Sentry.
     */
    public void trackFlightLogUpload(String droneModel, boolean flightLogUploaded) {
        try {
            if (mEventTrackerCallback != null) {
                JSONObject data = new JSONObject().put(DRONE_MODEL_KEY, droneModel);
                String eventName = flightLogUploaded ? FLIGHTLOGS_UPLOAD_SUCCESS_NAME : FLIGHTLOGS_UPLOAD_ERROR_NAME;
                JSONObject trackingEvent = createTrackingEvent(eventName, data);
                mEventTrackerCallback.onTrackEventReceived(trackingEvent);
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Same shape as the upload event: drone model only, errors to the Android log.
     */
    public void trackGimbalPointedDown(String droneModel) {
        try {
            if (mEventTrackerCallback != null) {
                JSONObject data = new JSONObject().put(DRONE_MODEL_KEY, droneModel);
                JSONObject trackingEvent = createTrackingEvent(GIMBAL_POINTED_DOWN_NAME, data);
                mEventTrackerCallback.onTrackEventReceived(trackingEvent);
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public void trackGimbalFailedToPointDown(String droneModel) {
        try {
            if (mEventTrackerCallback != null) {
                JSONObject data = new JSONObject().put(DRONE_MODEL_KEY, droneModel);
                JSONObject trackingEvent = createTrackingEvent(GIMBAL_FAILED_TO_POINT_DOWN_NAME, data);
                mEventTrackerCallback.onTrackEventReceived(trackingEvent);
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Shared envelope for every event: name is the event name, type is always TYPE_VALUE, data is
     * the given object placed inside without copying.
     */
    private JSONObject createTrackingEvent(String eventName, JSONObject data) throws JSONException {
        JSONObject trackingEvent = new JSONObject()
                .put(NAME_KEY, eventName)
                .put(TYPE_KEY, TYPE_VALUE)
                .put(DATA_KEY, data);
        return trackingEvent;
    }

    /**
     * Must be set before trackDroneLanded for the avoidance lookup to run; while it is null the
     * event carries "Error Getting Status".
     */
    public void setFlightController(FlightController flightController) {
        this.mFlightController = flightController;
    }

    /**
     * Adds the OBSTACLE_AVOIDANCE entry to a copy of initialData and sends the event; the copy
     * comes from a toString round trip, so the caller's object is left unchanged in each branch.
     */
    public void retrieveObstacleAvoidanceAndTrackEvent(final String eventName, final JSONObject initialData) {
        if (mEventTrackerCallback != null) {
            // Queries the flight assistant only when a controller is set and reports support;
            // otherwise the else branch sends the event at once with the error text.
            if (mFlightController != null && mFlightController.isFlightAssistantSupported()) {
                // Asynchronous: exactly one of onSuccess or onFailure sends the event later, so
                // nothing is sent before this call returns.
                mFlightController.getFlightAssistant().getCollisionAvoidanceEnabled(new CommonCallbacks.CompletionCallbackWith<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        try {
                            JSONObject data = new JSONObject(initialData.toString());
                            // true maps to "Avoidance Enabled", false to "Avoidance Disabled".
                            String obstacleAvoidanceValue = aBoolean ? "Avoidance Enabled" : "Avoidance Disabled";
                            data.put(OBSTACLE_AVOIDANCE, obstacleAvoidanceValue);
                            JSONObject trackingEvent = createTrackingEvent(eventName, data);
                            mEventTrackerCallback.onTrackEventReceived(trackingEvent);
                        } catch (JSONException e) {
                            Sentry.captureException(e);
                        }
                    }

                    @Override
                    public void onFailure(DJIError djiError) {
                        try {
                            JSONObject data = new JSONObject(initialData.toString());
                            data.put(OBSTACLE_AVOIDANCE, "Error Getting Status");
                            JSONObject trackingEvent = createTrackingEvent(eventName, data);
                            mEventTrackerCallback.onTrackEventReceived(trackingEvent);
                        } catch (JSONException e) {
                            Sentry.captureException(e);
                        }
                    }
                });
            } else {
                try {
                    JSONObject data = new JSONObject(initialData.toString());
                    data.put(OBSTACLE_AVOIDANCE, "Error Getting Status");
                    JSONObject trackingEvent = createTrackingEvent(eventName, data);
                    mEventTrackerCallback.onTrackEventReceived(trackingEvent);
                } catch (JSONException e) {
                    Sentry.captureException(e);
                }
            }
        }
    }
}
