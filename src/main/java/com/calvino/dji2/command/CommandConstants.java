/*
 * Holds the action-name strings for the plugin's commands as public static final String constants.
 * Because these are compile-time constants, Java inlines each value into the classes that refer to
 * it, so changing a value means recompiling those classes as well. All values are distinct,
 * case-sensitive camelCase strings.
 */
package com.calvino.dji2.command;

public class CommandConstants {
    /**
     * Constants from here up to the blank line cover startup, shutdown, account login and logout,
     * firmware, go-home altitude and camera settings. A value is not always the constant name in
     * camel case: for example, LOG_OUT_OF_DJI holds "logoutOfDJI".
     */
    public static final String INITIALIZE_DJI = "initializeDJI";
    public static final String TERMINATE_APP = "terminateApp";
    public static final String HAS_INTELLIGENT_FLIGHT_ASSISTANT = "hasIntelligentFlightAssistant";
    public static final String LOGIN_TO_DJI = "loginToDJI";
    public static final String LOG_OUT_OF_DJI = "logoutOfDJI";
    public static final String GET_LOGGED_IN_DJI_USER = "getLoggedInDJIUser";
    public static final String GET_FIRMWARE_VERSIONS = "getFirmwareVersions";
    public static final String GET_GO_HOME_ALTITUDE = "getGoHomeAltitude";
    public static final String SET_GO_HOME_ALTITUDE = "setGoHomeAltitude";
    public static final String SUPPORTS_ADVANCED_WAYPOINTS = "supportsAdvancedWaypoints";
    public static final String OPEN_DJI_GO_SETTINGS = "openDJIGoSettings";
    public static final String SET_AUTO_CAMERA_SETTINGS = "setAutoCameraSettings";
    public static final String SET_CAMERA_FOCUS_TO_INFINITY = "setCameraFocusToInfinity";
    public static final String SET_CAMERA_MODE = "setCameraMode";
    public static final String SET_CAMERA_ISO = "setCameraISO";

