/*
 * Wires the object graph for the `dji2` class with Dagger. A `Builder` receives the single
 * required `Dji2Module`, and `build()` creates this component. `initialize()` then links one
 * `Provider` per service or command, handing each factory the providers it depends on. Most
 * providers are wrapped in `DoubleCheck`, so each builds one instance lazily on its first `get()`
 * and shares it with every consumer in this component; the rest go back to their factory on every
 * call. `inject(dji2)` finally runs a members injector assembled from all these providers to fill
 * the fields of a `dji2` object.
 */
package com.calvino.dji2;

import android.os.Handler;

import com.calvino.beta.gcm.NotificationsManager;
import com.calvino.dji2.command.AddLogEntryCommand;
import com.calvino.dji2.command.AddLogEntryCommand_Factory;
import com.calvino.dji2.command.AllowS3UploadsCommand;
import com.calvino.dji2.command.AllowS3UploadsCommand_Factory;
import com.calvino.dji2.command.CalibrateCameraFocusCommand;
import com.calvino.dji2.command.CalibrateCameraFocusCommand_Factory;
import com.calvino.dji2.command.CheckBatteryConnectionCommand;
import com.calvino.dji2.command.CheckBatteryConnectionCommand_Factory;
import com.calvino.dji2.command.CheckCameraReadyCommand;
import com.calvino.dji2.command.CheckCameraReadyCommand_Factory;
import com.calvino.dji2.command.CheckNoFlyZonesCommand;
import com.calvino.dji2.command.CheckNoFlyZonesCommand_Factory;
import com.calvino.dji2.command.CheckPhotoCapturedCommand;
import com.calvino.dji2.command.CheckPhotoCapturedCommand_Factory;
import com.calvino.dji2.command.CheckVideoFeedReadyCommand;
import com.calvino.dji2.command.CheckVideoFeedReadyCommand_Factory;
import com.calvino.dji2.command.CheckWaypointsReadyCommand;
import com.calvino.dji2.command.CheckWaypointsReadyCommand_Factory;
import com.calvino.dji2.command.GetCurrentLocaleCommand;
import com.calvino.dji2.command.GetCurrentLocaleCommand_Factory;
import com.calvino.dji2.command.GetLoggedInDJIUserCommand;
import com.calvino.dji2.command.GetLoggedInDJIUserCommand_Factory;
import com.calvino.dji2.command.InitializeDjiSdkCommand;
import com.calvino.dji2.command.InitializeDjiSdkCommand_Factory;
import com.calvino.dji2.command.LoginToDJICommand;
import com.calvino.dji2.command.LoginToDJICommand_Factory;
import com.calvino.dji2.command.LogoutCommand;
import com.calvino.dji2.command.LogoutCommand_Factory;
import com.calvino.dji2.command.LogoutOfDJICommand;
import com.calvino.dji2.command.LogoutOfDJICommand_Factory;
import com.calvino.dji2.command.OnFlightLogPostProcessingCompleteCommand;
import com.calvino.dji2.command.OnFlightLogPostProcessingCompleteCommand_Factory;
import com.calvino.dji2.command.OnS3UploadErrorCommand;
import com.calvino.dji2.command.OnS3UploadErrorCommand_Factory;
import com.calvino.dji2.command.OnS3UploadSuccessCommand;
import com.calvino.dji2.command.OnS3UploadSuccessCommand_Factory;
import com.calvino.dji2.command.OpenDJIGoSettingsCommand;
import com.calvino.dji2.command.OpenDJIGoSettingsCommand_Factory;
import com.calvino.dji2.command.PauseMissionCommand;
import com.calvino.dji2.command.PauseMissionCommand_Factory;
import com.calvino.dji2.command.RegisterDroneConnectionChangeCommand;
import com.calvino.dji2.command.RegisterDroneConnectionChangeCommand_Factory;
import com.calvino.dji2.command.RegisterDroneConnectionChangeCommand_MembersInjector;
import com.calvino.dji2.command.RegisterTrackCallbackCommand;
import com.calvino.dji2.command.RegisterTrackCallbackCommand_Factory;
import com.calvino.dji2.command.SetAutoCameraSettingsCommand;
import com.calvino.dji2.command.SetAutoCameraSettingsCommand_Factory;
import com.calvino.dji2.command.SetCameraIsoCommand;
import com.calvino.dji2.command.SetCameraIsoCommand_Factory;
import com.calvino.dji2.command.SetCameraModeCommand;
import com.calvino.dji2.command.SetCameraModeCommand_Factory;
import com.calvino.dji2.command.SetDiagnosticCallbackCommand;
import com.calvino.dji2.command.SetDiagnosticCallbackCommand_Factory;
import com.calvino.dji2.command.SetFieldScannerEnabledCommand;
import com.calvino.dji2.command.SetFieldScannerEnabledCommand_Factory;
import com.calvino.dji2.command.SetFlightIdCommand;
import com.calvino.dji2.command.SetFlightIdCommand_Factory;
import com.calvino.dji2.command.SetPlanIdCommand;
import com.calvino.dji2.command.SetPlanIdCommand_Factory;
import com.calvino.dji2.command.ShowRateDialogCommand;
import com.calvino.dji2.command.ShowRateDialogCommand_Factory;
import com.calvino.dji2.command.StartMonitoringBatteryCommand;
import com.calvino.dji2.command.StartMonitoringBatteryCommand_Factory;
import com.calvino.dji2.command.StartMonitoringFlightLogPostProcessingCommand;
import com.calvino.dji2.command.StartMonitoringFlightLogPostProcessingCommand_Factory;
import com.calvino.dji2.command.StartMonitoringFlightLogUploadsCommand;
import com.calvino.dji2.command.StartMonitoringFlightLogUploadsCommand_Factory;
import com.calvino.dji2.command.StartMonitoringImageEventCommand;
import com.calvino.dji2.command.StartMonitoringImageEventCommand_Factory;
import com.calvino.dji2.command.StartMonitoringMissionCommand;
import com.calvino.dji2.command.StartMonitoringMissionCommand_Factory;
import com.calvino.dji2.command.StartMonitoringNotificationsCommand;
import com.calvino.dji2.command.StartMonitoringNotificationsCommand_Factory;
import com.calvino.dji2.command.StartMonitoringStatusCommand;
import com.calvino.dji2.command.StartMonitoringStatusCommand_Factory;
import com.calvino.dji2.command.StartMonitoringWarningsCommand;
import com.calvino.dji2.command.StartMonitoringWarningsCommand_Factory;
import com.calvino.dji2.command.StartMonitoringWaypointProgressCommand;
import com.calvino.dji2.command.StartMonitoringWaypointProgressCommand_Factory;
import com.calvino.dji2.command.StartMonitoringWaypointsCommand;
import com.calvino.dji2.command.StartMonitoringWaypointsCommand_Factory;
import com.calvino.dji2.command.StopMonitoringStatusCommand;
import com.calvino.dji2.command.StopMonitoringStatusCommand_Factory;
import com.calvino.dji2.command.UnlockNoFlyZonesCommand;
import com.calvino.dji2.command.UnlockNoFlyZonesCommand_Factory;
import com.calvino.dji2.command.UnpauseMissionCommand;
import com.calvino.dji2.command.UnpauseMissionCommand_Factory;
import com.calvino.dji2.command.UnregisterDroneConnectionChangeCommand;
import com.calvino.dji2.command.UnregisterDroneConnectionChangeCommand_Factory;
import com.calvino.dji2.command.UploadDebugLogsCommand;
import com.calvino.dji2.command.UploadDebugLogsCommand_Factory;
import com.calvino.dji2.eventtracker.EventTracker;
import com.calvino.dji2.mission.MissionController;
import com.calvino.dji2.preview.VideoPreviewManager;
import com.calvino.dji2.utils.ConnectivityUtils;
import com.calvino.dji2.warning.WarningManager;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import dji.sdk.flightcontroller.FlyZoneManager;

