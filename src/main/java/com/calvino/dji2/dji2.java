/*
 * Bridges JavaScript calls from a Cordova web view to a connected drone: it starts and stops
 * flight logging, builds and uploads waypoint missions, restores a saved mission, and reads or
 * changes aircraft settings. execute first looks the action up in the command map that
 * pluginInitialize builds after Dagger injection, falls back to a switch of local handlers, and
 * runs both on Cordova's thread pool. startMonitoringDroneStatus, reached through EventBus
 * connection events, getNearByDrones or preCommandHandler, creates the aircraft wrapper, battery,
 * camera, remote controller, air link and gimbal objects that mission setup later depends on.
 * setupMission and resumeRestoredMission then connect the mission controller, the status monitors
 * and the camera and gimbal controllers to each other as subscribers. Callbacks from those objects
 * come back through the implemented interfaces and go out to JavaScript callbacks stored in
 * UiCallbacks, mostly with keepCallback set.
 */
package com.calvino.dji2;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.calvino.beta.CalviNoApplication;
import com.calvino.beta.R;
import com.calvino.dji2.command.AddLogEntryCommand;
import com.calvino.dji2.command.AllowS3UploadsCommand;
import com.calvino.dji2.command.CalibrateCameraFocusCommand;
import com.calvino.dji2.command.CheckBatteryConnectionCommand;
import com.calvino.dji2.command.CheckCameraReadyCommand;
import com.calvino.dji2.command.CheckNoFlyZonesCommand;
import com.calvino.dji2.command.CheckPhotoCapturedCommand;
import com.calvino.dji2.command.CheckVideoFeedReadyCommand;
import com.calvino.dji2.command.CheckWaypointsReadyCommand;
import com.calvino.dji2.command.GetCurrentLocaleCommand;
import com.calvino.dji2.command.GetLoggedInDJIUserCommand;
import com.calvino.dji2.command.InitializeDjiSdkCommand;
import com.calvino.dji2.command.LoginToDJICommand;
import com.calvino.dji2.command.LogoutCommand;
import com.calvino.dji2.command.LogoutOfDJICommand;
import com.calvino.dji2.command.NullCommand;
import com.calvino.dji2.command.OnFlightLogPostProcessingCompleteCommand;
import com.calvino.dji2.command.OnS3UploadErrorCommand;
import com.calvino.dji2.command.OnS3UploadSuccessCommand;
import com.calvino.dji2.command.OpenDJIGoSettingsCommand;
import com.calvino.dji2.command.PauseMissionCommand;
import com.calvino.dji2.command.RegisterDroneConnectionChangeCommand;
import com.calvino.dji2.command.RegisterTrackCallbackCommand;
import com.calvino.dji2.command.SentryCapturingCordovaCommand;
import com.calvino.dji2.command.SetAutoCameraSettingsCommand;
import com.calvino.dji2.command.SetCameraIsoCommand;
import com.calvino.dji2.command.SetCameraModeCommand;
import com.calvino.dji2.command.SetDiagnosticCallbackCommand;
import com.calvino.dji2.command.SetFieldScannerEnabledCommand;
import com.calvino.dji2.command.SetFlightIdCommand;
import com.calvino.dji2.command.SetPlanIdCommand;
import com.calvino.dji2.command.ShowRateDialogCommand;
import com.calvino.dji2.command.StartMonitoringBatteryCommand;
import com.calvino.dji2.command.StartMonitoringFlightLogPostProcessingCommand;
import com.calvino.dji2.command.StartMonitoringFlightLogUploadsCommand;
import com.calvino.dji2.command.StartMonitoringImageEventCommand;
import com.calvino.dji2.command.StartMonitoringMissionCommand;
import com.calvino.dji2.command.StartMonitoringNotificationsCommand;
import com.calvino.dji2.command.StartMonitoringStatusCommand;
import com.calvino.dji2.command.StartMonitoringWarningsCommand;
import com.calvino.dji2.command.StartMonitoringWaypointProgressCommand;
import com.calvino.dji2.command.StartMonitoringWaypointsCommand;
import com.calvino.dji2.command.StopMonitoringStatusCommand;
import com.calvino.dji2.command.UnlockNoFlyZonesCommand;
import com.calvino.dji2.command.UnpauseMissionCommand;
import com.calvino.dji2.command.UnregisterDroneConnectionChangeCommand;
import com.calvino.dji2.command.UploadDebugLogsCommand;
import com.calvino.dji2.event.DroneConnectedEvent;
import com.calvino.dji2.event.DroneDisconnectedEvent;
import com.calvino.dji2.event.USBConnectedEvent;
import com.calvino.dji2.eventtracker.EventTracker;
import com.calvino.dji2.flightlogger.FlightLogger;
import com.calvino.dji2.flightlogger.LogFileManager;
import com.calvino.dji2.loggingmodels.AppEvent;
import com.calvino.dji2.loggingmodels.ReachedWaypoint;
import com.calvino.dji2.loggingmodels.ReadyForTakeOff;
import com.calvino.dji2.loggingmodels.RemoteController;
import com.calvino.dji2.loggingmodels.TakeOff;
import com.calvino.dji2.mission.DDMission;
import com.calvino.dji2.mission.DDMissionBuilder;
import com.calvino.dji2.mission.DDWaypointUploadProgress;
import com.calvino.dji2.mission.MissionBuilder;
import com.calvino.dji2.mission.MissionCameraController;
import com.calvino.dji2.mission.MissionController;
import com.calvino.dji2.mission.MissionGimbalController;
import com.calvino.dji2.mission.MissionPersistenceInfo;
import com.calvino.dji2.mission.MissionStatusMonitor;
import com.calvino.dji2.mission.MissionStep;
import com.calvino.dji2.mission.MissionTimer;
import com.calvino.dji2.model.DDMissionSpec;
import com.calvino.dji2.model.DDStepSpec;
import com.calvino.dji2.model.GenericNotice;
import com.calvino.dji2.model.MissionSetupData;
import com.calvino.dji2.model.WaypointMissionData;
import com.calvino.dji2.persistence.SharedPreferencesUtil;
import com.calvino.dji2.preview.VideoPreviewManager;
import com.calvino.dji2.utils.JSONUtils;
import com.calvino.dji2.utils.WaypointUtils;
import com.calvino.dji2.warning.WarningManager;
import com.calvino.drone.DDAircraftInterface;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import dji.common.battery.BatteryState;
import dji.common.camera.FocusState;
import dji.common.camera.StorageState;
import dji.common.camera.SystemState;
import dji.common.error.DJIError;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.mission.waypoint.Waypoint;
import dji.common.mission.waypoint.WaypointMission;
import dji.common.mission.waypoint.WaypointMissionFinishedAction;
import dji.common.mission.waypoint.WaypointMissionFlightPathMode;
import dji.common.mission.waypoint.WaypointMissionHeadingMode;
import dji.common.model.LocationCoordinate2D;
import dji.common.product.Model;
import dji.common.util.CommonCallbacks;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.media.MediaFile;
import dji.sdk.products.Aircraft;

import io.reactivex.disposables.Disposable;
import io.sentry.Sentry;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance acts as the listener for mission control, mission status, drone status, battery,
 * air link and camera events, so every such event passes through the callback methods below before
 * it reaches JavaScript.
 */