    /**
     * Constants from here to the end hold callback, mission, monitoring, upload and
     * aircraft-setting actions. CHECK_* and START_MONITORING_* values follow a fixed prefix; keep
     * it when adding entries so the value can be found from its name.
     */
    public static final String SET_DIAGNOSTICS_CALLBACK = "setDiagnosticsCallback";
    public static final String SET_WAYPOINTS = "setWaypoints";
    public static final String SET_MISSION = "setMission";
    public static final String CHECK_WAYPOINTS_READY = "checkWaypointsReady";
    public static final String CHECK_PHOTO_CAPTURED = "checkPhotoCaptured";
    public static final String CHECK_BATTERY_CONNECTION = "checkBatteryConnection";
    public static final String CHECK_VIDEO_FEED_READY = "checkVideoFeedReady";
    public static final String CHECK_RC_READY = "checkRCReady";
    public static final String CHECK_CAMERA_READY = "checkCameraReady";
    public static final String START_MISSION = "startMission";
    public static final String CHECK_NO_FLY_ZONES = "checkNoFlyZones";
    public static final String UNLOCK_NO_FLY_ZONES = "unlockNoFlyZones";
    public static final String ON_FLIGHT_LOG_POST_PROCESSING_COMPLETE = "onFlightLogPostProcessingComplete";
    /**
     * START_MONITORING_STATUS pairs with STOP_MONITORING_STATUS two lines below. The other
     * startMonitoring values below have no matching stop constant in this class.
     */
    public static final String START_MONITORING_STATUS = "startMonitoringStatus";
    public static final String PREFLIGHT_CHECKS = "preflightChecks";
    public static final String STOP_MONITORING_STATUS = "stopMonitoringStatus";
    public static final String ON_IMAGE_EVENT = "onImageEvent";
    public static final String RESUME_ACTIVE_MISSION = "resumeActiveMission";
    public static final String START_MONITORING_WAYPOINTS = "startMonitoringWaypoints";
    public static final String START_MONITORING_VIDEO = "startMonitoringVideo";
    public static final String START_MONITORING_VIDEO_PREVIEW_CLICK = "startMonitoringVideoPreviewClick";
    public static final String START_MONITORING_NOTIFICATIONS = "startMonitoringNotifications";
    public static final String START_MONITORING_WARNINGS = "startMonitoringWarnings";
    public static final String START_MONITORING_BATTERY = "startMonitoringBattery";
    public static final String START_MONITORING_FLIGHT_LOG_UPLOADS = "startMonitoringFlightLogUploads";
    public static final String START_MONITORING_FLIGHT_LOG_POST_PROCESSING = "startMonitoringFlightLogPostProcessing";
    public static final String START_MONITORING_WAYPOINT_PROGRESS = "startMonitoringWaypointProgress";
    public static final String START_MONITORING_MISSION = "startMonitoringMission";
    public static final String RETURN_HOME = "returnHome";
    public static final String PAUSE_MISSION = "pauseMission";
    public static final String UNPAUSE_MISSION = "unpauseMission";
    public static final String START_VIDEO = "startVideo";
    public static final String GET_MISSION_SAMPLE_IMAGE_METADATA = "getMissionSampleImageMetadata";
    public static final String SET_RETURN_HOME_BATTERY = "setReturnHomeBattery";
    public static final String GET_RETURN_HOME_BATTERY = "getReturnHomeBattery";
    /**
     * UPLOAD_IMAGES and UPLOAD_FLIGHT_DATA are separate values, as are LOG_OUT ("logout") and
     * LOG_OUT_OF_DJI ("logoutOfDJI"). Matching on a prefix would confuse them.
     */
    public static final String UPLOAD_IMAGES = "uploadImages";
    public static final String DELETE_IMAGES = "deleteImages";
    public static final String SHOW_RATE_DIALOG = "showRateDialog";
    public static final String UPLOAD_FLIGHT_DATA = "uploadFlightData";
    public static final String GET_CURRENT_LOCALE = "getCurrentLocale";
    public static final String ADD_LOG_ENTRY = "addLogEntry";
    /**
     * The three S3 constants share the "S3Upload"/"S3Uploads" wording but differ in their "allow"
     * and "on" prefixes; each must be matched exactly.
     */
    public static final String ALLOW_S3_UPLOADS = "allowS3Uploads";
    public static final String ON_S3_UPLOAD_SUCCESS = "onS3UploadSuccess";
    public static final String ON_S3_UPLOAD_ERROR = "onS3UploadError";
    public static final String LOG_OUT = "logout";
    public static final String SET_CAMERA_CAPTURE_DISABLED = "setCameraCaptureDisabled";
    public static final String UPDATE_FLIGHT_ID = "updateFlightId";
    public static final String CALIBRATE_CAMERA_FOCUS = "calibrateCameraFocus";
    public static final String GET_FLIGHT_LIMITATION_SETTINGS = "getFlightLimitationSettings";
    /**
     * Register and unregister values come in pairs only for drone connection changes; the
     * flying-info and track callbacks have register values alone.
     */
    public static final String REGISTER_FLYING_INFO_CALLBACK = "registerFlyingInfoCallback";
    public static final String REGISTER_TRACK_CALLBACK = "registerTrackCallback";
    public static final String PREP_NEW_MISSION = "prepNewMission";
    public static final String REGISTER_DRONE_CONNECTION_CHANGE = "registerDroneConnectionChange";
    public static final String UNREGISTER_DRONE_CONNECTION_CHANGE = "unregisterDroneConnectionChange";
    public static final String UPDATE_PLAN_ID = "updatePlanId";
    public static final String SET_FIELD_SCANNER_ENABLED = "setFieldScannerEnabled";
    /**
     * This value is spelled "setFieldScannerStitcher2Enabled". Any lookup must use that string as
     * written, not a form built from the constant name.
     */
    public static final String SET_FIELD_SCANNER_STICHER_2_ENABLED = "setFieldScannerStitcher2Enabled";
    public static final String SET_RECORD_FIELDSCANNER_DATA_ENABLED = "setRecordFieldScannerDataEnabled";
    public static final String SET_GIMBAL_ANGLE = "setGimbalAngle";
    public static final String GET_OBSTACLE_AVOIDANCE = "getObstacleAvoidance";
    public static final String SET_OBSTACLE_AVOIDANCE = "setObstacleAvoidance";
    public static final String GET_NEARBY_DRONES = "getNearbyDrones";
    public static final String CONFIRM_UPLOADS = "confirmUploads";
    /**
     * Last entry; a new action needs a value that no existing constant already uses.
     */
    public static final String SET_FLIGHT_LOGGING_ENABLED = "setFlightLoggingEnabled";
}