import javax.inject.Provider;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.greenrobot.eventbus.EventBus;

/**
 * Holds one `Provider` per injectable type plus two `MembersInjector` fields. All of them are
 * assigned only inside `initialize()`, which runs once from the constructor, so the memoized
 * instances they cache live exactly as long as this component object.
 */
public final class DaggerDji2Injector implements Dji2Injector {
  /**
   * Memoized, so one `AddLogEntryCommand` per component; it is built on first `get()` from the
   * unmemoized logger provider.
   */
  private Provider<AddLogEntryCommand> addLogEntryCommandProvider;

  private Provider<AllowS3UploadsCommand> allowS3UploadsCommandProvider;

  private Provider<CalibrateCameraFocusCommand> calibrateCameraFocusCommandProvider;

  private Provider<CheckBatteryConnectionCommand> checkBatteryConnectionCommandProvider;

  private Provider<CheckCameraReadyCommand> checkCameraReadyCommandProvider;

  private Provider<CheckNoFlyZonesCommand> checkNoFlyZonesCommandProvider;

  private Provider<CheckPhotoCapturedCommand> checkPhotoCapturedCommandProvider;

  private Provider<CheckVideoFeedReadyCommand> checkVideoFeedReadyCommandProvider;

  private Provider<CheckWaypointsReadyCommand> checkWaypointsReadyCommandProvider;

