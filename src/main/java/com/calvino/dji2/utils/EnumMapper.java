/*
 * Holds fixed two-way tables between the strings used outside the SDK and DJI SDK enum constants,
 * one table per enum type. Each is a Guava ImmutableBiMap, so get turns a string into a constant
 * and inverse().get turns a constant back into its string; both return null for anything not
 * listed. Keys are matched case-sensitively. Because the maps are built in static initializers, a
 * duplicate key or value would make build() throw when the class first loads.
 */
package com.calvino.dji2.utils;

import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;

import dji.common.camera.SettingsDefinitions;
import dji.common.flightcontroller.FlightMode;
import dji.common.mission.MissionState;
import dji.common.mission.waypoint.WaypointActionType;
import dji.common.mission.waypoint.WaypointMissionFinishedAction;
import dji.common.mission.waypoint.WaypointMissionFlightPathMode;
import dji.common.mission.waypoint.WaypointMissionGotoWaypointMode;
import dji.common.mission.waypoint.WaypointMissionHeadingMode;
import dji.common.mission.waypoint.WaypointTurnMode;

public class EnumMapper {

    /**
     * Shared key for the UNKNOWN constant in the mission state, camera mode, shoot photo mode and
     * flight mode maps. The waypoint maps have no such entry, so an unlisted string there maps to
     * null rather than to an unknown constant.
     */
    private final static String UNKNOWN = "Unknown";

    /**
     * CannotStart and CanNotStart are distinct keys for the distinct constants CANNOT_START and
     * CAN_NOT_START. The exact spelling therefore decides which constant a string yields and which
     * string a constant prints as.
     */
    public final static BiMap<String, MissionState> MissionStateMap = new ImmutableBiMap.Builder<String, MissionState>()
            .put("Disconnected",          MissionState.DISCONNECTED)
            .put("Recovering",            MissionState.RECOVERING)
            .put("NotReady",              MissionState.NOT_READY)
            .put("ReadyToExecute",        MissionState.READY_TO_EXECUTE)
            .put("NotSupported",          MissionState.NOT_SUPPORTED)
            .put(UNKNOWN,                 MissionState.UNKNOWN)
            .put("ReadyToUpload",         MissionState.READY_TO_UPLOAD)
            .put("ReadyToRetryUpload",    MissionState.READY_TO_RETRY_UPLOAD)
            .put("UploadStarting",        MissionState.UPLOAD_STARTING)
            .put("Uploading",             MissionState.UPLOADING)
            .put("ExecutionStarting",     MissionState.EXECUTION_STARTING)
            .put("Executing",             MissionState.EXECUTING)
            .put("ExecutionPausing",      MissionState.EXECUTION_PAUSING)
            .put("ExecutionPaused",       MissionState.EXECUTION_PAUSED)
            .put("ExecutionResuming",     MissionState.EXECUTION_RESUMING)
            .put("ExecutionStopping",     MissionState.EXECUTION_STOPPING)
            .put("GotStuck",              MissionState.GOT_STUCK)
            .put("InitialPhase",          MissionState.INITIAL_PHASE)
            .put("Idle",                  MissionState.IDLE)
            .put("CannotStart",           MissionState.CANNOT_START)
            .put("DetectingHuman",        MissionState.DETECTING_HUMAN)
            .put("WaitingForConfirmation",MissionState.WAITING_FOR_CONFIRMATION)
            .put("CannotConfirm",         MissionState.CANNOT_CONFIRM)
            .put("AircraftFollowing",     MissionState.AIRCRAFT_FOLLOWING)
            .put("OnlyCameraFollowing",   MissionState.ONLY_CAMERA_FOLLOWING)
            .put("QuickMovie",            MissionState.QUICK_MOVIE)
            .put("FindingTrackedTarget",  MissionState.FINDING_TRACKED_TARGET)
            .put("CanNotStart",           MissionState.CAN_NOT_START)
            .put("ExecutionResetting",    MissionState.EXECUTION_RESETTING)
            .put("ReadyToSetup",          MissionState.READY_TO_SETUP)
            .put("SettingUp",             MissionState.SETTING_UP)
            .build();

