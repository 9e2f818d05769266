/*
 * Holds no per-call state: the action set is built once when the class loads, and the other
 * helpers act only on their arguments or on the bus CalviNoApplication returns. isValidAction
 * answers whether an action name is in that set. The bus helpers check registration first, so
 * repeated or unmatched calls do nothing. The coordinate check and the locale tag turn raw values
 * into answers or strings for other code.
 */
package com.calvino.dji2;

import com.calvino.beta.CalviNoApplication;
import com.calvino.dji2.command.CommandConstants;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Static helpers of the plugin: the action check, event bus subscription, coordinate check and
 * locale tag.
 */
public class Util {

    /**
     * Every action the web layer may send: exactly the values of CommandConstants.
     */
    private static final Set<String> VALID_ACTIONS = new HashSet<>(Arrays.asList(
            CommandConstants.INITIALIZE_DJI,
            CommandConstants.TERMINATE_APP,
            CommandConstants.HAS_INTELLIGENT_FLIGHT_ASSISTANT,
            CommandConstants.LOGIN_TO_DJI,
            CommandConstants.LOG_OUT_OF_DJI,
            CommandConstants.GET_LOGGED_IN_DJI_USER,
            CommandConstants.GET_FIRMWARE_VERSIONS,
            CommandConstants.GET_GO_HOME_ALTITUDE,
            CommandConstants.SET_GO_HOME_ALTITUDE,
            CommandConstants.SUPPORTS_ADVANCED_WAYPOINTS,
            CommandConstants.OPEN_DJI_GO_SETTINGS,
            CommandConstants.SET_AUTO_CAMERA_SETTINGS,
            CommandConstants.SET_CAMERA_FOCUS_TO_INFINITY,
            CommandConstants.SET_CAMERA_MODE,
            CommandConstants.SET_CAMERA_ISO,
            CommandConstants.SET_DIAGNOSTICS_CALLBACK,
            CommandConstants.SET_WAYPOINTS,
            CommandConstants.SET_MISSION,
            CommandConstants.CHECK_WAYPOINTS_READY,
            CommandConstants.CHECK_PHOTO_CAPTURED,
            CommandConstants.CHECK_BATTERY_CONNECTION,
            CommandConstants.CHECK_VIDEO_FEED_READY,
            CommandConstants.CHECK_RC_READY,
            CommandConstants.CHECK_CAMERA_READY,
            CommandConstants.START_MISSION,
            CommandConstants.CHECK_NO_FLY_ZONES,
            CommandConstants.UNLOCK_NO_FLY_ZONES,
            CommandConstants.ON_FLIGHT_LOG_POST_PROCESSING_COMPLETE,
            CommandConstants.START_MONITORING_STATUS,
            CommandConstants.PREFLIGHT_CHECKS,
            CommandConstants.STOP_MONITORING_STATUS,
            CommandConstants.ON_IMAGE_EVENT,
            CommandConstants.RESUME_ACTIVE_MISSION,
            CommandConstants.START_MONITORING_WAYPOINTS,
            CommandConstants.START_MONITORING_VIDEO,
            CommandConstants.START_MONITORING_VIDEO_PREVIEW_CLICK,
            CommandConstants.START_MONITORING_NOTIFICATIONS,
            CommandConstants.START_MONITORING_WARNINGS,
            CommandConstants.START_MONITORING_BATTERY,
            CommandConstants.START_MONITORING_FLIGHT_LOG_UPLOADS,
            CommandConstants.START_MONITORING_FLIGHT_LOG_POST_PROCESSING,
            CommandConstants.START_MONITORING_WAYPOINT_PROGRESS,
            CommandConstants.START_MONITORING_MISSION,
            CommandConstants.RETURN_HOME,
            CommandConstants.PAUSE_MISSION,
            CommandConstants.UNPAUSE_MISSION,
            CommandConstants.START_VIDEO,
            CommandConstants.GET_MISSION_SAMPLE_IMAGE_METADATA,
            CommandConstants.SET_RETURN_HOME_BATTERY,
            CommandConstants.GET_RETURN_HOME_BATTERY,
            CommandConstants.UPLOAD_IMAGES,
            CommandConstants.DELETE_IMAGES,
            CommandConstants.SHOW_RATE_DIALOG,
            CommandConstants.UPLOAD_FLIGHT_DATA,
            CommandConstants.GET_CURRENT_LOCALE,
            CommandConstants.ADD_LOG_ENTRY,
            CommandConstants.ALLOW_S3_UPLOADS,
            CommandConstants.ON_S3_UPLOAD_SUCCESS,
            CommandConstants.ON_S3_UPLOAD_ERROR,
            CommandConstants.LOG_OUT,
            CommandConstants.SET_CAMERA_CAPTURE_DISABLED,
            CommandConstants.UPDATE_FLIGHT_ID,
            CommandConstants.CALIBRATE_CAMERA_FOCUS,
            CommandConstants.GET_FLIGHT_LIMITATION_SETTINGS,
            CommandConstants.REGISTER_FLYING_INFO_CALLBACK,
            CommandConstants.REGISTER_TRACK_CALLBACK,
            CommandConstants.PREP_NEW_MISSION,
            CommandConstants.REGISTER_DRONE_CONNECTION_CHANGE,
            CommandConstants.UNREGISTER_DRONE_CONNECTION_CHANGE,
            CommandConstants.UPDATE_PLAN_ID,
            CommandConstants.SET_FIELD_SCANNER_ENABLED,
            CommandConstants.SET_FIELD_SCANNER_STICHER_2_ENABLED,
            CommandConstants.SET_RECORD_FIELDSCANNER_DATA_ENABLED,
            CommandConstants.SET_GIMBAL_ANGLE,
            CommandConstants.GET_OBSTACLE_AVOIDANCE,
            CommandConstants.SET_OBSTACLE_AVOIDANCE,
            CommandConstants.GET_NEARBY_DRONES,
            CommandConstants.CONFIRM_UPLOADS,
            CommandConstants.SET_FLIGHT_LOGGING_ENABLED
    ));