  private Provider<ConnectivityUtils> connectivityUtilsProvider;

  /**
   * Not wrapped in `DoubleCheck`, so each `get()` calls the module's factory again instead of
   * returning a cached `CordovaInterface`.
   */
  private Provider<CordovaInterface> cordovaInterfaceProvider;

  private Provider<DDBattery> dDBatteryProvider;

  private Provider<DDCamera> ddCameraProvider;

  private Provider<DJIService> djiServiceProvider;

  private Provider<EventBus> eventBusProvider;

  private Provider<EventTracker> eventTrackerProvider;

  private Provider<FeatureFlags> featureFlagsProvider;

  /**
   * Memoized, so the login command and anything else sharing this provider see the same `Handler`
   * object.
   */
  private Provider<Handler> mainThreadHandlerProvider;

  private Provider<FlyZoneManager> flyZoneManagerProvider;

  private Provider<GetCurrentLocaleCommand> getCurrentLocaleCommandProvider;

  private Provider<GetLoggedInDJIUserCommand> getLoggedInDJIUserCommandProvider;

  /**
   * Built last in `initialize()`, because it needs every other provider to be assigned already;
   * `inject()` uses it to set the members of a `dji2` instance.
   */
  private MembersInjector<dji2> dji2MembersInjector;

  private Provider<InitializeDjiSdkCommand> initializeDjiSdkCommandProvider;

  /**
   * Not memoized: each consumer that calls `get()` receives whatever the module's logger factory
   * returns at that moment.
   */
  private Provider<Logger> loggerProvider;

  private Provider<LoginToDJICommand> loginToDJICommandProvider;

  private Provider<LogoutCommand> logoutCommandProvider;

  private Provider<LogoutOfDJICommand> logoutOfDJICommandProvider;

  private Provider<MissionController> missionControllerProvider;

  private Provider<NotificationsManager> notificationsManagerProvider;

  private Provider<OnFlightLogPostProcessingCompleteCommand>
      onFlightLogPostProcessingCompleteCommandProvider;

  private Provider<OnS3UploadErrorCommand> onS3UploadErrorCommandProvider;

  private Provider<OnS3UploadSuccessCommand> onS3UploadSuccessCommandProvider;

  private Provider<OpenDJIGoSettingsCommand> openDJIGoSettingsCommandProvider;

  private Provider<PauseMissionCommand> pauseMissionCommandProvider;

  /**
   * Given a real members injector that supplies the `DJIService` after construction. The other
   * command factories here get `MembersInjectors.noOp()` or no injector at all.
   */
  private MembersInjector<RegisterDroneConnectionChangeCommand>
      registerDroneConnectionChangeCommandMembersInjector;

  private Provider<RegisterDroneConnectionChangeCommand>
      registerDroneConnectionChangeCommandProvider;

  private Provider<RegisterTrackCallbackCommand> registerTrackCallbackCommandProvider;

  private Provider<SetAutoCameraSettingsCommand> setAutoCameraSettingsCommandProvider;

  private Provider<SetCameraIsoCommand> setCameraIsoCommandProvider;

  private Provider<SetCameraModeCommand> setCameraModeCommandProvider;

  private Provider<SetDiagnosticCallbackCommand> setDiagnosticCallbackCommandProvider;

  private Provider<SetFieldScannerEnabledCommand> setFieldScannerEnabledCommandProvider;

  private Provider<SetFlightIdCommand> setFlightIdCommandProvider;

  private Provider<SetPlanIdCommand> setPlanIdCommandProvider;

  private Provider<ShowRateDialogCommand> showRateDialogCommandProvider;

  private Provider<StartMonitoringBatteryCommand> startMonitoringBatteryCommandProvider;

  private Provider<StartMonitoringFlightLogPostProcessingCommand>
      startMonitoringFlightLogPostProcessingCommandProvider;

  private Provider<StartMonitoringFlightLogUploadsCommand>
      startMonitoringFlightLogUploadsCommandProvider;

  private Provider<StartMonitoringImageEventCommand> startMonitoringImageEventCommandProvider;