    /**
     * Camera modes; a constant outside these six entries gets null from inverse().get.
     */
    public final static BiMap<String, SettingsDefinitions.CameraMode> CameraModeMap = new ImmutableBiMap.Builder<String, SettingsDefinitions.CameraMode>()
            .put("ShootPhoto",     SettingsDefinitions.CameraMode.SHOOT_PHOTO)
            .put("RecordVideo",    SettingsDefinitions.CameraMode.RECORD_VIDEO)
            .put("Playback",       SettingsDefinitions.CameraMode.PLAYBACK)
            .put("MediaDownload",  SettingsDefinitions.CameraMode.MEDIA_DOWNLOAD)
            .put("Broadcast",      SettingsDefinitions.CameraMode.BROADCAST)
            .put(UNKNOWN,     SettingsDefinitions.CameraMode.UNKNOWN)
            .build();

    /**
     * Photo shooting modes; abbreviations such as HDR, AEB and RAWBurst keep their capitals, so a
     * lookup with other casing returns null.
     */
    public final static BiMap<String, SettingsDefinitions.ShootPhotoMode> ShootPhotoModeMap = new ImmutableBiMap.Builder<String, SettingsDefinitions.ShootPhotoMode>()
            .put("Single",          SettingsDefinitions.ShootPhotoMode.SINGLE)
            .put("HDR",             SettingsDefinitions.ShootPhotoMode.HDR)
            .put("Burst",           SettingsDefinitions.ShootPhotoMode.BURST)
            .put("AEB",             SettingsDefinitions.ShootPhotoMode.AEB)
            .put("Interval",        SettingsDefinitions.ShootPhotoMode.INTERVAL)
            .put("TimeLapse",       SettingsDefinitions.ShootPhotoMode.TIME_LAPSE)
            .put("Panorama",        SettingsDefinitions.ShootPhotoMode.PANORAMA)
            .put("RAWBurst",        SettingsDefinitions.ShootPhotoMode.RAW_BURST)
            .put("ShallowFocus",    SettingsDefinitions.ShootPhotoMode.SHALLOW_FOCUS)
            .put(UNKNOWN,            SettingsDefinitions.ShootPhotoMode.UNKNOWN)
            .build();

    /**
     * Actions after the last waypoint. The five entries include no Unknown, so each string here
     * maps to exactly one constant and any other string yields null.
     */
    public final static BiMap<String, WaypointMissionFinishedAction> WaypointMissionFinishedActionMap = new ImmutableBiMap.Builder<String, WaypointMissionFinishedAction>()
            .put("NoAction",            WaypointMissionFinishedAction.NO_ACTION)
            .put("GoHome",              WaypointMissionFinishedAction.GO_HOME)
            .put("AutoLand",            WaypointMissionFinishedAction.AUTO_LAND)
            .put("GoFirstWaypoint",     WaypointMissionFinishedAction.GO_FIRST_WAYPOINT)
            .put("ContinueUntilEnd",    WaypointMissionFinishedAction.CONTINUE_UNTIL_END)
            .build();

    /**
     * Heading modes for a waypoint mission, five entries with no entry for unknown values.
     */
    public final static BiMap<String, WaypointMissionHeadingMode> WaypointMissionHeadingModeMap = new ImmutableBiMap.Builder<String, WaypointMissionHeadingMode>()
            .put("Auto",                    WaypointMissionHeadingMode.AUTO)
            .put("UsingInitialDirection",   WaypointMissionHeadingMode.USING_INITIAL_DIRECTION)
            .put("ControlByRemoteController", WaypointMissionHeadingMode.CONTROL_BY_REMOTE_CONTROLLER)
            .put("UsingWaypointHeading",    WaypointMissionHeadingMode.USING_WAYPOINT_HEADING)
            .put("TowardPointOfInterest",   WaypointMissionHeadingMode.TOWARD_POINT_OF_INTEREST)

            .build();

    /**
     * Flight path modes; any string other than these two yields null from get.
     */
    public final static BiMap<String, WaypointMissionFlightPathMode> FlightPathModeMap = new ImmutableBiMap.Builder<String, WaypointMissionFlightPathMode>()
            .put("Normal",    WaypointMissionFlightPathMode.NORMAL)
            .put("Curved",    WaypointMissionFlightPathMode.CURVED)
            .build();