    /**
     * A plain set lookup, so it is case-sensitive and exact: a name in a different case or with a
     * trailing space fails. Null gives false, because HashSet accepts a null lookup. The set is
     * never changed after class load, so concurrent lookups need no locking.
     */
    public static boolean isValidAction(String action) {
        return VALID_ACTIONS.contains(action);
    }

    /**
     * Subscribes to the app-wide bus every event is posted on. Subscribing an object that is
     * already subscribed does nothing.
     */
    public static void registerEventBusSubscriber(Object subscriber) {
        // The bus is fetched on each call, so these helpers act on whatever bus CalviNoApplication
        // returns at that moment.
        EventBus eventBus = CalviNoApplication.getDjiEventBus();
        // greenrobot's EventBus throws if the same object is registered twice, so this check turns
        // a repeat call into a no-op.
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }
    }

    /**
     * Unsubscribing an object that is not subscribed does nothing.
     */
    public static void unregisterEventBusSubscriber(Object subscriber) {
        EventBus eventBus = CalviNoApplication.getDjiEventBus();
        // The check keeps unregister from being called for an object the bus does not know.
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber);
        }
    }

    /**
     * True for a finite latitude within -90..90 and longitude within -180..180 degrees; NaN and
     * infinite values fail.
     */
    public static boolean areGpsCoordinatesValid(double latitude, double longitude) {
        // Bounds are inclusive: (90, -180) passes, while (90.0001, 0) fails. Every comparison with
        // NaN is false, which is how NaN is rejected.
        return latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180;
    }

    /**
     * The locale as a BCP 47 language tag, for example "en-US".
     */
    public static String toBcp47Language(Locale locale) {
        // Locale.toLanguageTag joins parts with hyphens rather than the underscores of toString.
        // For example, new Locale("pt", "BR") gives "pt-BR" where toString gives "pt_BR". A locale
        // with no language gives "und".
        return locale.toLanguageTag();
    }
}