public class dji2 extends CordovaPlugin
    implements MissionStatusMonitor.MissionStatusCallback,
    MissionController.MissionCallback,
    DroneStatusMonitor.DroneStatusUpdateCallback,
    DDBattery.BatteryStatusUpdateCallback, DDAirLink.AirLinkStatusCallback,
    DDCamera.CameraEventsCallback {

  private static final String TAG = dji2.class.getSimpleName();
  /**
   * Inclusive limit that droneLocationIsInFirstWaypointRange applies to the value from
   * WaypointUtils.distanceBetween. A drone 10 away from the first waypoint still passes, one 10.5
   * away fails.
   */
  public static final double MAX_DISTANCE_BETWEEN_DRONE_LOCATION_AND_FIRST_WAYPOINT_MISSION = 10;
  /**
   * Positions inside the setWaypoints argument array. Index 0 holds an object with "waypoints" and
   * "shutterMeters", index 1 holds the plan id, and index 3 holds the control parameters object
   * that supplies "cameraCaptureDelay".
   */
  public static final class WAYPOINTS_PARAMS {
    public static final int WAYPOINTS_INDEX = 0;
    public static final int PLAN_ID_INDEX = 1;
    public static final int SESSION_ID_INDEX = 2;
    public static final int MISSION_PARAMS_INDEX = 3;
  }
  /**
   * Empty until pluginInitialize replaces it. While it is empty, every action misses the map and
   * goes to the switch in execute.
   */
  private ImmutableMap<String, CordovaCommand> commands = ImmutableMap.of();
  /**
   * JSON of the form {"passed": ..., "info": ...}. setWaypoints resets it to "running", and the
   * upload callbacks later set it to "passed" or "failed". getWaypointsState hands it out.
   */
  private JSONObject mWaypointsState;
  /**
   * The current mission. setupMission sets it after validation, and resumeActiveMission replaces
   * it with a mission rebuilt from persisted data.
   */
  private DDMission mMission;
  /**
   * Kept across missions. setupMission and resumeRestoredMission reconnect it rather than
   * rebuilding it in some cases.
   */
  private MissionStatusMonitor mMissionStatusMonitor;
  @Inject MissionController mMissionController;
  /**
   * Null until startMonitoringDroneStatus builds it. Many mission methods call
   * getDroneStatusMonitor() without checking, so drone monitoring has to start before a mission is
   * set up.
   */
  private DroneStatusMonitor mDroneStatusMonitor;

  /**
   * Makes startVideoPreview run at most once per plugin instance, even across several reconnects.
   */
  private boolean mVideoInitialized;
  private FeatureFlags mFeatureFlags = FeatureFlags.getInstance();

  /**
   * Set by buildWaypointMission and by restorePreviousWaypointMission. setGimbalAngle overwrites
   * it.
   */
  private Double mGimbalAngle;
  /**
   * Capture delay and distance from the last buildWaypointMission call. They are reused when a
   * persisted mission is restored, and they stay 0 if no mission was built in this process.
   */
  private int mCameraCaptureDelay;
  private int mCameraCaptureDistance;

  /**
   * Non-null only after startMonitoringDroneStatus succeeds. It is cleared on disconnect, or when
   * getNearByDrones finds no aircraft, and each change is copied into djiService.
   */
  private DDAircraft mConnectedAircraft;
  /**
   * Argument array from the last setWaypoints call. onWaypointsDownloadedFromDrone reads it to
   * rebuild the planned route and merge it with the drone's list.
   */
  private JSONArray mRawWaypoints;
  /**
   * Index from the last onWaypointReached call, set back to 0 by onMissionStart. isMissionStarted
   * reads it.
   */
  private int mLastWaypointReachedIndex;
  /**
   * Picture total at the last image event. onCameraGeneratedNewMediaFile compares against it so
   * that it reports one event per new picture.
   */
  private int mLastPictureCount;

  @Inject DJIService djiService;
  @Inject DDCamera mCamera;
  @Inject DDBattery mBattery;

  /**
   * Started on takeoff, stopped when the mission ends or stops, and reset by setupMission.
   */
  private MissionTimer mTimer = new MissionTimer();
  private FlightControllerState mFlightControllerState;
  private MissionGimbalController mMissionGimbalController;
  private MissionCameraController mMissionCameraController;
  private DDRemoteController mRemoteController;
  private FlightLogger mFlightLogger;
  private DDAirLink mAirlink;
  /**
   * Set by returnHome and cleared again by onMissionStart.
   */
  private boolean mReturnToHomePressed;
  /**
   * Height from the last flight limitation query. It is set to Integer.MAX_VALUE when that query
   * fails during setWaypoints.
   */
  private int mFlightLimitationHeight;
  @VisibleForTesting @Inject UiCallbacks uiCallbacks;
  @Inject VideoPreviewManager mVideoPreviewManager;

  protected Disposable mChargeRemainingDisposable;
  protected Disposable mHardwareStateDisposable;
  /**
   * The remote controller hardware and GPS subscriptions. startMonitoringDroneStatus disposes the
   * previous ones before it subscribes again.
   */
  protected Disposable mGPSDataDisposable;

  @Inject OnFlightLogPostProcessingCompleteCommand onFlightLogPostProcessingCompleteCommand;
  @Inject StartMonitoringFlightLogPostProcessingCommand startMonitoringFlightLogPostProcessingCommand;
  @Inject StartMonitoringFlightLogUploadsCommand startMonitoringFlightLogUploadsCommand;
  @Inject UserPreferences userPreferences;
  @Inject StopMonitoringStatusCommand stopMonitoringStatusCommand;
  @Inject RegisterDroneConnectionChangeCommand registerDroneConnectionChangeCommand;
  @Inject UnregisterDroneConnectionChangeCommand unregisterDroneConnectionChangeCommand;
  @Inject SetAutoCameraSettingsCommand setAutoCameraSettingsCommand;
  @Inject SetCameraModeCommand setCameraModeCommand;
  @Inject SetCameraIsoCommand setCameraIsoCommand;
  @Inject ShowRateDialogCommand showRateDialogCommand;
  @Inject StartMonitoringStatusCommand startMonitoringStatusCommand;
  @Inject StartMonitoringMissionCommand startMonitoringMissionCommand;
  @Inject StartMonitoringNotificationsCommand startMonitoringNotificationsCommand;
  @Inject StartMonitoringBatteryCommand startMonitoringBatteryCommand;
  @Inject InitializeDjiSdkCommand initializeDjiSdkCommand;
  @Inject LoginToDJICommand loginToDJICommand;
  @Inject LogoutOfDJICommand logoutOfDJICommand;
  @Inject GetLoggedInDJIUserCommand getLoggedInDJIUserCommand;
  @Inject OnS3UploadErrorCommand onS3UploadErrorCommand;
  @Inject OnS3UploadSuccessCommand onS3UploadSuccessCommand;
  @Inject StartMonitoringWaypointsCommand startMonitoringWaypointsCommand;
  @Inject StartMonitoringWarningsCommand startMonitoringWarningsCommand;
  @Inject StartMonitoringImageEventCommand startMonitoringImageEventCommand;
  @Inject StartMonitoringWaypointProgressCommand startMonitoringWaypointProgressCommand;
  @Inject OpenDJIGoSettingsCommand openDJIGoSettingsCommand;
  @Inject UnpauseMissionCommand unpauseMissionCommand;
  @Inject AddLogEntryCommand addLogEntryCommand;
  @Inject CalibrateCameraFocusCommand calibrateCameraFocusCommand;
  @Inject CheckCameraReadyCommand checkCameraReadyCommand;
  @Inject PauseMissionCommand pauseMissionCommand;
  @Inject CheckVideoFeedReadyCommand checkVideoFeedReadyCommand;
  @Inject CheckBatteryConnectionCommand checkBatteryConnectionCommand;
  @Inject CheckPhotoCapturedCommand checkPhotoCapturedCommand;
  @Inject CheckNoFlyZonesCommand checkNoFlyZonesCommand;
  @Inject UploadDebugLogsCommand uploadDebugLogsCommand;
  @Inject SetDiagnosticCallbackCommand setDiagnosticCallbackCommand;
  @Inject SetPlanIdCommand setPlanIdCommand;
  @Inject SetFlightIdCommand setFlightIdCommand;
  @Inject SetFieldScannerEnabledCommand setFieldScannerEnabledCommand;
  @Inject RegisterTrackCallbackCommand registerTrackCallbackCommand;
  @Inject CheckWaypointsReadyCommand checkWaypointsReadyCommand;
  @Inject LogoutCommand logoutCommand;
  @Inject AllowS3UploadsCommand allowS3UploadsCommand;
  @Inject GetCurrentLocaleCommand getCurrentLocaleCommand;
  @Inject UnlockNoFlyZonesCommand unlockNoFlyZonesCommand;

  @Override
  @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
  public void pluginInitialize() {
    Dji2Injector dji2Injector = DaggerDji2Injector.builder()
            .dji2Module(new Dji2Module(cordova, webView))
            .build();
    dji2Injector.inject(this);

    // Gives the shared LogFileManager the same UiCallbacks instance that this plugin uses to reach
    // JavaScript.
    LogFileManager.getInstance().setUiCallbacks(uiCallbacks);
    // Guava's ImmutableMap builder throws on a duplicate key when build() runs, so each action
    // name may appear only once. Actions mapped to NullCommand.INSTANCE still find an entry, so
    // they never reach the switch in execute.
    commands = ImmutableMap
        .<String, CordovaCommand>builder()
        .put("addLogEntry", addLogEntryCommand)

        .put("checkNoFlyZones", checkNoFlyZonesCommand)
        .put("checkWaypointsReady", checkWaypointsReadyCommand)
        .put("confirmUploads", NullCommand.INSTANCE)
        .put("deleteImages", NullCommand.INSTANCE)
        .put("getLoggedInDJIUser", getLoggedInDJIUserCommand)
        .put("initializeDJI", initializeDjiSdkCommand)
        .put("loginToDJI", loginToDJICommand)
        .put("logoutOfDJI", logoutOfDJICommand)
        .put("onImageEvent", startMonitoringImageEventCommand)
        .put("openDJIGoSettings", openDJIGoSettingsCommand)
        .put("preflightChecks", NullCommand.INSTANCE)

        .put("prepNewMission", NullCommand.INSTANCE)
        .put("registerDroneConnectionChange", registerDroneConnectionChangeCommand)
        .put("registerTrackCallback", registerTrackCallbackCommand)

        .put("setFieldScannerEnabled", setFieldScannerEnabledCommand)
        .put("setFieldScannerStitcher2Enabled", NullCommand.INSTANCE)
        .put("setRecordFieldScannerDataEnabled", NullCommand.INSTANCE)
        .put("startMonitoringBattery", startMonitoringBatteryCommand)
        .put("startMonitoringNotifications", startMonitoringNotificationsCommand)
        .put("startMonitoringMission", startMonitoringMissionCommand)
        .put("startMonitoringStatus", startMonitoringStatusCommand)
        .put("stopMonitoringStatus", stopMonitoringStatusCommand)
        .put("startMonitoringWarnings", startMonitoringWarningsCommand)
        .put("startMonitoringWaypoints", startMonitoringWaypointsCommand)
        .put("startMonitoringWaypointProgress", startMonitoringWaypointProgressCommand)
        .put("startMonitoringVideo", NullCommand.INSTANCE)
        .put("startMonitoringVideoPreviewClick", NullCommand.INSTANCE)
        .put("startVideo", NullCommand.INSTANCE)
        .put("terminateApp", NullCommand.INSTANCE)

        .put("unlockNoFlyZones", unlockNoFlyZonesCommand)
        .put("unregisterDroneConnectionChange", unregisterDroneConnectionChangeCommand)
        .put("updateFlightId", setFlightIdCommand)
        .put("updatePlanId", setPlanIdCommand)
        .put("uploadImages", NullCommand.INSTANCE)
        .put("uploadFlightData", uploadDebugLogsCommand)
        .put("setDiagnosticsCallback", setDiagnosticCallbackCommand)
        .put("pauseMission", pauseMissionCommand)
        .put("unpauseMission", unpauseMissionCommand)
        .put("calibrateCameraFocus", calibrateCameraFocusCommand)
        .put("checkCameraReady", checkCameraReadyCommand)
        .put("checkPhotoCaptured", checkPhotoCapturedCommand)
        .put("checkVideoFeedReady", checkVideoFeedReadyCommand)
        .put("checkBatteryConnection", checkBatteryConnectionCommand)
        .put("showRateDialog", showRateDialogCommand)
        .put("setCameraISO", setCameraIsoCommand)
        .put("setAutoCameraSettings", setAutoCameraSettingsCommand)
        .put("setCameraMode", setCameraModeCommand)
        .put("allowS3Uploads", allowS3UploadsCommand)
        .put("onS3UploadSuccess", onS3UploadSuccessCommand)
        .put("onS3UploadError", onS3UploadErrorCommand)
        .put("getCurrentLocale", getCurrentLocaleCommand)
        .put("logout", logoutCommand)
        .put("startMonitoringFlightLogUploads", startMonitoringFlightLogUploadsCommand)
        .put("startMonitoringFlightLogPostProcessing", startMonitoringFlightLogPostProcessingCommand)
        .put("onFlightLogPostProcessingComplete", onFlightLogPostProcessingCompleteCommand)
        .build();

    // Starts the waypoint check in the same "running" state that setWaypoints resets it to. Any
    // JSON failure is only reported to Sentry.
    try {
      mWaypointsState = new JSONObject()
          .put("passed", "running")
          .put("info", "");
    } catch (Exception e) {
      Sentry.captureException(e);
    }
  }

  /**
   * Runs on the thread pool just before a mapped command. Only startMonitoringStatus has a step
   * here: it starts drone monitoring when no aircraft wrapper exists yet, so the command sees the
   * monitor and components already set up.
   */
  public void preCommandHandler(final String action) {
    switch (action) {
      case "startMonitoringStatus":
        if (getConnectedAircraft() == null) {
          startMonitoringDroneStatus();
        }
        break;
      default:
        break;
    }
  }

  @Override
  public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) {
    getLogger().logConsole(
        Log.DEBUG,
        TAG,
        action);

    if (!Util.isValidAction(action)) {
      return false;
    }

    cordova.getThreadPool().execute(new Runnable() {
      public void run() {
        // The map is checked first, so a name listed in both places always goes to the command
        // object.
        CordovaCommand command = commands.get(action);
        if (command != null) {
          preCommandHandler(action);
          command.execute(args, callbackContext);
          return;
        }

        // Only exceptions thrown by the switch branches reach this handler, including
        // JSONException from reading missing arguments.
        // SentryCapturingCordovaCommand.handleActionException passes them on.
        try {
          switch (action) {
            case "getNearbyDrones":
              getNearByDrones(args, callbackContext);
              break;
            case "registerFlyingInfoCallback":
              registerFlyingInfoCallback(args, callbackContext);
              break;
            case "setWaypoints":
              setWaypoints(args, callbackContext, true);
              break;
            case "setMission":
              setMission(args, callbackContext);
              break;
            case "checkRCReady":
              checkRcReady(callbackContext);
              break;
            case "getFlightLimitationSettings":
              checkFlightLimitation(callbackContext);
              break;
            case "startMission":
              startMission(args, callbackContext);
              break;
            case "resumeActiveMission":
              resumeActiveMission(callbackContext);
              break;
            case "returnHome":
              returnHome(callbackContext);
              break;
            case "setCameraCaptureDisabled":
              setCameraCaptureDisabled(args);
              break;
            case "setGimbalAngle":
              setGimbalAngle(args);
              break;
            case "setGoHomeAltitude":
              setGoHomeAltitude(args);
              break;
            case "getGoHomeAltitude":
              getGoHomeAltitude(callbackContext);
              break;
            case "getReturnHomeBattery":
              getReturnHomeBattery(callbackContext);
              break;
            case "setReturnHomeBattery":
              setReturnHomeBattery(args);
              break;
            case "getMissionSampleImageMetadata":
              getMissionSampleImageMetadata(callbackContext);
              break;
            case "getFirmwareVersions":
              getFirmwareVersions(callbackContext);
              break;
            case "setObstacleAvoidance":
              setObstacleAvoidance(args, callbackContext);
              break;
            case "getObstacleAvoidance":
              getObstacleAvoidance(callbackContext);
              break;
            case "hasIntelligentFlightAssistant":
              hasIntelligentFlightAssistant(callbackContext);
              break;
            case "setCameraFocusToInfinity":
              setCameraFocusToInfinity(callbackContext);
              break;
            case "supportsAdvancedWaypoints":
              supportsAdvancedWaypoints(callbackContext);
              break;
            case "setFlightLoggingEnabled":
              setFlightLoggingEnabled(args, callbackContext);
              break;
          }
        } catch (Exception e){
          SentryCapturingCordovaCommand.handleActionException(callbackContext, action, e);
        }
      }
    });
    return true;
  }

  /**
   * Sends nothing when no camera controller exists. That controller is only created by
   * setupMission or resumeRestoredMission.
   */
  private void getMissionSampleImageMetadata(CallbackContext callbackContext) {
    Log.d(TAG, "getMissionSampleImageMetadata called");

    if (mMissionCameraController == null) {
      return;
    }

    mMissionCameraController.getSampleImageData(callbackContext);
  }

  /**
   * Asynchronous. The success path sends the integer threshold with OK, and a failure sends the
   * DJIError description with ERROR.
   */
  public void getReturnHomeBattery(final CallbackContext callbackContext) {
    if (mMissionController == null) {
      return;
    }

    mMissionController.getLowBatteryWarningThreshold(new CommonCallbacks.CompletionCallbackWith<Integer>() {
      @Override
      public void onSuccess(Integer integer) {
        if (callbackContext != null) {
          PluginResult result = new PluginResult(PluginResult.Status.OK, integer);
          callbackContext.sendPluginResult(result);
        }
      }

      @Override
      public void onFailure(DJIError djiError) {
        if (callbackContext != null) {
          PluginResult result = new PluginResult(PluginResult.Status.ERROR, djiError.getDescription());
          callbackContext.sendPluginResult(result);
        }
      }
    });
  }

  /**
   * Reads a required integer from args[0] and sends no plugin result. A missing value throws
   * JSONException, which execute's handler receives.
   */
  public void setReturnHomeBattery(final JSONArray args) throws JSONException {
    final int percent = args.getInt(0);
    mMissionController.setLowBatteryWarningThreshold(percent);
  }

  /**
   * Puts each component's firmware string, plus the latest known aircraft firmware for the model's
   * display name, into one object. If any getter throws, the exception is only logged and the
   * response still goes out with OK, holding just the keys put before the failure.
   */
  public void getFirmwareVersions(final CallbackContext callbackContext) {
    if (mConnectedAircraft != null) {
      JSONObject response = new JSONObject();
      try {
        response.put("AircraftFirmware", getAircraftInformationManager().getFirmwareVersion())
            .put("BatteryFirmware", mBattery.getFirmwareVersion())
            .put("CameraFirmware", mCamera.getFirmwareVersion())
            .put("FlightControllerFirmware", mConnectedAircraft.getFlightControllerFirmwareVersion())
            .put("GimbalFirmware", mMissionGimbalController.getFirmwareVersion())
            .put("RemoteControllerFirmware", mRemoteController.getFirmwareVersion())
            .put("AirLinkFirmware", mAirlink.getFirmwareVersion())
            .put("AircraftFirmwareLatest", getFirmwareTracker().getLatestFirmwareVersions(
                    getAircraftInformationManager().getModel().getDisplayName()));
      } catch (JSONException e) {
        String msg = String.format("Cannot build json to check firmware versions: %s", e.getMessage());
        Logger.getInstance().log(Log.ERROR, TAG, msg);
      } catch (Exception e) {
        String msg = String.format("Cannot build json to check firmware versions: %s", e.getMessage());
        Logger.getInstance().log(Log.ERROR, TAG, msg);
      }

      if (callbackContext != null) {
        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, response));
        Logger.getInstance().logConsole(Log.DEBUG, TAG, "firmware callback call with: " + response);
      }

    } else {
      if (callbackContext != null) {
        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,
                "Drone not connected. Unable to read firmwares"));
        Logger.getInstance().logConsole(Log.ERROR, TAG, "Drone not connected. Unable to read firmwares");
      }
    }
  }

  /**
   * Builds a new FirmwareTracker on each call, using the application context.
   */
  public FirmwareTracker getFirmwareTracker() {
    return new FirmwareTracker(CalviNoApplication.getContext());
  }

  /**
   * Sets the focus mode, looks up the focus ring value saved for this camera, asks the camera to
   * focus to it, then reads the ring back to check the result. A -1 result means no camera, or no
   * known target ring value.
   */
  public void setCameraFocusToInfinity(final CallbackContext callbackContext) {

    if (callbackContext == null) {
      return;
    }

    // -1 stands for an unknown focus ring value
    if (mCamera == null) {
      callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, -1));
      return;
    }

    // The ring value is only looked up and applied after the focus mode call reports no error. A
    // focus mode error ends the chain with that error.
    mCamera.setFocusMode(DDCamera.FOCUS_MODE, new CommonCallbacks.CompletionCallback() {
      @Override
      public void onResult(DJIError djiError) {
        if (djiError != null) {
          getLogger().log(Log.ERROR, DJIError.class.getSimpleName(), "Failed to set focus mode: " + djiError.getDescription());
          callbackContext.error(djiError.getDescription());
          return;
        }

        // The saved value is stored as text in a map keyed by camera name ("NoCameraName" for a
        // nameless camera, as CalibrateCameraFocusCommand saves it). A missing entry leaves -1.
        String cameraName = mCamera.getName();
        if (cameraName == null || cameraName.isEmpty()) { cameraName = "NoCameraName"; }
        String focusRingValueJson = SharedPreferencesUtil.getValueFromHashMap(CalviNoApplication.getContext(), "camera_focus_ring_values", cameraName);
        int focusRingValue = -1;
        if (focusRingValueJson != null) {
          // The stored text must be plain decimal, so "1200" becomes 1200.
          focusRingValue = Integer.parseInt(focusRingValueJson);
        }

        mCamera.setFocusByModel(focusRingValue, new CommonCallbacks.CompletionCallbackWith<Integer>() {
          @Override
          public void onSuccess(Integer targetFocusRingValue) {
            // A target of -1 from setFocusByModel is returned as a success without reading the
            // ring back.
            if (targetFocusRingValue == -1) {
              callbackContext.success(-1);
            } else {
              mCamera.getFocusRingValue(new CommonCallbacks.CompletionCallbackWith<Integer>() {
                @Override
                public void onSuccess(Integer focusRingValueOnDrone) {
                  // Compares the boxed values by value. A target of 1200 with 1198 read from the
                  // drone produces the discrepancy error that quotes both numbers.
                  if (targetFocusRingValue.equals(focusRingValueOnDrone)) {
                    callbackContext.success(focusRingValueOnDrone);
                  } else {
                    callbackContext.error(String.format("Set camera focus to infinity failed. " +
                                    "Discrepancy between desired focus ring value (%d) and focus ring value set on drone (%d)",
                            targetFocusRingValue, focusRingValueOnDrone));
                  }
                }

                @Override
                public void onFailure(DJIError djiError) {
                  callbackContext.error(djiError.getDescription());
                }
              });
            }
          }

          @Override
          public void onFailure(DJIError djiError) {
            PluginResult result = new PluginResult(PluginResult.Status.ERROR, djiError.getDescription());
            callbackContext.sendPluginResult(result);
          }
        });
      }
    });
  }

  /**
   * Sends 1 when no aircraft is connected. Otherwise it sends 1 or 0 to match
   * shouldUseWaypointsParams.
   */
  public void supportsAdvancedWaypoints(CallbackContext callbackContext) {
    if (callbackContext == null) {
      return;
    }

    int shouldShowFlightSettings = 1;

    if (mConnectedAircraft != null) {
      boolean shouldUseWaypointsParams = shouldUseWaypointsParams();
      shouldShowFlightSettings = shouldUseWaypointsParams ? 1 : 0;
    }

    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, shouldShowFlightSettings));
  }

  /**
   * "flightId" and "planId" are read before any logger is stopped, so an enable request missing
   * either key throws and leaves the current logger running. Success is sent after either branch
   * completes.
   */
  public void setFlightLoggingEnabled(JSONArray args, CallbackContext callbackContext) throws JSONException {
    JSONObject obj = args.getJSONObject(0);
    boolean enabled = obj != null && obj.getBoolean("enabled");

    if (enabled) {
      String flightId = obj.getString("flightId");
      String planId = obj.getString("planId");

      if (mFlightLogger != null) {
        Logger.getInstance().log(Log.INFO, TAG, "setFlightLoggingEnabled calling stopLogging because we are enabling it");
        mFlightLogger.stopLogging();
      }

      // buildFlightLogger returns the FlightLogger singleton, so stopping and then starting
      // restarts that same shared instance with the new ids.
      mFlightLogger = buildFlightLogger();
      Logger.getInstance().log(Log.INFO, TAG, "setFlightLoggingEnabled calling startLogging");
      mFlightLogger.startLogging(flightId, planId);
    } else {
      if (mFlightLogger != null) {
        Logger.getInstance().log(Log.INFO, TAG, "setFlightLoggingEnabled calling stopLogging because we are disabling it");
        mFlightLogger.stopLogging();
        mFlightLogger = null;
      }
    }

    callbackContext.success();
  }

  /**
   * Returns without any result when there is no aircraft wrapper or flight controller. A failure
   * from the flight controller is only logged and never reaches JavaScript.
   */
  public void setGoHomeAltitude(final JSONArray args) throws JSONException {
    if (getConnectedAircraft() == null) {
      return;
    }

    if (getConnectedAircraft().getDjiFlightController() == null) {
      return;
    }

    int altitudeMeters = args.getInt(0);
    getConnectedAircraft().getDjiFlightController().setGoHomeHeightInMeters(altitudeMeters, new CommonCallbacks.CompletionCallback() {
      @Override
      public void onResult(DJIError djiError) {
        if (djiError != null) {
          getLogger().log(Log.ERROR, DJIError.class.getSimpleName(), "set go home altitude failed with error " + djiError.getDescription());
        }
      }
    });
  }

  /**
   * With no aircraft wrapper or flight controller, nothing is sent and the JavaScript callback
   * stays pending.
   */
  public void getGoHomeAltitude(final CallbackContext callback) {
    if (getConnectedAircraft() == null) {
      return;
    }

    if (getConnectedAircraft().getDjiFlightController() == null) {
      return;
    }

    getConnectedAircraft().getDjiFlightController().getGoHomeHeightInMeters(new CommonCallbacks.CompletionCallbackWith<Integer>() {
      @Override
      public void onSuccess(Integer ddHeight) {
       if (callback != null) {
          PluginResult result = new PluginResult(PluginResult.Status.OK, ddHeight);
          callback.sendPluginResult(result);
        }
      }

      @Override
      public void onFailure(DJIError djiError) {
        if (djiError != null) {
          getLogger().log(Log.ERROR, DJIError.class.getSimpleName(), "get go home altitude failed with error " + djiError.getDescription());
          if (callback != null) {
            PluginResult result = new PluginResult(PluginResult.Status.ERROR, djiError.getDescription());
            callback.sendPluginResult(result);
          }
        }
      }
    });
  }

  /**
   * The argument means "disabled", so it is inverted: args [true] becomes setCameraEnabled(false).
   */
  public void setCameraCaptureDisabled(final JSONArray args) throws JSONException {
    Boolean isCaptureEnabled = !args.getBoolean(0);
    mCamera.setCameraEnabled(isCaptureEnabled);
  }

  /**
   * On success it caches the height and sends {"height", "radius"} with OK. Each failure path,
   * including a missing aircraft, goes through notifyCheckErrorToCallback and returns ERROR
   * status.
   */
  public void getFlightLimitation(final CallbackContext callbackContext) {
    if (getConnectedAircraft() != null) {
      getConnectedAircraft().getFlightLimitation(new DDAircraft.FlightLimitationCallback() {
        @Override
        public void onFlightLimitationSuccess(int height, int radius) {
          JSONObject limitations = new JSONObject();

          try {
            limitations.put("height", height);
            limitations.put("radius", radius);
          } catch (JSONException e) {
            Sentry.captureException(e);
          }

          mFlightLimitationHeight = height;
          PluginResult result = new PluginResult(PluginResult.Status.OK, limitations);
          callbackContext.sendPluginResult(result);
        }

        @Override
        public void onFlightLimitationFailure(DJIError error) {
          getLogger().log(Log.ERROR, TAG, String.format(Locale.US, "Get flight limitation failed with error: %s", error.getDescription()));
          notifyCheckErrorToCallback(error.getDescription(), callbackContext);
        }

        @Override
        public void onFlightLimitationFailure(String errorMessage) {
          getLogger().log(Log.ERROR, TAG, String.format(Locale.US, "Get flight limitation failed with error: %s", errorMessage));
          notifyCheckErrorToCallback(errorMessage, callbackContext);
        }
      });
    } else {
      getLogger().log(Log.ERROR, TAG, String.format(Locale.US, "Get flight limitation failed with error: %s", "Couldn't retrieve the connected Aircraft"));
      notifyCheckErrorToCallback("Couldn't retrieve the connected Aircraft", callbackContext);
    }
  }

  /**
   * The RETURN_TO_HOME status is published right after the request is handed to the mission
   * controller, without waiting for its callback. The flag records the press even if the command
   * then fails.
   */
  public void returnHome(final CallbackContext callbackContext) {
    mReturnToHomePressed = true;
    mMissionController.returnHome(djiError -> {
      if (djiError != null) {
        notifyCheckErrorToCallback(djiError.getDescription(), callbackContext);
      } else {
        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
      }
    });
    publishMissionStatus(ActiveState.RETURN_TO_HOME);
  }

  /**
   * Fails only when a remote controller exists, has state, and reports not ready for the model.
   * The model is null when no aircraft is present. Every other case passes, including no remote
   * controller, and the status is always OK, with the outcome carried in "passed".
   */
  public void checkRcReady(final CallbackContext callbackContext) throws JSONException {
    JSONObject jsonResult;
    final Aircraft aircraft = getDjiAircraft();
    Model model = null;
    if (aircraft != null) {
      model = aircraft.getModel();
    }

    if (mRemoteController != null && mRemoteController.hasState() && !mRemoteController.isReady(model)) {
        jsonResult = new JSONObject()
            .put("passed", "failed")
            .put("info", "WRONG_MODE");
        RemoteController.log("User hit incorrect mode check", mRemoteController.getMode().name());
    } else {
      jsonResult = new JSONObject()
          .put("passed", "passed")
          .put("info", "");
    }

    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, jsonResult));
  }

  /**
   * Each send helper below delivers only when JavaScript has registered the matching callback.
   * Otherwise the result is dropped.
   */
  private void sendCheckWaypointsResult(PluginResult result) {
    Optional<CallbackContext> cb = uiCallbacks.getCheckWaypointsReady();
    if (cb.isPresent()){
      Logger.getInstance().logConsole(Log.DEBUG, TAG, "Called sendCheckWaypointsResult with "+result.getMessage());
      cb.get().sendPluginResult(result);
    }
  }

  public void sendWaypointsResult(PluginResult result){
    Optional<CallbackContext> cb = uiCallbacks.getWaypoints();
    if (cb.isPresent()){
      cb.get().sendPluginResult(result);
    }
  }

  public void sendUploadMissionProgress(PluginResult result){
    Optional<CallbackContext> cb = uiCallbacks.getSetMission();
    if (cb.isPresent()){
      cb.get().sendPluginResult(result);
    }
  }

  private void checkFlightLimitation(final CallbackContext callbackContext){
    getFlightLimitation(callbackContext);
  }

  /**
   * Sends ERROR status with {"passed": "failed", "info": message}, so callers get both the status
   * and the check-style payload.
   */
  private void notifyCheckErrorToCallback(final String errorMessage, final CallbackContext callbackContext){
    JSONObject jsonResult = new JSONObject();
    try {
      jsonResult.put("passed", "failed")
              .put("info", errorMessage);
    } catch (JSONException e) {
      Sentry.captureException(e);
    }
    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, jsonResult));
  }

  /**
   * Queries the flight limitation first, so that the mission is built with the aircraft's real
   * height limit. Either failure falls back to Integer.MAX_VALUE and builds the mission anyway.
   * Without a connected aircraft nothing is built and no result is sent.
   */
  private void createWaypointMissionWithTrueFlightLimitation(final JSONArray args, final CallbackContext callbackContext,
                                                             final boolean getFlightWayPointParam,
                                                             final boolean mShouldUseWaypointsParams){
    if (getConnectedAircraft() != null) {
      getConnectedAircraft().getFlightLimitation(new DDAircraft.FlightLimitationCallback() {

        @Override
        public void onFlightLimitationSuccess(int height, int radius) {
          try {
            mFlightLimitationHeight = height;
            // buildWaypointMissionFromArgs may return null for invalid waypoints. setupMission
            // then answers with the no-mission error.
            DDMission mission = buildWaypointMissionFromArgs(args, mFlightLimitationHeight);
            setupMission(mission, callbackContext, mShouldUseWaypointsParams);
          } catch (JSONException e) {
            getLogger().log(Log.ERROR, TAG, "Couldn't create waypoint mission due to :" + e.getMessage());
            callbackContext.error(e.getMessage());
          }
        }

        @Override
        public void onFlightLimitationFailure(DJIError error) {
          try {
            final int DEFAULT_FLIGHT_LIMITATION_HEIGHT = Integer.MAX_VALUE;
            mFlightLimitationHeight = DEFAULT_FLIGHT_LIMITATION_HEIGHT;
            DDMission mission = buildWaypointMissionFromArgs(args, mFlightLimitationHeight);
            setupMission(mission, callbackContext, mShouldUseWaypointsParams);
          } catch (JSONException e) {
            getLogger().log(Log.ERROR, TAG, "Couldn't create waypoint mission due to :" + error.getDescription() + " and " + e.getMessage());
            callbackContext.error(e.getMessage());
          }
        }

        @Override
        public void onFlightLimitationFailure(String errorMessage) {
          try {
            final int DEFAULT_FLIGHT_LIMITATION_HEIGHT = Integer.MAX_VALUE;
            mFlightLimitationHeight = DEFAULT_FLIGHT_LIMITATION_HEIGHT;
            DDMission mission = buildWaypointMissionFromArgs(args, mFlightLimitationHeight);
            setupMission(mission, callbackContext, mShouldUseWaypointsParams);
          } catch (JSONException e) {
            getLogger().log(Log.ERROR, TAG, "Couldn't create waypoint mission due to :" + errorMessage + " and " + e.getMessage());
            callbackContext.error(e.getMessage());
          }
        }

      });
    }
  }

  /**
   * With empty args it sends ERROR and keeps the callback. Otherwise it stores the raw args for
   * the later waypoint merge and sets the check state back to "running" before the asynchronous
   * build starts.
   */
  public void setWaypoints(JSONArray args, CallbackContext callbackContext, boolean getFlightWayPointParam) throws JSONException {
    if (args == null || args.length() == 0) {
      PluginResult result = new PluginResult(PluginResult.Status.ERROR, "Invalid params for setMissionForTest callback");
      result.setKeepCallback(true);
      callbackContext.sendPluginResult(result);
      return;
    }
    mRawWaypoints = args;
    mWaypointsState = new JSONObject()
        .put("passed", "running")
        .put("info", "");
    createWaypointMissionWithTrueFlightLimitation(args, callbackContext, getFlightWayPointParam, shouldUseWaypointsParams());
  }

  /**
   * An absent or empty waypoint array is reported to the check-waypoints callback as a failed
   * upload, and the method returns null instead of throwing.
   */
  public DDMission buildWaypointMissionFromArgs(JSONArray args, int flightLimitationHeight) throws JSONException {
    JSONArray waypointsJSONArray = getJsonWaypointsArray(args);
    if (isNotValidArrayOfWaypoints(waypointsJSONArray)){
      onWaypointsUploadError(CalviNoApplication.getContext().getString(R.string.dji_setWaypoints_error_invalidWaypoints));
      getLogger().log(Log.ERROR, TAG, String.format("You must provide a %s of valid Waypoints in order to build a mission", JSONArray.class.getSimpleName()));
      return null;
    }

    return buildWaypointMission(args, waypointsJSONArray, flightLimitationHeight, shouldUseWaypointsParams());
  }

  /**
   * Reads the whole asset into a buffer sized by InputStream.available() and decodes it as UTF-8.
   * An IOException is sent to Sentry and gives null.
   */
  public String readJSONFromAsset(String fileName) {
    String json;
    try {
      InputStream is = cordova.getActivity().getAssets().open(fileName);
      int size = is.available();
      byte[] buffer = new byte[size];
      is.read(buffer);
      is.close();
      json = new String(buffer, "UTF-8");
    } catch (IOException ex) {
      Sentry.captureException(ex);
      return null;
    }
    return json;
  }

  /**
   * Invalid when the drone location is unknown, fails Util.areGpsCoordinatesValid, or is out of
   * range of the mission's first waypoint.
   */
  public boolean isNotValidTakeOffLocation(final MissionStep missionStep) {
    Location takeOffLocation = getDroneStatusMonitor().getDroneLocation();
    return takeOffLocation == null || !Util.areGpsCoordinatesValid(takeOffLocation.latitude,takeOffLocation.longitude) ||
        !droneLocationIsInFirstWaypointRange(missionStep, takeOffLocation);
  }

  /**
   * Only waypoint steps can pass. A null or non-waypoint step returns false, which makes
   * isNotValidTakeOffLocation reject it.
   */
  public boolean droneLocationIsInFirstWaypointRange(MissionStep missionStep, Location droneLocation) {
    if (missionStep == null || !missionStep.isWaypointMission()) {
      return false;
    }

    WaypointMission mission = (WaypointMission) missionStep.mission;
    List<Waypoint> waypoints = mission.getWaypointList();
    LocationCoordinate2D firstWaypointCoordinates = waypoints.get(0).coordinate;
    Location firstWaypointLocation =  new Location(firstWaypointCoordinates.getLatitude(), firstWaypointCoordinates.getLongitude());
    // The distance runs from the drone to waypoint 0 only. For example, 7 passes and 12 fails
    // against the limit of 10.
    double distance = WaypointUtils.distanceBetween(droneLocation, firstWaypointLocation);
    return distance <= MAX_DISTANCE_BETWEEN_DRONE_LOCATION_AND_FIRST_WAYPOINT_MISSION;
  }

  /**
   * Registers this callback for upload progress before the mission is built, so
   * onWaypointMissionUploadProgress can report to it. The mission comes from the JSON text of the
   * first argument.
   */
  public void setMission(JSONArray args, CallbackContext callbackContext) throws JSONException {
    if (args == null){
      callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, CalviNoApplication.getContext().getString(R.string.dji_setMission_error_invalidParameters)));
      return;
    }

    uiCallbacks.setSetMission(callbackContext);

    JSONObject jsonObject  = args.getJSONObject(0);
    setupMission(new DDMissionBuilder().buildMission(jsonObject.toString()), callbackContext, shouldUseWaypointsParams());
  }

  @VisibleForTesting
  public void setupMission(DDMission mission, CallbackContext callbackContext, boolean useWaypointsParams) throws JSONException {
    if (mission == null) {
      callbackContext.error(CalviNoApplication.getContext().getString(R.string.dji_setMission_error_noMission));
      getLogger().logConsole(Log.ERROR, TAG, "Mission is null on setupMission");
      return;
    }

    if (isNotValidTakeOffLocation(mission.getCurrentStep())) {
      callbackContext.error(CalviNoApplication.getContext().getString(R.string.dji_setMission_error_invalidTakeoffLocation));
      getLogger().log(Log.ERROR, TAG, String.format("You must provide a valid %s in order to build a mission", Location.class.getSimpleName()));
      return;
    }

    mMission = mission;
    // An existing monitor is reconnected only while the drone is flying, so an in-flight monitor
    // keeps running. Otherwise a monitor is obtained for the new mission.
    if (mMissionStatusMonitor != null && getDroneStatusMonitor().isFlying()) {
      mMissionStatusMonitor.reconnect(getDroneStatusMonitor(), mRemoteController, mMission);
    } else {
      mMissionStatusMonitor = buildMissionStatusMonitor();
    }
    mMissionStatusMonitor.setCameraName(mCamera != null ? mCamera.getName() : "");
    mMissionStatusMonitor.addMissionStatusSubscriber(this);
    mMissionStatusMonitor.addMissionStatusSubscriber(mMissionGimbalController);

    // When the aircraft is missing the method stops here, after mMission and the status monitor
    // were already replaced, so the controllers below are not rebuilt.
    if (getConnectedAircraft() == null) {
      onWaypointsUploadError("Drone connection issue. Please reconnect the aircraft and try planning the mission again.");
      return;
    }

    mMissionController.setFlightController(getConnectedAircraft().getDjiFlightController());
    mMissionController.setPlanId(mMission.getPlanId());
    mMissionController.setMissionCallback(this);
    mMissionController.setUseWaypointParams(useWaypointsParams);
    mMissionController.setMission(mMission);

    // Throwable is caught so that errors such as NoClassDefFoundError are logged and captured
    // rather than thrown. The finally block then still wires the controllers.
    try {
      mMissionController.sendMission(mMission, callbackContext);
    } catch (Throwable e) {
      if (e instanceof NoClassDefFoundError) {
        getLogger().log(Log.ERROR, TAG, "NoClassDefFoundError exception occurred:" + e.getMessage());
      }
      Sentry.captureException(e);
    } finally {
      mCamera.setCaptureDelay(mCameraCaptureDelay);
      // The camera controller is reconnected only when one exists and no drone status monitor is
      // present. Otherwise it is rebuilt for the new mission.
      if (mMissionCameraController != null && getDroneStatusMonitor() == null) {
        mMissionCameraController.reconnect(mMission);
      } else {
        mMissionCameraController = buildMissionCameraController(mMission);
      }

      // The gimbal controller is always rebuilt here and told whether it may move the gimbal, then
      // subscribed to both the mission controller and the status monitors.
      mMissionGimbalController = buildMissionGimbalController();
      mMissionGimbalController.setMission(mMission, shouldNotControlGimbal(mMission));
      mMissionController.addMissionSubscriber(mMissionGimbalController);

      mMissionStatusMonitor.addMissionStatusSubscriber(mMissionController);
      mMissionStatusMonitor.addMissionStatusSubscriber(mMissionCameraController);
      getDroneStatusMonitor().addDroneStatusSubscriber(mMissionCameraController);
      mMissionStatusMonitor.addMissionStatusSubscriber(mMissionGimbalController);
      getDroneStatusMonitor().addDroneStatusSubscriber(mMissionGimbalController);
      // Resets the timer so the new mission's flight time starts from zero at takeoff.
      mTimer.reset();
    }
  }

  /**
   * Always answers OK. The payload is djiService's drone info when an aircraft wrapper exists, and
   * an empty object when none does or building the JSON fails.
   */
  public void getNearByDrones(JSONArray args, CallbackContext callbackContext) {
    JSONObject drones = new JSONObject();

    if (isAircraftConnected()) {
      if (CalviNoApplication.getMainActivityContext() != null) {
        CalviNoApplication.getMainActivityContext().setDeviceNotAllowedFlagToDefault();
      }

      // A connected aircraft without a wrapper yet gets monitoring started first, so
      // buildDroneInfo has a wrapper to describe.
      if (getConnectedAircraft() == null) {
        startMonitoringDroneStatus();
      }
      if (getConnectedAircraft() != null) {
        try {
          drones = djiService.buildDroneInfo();
        } catch (JSONException e) {
          Sentry.captureException(e);
        }
        getLogger().startDroneInfoLoggin(getConnectedAircraft().getDjiAircraft());
      }
    } else {
      // With no aircraft connected, it shows the not-allowed notice if a handheld is connected,
      // releases pending diagnostic messages and clears the aircraft wrapper here and in
      // djiService.
      if (CalviNoApplication.isHandheldConnected() && CalviNoApplication.getMainActivityContext() != null) {
        CalviNoApplication.getMainActivityContext().showDeviceNotAllowed();
      }
      setDiagnosticCallbackCommand.releaseHandlerMessages();
      mConnectedAircraft = null;
      djiService.setDDAircraft(mConnectedAircraft);
    }
    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, drones));
  }

  public boolean isAircraftConnected() {
    return CalviNoApplication.isAircraftConnected();
  }

  /**
   * An unreadable argument is reported to Sentry and treated as 0. The value is stored even
   * without a gimbal controller, and it is pushed to the controller as a float when one exists.
   */
  public void setGimbalAngle(final JSONArray args) {
    double gimbalAngle = 0;
    try {
      gimbalAngle = args.getDouble(0);
    } catch (JSONException e) {
      Sentry.captureException(e);
    }

    mGimbalAngle = gimbalAngle;

    if (mMissionGimbalController != null) {
      mMissionGimbalController.setDesiredGimbalPitch((float) gimbalAngle);
    }
  }

  /**
   * Rejects with an error when the flight controller is missing or has no flight assistant. An
   * unreadable boolean falls back to false, which turns collision avoidance off.
   */
  public void setObstacleAvoidance(final JSONArray args, final CallbackContext callbackContext) {

    FlightController controller = getConnectedAircraft().getDjiFlightController();

    if (controller == null) {
      callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, CalviNoApplication.getContext().getString(R.string.dji_setObstacleAvoidance_error_noFlightController)));
      Logger.getInstance().logConsole(Log.ERROR, TAG, "setObstacleAvoidance: Flight controller inaccessible");
      return;
    }

    if (!controller.isFlightAssistantSupported()) {
      callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, CalviNoApplication.getContext().getString(R.string.dji_setObstacleAvoidance_error_noFlightAssistant)));
      Logger.getInstance().logConsole(Log.ERROR, TAG, "setObstacleAvoidance: Intelligent flight assistant is not supported");
      return;
    }

    boolean avoidance = false;
    try {
      avoidance = args.getBoolean(0);
    } catch (JSONException e) {
      Sentry.captureException(e);
    }

    controller.getFlightAssistant().setCollisionAvoidanceEnabled(avoidance, new CommonCallbacks.CompletionCallback() {
      @Override
      public void onResult(DJIError djiError) {
        if (djiError == null) {
          PluginResult result = new PluginResult(PluginResult.Status.OK);
          callbackContext.sendPluginResult(result);
        } else {
          PluginResult result = new PluginResult(PluginResult.Status.ERROR, djiError.getDescription());
          callbackContext.sendPluginResult(result);
        }
      }
    });
  }

  /**
   * Answers {"enabled": value} with OK. A JSON build failure still sends OK with an empty object.
   */
  public void getObstacleAvoidance(final CallbackContext callbackContext) {
    FlightController controller = getConnectedAircraft().getDjiFlightController();

    if (controller == null) {
      callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, CalviNoApplication.getContext().getString(R.string.dji_getObstacleAvoidance_error_noFlightController)));
      Logger.getInstance().logConsole(Log.ERROR, TAG, "getObstacleAvoidance: Flight controller inaccessible");
      return;
    }

    if (!controller.isFlightAssistantSupported()) {
      callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, CalviNoApplication.getContext().getString(R.string.dji_getObstacleAvoidance_error_noFlightAssistant)));
      Logger.getInstance().logConsole(Log.ERROR, TAG, "getObstacleAvoidance: Intelligent flight assistant is not supported");
      return;
    }

    controller.getFlightAssistant().getCollisionAvoidanceEnabled(new CommonCallbacks.CompletionCallbackWith<Boolean>() {
      @Override
      public void onSuccess(Boolean aBoolean) {
        JSONObject data = new JSONObject();

        try {
          data.put("enabled", aBoolean);
        } catch (JSONException e) {
          Logger.getInstance().log(Log.ERROR, TAG, String.format("getObstacleAvoidance: cannot build json response: %s", e.getMessage()));
        }

        PluginResult result = new PluginResult(PluginResult.Status.OK, data);
        callbackContext.sendPluginResult(result);
      }

      @Override
      public void onFailure(DJIError djiError) {
        PluginResult result = new PluginResult(PluginResult.Status.ERROR, djiError.getDescription());
        callbackContext.sendPluginResult(result);
      }
    });
  }

  /**
   * Always answers OK with {"result": flag}. The flag is false when the flight controller is null
   * or has no flight assistant.
   */
  public void hasIntelligentFlightAssistant(final CallbackContext callbackContext) {
    FlightController controller = getConnectedAircraft().getDjiFlightController();
    boolean hasAssistant = controller != null && controller.isFlightAssistantSupported();

    JSONObject data = new JSONObject();

    try {
      data.put("result", hasAssistant);
    } catch (JSONException e) {
      Logger.getInstance().log(Log.ERROR, TAG, String.format("hasIntelligentFlightAssistant: cannot build json response: %s", e.getMessage()));
    }

    PluginResult result = new PluginResult(PluginResult.Status.OK, data);
    callbackContext.sendPluginResult(result);
  }

  @Override
  public void onWaypointReached(int waypointReached, int total, Waypoint waypoint) {
    // The index is recorded before the null check, so isMissionStarted advances even when no
    // waypoint object comes with the event.
    mLastWaypointReachedIndex = waypointReached;
    if (waypoint != null) {
      try {
        JSONObject info = new JSONObject();
        info.put("lat", waypoint.coordinate.getLatitude());
        info.put("lng", waypoint.coordinate.getLongitude());
        info.put("alt", waypoint.altitude);
        info.put("index", waypointReached);
        PluginResult result = new PluginResult(PluginResult.Status.OK, info);
        result.setKeepCallback(true);
        Optional<CallbackContext> cb = uiCallbacks.getWaypointProgress();
        if (cb.isPresent()){
          cb.get().sendPluginResult(result);
        }
        // The log index is 1-based. Reaching index 0 of 10 logs as 1 of 10, and pictures taken
        // counts 0 when the camera controller has no mission.
        ReachedWaypoint.log(waypointReached + 1, total, mBattery.getRemainingPercent(), (mMissionCameraController != null && mMissionCameraController.getMission()!= null ? mMissionCameraController.getMission().getPicturesTaken() : 0));
      } catch (JSONException e) {
        Sentry.captureException(e);
      }
    }
  }

  @Override
  public void onMissionWillEnd() {
    mTimer.stop();
  }

  @Override
  public void onMissionReachedAltitude() {}

  @Override
  public void onMissionStopped() {
    mTimer.stop();
  }

  /**
   * Only three target statuses map to a state. Any other transition leaves state null, and
   * publishMissionStatus ignores null, so nothing is published.
   */
  @Override
  public void onMissionChangedStatus(MissionStatusMonitor.MissionStatus from, MissionStatusMonitor.MissionStatus to) {
    ActiveState state = null;
    switch(to) {
      case TakingOff:
        state = ActiveState.TAKEOFF;
        break;
      case InWaypointMission:
        state = ActiveState.WAYPOINTS;
        break;
      case AircraftStoppedInMidflight:
        state = ActiveState.STOPPED_IN_MIDFLIGHT;
        break;
    }

    publishMissionStatus(state);
  }

  /**
   * Per-mission counters start over here, so image events and isMissionStarted depend on this
   * flight only.
   */
  @Override
  public void onMissionStart() {
    mLastPictureCount = 0;
    mLastWaypointReachedIndex = 0;
    mReturnToHomePressed = false;
  }

  @Override
  public void onWaypointMissionUploadProgress(DDWaypointUploadProgress progress) {
    PluginResult result;
    if (progress == null) {
        result = new PluginResult(PluginResult.Status.OK,"");
    } else if (progress.hasError()) {
        result = new PluginResult(PluginResult.Status.ERROR,progress.getDjiError());
    } else {
        result = new PluginResult(PluginResult.Status.OK,progress.serialize());
    }
    result.setKeepCallback(true);
    sendUploadMissionProgress(result);
  }

  /**
   * Marks the check as passed and tells the check-waypoints callback. It then logs camera
   * readiness, which only happens when debug logging is on.
   */
  @Override
  public void onWaypointsUploaded() {
    try {
      mWaypointsState = new JSONObject()
          .put("passed", "passed")
          .put("info", "");
      PluginResult result = new PluginResult(PluginResult.Status.OK, mWaypointsState);
      result.setKeepCallback(true);
      sendCheckWaypointsResult(result);
      logUserReadyForTakeoff();
    } catch (JSONException e) {
      Sentry.captureException(e);
    }
  }

  /**
   * The failure is carried in the JSON with OK status, so JavaScript must read "passed" rather
   * than the status.
   */
  @Override
  public void onWaypointsUploadError(String error) {
    try {
      mWaypointsState = new JSONObject()
          .put("passed", "failed")
          .put("info", error);
      PluginResult result = new PluginResult(PluginResult.Status.OK, mWaypointsState);
      result.setKeepCallback(true);
      sendCheckWaypointsResult(result);
    } catch (JSONException e) {
      Sentry.captureException(e);
    }
  }

  /**
   * Without stored raw waypoints the drone's list is sent as it is. Otherwise the planned route is
   * rebuilt from the stored args and merged with the drone's list before being sent.
   */
  @Override
  public void onWaypointsDownloadedFromDrone(List<Waypoint> dronesWaypointList) {
    try {
      List<Waypoint> allWaypoints;
      JSONArray rawWaypoints;

      if (mRawWaypoints == null) {
        rawWaypoints =  WaypointUtils.getRawWaypointsFromWaypoints(dronesWaypointList);
      } else {
        // With JS mission building enabled, the first argument is a full mission JSON, and the
        // waypoints of its first step are used. Otherwise the "waypoints" array of the first
        // argument is converted directly.
        if (mFeatureFlags.isJSMissionBuildingEnabled()) {
          JSONObject obj = mRawWaypoints.getJSONObject(0);
          DDMission missionFromRawWaypoints = new DDMissionBuilder().buildMission(obj.toString());
          MissionStep step = missionFromRawWaypoints.getSteps().get(0);
          List<Waypoint> allWaypointsAsJsWaypoints = ((WaypointMission) step.mission).getWaypointList();
          allWaypoints =  mergeAndSendAllWaypoints(allWaypointsAsJsWaypoints, dronesWaypointList);
          rawWaypoints = WaypointUtils.getRawWaypointsFromWaypoints(allWaypoints);
        } else {
          List<Waypoint> waypointListFromJsPlan = WaypointUtils.getWaypointsFromRawWaypoints(getJsonWaypointsArray(mRawWaypoints), false, 0, 0);
          allWaypoints = mergeAndSendAllWaypoints(waypointListFromJsPlan, dronesWaypointList);
          rawWaypoints = WaypointUtils.getRawWaypointsFromWaypoints(allWaypoints);
        }
      }
      PluginResult result = new PluginResult(PluginResult.Status.OK, rawWaypoints);
      result.setKeepCallback(true);
      sendWaypointsResult(result);
    } catch (JSONException e) {
      Sentry.captureException(e);
    }
  }

  /**
   * Download errors go to the same waypoints callback with ERROR, and the callback is kept open.
   */
  @Override
  public void onWaypointsDownloadError(String error) {
    PluginResult result = new PluginResult(PluginResult.Status.ERROR, error);
    result.setKeepCallback(true);
    sendWaypointsResult(result);
  }

  /**
   * Logs takeoff with the battery level and the drone location, which is null without a status
   * monitor. It then starts the timer, prepares the camera and answers the callback registered by
   * startMission.
   */
  @Override
  public void onMissionTakeOff() {
    Location droneLocation = null;
    if (getDroneStatusMonitor() != null) {
        droneLocation = getDroneStatusMonitor().getDroneLocation();
    }
    TakeOff.log(mBattery.getRemainingPercent(), droneLocation);
    mTimer.start();
    if (mMissionCameraController != null) {
        mMissionCameraController.prepareCameraForMission();
    }
    PluginResult result = new PluginResult(PluginResult.Status.OK);
    result.setKeepCallback(true);
    Optional<CallbackContext> cb = uiCallbacks.getTakeOff();
    if (cb.isPresent()){
      cb.get().sendPluginResult(result);
    }
  }

  @Override
  public void onMissionTakeOffError(String error) {
    PluginResult result = new PluginResult(PluginResult.Status.ERROR, error);
    result.setKeepCallback(true);
    Optional<CallbackContext> cb = uiCallbacks.getTakeOff();
    if (cb.isPresent()){
      cb.get().sendPluginResult(result);
    }
  }

  @Override
  public void onStatusUpdate(JSONObject status) {
    Optional<CallbackContext> cb = uiCallbacks.getMainStatus();
    if (cb.isPresent()){
      PluginResult result = new PluginResult(PluginResult.Status.OK, status);
      result.setKeepCallback(true);
      cb.get().sendPluginResult(result);
    }
  }

  /**
   * Caches the latest flight controller state. The connect event reads it for the flying check,
   * and image events read it for location.
   */
  @Override
  public void onStatusUpdate(FlightControllerState flightControllerState) {
    mFlightControllerState = flightControllerState;
  }

  /**
   * Landing protection is turned off after takeoff and turned back on in onDroneLanded.
   */
  @Override
  public void onDroneTookOff() {
    mMissionController.disableLandingProtection();
  }

  /**
   * After a landing, the mission status monitor and the camera and gimbal controllers stop
   * receiving drone status until setupMission or resumeRestoredMission subscribes them again.
   */
  @Override
  public void onDroneLanded() {

    EventTracker eventTracker = EventTracker.getInstance();
    if (getConnectedAircraft() != null) {
        eventTracker.setFlightController(getConnectedAircraft().getDjiFlightController());
    }

    publishMissionStatus(ActiveState.LANDED);
    if (getDroneStatusMonitor() != null) {
        getDroneStatusMonitor().removeDroneStatusSubscriber(mMissionStatusMonitor);
        getDroneStatusMonitor().removeDroneStatusSubscriber(mMissionCameraController);
        getDroneStatusMonitor().removeDroneStatusSubscriber(mMissionGimbalController);
    }
    mMissionController.enableLandingProtection();
  }

  /**
   * Index 1 gives false and index 2 gives true. Image events are only reported from the second
   * reached waypoint onward.
   */
  public boolean isMissionStarted() {
    return mLastWaypointReachedIndex >= 2;
  }

  /**
   * The constant names are sent to JavaScript as plain strings.
   */
  public enum ActiveState {
    LANDED,
    TAKEOFF,
    WAYPOINTS,
    RETURN_TO_HOME,
    STOPPED_IN_MIDFLIGHT,
  }

  /**
   * Drops the update when no mission status callback is registered or the state is null.
   */
  public void publishMissionStatus(ActiveState state) {
    Optional<CallbackContext> cb = uiCallbacks.getMissionStatus();
    if (cb != null && cb.isPresent() && state != null){
      PluginResult result = new PluginResult(PluginResult.Status.OK, state.name());
      result.setKeepCallback(true);
      cb.get().sendPluginResult(result);
    }
  }

  /**
   * Points the controller at the current flight controller before restoring, so a connected
   * aircraft wrapper is required. mMission is replaced as soon as persisted data exists, even if
   * the restore then fails on the step check.
   */
  public void resumeActiveMission(final CallbackContext callbackContext) {
    mMissionController.setFlightController(getConnectedAircraft().getDjiFlightController());
    mMissionController.setMissionCallback(this);
    mMissionController.setUseWaypointParams(shouldUseWaypointsParams());

    boolean restored;
    if (mFeatureFlags.isJSMissionBuildingEnabled()){
      DDMissionSpec spec = getMissionPersistenceInfo().readDDMissionSpec();

      if (spec != null) {
        restored = true;
        mMission = new DDMission(spec.planId);
        mMission.setDDMissionSpec(spec);
        mMissionController.setMission(mMission);
        // The saved step index must lie inside the step list. With 3 steps, currentStep 2
        // restores, and currentStep 3 reports an error.
        if (spec.steps.size() > spec.currentStep) {
          restorePreviousWaypointMissionSpec(spec, callbackContext);
        } else {
          restored = false;
        }
      } else {
        restored = false;
      }

    } else {
      MissionSetupData dataFromDiskMission = getMissionPersistenceInfo().readMissionData();
      if (dataFromDiskMission != null) {
        restored = true;
        mMission = new DDMission(dataFromDiskMission.getPlanId());
        mMissionController.setMission(mMission);
        if (dataFromDiskMission.getWaypointMissionData() != null){
          restorePreviousWaypointMission(dataFromDiskMission, callbackContext);
        } else {
          restored = false;
        }
      } else {
        restored = false;
      }
    }
    if (!restored){
      notifyResumeMissionError(callbackContext);
    }
  }
  
  /**
   * Rebuilds a single-step waypoint mission with the go-home, auto-heading and curved-path
   * settings fixed here. The waypoints are sent to JavaScript before the step is added and the
   * mission is resumed.
   */
  @VisibleForTesting
  public void restorePreviousWaypointMission(@NonNull final MissionSetupData missionData, final CallbackContext callbackContext){
    WaypointMissionData waypointMissionData = missionData.getWaypointMissionData();

    // A saved mission speed of 0 falls back to the max speed, so missionSpeed 0 with maxSpeed 12
    // flies at 12.
    float speed = waypointMissionData.getMissionSpeed() != 0 ? waypointMissionData.getMissionSpeed() : waypointMissionData.getMaxSpeed();
    WaypointMission mission = (new WaypointMission.Builder())
        .waypointList(waypointMissionData.getWaypoints())
        .waypointCount(waypointMissionData.getWaypoints().size())
        .maxFlightSpeed(waypointMissionData.getMaxSpeed())
        .finishedAction(WaypointMissionFinishedAction.GO_HOME)
        .autoFlightSpeed(speed)
        .headingMode(WaypointMissionHeadingMode.AUTO)
        .flightPathMode(WaypointMissionFlightPathMode.CURVED)
        .setGimbalPitchRotationEnabled(waypointMissionData.isUseMissionGimbalAngle())
        .build();

    mGimbalAngle = waypointMissionData.getGimbalAngle();

    // Capture delay and distance come from the fields left by the last buildWaypointMission, not
    // from the saved data.
    MissionStep.DDWaypoint ddWaypoint = new MissionStep.DDWaypoint(mission, mGimbalAngle, mCameraCaptureDelay, mCameraCaptureDistance, "", "");
    onWaypointsDownloadedFromDrone(mission.getWaypointList());

    mMission.addStep(ddWaypoint);
    mMission.setMissionSpeed(speed);
    resumeRestoredMission(callbackContext);
  }

  /**
   * Builds only the saved current step from the spec, and takes its speed from that step's
   * autoFlightSpeed.
   */
  @VisibleForTesting
  public void restorePreviousWaypointMissionSpec(DDMissionSpec spec, CallbackContext callbackContext) {
    DDMissionBuilder missionBuilder =  new DDMissionBuilder();
    missionBuilder.setDDMissionSpec(spec);
    DDStepSpec stepSpec = spec.steps.get(spec.currentStep);
    MissionStep ddWaypoint = missionBuilder.buildWaypointMission(stepSpec);
    onWaypointsDownloadedFromDrone(((WaypointMission) ddWaypoint.mission).getWaypointList());
    mMission.addStep(ddWaypoint);
    mMission.setMissionSpeed(stepSpec.autoFlightSpeed);
    resumeRestoredMission(callbackContext);
  }

  /**
   * Unlike setupMission, it creates camera and gimbal controllers only when they are missing and
   * keeps existing ones. It also subscribes this plugin to drone status, so the drone status
   * monitor must already exist.
   */
  @VisibleForTesting
  public void resumeRestoredMission(CallbackContext callbackContext) {
    mMissionController.setMission(mMission);
    if (mMissionStatusMonitor == null) {
        mMissionStatusMonitor = buildMissionStatusMonitor();
        mMissionStatusMonitor.setCameraName(mCamera.getName());
        mMissionStatusMonitor.addMissionStatusSubscriber(this);
    } else {
        mMissionStatusMonitor.reconnect(getDroneStatusMonitor(), mRemoteController, mMission);
    }

    if (mMissionCameraController == null) {
        mMissionCameraController = buildMissionCameraController(mMission);
    }

    mCamera.setCaptureDelay(mCameraCaptureDelay);

    if (mMissionGimbalController == null) {
        mMissionGimbalController = buildMissionGimbalController();
    }
    mMissionGimbalController.setMission(mMission, shouldNotControlGimbal(mMission));
    mMissionController.addMissionSubscriber(mMissionGimbalController);

    mMissionStatusMonitor.addMissionStatusSubscriber(mMissionController);
    mMissionStatusMonitor.addMissionStatusSubscriber(mMissionGimbalController);
    mMissionStatusMonitor.addMissionStatusSubscriber(mMissionCameraController);
    mMissionStatusMonitor.addMissionStatusSubscriber(mMissionGimbalController);
    getDroneStatusMonitor().addDroneStatusSubscriber(mMissionCameraController);
    getDroneStatusMonitor().addDroneStatusSubscriber(mMissionGimbalController);
    getDroneStatusMonitor().addDroneStatusSubscriber(this);
    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, "ok"));
  }

  private void notifyResumeMissionError(CallbackContext callbackContext) {
    callbackContext.sendPluginResult(
        new PluginResult(PluginResult.Status.ERROR, "Unable to lead previous mission data")
    );
  }

  /**
   * Returns true when waypoint parameters are in use, or when the current step has no gimbal
   * pitch. For example, with parameters off and a pitch of 30 it returns false, and the gimbal is
   * driven by the controller.
   */
  public boolean shouldNotControlGimbal(DDMission mission) {
    boolean getFlightWayPointParam = shouldUseWaypointsParams();

    boolean gimbalAngleFromPlanIsNull = mission.getCurrentStep().gimbalPitch == null;

    return (getFlightWayPointParam) || (!getFlightWayPointParam && gimbalAngleFromPlanIsNull);
  }

  /**
   * Uses the application-wide aircraft and the mission controller's current mission, so both must
   * be available.
   */
  @NonNull
  public MissionGimbalController buildMissionGimbalController() {
    return new MissionGimbalController(getDjiAircraft().getGimbal(), getCurrentMission().getMission(), getDjiAircraft().getModel());
  }

  public MissionCameraController buildMissionCameraController(DDMission mission) {
    return new MissionCameraController(mCamera, mission, getConnectedAircraft().getDjiFlightController(), shouldNotControlGimbal(mission));
  }

  /**
   * Needs the aircraft wrapper, so it is only called after mConnectedAircraft is set in
   * startMonitoringDroneStatus.
   */
  public DroneStatusMonitor buildDroneStatusMonitor() {
    return new DroneStatusMonitor(getConnectedAircraft().getDjiFlightController(), CalviNoApplication.getDrone());
  }

  public MissionStatusMonitor buildMissionStatusMonitor() {
    return MissionStatusMonitor.getInstance(mMission, getDroneStatusMonitor(), mRemoteController);
  }

  public DDAirLink buildAirlinkController() {
    return new DDAirLink(getDjiAircraft().getAirLink().getLightbridgeLink());
  }

  /**
   * The shared logger's collector is set up only once, with the components present at that time.
   * Later calls reuse it even after those components are replaced.
   */
  public FlightLogger buildFlightLogger() {
    FlightLogger instance = FlightLogger.getInstance();
    if (instance.getLogCollector() == null) {
      instance.initLogCollector(getDroneStatusMonitor(),
          mBattery,
          mMissionGimbalController,
          mRemoteController,
          mCamera,
          getConnectedAircraft(),
          mAirlink);
    }
    return instance;
  }


  @Override
  public void onBatteryStatusUpdate(BatteryState batteryState) {
    // Only sends when a battery callback is registered. batteryFlightTime is always 0, and JSON
    // errors are ignored.
    Optional<CallbackContext> cb = uiCallbacks.getBattery();
    if (cb.isPresent()){
        JSONObject powerStats = new JSONObject();
        try {
            powerStats.put("batteryPercent", batteryState.getChargeRemainingInPercent());
            powerStats.put("batteryFlightTime", 0);
        } catch (JSONException ignored) { }

        PluginResult result = new PluginResult(PluginResult.Status.OK, powerStats);
        result.setKeepCallback(true);
        cb.get().sendPluginResult(result);
        Logger.getInstance().logConsole(Log.DEBUG, "ReconnectLog", "Battery percentage " +batteryState.getChargeRemainingInPercent());
      }
    }

  @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.BACKGROUND)
  public void onEvent(DroneConnectedEvent droneConnectedEvent) {
    if (thereAreNullComponents()){
      return;
    }

    if (mFlightLogger != null && getFlightControllerState() != null && getFlightControllerState().isFlying()) {
      mFlightLogger.logEvent("Drone Connected");
      mFlightLogger.setPaused(false);
    }
    if (getConnectedAircraft() == null) {
        startMonitoringDroneStatus();
    } else {
        getLogger().startDroneInfoLoggin(getConnectedAircraft().getDjiAircraft());
    }
    sendDroneConnectionChange();
  }



  @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.BACKGROUND)
  public void onEvent(DroneDisconnectedEvent droneDisconnectedEvent) {
    if (mFlightLogger != null && mFlightLogger.isLogging()) {
      mFlightLogger.logEvent("Drone Disconnected");
      mFlightLogger.setPaused(true);
    }
    setDiagnosticCallbackCommand.releaseHandlerMessages();
    mConnectedAircraft = null;
    djiService.setDDAircraft(mConnectedAircraft);
    sendDroneConnectionChange();
  }

  @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.BACKGROUND)
  public void onEvent(USBConnectedEvent usbConnectedEvent) {
    WarningManager.getInstance().sendNotice(new GenericNotice("USB_CONNECTED", "", ""));
  }

  /**
   * Handlers run on pool threads, so view work goes through the activity's UI thread.
   */
  public void runOnMainThread(Runnable runnable) {
    cordova.getActivity().runOnUiThread(runnable);
  }

  /**
   * Does nothing without a camera. The preview manager gets the current product on the UI thread.
   */
  @VisibleForTesting
  public void startVideoPreview() {
    if (mCamera.hasCamera()) {
      runOnMainThread(new Runnable() {
        @Override
        public void run() {
          mVideoPreviewManager.setBaseProduct(CalviNoApplication.getProductInstance());
        }
      });
    }
  }

  public boolean isNotValidArrayOfWaypoints(JSONArray waypointsJSONArray) {
    return waypointsJSONArray == null || waypointsJSONArray.length() == 0;
  }

  // Splices the planned waypoints, starting at the one matching the drone's third-to-last waypoint,
  // in front of the drone's last waypoint
  private List<Waypoint> mergeAndSendAllWaypoints(List<Waypoint> jsWaypoints, List<Waypoint> droneWaypoints) {
    if (droneWaypoints.size() < 3) {
      return droneWaypoints;
    }
    // Example: drone list [A,B,C,D,E] breaks at C. If C matches planned [P,C',Q,R] at index 1, the
    // result is [A,B,C,D,C',Q,R,E]. With fewer than 3 drone waypoints or no match, the drone list
    // is returned unchanged.
    Waypoint breakWaypoint = droneWaypoints.get(droneWaypoints.size() - 3);
    int jsSize = jsWaypoints.size();
    int breakIndex = 0;
    while (breakIndex < jsSize && !isBreakWaypoint(jsWaypoints.get(breakIndex), breakWaypoint)) {
      breakIndex++;
    }

    if (breakIndex < jsSize) {
      // The capacity matches the merged size: with the example above, 5 + 4 - 1 = 8 entries.
      List<Waypoint> merged = new ArrayList<>(droneWaypoints.size() + jsSize - breakIndex);
      merged.addAll(droneWaypoints.subList(0, droneWaypoints.size() - 1));
      merged.addAll(jsWaypoints.subList(breakIndex, jsSize));
      merged.addAll(droneWaypoints.subList(droneWaypoints.size() - 1, droneWaypoints.size()));
      return merged;
    }

    return droneWaypoints;
  }

  /**
   * Exact equality on latitude, longitude and altitude, with no tolerance, so any rounding
   * difference means no match.
   */
  private boolean isBreakWaypoint(Waypoint candidate, Waypoint breakWaypoint) {
    return breakWaypoint.coordinate.getLatitude() == candidate.coordinate.getLatitude()
        && breakWaypoint.coordinate.getLongitude() == candidate.coordinate.getLongitude()
        && breakWaypoint.altitude == candidate.altitude;
  }

  /**
   * The capture delay defaults to 2 when the key is absent, the plan id to null, and
   * "shutterMeters" is required. Gimbal 90 and max speed 15 are fixed, and Integer.MAX_VALUE
   * becomes 2.14748365E9 as a float height. The chosen values are copied into fields for a later
   * restore.
   */
  public DDMission buildWaypointMission(JSONArray data, JSONArray waypointsJSONArray, float flightLimitationHeight, boolean getFlightWayPointParam) throws JSONException {
    JSONObject controlParamsJSONObj = JSONUtils.getJSONObject(data, WAYPOINTS_PARAMS.MISSION_PARAMS_INDEX);
    int cameraCaptureDelay = JSONUtils.getInt(controlParamsJSONObj, "cameraCaptureDelay", 2);
    String planId = JSONUtils.getString(data, WAYPOINTS_PARAMS.PLAN_ID_INDEX, null);
    int cameraShutterMeters = getJsonShutterMeters(data);
    double gimbalDefaultValue = 90;
    final MissionBuilder missionBuilder = getMissionBuilder();
    final DDMission mission = missionBuilder
        .planId(planId)
        .flightLimitationHeight(flightLimitationHeight)
        .waypoints(waypointsJSONArray)
            .maxSpeed(15)
        .cameraCaptureDelay(cameraCaptureDelay)
        .cameraCaptureDistance(cameraShutterMeters)
        .gimbalAngle(gimbalDefaultValue)
        .takeOffLocation(getDroneStatusMonitor().getDroneLocation())
        .useWaypointsParams(getFlightWayPointParam)
        .putWaypointsUp(true)
        .build();
    mGimbalAngle = gimbalDefaultValue;
    mCameraCaptureDelay = cameraCaptureDelay;
    mCameraCaptureDistance = cameraShutterMeters;
    return mission;
  }

  /**
   * Compares version strings as text, not numerically. "03.02.15" and "03.10.00" pass, "03.01.99"
   * fails, and a null or empty version, or no aircraft, gives false.
   */
  public boolean shouldUseWaypointsParams(){
    return (getConnectedAircraft() != null && getConnectedAircraft().getFlightControllerFirmwareVersion() != null) &&
        (!"".equals(getConnectedAircraft().getFlightControllerFirmwareVersion()) &&
        "03.02.10".compareTo(getConnectedAircraft().getFlightControllerFirmwareVersion()) <= 0);
  }

  @VisibleForTesting
  public JSONArray getJsonWaypointsArray(JSONArray data) throws JSONException {
    // Reads the "waypoints" key of the first argument. That value must be a JSON array for the
    // cast to hold.
    JSONObject firstObj = (JSONObject) JSONUtils.get(data, WAYPOINTS_PARAMS.WAYPOINTS_INDEX, JSONObject.NULL);
    return (JSONArray) firstObj.get("waypoints");
  }

  private int getJsonShutterMeters(JSONArray data) throws JSONException {
    JSONObject firstObj = (JSONObject) JSONUtils.get(data, WAYPOINTS_PARAMS.WAYPOINTS_INDEX, JSONObject.NULL);
    return firstObj.getInt("shutterMeters");
  }

  public MissionBuilder getMissionBuilder() {
    return new MissionBuilder();
  }

  /**
   * Stores the takeoff callback before takeoff is requested, so onMissionTakeOff or
   * onMissionTakeOffError can answer it.
   */
  public void startMission(final JSONArray args, final CallbackContext callbackContext) {
    uiCallbacks.setTakeOff(callbackContext);
    getCurrentMission().takeOff();
  }

  /**
   * True when there is no aircraft, or when the battery, remote controller, flight controller or
   * gimbal is null. The camera counts only when the third-party camera preference is off. An air
   * link counts as missing only if it exists but all three links are null.
   */
  @VisibleForTesting public boolean thereAreNullComponents() {
    boolean areComponentsMissing = true;
    Aircraft djiAircraft = getDjiAircraft();
    if (djiAircraft == null) {
      return areComponentsMissing;
    }

    if (djiAircraft.getBattery() == null ||
        djiAircraft.getRemoteController() == null ||
        (!userPreferences.isThirdPartyCamera() && djiAircraft.getCamera() == null) ||
        (djiAircraft.getAirLink() != null &&
            djiAircraft.getAirLink().getLightbridgeLink() == null &&
            djiAircraft.getAirLink().getOcuSyncLink() == null &&
            djiAircraft.getAirLink().getWiFiLink() == null)||
        djiAircraft.getFlightController() == null ||
        djiAircraft.getGimbal() == null){
      return areComponentsMissing;
    }

    areComponentsMissing = false;
    return areComponentsMissing;
  }

  /**
   * Runs only for a connected aircraft with all components present. The order matters: the wrapper
   * and the drone status monitor must exist before firmware, camera and gimbal setup read them,
   * and an air link failure is logged without stopping the rest.
   */
  public void startMonitoringDroneStatus(){
    getLogger().log(Log.DEBUG,TAG, "startMonitoringDroneStatus");

    if (getDjiAircraft() != null && getDjiAircraft().isConnected()) {
      getLogger().log(Log.DEBUG,TAG, "startMonitoringDroneStatus: aircraft is connected");
      if (thereAreNullComponents()) {
        getLogger().log(Log.DEBUG,TAG, "startMonitoringDroneStatus: null components");
        return;
      }

      DDAircraftInterface drone = CalviNoApplication.getDrone();
      getLogger().log(Log.DEBUG,TAG, "startMonitoringDroneStatus: let her rip - version with log parsing");

      mBattery.initDDBattery(getDjiAircraft().getBattery(), getLogger(), getWarningManager());
      mBattery.addBatteryStatusSubscriber(this);

      mConnectedAircraft = new DDAircraft(getDjiAircraft(), getLogger());
      djiService.setDDAircraft(mConnectedAircraft);
      getDjiAircraft().setDiagnosticsInformationCallback(setDiagnosticCallbackCommand);
      if (mDroneStatusMonitor == null) {
        mDroneStatusMonitor = buildDroneStatusMonitor();
        mDroneStatusMonitor.addDroneStatusSubscriber(this);
        mDroneStatusMonitor.startListeningForStatusChange();
      } else {
        // On a reconnect, the existing monitor moves to the new flight controller and keeps its
        // subscribers.
        mDroneStatusMonitor.reconnect(getConnectedAircraft().getDjiFlightController());
      }

      getAircraftInformationManager().setFirmwareVersion(getConnectedAircraft().getFirmwarePackageVersion());

      try {
          if (mAirlink == null) {
              mAirlink = buildAirlinkController();
              mAirlink.addSubscriber(this);
          }
      } catch (Exception e) {
          getLogger().logConsole(Log.WARN, TAG, String.format("Airlink initialization failed with: %s", e.getMessage()));
      }


      mCamera.initDDCamera(getDjiAircraft().getCamera(), getDjiAircraft().getModel(), userPreferences.isThirdPartyCamera());
      mCamera.addSubscriber(this);
      djiService.setCamera(mCamera);

      mRemoteController = new DDRemoteController(getDjiAircraft().getRemoteController());
      // The old subscriptions are disposed first, so each reconnect leaves one subscription per
      // stream.
      if (mHardwareStateDisposable != null) {
        mHardwareStateDisposable.dispose();
      }
      if (mGPSDataDisposable != null) {
        mGPSDataDisposable.dispose();
      }
      // The lambdas read the mRemoteController field on each update, so they always feed whichever
      // controller the field holds at that moment.
      mHardwareStateDisposable = drone.getRCHardware().subscribe(rcHardware -> mRemoteController.onUpdate(rcHardware));
      mGPSDataDisposable = drone.getGPSData().subscribe(remoteControllerGPSState -> mRemoteController.onUpdate(remoteControllerGPSState));

      if (!mVideoInitialized) {
        startVideoPreview();
        mVideoInitialized = true;
      }

      if (mMissionGimbalController == null) {
        mMissionGimbalController = buildMissionGimbalController();
      } else {

        // The gimbal state is reset to its initial values only on the ground, so reconnecting
        // mid-flight keeps the current gimbal settings.
        if (!getDroneStatusMonitor().isFlying()) {
          mMissionGimbalController.setVariablesToInitialValue();
        }

        mMissionGimbalController.reconnectGimbalController(getDjiAircraft().getGimbal(), getDjiAircraft().getModel());
      }
    } else {
      getLogger().logConsole(Log.ERROR, TAG, "Tried to start monitoring drone status but the aircraft is not connected");
    }
  }

  /**
   * Sends one result that is not kept: the drone's latitude and longitude, ERROR with no message
   * when the location is unknown, or an error when no aircraft wrapper exists.
   */
  public void registerFlyingInfoCallback(final JSONArray args, final CallbackContext callbackContext) throws JSONException {
    if (getConnectedAircraft() != null) {
      Location location = getDroneStatusMonitor().getDroneLocation();
      if (location != null) {
        JSONObject locations = new JSONObject();
        locations.put("phantomLat", location.latitude);
        locations.put("phantomLng", location.longitude);
        PluginResult result = new PluginResult(PluginResult.Status.OK, locations);
        callbackContext.sendPluginResult(result);
      } else {
        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
      }
    } else {
      callbackContext.error("Aircraft is not connected");
      getLogger().logConsole(Log.ERROR, TAG, "Aircraft is not connected");
    }
  }

  /**
   * Records an event when the plugin is destroyed while the drone is flying.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (getDroneStatusMonitor() != null && getDroneStatusMonitor().isFlying()) {
      AppEvent event = new AppEvent();
      event.setMessage("Terminated during a flight");
      getLogger().log(event);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // Connection events arrive only between onStart and onStop, because registration on the event
    // bus follows those two calls.
    Util.unregisterEventBusSubscriber(this);
  }

  @Override
  public void onStart() {
    super.onStart();
    Util.registerEventBusSubscriber(this);
  }

  public DDAircraft getConnectedAircraft() {
    return mConnectedAircraft;
  }

  /**
   * Reads the application-wide aircraft. It can be non-null while mConnectedAircraft is still
   * null, before monitoring starts.
   */
  public Aircraft getDjiAircraft() {
    return CalviNoApplication.getAircraft();
  }

  public MissionController getCurrentMission() {
    return mMissionController;
  }

  public DroneStatusMonitor getDroneStatusMonitor() {
    return mDroneStatusMonitor;
  }

  public MissionStatusMonitor getMissionStatusMonitor() {
    return mMissionStatusMonitor;
  }

  public void setDroneStatusMonitor(DroneStatusMonitor droneStatusMonitor) {
    mDroneStatusMonitor = droneStatusMonitor;
  }

  public void setMissionController(MissionController missionController) {
    mMissionController = missionController;
  }

  public MissionController getMissionController() {
    return mMissionController;
  }

  public JSONObject getWaypointsState() {
    return mWaypointsState;
  }

  public void setMissionStatusMonitor(MissionStatusMonitor missionStatusMonitor) {
    this.mMissionStatusMonitor = missionStatusMonitor;
  }

  public DDCamera getCamera() {
    return mCamera;
  }

  public DDBattery getBattery() {
    return mBattery;
  }

  public DDAirLink getAirlink() {
    return mAirlink;
  }

  public MissionGimbalController getMissionGimbalController() {
    return mMissionGimbalController;
  }

  @VisibleForTesting
  public UiCallbacks getUiCallbacks() {
    return uiCallbacks;
  }

  @VisibleForTesting
  public void setUiCallbacks(UiCallbacks uiCallbacks) {
    this.uiCallbacks = uiCallbacks;
  }

  public void setVideoPreviewManager(VideoPreviewManager videoPreviewManager) {
    mVideoPreviewManager = videoPreviewManager;
  }

  public String getModelName() {
    return getDjiAircraft().getModel().getDisplayName();
  }

  public FlightControllerState getFlightControllerState() {
    return mFlightControllerState;
  }

  public void setMissionGimbalController(MissionGimbalController gimbalController) {
    this.mMissionGimbalController = gimbalController;
  }

  public void setMissionCameraController(MissionCameraController mMissionCameraController) {
    this.mMissionCameraController = mMissionCameraController;
  }

  public MissionCameraController getMissionCameraController() {
    return mMissionCameraController;
  }

  public void setCamera(DDCamera camera) {
    this.mCamera = camera;
  }

  public void setFlightControllerState(FlightControllerState state) {
    this.mFlightControllerState = state;
  }

  public void setFlightLogger(FlightLogger flightLogger) {
    this.mFlightLogger = flightLogger;
  }

  public void setBattery(DDBattery battery) {
    this.mBattery = battery;
  }

  public void setFeatureFlags(FeatureFlags featureFlags) {
    this.mFeatureFlags = featureFlags;
  }

  public Logger getLogger() {
    return Logger.getInstance();
  }

  public AircraftInformationManager getAircraftInformationManager() {
    return AircraftInformationManager.getInstance();
  }

  public MissionPersistenceInfo getMissionPersistenceInfo() {
    return MissionPersistenceInfo.getInstance();
  }

  /**
   * One entry per antenna, in list order. Strengths [80, 65] become antenna_0 = "80" and antenna_1
   * = "65".
   */
  @Override
  public void remoteControllerSignal(List<Integer> strengths) {

    HashMap<String, String> vars = new HashMap<>();
    int i = 0;
    for (Integer antenna : strengths) {
      vars.put("antenna_" + i, String.valueOf(antenna));
      i++;
    }

    GenericNotice rcSignalNotice = new GenericNotice("RC_SIGNAL_STRENGTH", vars);
    getWarningManager().sendNotice(rcSignalNotice);
  }

  @VisibleForTesting
  public WarningManager getWarningManager() {
    return WarningManager.getInstance();
  }

  @Override public void cameraExposureCompensationIsStable() { }
  @Override public void lightbridgeSignal(List<Integer> strengths) { }

  /**
   * Reports a file only after the second reached waypoint, with a known aircraft location and a
   * camera controller mission, and only when the picture total changed. With the last total at 4
   * and now 5 it sends image_count 5, and a further file at 5 is skipped.
   */
  @Override
  public void onCameraGeneratedNewMediaFile(MediaFile mediaFile) {
    Optional<CallbackContext> cb = uiCallbacks.getImageEvent();
    if (!cb.isPresent() || mediaFile == null) {
      return;
    }

    String lat = "";
    String lng = "";

    boolean inFlight = isMissionStarted();
    int currentCount = 0;
    int totalImages = 0;
    if (inFlight && mFlightControllerState != null && mFlightControllerState.getAircraftLocation() != null && mMissionCameraController != null && mMissionCameraController.getMission() != null) {
      totalImages = mMissionCameraController.getMission().getPicturesTaken();
      lat = String.valueOf(mFlightControllerState.getAircraftLocation().getLatitude());
      lng = String.valueOf(mFlightControllerState.getAircraftLocation().getLongitude());
      currentCount = mLastPictureCount != totalImages ? 1 : 0;
      mLastPictureCount = totalImages;
    }

    if (currentCount > 0) {
      JSONObject info = new JSONObject();
      try {
        info.put("lat", lat);
        info.put("lng", lng);
        info.put("fileName", mediaFile.getFileName());
        info.put("index", mediaFile.getIndex());
        info.put("sizeInBytes", mediaFile.getFileSize());
        info.put("timeCreated", mediaFile.getTimeCreated());
        info.put("type", mediaFile.getMediaType().getDisplayName());
        info.put("id", mediaFile.getFileName());
        info.put("image_count", mLastPictureCount);
        PluginResult result = new PluginResult(PluginResult.Status.OK, info);
        result.setKeepCallback(true);
        cb.get().sendPluginResult(result);
      } catch (JSONException e) {
        Sentry.captureException(e);
      }
    }
  }
  @Override public void onCameraUpdateState(SystemState cameraState) {}
  @Override public void onCameraSDCardStateUpdated(StorageState sdCardState) {}
  @Override public void onCameraLensStateUpdated(FocusState lensState) {}

  @VisibleForTesting
  public void sendDroneConnectionChange() {
    // djiService sends the drone info to the registered connection callback. Nothing is sent
    // without one.
    Optional<CallbackContext> cb = uiCallbacks.getDroneConnectionChange();
    if (cb.isPresent()) {
      djiService.sendDroneInfo(cb.get());
    }
  }

  /**
   * Works only with debug logging on. Manual camera settings are read only when auto settings are
   * disabled, and otherwise stay null. The drone-to-device distance is filled in only when the
   * device location is known.
   */
  @VisibleForTesting public void logUserReadyForTakeoff() {
    if (!mFeatureFlags.isDebugLoggingEnabled()) {
      return;
    }

    String isoSetting = null, shutterSpeed = null, exposureCompensation = null , exposureMode = null, whiteBalance = null,
            aperture  = null, imageSharpness = null, photoSize = null, photoFormat = null,
            focusMode = null, shutterInterval = null, captureMode = null;
    String cameraStatus = "Auto camera settings turned on";
    if (mCamera.isAutoCameraSettingsDisabled()) {
      isoSetting = mCamera.getISO();
      shutterSpeed = mCamera.getShutterSpeed();
      exposureCompensation = mCamera.getExposureCompensation();
      exposureMode = mCamera.getExposureMode();
      whiteBalance = mCamera.getWhiteBalance();
      aperture = mCamera.getAperture();
      imageSharpness = mCamera.getImageSharpness();
      photoSize = mCamera.getPhotoSize();
      photoFormat = mCamera.getPhotoFormat();
      focusMode = mCamera.getFocusMode();
      shutterInterval = mCamera.getCaptureIntervalParam();
      captureMode = mCamera.getCaptureMode();
      cameraStatus = "Manual camera settings turned on";
    }

    Double distanceBetween = null;

    android.location.Location deviceLocation = getDeviceLocation();
    if (deviceLocation != null) {
      Location deviceLocationInDD = new Location(deviceLocation.getLatitude(), deviceLocation.getLongitude());
      distanceBetween = WaypointUtils.distanceBetween(getDroneStatusMonitor().getDroneLocation(), deviceLocationInDD);
    }

    ReadyForTakeOff readyForTakeOff = new ReadyForTakeOff(
        whiteBalance,
        isoSetting,
        shutterSpeed,
        exposureCompensation,
        exposureMode,
        aperture,
        imageSharpness,
        photoSize,
        photoFormat,
        focusMode,
        shutterInterval,
        captureMode,
        cameraStatus,
        distanceBetween);

    getLogger().log(readyForTakeOff);
  }

  public void setRemoteController(DDRemoteController remoteController) {
    this.mRemoteController = remoteController;
  }

  public android.location.Location getDeviceLocation() {
    return CalviNoApplication.getDeviceLocation();
  }

  /**
   * Keeps djiService's copy in step with the field, as every other assignment of
   * mConnectedAircraft does.
   */
  public void setAircraft(DDAircraft aircraft) {
    this.mConnectedAircraft = aircraft;
    djiService.setDDAircraft(aircraft);
  }

  public void setAirLink(DDAirLink airlink) {
    this.mAirlink = airlink;
  }

  public ImmutableMap<String, CordovaCommand> getCommands() {
    return commands;
  }

  public DDMission getMission() {
    return mMission;
  }

  public void setMissionForTest(DDMission mission) {
    this.mMission = mission;
  }

  public void setFlightLimitationHeight(int flightLimitationHeight) {
    this.mFlightLimitationHeight = flightLimitationHeight;
  }

  /**
   * Prefers the wrapper's aircraft model, then the application-wide aircraft model, and returns
   * "N/A" when neither is known.
   */
  private String aircraftModelName() {
    if (mConnectedAircraft != null && mConnectedAircraft.getDjiAircraft() != null && mConnectedAircraft.getDjiAircraft().getModel() != null) {
      return mConnectedAircraft.getDjiAircraft().getModel().getDisplayName();
    }

    if (CalviNoApplication.getAircraft() != null && CalviNoApplication.getAircraft().getModel() != null) {
      return CalviNoApplication.getAircraft().getModel().getDisplayName();
    }

    return "N/A";
  }
}