  private Provider<StartMonitoringMissionCommand> startMonitoringMissionCommandProvider;

  private Provider<StartMonitoringNotificationsCommand>
      startMonitoringNotificationsCommandProvider;

  private Provider<StartMonitoringStatusCommand> startMonitoringStatusCommandProvider;

  private Provider<StartMonitoringWaypointProgressCommand>
      startMonitoringWaypointProgressCommandProvider;

  private Provider<StartMonitoringWarningsCommand> startMonitoringWarningsCommandProvider;

  private Provider<StartMonitoringWaypointsCommand> startMonitoringWaypointsCommandProvider;

  private Provider<StopMonitoringStatusCommand> stopMonitoringStatusCommandProvider;

  private Provider<UnlockNoFlyZonesCommand> unlockNoFlyZonesCommandProvider;

  private Provider<UnpauseMissionCommand> unpauseMissionCommandProvider;

  private Provider<UnregisterDroneConnectionChangeCommand>
      unregisterDroneConnectionChangeCommandProvider;

  private Provider<UploadDebugLogsCommand> uploadDebugLogsCommandProvider;

  private Provider<WarningManager> warningManagerProvider;

  private Provider<CordovaWebView> webViewProvider;

  /**
   * Memoized and shared by many command factories below, so every monitoring and callback command
   * built here talks to the same `UiCallbacks` object.
   */
  private Provider<UiCallbacks> uiCallbacksProvider;

  private Provider<UserPreferences> userPreferencesProvider;

  private Provider<VideoPreviewManager> videoPreviewManagerProvider;

  /**
   * Private, so a component can only come from `Builder.build()`, which has already rejected a
   * missing module before `initialize()` dereferences it.
   */
  private DaggerDji2Injector(Builder builder) {
    initialize(builder);
  }