    /**
     * Go-to-waypoint modes; two entries, with PointToPoint standing for POINT_TO_POINT.
     */
    public final static BiMap<String, WaypointMissionGotoWaypointMode> WaypointMissionGotoWaypointModeMap = new ImmutableBiMap.Builder<String, WaypointMissionGotoWaypointMode>()
            .put("Safely",          WaypointMissionGotoWaypointMode.SAFELY)
            .put("PointToPoint",    WaypointMissionGotoWaypointMode.POINT_TO_POINT)
            .build();

    /**
     * Turn directions; CounterClockwise is one camel-case word mapping to COUNTER_CLOCKWISE.
     */
    public final static BiMap<String, WaypointTurnMode> WaypointTurnModeMap = new ImmutableBiMap.Builder<String, WaypointTurnMode>()
            .put("Clockwise",       WaypointTurnMode.CLOCKWISE)
            .put("CounterClockwise", WaypointTurnMode.COUNTER_CLOCKWISE)
            .build();

    /**
     * Several keys here differ from their constant names: ShootPhoto gives START_TAKE_PHOTO and
     * RotateGimbalPitch gives GIMBAL_PITCH, so inverse().get(GIMBAL_PITCH) returns
     * RotateGimbalPitch. ShootPhoto also keys the camera mode map, which is a separate table
     * holding a different enum.
     */
    public final static BiMap<String, WaypointActionType> WaypointActionTypeMap = new ImmutableBiMap.Builder<String, WaypointActionType>()
            .put("Stay",                   WaypointActionType.STAY)
            .put("ShootPhoto",             WaypointActionType.START_TAKE_PHOTO)
            .put("StartRecord",            WaypointActionType.START_RECORD)
            .put("StopRecord",             WaypointActionType.STOP_RECORD)
            .put("RotateAircraft",         WaypointActionType.ROTATE_AIRCRAFT)
            .put("RotateGimbalPitch",      WaypointActionType.GIMBAL_PITCH)
            .put("CameraZoom",             WaypointActionType.CAMERA_ZOOM)
            .put("CameraFocus",            WaypointActionType.CAMERA_FOCUS)
            .build();

    /**
     * Flight modes. ActiveTrackSpotlight maps to TRACK_SPOTLIGHT, so the string and the constant
     * name differ here too. A mode that is not listed gets null from inverse().get rather than
     * Unknown.
     */
    public final static BiMap<String, FlightMode> FlightModeMap = new ImmutableBiMap.Builder<String, FlightMode>()
            .put("Manual",              FlightMode.MANUAL)
            .put("Atti",                FlightMode.ATTI)
            .put("AttiCourseLock",      FlightMode.ATTI_COURSE_LOCK)
            .put("GPSAtti",             FlightMode.GPS_ATTI)
            .put("GPSCourseLock",       FlightMode.GPS_COURSE_LOCK)
            .put("GPSHomeLock",         FlightMode.GPS_HOME_LOCK)
            .put("GPSHotPoint",         FlightMode.GPS_HOT_POINT)
            .put("AssistedTakeoff",     FlightMode.ASSISTED_TAKEOFF)
            .put("AutoTakeoff",         FlightMode.AUTO_TAKEOFF)
            .put("AutoLanding",         FlightMode.AUTO_LANDING)
            .put("GPSWaypoint",         FlightMode.GPS_WAYPOINT)
            .put("GoHome",              FlightMode.GO_HOME)
            .put("Joystick",            FlightMode.JOYSTICK)
            .put("GPSAttiWristband",    FlightMode.GPS_ATTI_WRISTBAND)
            .put("Draw",                FlightMode.DRAW)
            .put("GPSFollowMe",         FlightMode.GPS_FOLLOW_ME)
            .put("ActiveTrack",         FlightMode.ACTIVE_TRACK)
            .put("TapFly",              FlightMode.TAP_FLY)
            .put("GPSSport",            FlightMode.GPS_SPORT)
            .put("GPSNovice",           FlightMode.GPS_NOVICE)
            .put(UNKNOWN,                FlightMode.UNKNOWN)
            .put("ConfirmLanding",      FlightMode.CONFIRM_LANDING)
            .put("TerrainFollow",       FlightMode.TERRAIN_FOLLOW)
            .put("Tripod",              FlightMode.TRIPOD)
            .put("ActiveTrackSpotlight", FlightMode.TRACK_SPOTLIGHT)
            .put("MotorsJustStarted",   FlightMode.MOTORS_JUST_STARTED)
            .build();
}