  /**
   * Starts a fresh `Builder`. Each builder can produce separate components, and each component
   * owns its own set of memoized instances.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns providers in dependency order: every provider must be stored before a later factory
   * receives it as an argument, or that factory would capture null. Creating providers builds no
   * objects, because instances appear only on `get()`. The raw `(MembersInjector)` casts on
   * `noOp()` need the unchecked suppression.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Memoized `DJIService`, later consumed both by the drone-connection members injector and by
    // `dji2` itself, so both share one instance.
    this.djiServiceProvider =
        DoubleCheck.provider(Dji2Module_DjiServiceFactory.create(builder.dji2Module));

    this.ddCameraProvider =
        DoubleCheck.provider(Dji2Module_DdCameraFactory.create(builder.dji2Module));

    // `DDBattery_Factory.create()` takes no module and no providers. The single memoized battery
    // is shared by the battery-connection check and by `dji2`.
    this.dDBatteryProvider = DoubleCheck.provider(DDBattery_Factory.create());

    this.missionControllerProvider =
        DoubleCheck.provider(Dji2Module_MissionControllerFactory.create(builder.dji2Module));

    // This factory also takes no module instance. Its memoized result is shared by the video-feed
    // readiness check and by `dji2`.
    this.videoPreviewManagerProvider =
        DoubleCheck.provider(Dji2Module_VideoPreviewManagerFactory.create());

    // Stored without `DoubleCheck`. The commands that take it receive the provider itself, so each
    // of them decides when to call `get()`.
    this.loggerProvider = Dji2Module_LoggerFactory.create(builder.dji2Module);

    // Shows the pattern used for most commands: a no-op members injector, so no fields are set
    // after construction, plus constructor dependencies passed as providers, all wrapped in
    // `DoubleCheck` for one lazily built instance.
    this.addLogEntryCommandProvider =
        DoubleCheck.provider(
            AddLogEntryCommand_Factory.create(
                (MembersInjector) MembersInjectors.noOp(), loggerProvider));

    // One memoized `FlyZoneManager` is shared by the memoized no-fly-zone check and by the
    // unmemoized unlock command built later.
    this.flyZoneManagerProvider =
        DoubleCheck.provider(Dji2Module_FlyZoneManagerFactory.create(builder.dji2Module));

    this.checkNoFlyZonesCommandProvider =
        DoubleCheck.provider(
            CheckNoFlyZonesCommand_Factory.create(
                (MembersInjector) MembersInjectors.noOp(), flyZoneManagerProvider));

    this.uiCallbacksProvider =
        DoubleCheck.provider(Dji2Module_UiCallbacksFactory.create(builder.dji2Module));

    // Depends only on the shared `UiCallbacks` provider, which was assigned just above as
    // required.
    this.checkWaypointsReadyCommandProvider =
        DoubleCheck.provider(
            CheckWaypointsReadyCommand_Factory.create(
                (MembersInjector) MembersInjectors.noOp(), uiCallbacksProvider));

    // Not memoized; it feeds the login, focus-calibration and rate-dialog commands, each of which
    // calls the module's factory on its own `get()`.
    this.cordovaInterfaceProvider = Dji2Module_CordovaInterfaceFactory.create(builder.dji2Module);

    this.mainThreadHandlerProvider =
        DoubleCheck.provider(Dji2Module_MainThreadHandlerFactory.create(builder.dji2Module));

    // Must come after the Cordova, handler and logger providers it receives. Being memoized, all
    // holders of this provider share one login command.
    this.loginToDJICommandProvider =
        DoubleCheck.provider(
            LoginToDJICommand_Factory.create(
                (MembersInjector) MembersInjectors.noOp(),
                cordovaInterfaceProvider,
                mainThreadHandlerProvider,
                loggerProvider));

    // Not memoized, so it hands out whatever its factory builds on each call. Each result receives
    // the memoized login provider, so all of them reach the same `LoginToDJICommand`.
    this.getLoggedInDJIUserCommandProvider =
        GetLoggedInDJIUserCommand_Factory.create(
            (MembersInjector) MembersInjectors.noOp(), loginToDJICommandProvider, loggerProvider);

    // Feature flags, user preferences and the warning manager are memoized. Every
    // SDK-initialization command built by the unmemoized provider below therefore sees the same
    // three objects. The warnings monitor reuses the same warning manager, and the camera and
    // video checks and `dji2` reuse the same preferences.
    this.featureFlagsProvider =
        DoubleCheck.provider(Dji2Module_FeatureFlagsFactory.create(builder.dji2Module));

    this.userPreferencesProvider =
        DoubleCheck.provider(Dji2Module_UserPreferencesFactory.create(builder.dji2Module));

    this.warningManagerProvider =
        DoubleCheck.provider(Dji2Module_WarningManagerFactory.create(builder.dji2Module));

    this.initializeDjiSdkCommandProvider =
        InitializeDjiSdkCommand_Factory.create(
            (MembersInjector) MembersInjectors.noOp(),
            featureFlagsProvider,
            userPreferencesProvider,
            warningManagerProvider);

    // Not memoized; only a logger provider is needed.
    this.logoutOfDJICommandProvider =
        LogoutOfDJICommand_Factory.create((MembersInjector) MembersInjectors.noOp(), loggerProvider);

    // Not memoized, and consumed only by the settings command below.
    this.webViewProvider = Dji2Module_WebViewFactory.create(builder.dji2Module);

    // Unlike the other command factories, this one takes no members injector argument, only the
    // web view provider.
    this.openDJIGoSettingsCommandProvider = OpenDJIGoSettingsCommand_Factory.create(webViewProvider);

    // Must be created before the provider on the next statement, which receives it. Its only
    // source is the memoized `DJIService` provider.
    this.registerDroneConnectionChangeCommandMembersInjector =
        RegisterDroneConnectionChangeCommand_MembersInjector.create(djiServiceProvider);

    // Memoized, so construction with `UiCallbacks` and the later `DJIService` member injection
    // both happen once, on the first `get()`.
    this.registerDroneConnectionChangeCommandProvider =
        DoubleCheck.provider(
            RegisterDroneConnectionChangeCommand_Factory.create(
                registerDroneConnectionChangeCommandMembersInjector, uiCallbacksProvider));

    // The memoized event tracker is used here only by the track-callback command.
    this.eventTrackerProvider =
        DoubleCheck.provider(Dji2Module_EventTrackerFactory.create(builder.dji2Module));

    this.registerTrackCallbackCommandProvider =
        DoubleCheck.provider(
            RegisterTrackCallbackCommand_Factory.create(
                (MembersInjector) MembersInjectors.noOp(), uiCallbacksProvider, eventTrackerProvider));

    // Has no dependencies besides the no-op injector and is not memoized.
    this.setFieldScannerEnabledCommandProvider =
        SetFieldScannerEnabledCommand_Factory.create(
            (MembersInjector) MembersInjectors.noOp());

    // The flight-id and plan-id commands are both unmemoized and both depend only on the logger
    // provider.
    this.setFlightIdCommandProvider =
        SetFlightIdCommand_Factory.create((MembersInjector) MembersInjectors.noOp(), loggerProvider);

    this.setPlanIdCommandProvider =
        SetPlanIdCommand_Factory.create((MembersInjector) MembersInjectors.noOp(), loggerProvider);

    // The monitoring commands from here on are memoized and depend on the shared `UiCallbacks`.
    // So, for example, start-status and stop-status monitoring operate through the same callbacks
    // object.
    this.startMonitoringBatteryCommandProvider =
        DoubleCheck.provider(
            StartMonitoringBatteryCommand_Factory.create(
                (MembersInjector) MembersInjectors.noOp(), uiCallbacksProvider));

    this.startMonitoringImageEventCommandProvider =
        DoubleCheck.provider(
            StartMonitoringImageEventCommand_Factory.create(
                (MembersInjector) MembersInjectors.noOp(), uiCallbacksProvider));

    this.startMonitoringMissionCommandProvider =
        DoubleCheck.provider(
            StartMonitoringMissionCommand_Factory.create(
                (MembersInjector) MembersInjectors.noOp(), uiCallbacksProvider));

    // The notifications manager is memoized and consumed here only by the notifications monitor.
    this.notificationsManagerProvider =
        DoubleCheck.provider(Dji2Module_NotificationsManagerFactory.create(builder.dji2Module));

    this.startMonitoringNotificationsCommandProvider =
        DoubleCheck.provider(
            StartMonitoringNotificationsCommand_Factory.create(
                (MembersInjector) MembersInjectors.noOp(),
                uiCallbacksProvider,
                notificationsManagerProvider));

    // The memoized start-status and stop-status commands share one `UiCallbacks` instance.
    this.startMonitoringStatusCommandProvider =
        DoubleCheck.provider(
            StartMonitoringStatusCommand_Factory.create(
                (MembersInjector) MembersInjectors.noOp(), uiCallbacksProvider));

    this.stopMonitoringStatusCommandProvider =
        DoubleCheck.provider(
            StopMonitoringStatusCommand_Factory.create(
                (MembersInjector) MembersInjectors.noOp(), uiCallbacksProvider));

    // Also receives the warning manager memoized earlier, the same instance the SDK-initialization
    // commands get.
    this.startMonitoringWarningsCommandProvider =
        DoubleCheck.provider(
            StartMonitoringWarningsCommand_Factory.create(
                (MembersInjector) MembersInjectors.noOp(), uiCallbacksProvider, warningManagerProvider));

    this.startMonitoringWaypointProgressCommandProvider =
        DoubleCheck.provider(
            StartMonitoringWaypointProgressCommand_Factory.create(
                (MembersInjector) MembersInjectors.noOp(), uiCallbacksProvider));

    this.startMonitoringWaypointsCommandProvider =
        DoubleCheck.provider(
            StartMonitoringWaypointsCommand_Factory.create(
                (MembersInjector) MembersInjectors.noOp(), uiCallbacksProvider));

    // Not memoized, even though the `FlyZoneManager` it receives is, so every unlock command
    // shares one manager.
    this.unlockNoFlyZonesCommandProvider =
        UnlockNoFlyZonesCommand_Factory.create(
            (MembersInjector) MembersInjectors.noOp(), flyZoneManagerProvider);

    // Memoized and built only from `UiCallbacks`; it has no `DJIService` injection, unlike its
    // register counterpart.
    this.unregisterDroneConnectionChangeCommandProvider =
        DoubleCheck.provider(
            UnregisterDroneConnectionChangeCommand_Factory.create(
                (MembersInjector) MembersInjectors.noOp(), uiCallbacksProvider));

    // The event bus and connectivity utilities are memoized; within this component only the
    // debug-log upload command consumes them.
    this.eventBusProvider = DoubleCheck.provider(Dji2Module_EventBusFactory.create(builder.dji2Module));

    this.connectivityUtilsProvider =
        DoubleCheck.provider(Dji2Module_ConnectivityUtilsFactory.create(builder.dji2Module));

    // Requires all three providers it lists to be assigned before this statement; the upload
    // command is built once on first `get()`.
    this.uploadDebugLogsCommandProvider =
        DoubleCheck.provider(
            UploadDebugLogsCommand_Factory.create(
                (MembersInjector) MembersInjectors.noOp(),
                loggerProvider,
                eventBusProvider,
                connectivityUtilsProvider));

    // Combines the shared callbacks with the unmemoized logger provider.
    this.setDiagnosticCallbackCommandProvider =
        DoubleCheck.provider(
            SetDiagnosticCallbackCommand_Factory.create(
                (MembersInjector) MembersInjectors.noOp(), uiCallbacksProvider, loggerProvider));

    // Pause and unpause both receive the same memoized `MissionController`, which `dji2` also
    // gets.
    this.pauseMissionCommandProvider =
        DoubleCheck.provider(
            PauseMissionCommand_Factory.create(
                (MembersInjector) MembersInjectors.noOp(), missionControllerProvider));

    this.unpauseMissionCommandProvider =
        DoubleCheck.provider(
            UnpauseMissionCommand_Factory.create(
                (MembersInjector) MembersInjectors.noOp(), missionControllerProvider));

    // The camera commands from here through the auto-settings command all share one memoized
    // `DDCamera`. Focus calibration also takes the Cordova interface.
    this.calibrateCameraFocusCommandProvider =
        DoubleCheck.provider(
            CalibrateCameraFocusCommand_Factory.create(
                (MembersInjector) MembersInjectors.noOp(), ddCameraProvider, cordovaInterfaceProvider));

    // Reads the camera together with the shared user preferences.
    this.checkCameraReadyCommandProvider =
        DoubleCheck.provider(
            CheckCameraReadyCommand_Factory.create(
                (MembersInjector) MembersInjectors.noOp(), ddCameraProvider, userPreferencesProvider));

    this.checkPhotoCapturedCommandProvider =
        DoubleCheck.provider(
            CheckPhotoCapturedCommand_Factory.create(
                (MembersInjector) MembersInjectors.noOp(), ddCameraProvider));

    // Combines preferences with the memoized video preview manager.
    this.checkVideoFeedReadyCommandProvider =
        DoubleCheck.provider(
            CheckVideoFeedReadyCommand_Factory.create(
                (MembersInjector) MembersInjectors.noOp(), userPreferencesProvider, videoPreviewManagerProvider));

    // Receives the memoized battery built from `DDBattery_Factory`.
    this.checkBatteryConnectionCommandProvider =
        DoubleCheck.provider(
            CheckBatteryConnectionCommand_Factory.create(
                (MembersInjector) MembersInjectors.noOp(), dDBatteryProvider));

    // Depends only on the unmemoized Cordova interface provider.
    this.showRateDialogCommandProvider =
        DoubleCheck.provider(
            ShowRateDialogCommand_Factory.create(
                (MembersInjector) MembersInjectors.noOp(), cordovaInterfaceProvider));

    this.setCameraIsoCommandProvider =
        DoubleCheck.provider(
            SetCameraIsoCommand_Factory.create(
                (MembersInjector) MembersInjectors.noOp(), ddCameraProvider));

    this.setCameraModeCommandProvider =
        DoubleCheck.provider(
            SetCameraModeCommand_Factory.create(
                (MembersInjector) MembersInjectors.noOp(), ddCameraProvider));

    this.setAutoCameraSettingsCommandProvider =
        DoubleCheck.provider(
            SetAutoCameraSettingsCommand_Factory.create(
                (MembersInjector) MembersInjectors.noOp(), ddCameraProvider));

    // Memoized S3-upload permission command, built from the shared callbacks.
    this.allowS3UploadsCommandProvider =
        DoubleCheck.provider(
            AllowS3UploadsCommand_Factory.create(
                (MembersInjector) MembersInjectors.noOp(), uiCallbacksProvider));

    // The two S3 result commands take no dependencies beyond the no-op injector, yet are memoized,
    // so one instance of each exists per component.
    this.onS3UploadSuccessCommandProvider =
        DoubleCheck.provider(OnS3UploadSuccessCommand_Factory.create(MembersInjectors.noOp()));

    this.onS3UploadErrorCommandProvider =
        DoubleCheck.provider(OnS3UploadErrorCommand_Factory.create(MembersInjectors.noOp()));

    // The logout and locale commands take no dependencies and are not memoized.
    this.logoutCommandProvider =
        LogoutCommand_Factory.create((MembersInjector) MembersInjectors.noOp());

    this.getCurrentLocaleCommandProvider =
        GetCurrentLocaleCommand_Factory.create((MembersInjector) MembersInjectors.noOp());

    // The flight-log upload and post-processing monitors share `UiCallbacks` like the other
    // monitors.
    this.startMonitoringFlightLogUploadsCommandProvider =
        DoubleCheck.provider(
            StartMonitoringFlightLogUploadsCommand_Factory.create(
                (MembersInjector) MembersInjectors.noOp(), uiCallbacksProvider));

    this.startMonitoringFlightLogPostProcessingCommandProvider =
        DoubleCheck.provider(
            StartMonitoringFlightLogPostProcessingCommand_Factory.create(
                (MembersInjector) MembersInjectors.noOp(), uiCallbacksProvider));

    // Memoized with no dependencies; this is the last command provider that `dji2` needs.
    this.onFlightLogPostProcessingCompleteCommandProvider =
        DoubleCheck.provider(
            OnFlightLogPostProcessingCompleteCommand_Factory.create(
                MembersInjectors.noOp()));

    // Takes providers rather than instances, so building it creates nothing. Suppose two `dji2`
    // objects are injected from one component: both get the same `DDCamera` and
    // `MissionController`. The unmemoized providers, such as the flight-id command's, go back to
    // their factory for each object.
    this.dji2MembersInjector =
        dji2_MembersInjector.create(
            djiServiceProvider,
            ddCameraProvider,
            dDBatteryProvider,
            missionControllerProvider,
            videoPreviewManagerProvider,
            addLogEntryCommandProvider,
            checkNoFlyZonesCommandProvider,
            checkWaypointsReadyCommandProvider,
            getLoggedInDJIUserCommandProvider,
            initializeDjiSdkCommandProvider,
            loginToDJICommandProvider,
            logoutOfDJICommandProvider,
            openDJIGoSettingsCommandProvider,
            registerDroneConnectionChangeCommandProvider,
            registerTrackCallbackCommandProvider,
            setFieldScannerEnabledCommandProvider,
            setFlightIdCommandProvider,
            setPlanIdCommandProvider,
            startMonitoringBatteryCommandProvider,
            startMonitoringImageEventCommandProvider,
            startMonitoringMissionCommandProvider,
            startMonitoringNotificationsCommandProvider,
            startMonitoringStatusCommandProvider,
            stopMonitoringStatusCommandProvider,
            startMonitoringWarningsCommandProvider,
            startMonitoringWaypointProgressCommandProvider,
            startMonitoringWaypointsCommandProvider,
            unlockNoFlyZonesCommandProvider,
            unregisterDroneConnectionChangeCommandProvider,
            uploadDebugLogsCommandProvider,
            setDiagnosticCallbackCommandProvider,
            uiCallbacksProvider,
            userPreferencesProvider,
            pauseMissionCommandProvider,
            unpauseMissionCommandProvider,
            calibrateCameraFocusCommandProvider,
            checkCameraReadyCommandProvider,
            checkPhotoCapturedCommandProvider,
            checkVideoFeedReadyCommandProvider,
            checkBatteryConnectionCommandProvider,
            showRateDialogCommandProvider,
            setCameraIsoCommandProvider,
            setCameraModeCommandProvider,
            setAutoCameraSettingsCommandProvider,
            allowS3UploadsCommandProvider,
            onS3UploadSuccessCommandProvider,
            onS3UploadErrorCommandProvider,
            logoutCommandProvider,
            getCurrentLocaleCommandProvider,
            startMonitoringFlightLogUploadsCommandProvider,
            startMonitoringFlightLogPostProcessingCommandProvider,
            onFlightLogPostProcessingCompleteCommandProvider);
  }

  /**
   * Fills the injected members of the given object by delegating to the members injector assembled
   * in `initialize()`.
   */
  @Override
  public void inject(dji2 dji2) {
    dji2MembersInjector.injectMembers(dji2);
  }

  /**
   * Collects the single module the component requires before construction.
   */
  public static final class Builder {
    /**
     * Stays null until the setter is called; `build()` checks for that.
     */
    private Dji2Module dji2Module;

    private Builder() {}

    /**
     * Refuses to build without a module, then creates a new component and its graph. Repeated
     * calls produce independent components, each with its own memoized instances.
     */
    public Dji2Injector build() {
      // Fails fast with `IllegalStateException`, naming the module class, rather than letting
      // `initialize()` pass a null module to the factories.
      if (dji2Module == null) {
        throw new IllegalStateException(Dji2Module.class.getCanonicalName() + " must be set");
      }
      return new DaggerDji2Injector(this);
    }

    /**
     * Rejects null through `Preconditions.checkNotNull`, so `build()` can only fail on a module
     * that was never set. A second call replaces the first module, and returning `this` allows
     * chaining.
     */
    public Builder dji2Module(Dji2Module dji2Module) {
      this.dji2Module = Preconditions.checkNotNull(dji2Module);
      return this;
    }
  }
}
