/*
 * Keeps one Provider for each of the 52 dependencies of a dji2 object and copies their results
 * into that object's fields. The static create method and the public constructor both take the 52
 * providers in one fixed order and store each in a final field, and nothing is fetched at that
 * point. Values are pulled only when injectMembers runs. It calls get() on every stored provider
 * in declaration order and writes each result into the matching field of the instance it was
 * given. The 52 static inject methods each do the same write for a single field, using a provider
 * passed as an argument instead of a stored one, so they need no injector object.
 */
package com.calvino.dji2;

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
import com.calvino.dji2.command.OnFlightLogPostProcessingCompleteCommand;
import com.calvino.dji2.command.OnS3UploadErrorCommand;
import com.calvino.dji2.command.OnS3UploadSuccessCommand;
import com.calvino.dji2.command.OpenDJIGoSettingsCommand;
import com.calvino.dji2.command.PauseMissionCommand;
import com.calvino.dji2.command.RegisterDroneConnectionChangeCommand;
import com.calvino.dji2.command.RegisterTrackCallbackCommand;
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
import com.calvino.dji2.mission.MissionController;
import com.calvino.dji2.preview.VideoPreviewManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injectable fields of an existing dji2 object from one Provider per field, implementing
 * Dagger's MembersInjector contract. It never constructs dji2 itself; whoever owns the instance
 * creates it first and passes it to injectMembers. Because every field is written by direct access
 * from this class, each of those fields in dji2 must stay non-private and reachable from package
 * com.calvino.dji2. Renaming, retyping or removing one of them there also means changing the
 * matching field, constructor parameter, create parameter, assignment and static inject method
 * here, or this class stops compiling.
 */
public final class dji2_MembersInjector implements MembersInjector<dji2> {
  /**
   * Provider for djiService. Like every provider field here, it is final, set once by the
   * constructor and read only in injectMembers. Pointing a field at a different dependency
   * therefore means building a new injector, not changing this one.
   */
  private final Provider<DJIService> djiServiceProvider;

  /**
   * The providers for mCamera, mBattery, mMissionController and mVideoPreviewManager keep the dji2
   * field name, m prefix included, with Provider appended. Their static methods keep the prefix
   * too, as injectMCamera, injectMBattery and the others show.
   */
  private final Provider<DDCamera> mCameraProvider;

  private final Provider<DDBattery> mBatteryProvider;

  private final Provider<MissionController> mMissionControllerProvider;

  private final Provider<VideoPreviewManager> mVideoPreviewManagerProvider;

  /**
   * The command providers from here on are each tied to exactly one field of dji2 and one static
   * inject method. This class treats them all alike: it only calls get() on them and never invokes
   * the objects it hands out.
   */
  private final Provider<AddLogEntryCommand> addLogEntryCommandProvider;

  private final Provider<CheckNoFlyZonesCommand> checkNoFlyZonesCommandProvider;

  private final Provider<CheckWaypointsReadyCommand> checkWaypointsReadyCommandProvider;

  private final Provider<GetLoggedInDJIUserCommand> getLoggedInDJIUserCommandProvider;

  /**
   * Fetched tenth in injectMembers, after the five non-command dependencies and four other
   * commands. Its place in that sequence comes only from declaration order, not from anything its
   * name suggests.
   */
  private final Provider<InitializeDjiSdkCommand> initializeDjiSdkCommandProvider;

  private final Provider<LoginToDJICommand> loginToDJICommandProvider;

  private final Provider<LogoutOfDJICommand> logoutOfDJICommandProvider;

  private final Provider<OpenDJIGoSettingsCommand> openDJIGoSettingsCommandProvider;

  private final Provider<RegisterDroneConnectionChangeCommand> registerDroneConnectionChangeCommandProvider;

  private final Provider<RegisterTrackCallbackCommand> registerTrackCallbackCommandProvider;

  private final Provider<SetFieldScannerEnabledCommand> setFieldScannerEnabledCommandProvider;

  private final Provider<SetFlightIdCommand> setFlightIdCommandProvider;

  private final Provider<SetPlanIdCommand> setPlanIdCommandProvider;

  private final Provider<StartMonitoringBatteryCommand> startMonitoringBatteryCommandProvider;

  private final Provider<StartMonitoringImageEventCommand> startMonitoringImageEventCommandProvider;

  private final Provider<StartMonitoringMissionCommand> startMonitoringMissionCommandProvider;

  private final Provider<StartMonitoringNotificationsCommand> startMonitoringNotificationsCommandProvider;

  private final Provider<StartMonitoringStatusCommand> startMonitoringStatusCommandProvider;

  /**
   * A separate provider from startMonitoringStatusCommandProvider. This class makes no link
   * between the two objects they return, and each static setter refreshes only its own field.
   */
  private final Provider<StopMonitoringStatusCommand> stopMonitoringStatusCommandProvider;

  private final Provider<StartMonitoringWarningsCommand> startMonitoringWarningsCommandProvider;

  private final Provider<StartMonitoringWaypointProgressCommand> startMonitoringWaypointProgressCommandProvider;

  private final Provider<StartMonitoringWaypointsCommand> startMonitoringWaypointsCommandProvider;

  private final Provider<UnlockNoFlyZonesCommand> unlockNoFlyZonesCommandProvider;

  private final Provider<UnregisterDroneConnectionChangeCommand> unregisterDroneConnectionChangeCommandProvider;

  private final Provider<UploadDebugLogsCommand> uploadDebugLogsCommandProvider;

  private final Provider<SetDiagnosticCallbackCommand> setDiagnosticCallbackCommandProvider;

  /**
   * UiCallbacks and UserPreferences sit among the command providers. That position fixes their
   * slot in the constructor parameters, the create call and the injectMembers sequence, since all
   * of these list the dependencies in the same order.
   */
  private final Provider<UiCallbacks> uiCallbacksProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<PauseMissionCommand> pauseMissionCommandProvider;

  private final Provider<UnpauseMissionCommand> unpauseMissionCommandProvider;

  private final Provider<CalibrateCameraFocusCommand> calibrateCameraFocusCommandProvider;

  private final Provider<CheckCameraReadyCommand> checkCameraReadyCommandProvider;

  private final Provider<CheckPhotoCapturedCommand> checkPhotoCapturedCommandProvider;

  private final Provider<CheckVideoFeedReadyCommand> checkVideoFeedReadyCommandProvider;

  private final Provider<CheckBatteryConnectionCommand> checkBatteryConnectionCommandProvider;

  private final Provider<ShowRateDialogCommand> showRateDialogCommandProvider;

  private final Provider<SetCameraIsoCommand> setCameraIsoCommandProvider;

  private final Provider<SetCameraModeCommand> setCameraModeCommandProvider;

  private final Provider<SetAutoCameraSettingsCommand> setAutoCameraSettingsCommandProvider;

  private final Provider<AllowS3UploadsCommand> allowS3UploadsCommandProvider;

  private final Provider<OnS3UploadSuccessCommand> onS3UploadSuccessCommandProvider;

  private final Provider<OnS3UploadErrorCommand> onS3UploadErrorCommandProvider;

  private final Provider<LogoutCommand> logoutCommandProvider;

  private final Provider<GetCurrentLocaleCommand> getCurrentLocaleCommandProvider;

  private final Provider<StartMonitoringFlightLogUploadsCommand> startMonitoringFlightLogUploadsCommandProvider;

  private final Provider<StartMonitoringFlightLogPostProcessingCommand> startMonitoringFlightLogPostProcessingCommandProvider;

  /**
   * Last provider in every list in this class. A dependency added after it needs a new field, a
   * parameter in both the constructor and create, an argument in the create call, a constructor
   * assignment, a write in injectMembers and its own static inject method.
   */
  private final Provider<OnFlightLogPostProcessingCompleteCommand> onFlightLogPostProcessingCompleteCommandProvider;

  /**
   * Stores the 52 providers exactly as given, with no null checks and no get() calls, so building
   * the injector has no effect on any dependency. A null provider shows up only as a
   * NullPointerException when injectMembers later calls get() on it. Each parameter has a distinct
   * Provider type argument, so passing two arguments in swapped positions fails to compile instead
   * of wiring a field to the wrong dependency.
   */
  public dji2_MembersInjector(Provider<DJIService> djiServiceProvider,
      Provider<DDCamera> mCameraProvider, Provider<DDBattery> mBatteryProvider,
      Provider<MissionController> mMissionControllerProvider,
      Provider<VideoPreviewManager> mVideoPreviewManagerProvider,
      Provider<AddLogEntryCommand> addLogEntryCommandProvider,
      Provider<CheckNoFlyZonesCommand> checkNoFlyZonesCommandProvider,
      Provider<CheckWaypointsReadyCommand> checkWaypointsReadyCommandProvider,
      Provider<GetLoggedInDJIUserCommand> getLoggedInDJIUserCommandProvider,
      Provider<InitializeDjiSdkCommand> initializeDjiSdkCommandProvider,
      Provider<LoginToDJICommand> loginToDJICommandProvider,
      Provider<LogoutOfDJICommand> logoutOfDJICommandProvider,
      Provider<OpenDJIGoSettingsCommand> openDJIGoSettingsCommandProvider,
      Provider<RegisterDroneConnectionChangeCommand> registerDroneConnectionChangeCommandProvider,
      Provider<RegisterTrackCallbackCommand> registerTrackCallbackCommandProvider,
      Provider<SetFieldScannerEnabledCommand> setFieldScannerEnabledCommandProvider,
      Provider<SetFlightIdCommand> setFlightIdCommandProvider,
      Provider<SetPlanIdCommand> setPlanIdCommandProvider,
      Provider<StartMonitoringBatteryCommand> startMonitoringBatteryCommandProvider,
      Provider<StartMonitoringImageEventCommand> startMonitoringImageEventCommandProvider,
      Provider<StartMonitoringMissionCommand> startMonitoringMissionCommandProvider,
      Provider<StartMonitoringNotificationsCommand> startMonitoringNotificationsCommandProvider,
      Provider<StartMonitoringStatusCommand> startMonitoringStatusCommandProvider,
      Provider<StopMonitoringStatusCommand> stopMonitoringStatusCommandProvider,
      Provider<StartMonitoringWarningsCommand> startMonitoringWarningsCommandProvider,
      Provider<StartMonitoringWaypointProgressCommand> startMonitoringWaypointProgressCommandProvider,
      Provider<StartMonitoringWaypointsCommand> startMonitoringWaypointsCommandProvider,
      Provider<UnlockNoFlyZonesCommand> unlockNoFlyZonesCommandProvider,
      Provider<UnregisterDroneConnectionChangeCommand> unregisterDroneConnectionChangeCommandProvider,
      Provider<UploadDebugLogsCommand> uploadDebugLogsCommandProvider,
      Provider<SetDiagnosticCallbackCommand> setDiagnosticCallbackCommandProvider,
      Provider<UiCallbacks> uiCallbacksProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<PauseMissionCommand> pauseMissionCommandProvider,
      Provider<UnpauseMissionCommand> unpauseMissionCommandProvider,
      Provider<CalibrateCameraFocusCommand> calibrateCameraFocusCommandProvider,
      Provider<CheckCameraReadyCommand> checkCameraReadyCommandProvider,
      Provider<CheckPhotoCapturedCommand> checkPhotoCapturedCommandProvider,
      Provider<CheckVideoFeedReadyCommand> checkVideoFeedReadyCommandProvider,
      Provider<CheckBatteryConnectionCommand> checkBatteryConnectionCommandProvider,
      Provider<ShowRateDialogCommand> showRateDialogCommandProvider,
      Provider<SetCameraIsoCommand> setCameraIsoCommandProvider,
      Provider<SetCameraModeCommand> setCameraModeCommandProvider,
      Provider<SetAutoCameraSettingsCommand> setAutoCameraSettingsCommandProvider,
      Provider<AllowS3UploadsCommand> allowS3UploadsCommandProvider,
      Provider<OnS3UploadSuccessCommand> onS3UploadSuccessCommandProvider,
      Provider<OnS3UploadErrorCommand> onS3UploadErrorCommandProvider,
      Provider<LogoutCommand> logoutCommandProvider,
      Provider<GetCurrentLocaleCommand> getCurrentLocaleCommandProvider,
      Provider<StartMonitoringFlightLogUploadsCommand> startMonitoringFlightLogUploadsCommandProvider,
      Provider<StartMonitoringFlightLogPostProcessingCommand> startMonitoringFlightLogPostProcessingCommandProvider,
      Provider<OnFlightLogPostProcessingCompleteCommand> onFlightLogPostProcessingCompleteCommandProvider) {
    // One assignment per parameter, in parameter order. Each field is final, so each must be
    // assigned exactly once in this constructor or the class does not compile.
    this.djiServiceProvider = djiServiceProvider;
    this.mCameraProvider = mCameraProvider;
    this.mBatteryProvider = mBatteryProvider;
    this.mMissionControllerProvider = mMissionControllerProvider;
    this.mVideoPreviewManagerProvider = mVideoPreviewManagerProvider;
    this.addLogEntryCommandProvider = addLogEntryCommandProvider;
    this.checkNoFlyZonesCommandProvider = checkNoFlyZonesCommandProvider;
    this.checkWaypointsReadyCommandProvider = checkWaypointsReadyCommandProvider;
    this.getLoggedInDJIUserCommandProvider = getLoggedInDJIUserCommandProvider;
    this.initializeDjiSdkCommandProvider = initializeDjiSdkCommandProvider;
    this.loginToDJICommandProvider = loginToDJICommandProvider;
    this.logoutOfDJICommandProvider = logoutOfDJICommandProvider;
    this.openDJIGoSettingsCommandProvider = openDJIGoSettingsCommandProvider;
    this.registerDroneConnectionChangeCommandProvider = registerDroneConnectionChangeCommandProvider;
    this.registerTrackCallbackCommandProvider = registerTrackCallbackCommandProvider;
    this.setFieldScannerEnabledCommandProvider = setFieldScannerEnabledCommandProvider;
    this.setFlightIdCommandProvider = setFlightIdCommandProvider;
    this.setPlanIdCommandProvider = setPlanIdCommandProvider;
    this.startMonitoringBatteryCommandProvider = startMonitoringBatteryCommandProvider;
    this.startMonitoringImageEventCommandProvider = startMonitoringImageEventCommandProvider;
    this.startMonitoringMissionCommandProvider = startMonitoringMissionCommandProvider;
    this.startMonitoringNotificationsCommandProvider = startMonitoringNotificationsCommandProvider;
    this.startMonitoringStatusCommandProvider = startMonitoringStatusCommandProvider;
    this.stopMonitoringStatusCommandProvider = stopMonitoringStatusCommandProvider;
    this.startMonitoringWarningsCommandProvider = startMonitoringWarningsCommandProvider;
    this.startMonitoringWaypointProgressCommandProvider = startMonitoringWaypointProgressCommandProvider;
    this.startMonitoringWaypointsCommandProvider = startMonitoringWaypointsCommandProvider;
    this.unlockNoFlyZonesCommandProvider = unlockNoFlyZonesCommandProvider;
    this.unregisterDroneConnectionChangeCommandProvider = unregisterDroneConnectionChangeCommandProvider;
    this.uploadDebugLogsCommandProvider = uploadDebugLogsCommandProvider;
    this.setDiagnosticCallbackCommandProvider = setDiagnosticCallbackCommandProvider;
    this.uiCallbacksProvider = uiCallbacksProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.pauseMissionCommandProvider = pauseMissionCommandProvider;
    this.unpauseMissionCommandProvider = unpauseMissionCommandProvider;
    this.calibrateCameraFocusCommandProvider = calibrateCameraFocusCommandProvider;
    this.checkCameraReadyCommandProvider = checkCameraReadyCommandProvider;
    this.checkPhotoCapturedCommandProvider = checkPhotoCapturedCommandProvider;
    this.checkVideoFeedReadyCommandProvider = checkVideoFeedReadyCommandProvider;
    this.checkBatteryConnectionCommandProvider = checkBatteryConnectionCommandProvider;
    this.showRateDialogCommandProvider = showRateDialogCommandProvider;
    this.setCameraIsoCommandProvider = setCameraIsoCommandProvider;
    this.setCameraModeCommandProvider = setCameraModeCommandProvider;
    this.setAutoCameraSettingsCommandProvider = setAutoCameraSettingsCommandProvider;
    this.allowS3UploadsCommandProvider = allowS3UploadsCommandProvider;
    this.onS3UploadSuccessCommandProvider = onS3UploadSuccessCommandProvider;
    this.onS3UploadErrorCommandProvider = onS3UploadErrorCommandProvider;
    this.logoutCommandProvider = logoutCommandProvider;
    this.getCurrentLocaleCommandProvider = getCurrentLocaleCommandProvider;
    this.startMonitoringFlightLogUploadsCommandProvider = startMonitoringFlightLogUploadsCommandProvider;
    this.startMonitoringFlightLogPostProcessingCommandProvider = startMonitoringFlightLogPostProcessingCommandProvider;
    // After this last assignment the injector never changes: every field is final and no method
    // writes them. One instance can therefore be reused for any number of dji2 objects.
    this.onFlightLogPostProcessingCompleteCommandProvider = onFlightLogPostProcessingCompleteCommandProvider;
  }

  /**
   * Static factory that returns the injector as the MembersInjector<dji2> interface, so callers
   * depend only on injectMembers. It adds no checks and no caching, and builds a new injector on
   * every call, even for identical arguments.
   */
  public static MembersInjector<dji2> create(Provider<DJIService> djiServiceProvider,
      Provider<DDCamera> mCameraProvider, Provider<DDBattery> mBatteryProvider,
      Provider<MissionController> mMissionControllerProvider,
      Provider<VideoPreviewManager> mVideoPreviewManagerProvider,
      Provider<AddLogEntryCommand> addLogEntryCommandProvider,
      Provider<CheckNoFlyZonesCommand> checkNoFlyZonesCommandProvider,
      Provider<CheckWaypointsReadyCommand> checkWaypointsReadyCommandProvider,
      Provider<GetLoggedInDJIUserCommand> getLoggedInDJIUserCommandProvider,
      Provider<InitializeDjiSdkCommand> initializeDjiSdkCommandProvider,
      Provider<LoginToDJICommand> loginToDJICommandProvider,
      Provider<LogoutOfDJICommand> logoutOfDJICommandProvider,
      Provider<OpenDJIGoSettingsCommand> openDJIGoSettingsCommandProvider,
      Provider<RegisterDroneConnectionChangeCommand> registerDroneConnectionChangeCommandProvider,
      Provider<RegisterTrackCallbackCommand> registerTrackCallbackCommandProvider,
      Provider<SetFieldScannerEnabledCommand> setFieldScannerEnabledCommandProvider,
      Provider<SetFlightIdCommand> setFlightIdCommandProvider,
      Provider<SetPlanIdCommand> setPlanIdCommandProvider,
      Provider<StartMonitoringBatteryCommand> startMonitoringBatteryCommandProvider,
      Provider<StartMonitoringImageEventCommand> startMonitoringImageEventCommandProvider,
      Provider<StartMonitoringMissionCommand> startMonitoringMissionCommandProvider,
      Provider<StartMonitoringNotificationsCommand> startMonitoringNotificationsCommandProvider,
      Provider<StartMonitoringStatusCommand> startMonitoringStatusCommandProvider,
      Provider<StopMonitoringStatusCommand> stopMonitoringStatusCommandProvider,
      Provider<StartMonitoringWarningsCommand> startMonitoringWarningsCommandProvider,
      Provider<StartMonitoringWaypointProgressCommand> startMonitoringWaypointProgressCommandProvider,
      Provider<StartMonitoringWaypointsCommand> startMonitoringWaypointsCommandProvider,
      Provider<UnlockNoFlyZonesCommand> unlockNoFlyZonesCommandProvider,
      Provider<UnregisterDroneConnectionChangeCommand> unregisterDroneConnectionChangeCommandProvider,
      Provider<UploadDebugLogsCommand> uploadDebugLogsCommandProvider,
      Provider<SetDiagnosticCallbackCommand> setDiagnosticCallbackCommandProvider,
      Provider<UiCallbacks> uiCallbacksProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<PauseMissionCommand> pauseMissionCommandProvider,
      Provider<UnpauseMissionCommand> unpauseMissionCommandProvider,
      Provider<CalibrateCameraFocusCommand> calibrateCameraFocusCommandProvider,
      Provider<CheckCameraReadyCommand> checkCameraReadyCommandProvider,
      Provider<CheckPhotoCapturedCommand> checkPhotoCapturedCommandProvider,
      Provider<CheckVideoFeedReadyCommand> checkVideoFeedReadyCommandProvider,
      Provider<CheckBatteryConnectionCommand> checkBatteryConnectionCommandProvider,
      Provider<ShowRateDialogCommand> showRateDialogCommandProvider,
      Provider<SetCameraIsoCommand> setCameraIsoCommandProvider,
      Provider<SetCameraModeCommand> setCameraModeCommandProvider,
      Provider<SetAutoCameraSettingsCommand> setAutoCameraSettingsCommandProvider,
      Provider<AllowS3UploadsCommand> allowS3UploadsCommandProvider,
      Provider<OnS3UploadSuccessCommand> onS3UploadSuccessCommandProvider,
      Provider<OnS3UploadErrorCommand> onS3UploadErrorCommandProvider,
      Provider<LogoutCommand> logoutCommandProvider,
      Provider<GetCurrentLocaleCommand> getCurrentLocaleCommandProvider,
      Provider<StartMonitoringFlightLogUploadsCommand> startMonitoringFlightLogUploadsCommandProvider,
      Provider<StartMonitoringFlightLogPostProcessingCommand> startMonitoringFlightLogPostProcessingCommandProvider,
      Provider<OnFlightLogPostProcessingCompleteCommand> onFlightLogPostProcessingCompleteCommandProvider) {
    // Two injectors built from the same providers still receive whatever those providers return.
    // Any sharing of objects between injected instances comes from the providers, not from this
    // class.
    return new dji2_MembersInjector(djiServiceProvider, mCameraProvider, mBatteryProvider, mMissionControllerProvider, mVideoPreviewManagerProvider, addLogEntryCommandProvider, checkNoFlyZonesCommandProvider, checkWaypointsReadyCommandProvider, getLoggedInDJIUserCommandProvider, initializeDjiSdkCommandProvider, loginToDJICommandProvider, logoutOfDJICommandProvider, openDJIGoSettingsCommandProvider, registerDroneConnectionChangeCommandProvider, registerTrackCallbackCommandProvider, setFieldScannerEnabledCommandProvider, setFlightIdCommandProvider, setPlanIdCommandProvider, startMonitoringBatteryCommandProvider, startMonitoringImageEventCommandProvider, startMonitoringMissionCommandProvider, startMonitoringNotificationsCommandProvider, startMonitoringStatusCommandProvider, stopMonitoringStatusCommandProvider, startMonitoringWarningsCommandProvider, startMonitoringWaypointProgressCommandProvider, startMonitoringWaypointsCommandProvider, unlockNoFlyZonesCommandProvider, unregisterDroneConnectionChangeCommandProvider, uploadDebugLogsCommandProvider, setDiagnosticCallbackCommandProvider, uiCallbacksProvider, userPreferencesProvider, pauseMissionCommandProvider, unpauseMissionCommandProvider, calibrateCameraFocusCommandProvider, checkCameraReadyCommandProvider, checkPhotoCapturedCommandProvider, checkVideoFeedReadyCommandProvider, checkBatteryConnectionCommandProvider, showRateDialogCommandProvider, setCameraIsoCommandProvider, setCameraModeCommandProvider, setAutoCameraSettingsCommandProvider, allowS3UploadsCommandProvider, onS3UploadSuccessCommandProvider, onS3UploadErrorCommandProvider, logoutCommandProvider, getCurrentLocaleCommandProvider, startMonitoringFlightLogUploadsCommandProvider, startMonitoringFlightLogPostProcessingCommandProvider, onFlightLogPostProcessingCompleteCommandProvider);
  }

  /**
   * Pulls one value from each stored provider and writes it into the instance, overwriting what
   * each field held. Calling it twice on the same object replaces all 52 fields with the results
   * of 52 fresh get() calls. Whether those results are the same objects as before depends only on
   * the providers.
   */
  @Override
  public void injectMembers(dji2 instance) {
    // Checked before any provider is touched, so a null instance fails without any get() call. The
    // static inject methods below do not give that guarantee.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The writes run top to bottom in field declaration order. If a get() throws, the exception
    // leaves the method at that point. For example, if mVideoPreviewManagerProvider fails on the
    // fifth write, djiService, mCamera, mBattery and mMissionController are already set, while
    // addLogEntryCommand and every later field keep their previous values.
    instance.djiService = djiServiceProvider.get();
    instance.mCamera = mCameraProvider.get();
    instance.mBattery = mBatteryProvider.get();
    instance.mMissionController = mMissionControllerProvider.get();
    instance.mVideoPreviewManager = mVideoPreviewManagerProvider.get();
    instance.addLogEntryCommand = addLogEntryCommandProvider.get();
    instance.checkNoFlyZonesCommand = checkNoFlyZonesCommandProvider.get();
    instance.checkWaypointsReadyCommand = checkWaypointsReadyCommandProvider.get();
    instance.getLoggedInDJIUserCommand = getLoggedInDJIUserCommandProvider.get();
    instance.initializeDjiSdkCommand = initializeDjiSdkCommandProvider.get();
    instance.loginToDJICommand = loginToDJICommandProvider.get();
    instance.logoutOfDJICommand = logoutOfDJICommandProvider.get();
    instance.openDJIGoSettingsCommand = openDJIGoSettingsCommandProvider.get();
    instance.registerDroneConnectionChangeCommand = registerDroneConnectionChangeCommandProvider.get();
    instance.registerTrackCallbackCommand = registerTrackCallbackCommandProvider.get();
    instance.setFieldScannerEnabledCommand = setFieldScannerEnabledCommandProvider.get();
    instance.setFlightIdCommand = setFlightIdCommandProvider.get();
    instance.setPlanIdCommand = setPlanIdCommandProvider.get();
    // The only ordering between dependencies is this fixed write order. If one provider's get()
    // relies on another having run first, the provider itself has to arrange that.
    instance.startMonitoringBatteryCommand = startMonitoringBatteryCommandProvider.get();
    instance.startMonitoringImageEventCommand = startMonitoringImageEventCommandProvider.get();
    instance.startMonitoringMissionCommand = startMonitoringMissionCommandProvider.get();
    instance.startMonitoringNotificationsCommand = startMonitoringNotificationsCommandProvider.get();
    instance.startMonitoringStatusCommand = startMonitoringStatusCommandProvider.get();
    instance.stopMonitoringStatusCommand = stopMonitoringStatusCommandProvider.get();
    instance.startMonitoringWarningsCommand = startMonitoringWarningsCommandProvider.get();
    instance.startMonitoringWaypointProgressCommand = startMonitoringWaypointProgressCommandProvider.get();
    instance.startMonitoringWaypointsCommand = startMonitoringWaypointsCommandProvider.get();
    instance.unlockNoFlyZonesCommand = unlockNoFlyZonesCommandProvider.get();
    instance.unregisterDroneConnectionChangeCommand = unregisterDroneConnectionChangeCommandProvider.get();
    instance.uploadDebugLogsCommand = uploadDebugLogsCommandProvider.get();
    instance.setDiagnosticCallbackCommand = setDiagnosticCallbackCommandProvider.get();
    // uiCallbacks and userPreferences are filled with the same plain assignment as the commands,
    // each read once from its own provider, with no check on the returned value.
    instance.uiCallbacks = uiCallbacksProvider.get();
    instance.userPreferences = userPreferencesProvider.get();
    instance.pauseMissionCommand = pauseMissionCommandProvider.get();
    instance.unpauseMissionCommand = unpauseMissionCommandProvider.get();
    instance.calibrateCameraFocusCommand = calibrateCameraFocusCommandProvider.get();
    instance.checkCameraReadyCommand = checkCameraReadyCommandProvider.get();
    instance.checkPhotoCapturedCommand = checkPhotoCapturedCommandProvider.get();
    instance.checkVideoFeedReadyCommand = checkVideoFeedReadyCommandProvider.get();
    instance.checkBatteryConnectionCommand = checkBatteryConnectionCommandProvider.get();
    instance.showRateDialogCommand = showRateDialogCommandProvider.get();
    instance.setCameraIsoCommand = setCameraIsoCommandProvider.get();
    instance.setCameraModeCommand = setCameraModeCommandProvider.get();
    instance.setAutoCameraSettingsCommand = setAutoCameraSettingsCommandProvider.get();
    instance.allowS3UploadsCommand = allowS3UploadsCommandProvider.get();
    instance.onS3UploadSuccessCommand = onS3UploadSuccessCommandProvider.get();
    instance.onS3UploadErrorCommand = onS3UploadErrorCommandProvider.get();
    // logoutCommand is a separate field with its own provider from logoutOfDJICommand, which was
    // written earlier in this sequence. The injector fills both independently.
    instance.logoutCommand = logoutCommandProvider.get();
    instance.getCurrentLocaleCommand = getCurrentLocaleCommandProvider.get();
    instance.startMonitoringFlightLogUploadsCommand = startMonitoringFlightLogUploadsCommandProvider.get();
    instance.startMonitoringFlightLogPostProcessingCommand = startMonitoringFlightLogPostProcessingCommandProvider.get();
    // Last write. The method returns normally only after all 52 get() calls have succeeded, so a
    // normal return means every field this class knows about has been refreshed on the instance.
    instance.onFlightLogPostProcessingCompleteCommand = onFlightLogPostProcessingCompleteCommandProvider.get();
  }

  /**
   * Sets only djiService and leaves the other 51 fields alone. Unlike injectMembers, it has no
   * null check. Under Java's rules for field assignment, the instance reference is evaluated
   * first, then djiServiceProvider.get() runs, and only then does a null instance raise a
   * NullPointerException, so any side effect of get() happens anyway. A null provider throws
   * before the field is touched.
   */
  public static void injectDjiService(dji2 instance, Provider<DJIService> djiServiceProvider) {
    instance.djiService = djiServiceProvider.get();
  }

  /**
   * Takes the provider rather than a ready value. Each invocation makes exactly one get() call and
   * stores the result as returned, with no copy and no check.
   */
  public static void injectMCamera(dji2 instance, Provider<DDCamera> mCameraProvider) {
    instance.mCamera = mCameraProvider.get();
  }

  /**
   * Refreshing mBattery here leaves mCamera and every other field as they were, so callers can
   * update one dependency without repeating a full injection.
   */
  public static void injectMBattery(dji2 instance, Provider<DDBattery> mBatteryProvider) {
    instance.mBattery = mBatteryProvider.get();
  }

  /**
   * The parameter list wraps over two lines only because of its length. The body is the same
   * single-field write as the shorter methods above.
   */
  public static void injectMMissionController(dji2 instance,
      Provider<MissionController> mMissionControllerProvider) {
    instance.mMissionController = mMissionControllerProvider.get();
  }

  /**
   * Writes only mVideoPreviewManager. The provider passed in does not have to be one this injector
   * stores, because static methods never read instance fields of the injector.
   */
  public static void injectMVideoPreviewManager(dji2 instance,
      Provider<VideoPreviewManager> mVideoPreviewManagerProvider) {
    instance.mVideoPreviewManager = mVideoPreviewManagerProvider.get();
  }

  /**
   * First of the command setters. From here down, each method's name is inject followed by its
   * field name with the first letter raised, and the same rule gives injectMCamera from mCamera.
   */
  public static void injectAddLogEntryCommand(dji2 instance,
      Provider<AddLogEntryCommand> addLogEntryCommandProvider) {
    instance.addLogEntryCommand = addLogEntryCommandProvider.get();
  }

  public static void injectCheckNoFlyZonesCommand(dji2 instance,
      Provider<CheckNoFlyZonesCommand> checkNoFlyZonesCommandProvider) {
    instance.checkNoFlyZonesCommand = checkNoFlyZonesCommandProvider.get();
  }

  public static void injectCheckWaypointsReadyCommand(dji2 instance,
      Provider<CheckWaypointsReadyCommand> checkWaypointsReadyCommandProvider) {
    instance.checkWaypointsReadyCommand = checkWaypointsReadyCommandProvider.get();
  }

  /**
   * A failing get() leaves getLoggedInDJIUserCommand at its previous value, because the exception
   * stops the assignment before the store.
   */
  public static void injectGetLoggedInDJIUserCommand(dji2 instance,
      Provider<GetLoggedInDJIUserCommand> getLoggedInDJIUserCommandProvider) {
    instance.getLoggedInDJIUserCommand = getLoggedInDJIUserCommandProvider.get();
  }

  /**
   * Calling this after injectMembers replaces only initializeDjiSdkCommand. Any object already
   * holding a reference to the previous value keeps that reference.
   */
  public static void injectInitializeDjiSdkCommand(dji2 instance,
      Provider<InitializeDjiSdkCommand> initializeDjiSdkCommandProvider) {
    instance.initializeDjiSdkCommand = initializeDjiSdkCommandProvider.get();
  }

  public static void injectLoginToDJICommand(dji2 instance,
      Provider<LoginToDJICommand> loginToDJICommandProvider) {
    instance.loginToDJICommand = loginToDJICommandProvider.get();
  }

  public static void injectLogoutOfDJICommand(dji2 instance,
      Provider<LogoutOfDJICommand> logoutOfDJICommandProvider) {
    instance.logoutOfDJICommand = logoutOfDJICommandProvider.get();
  }

  public static void injectOpenDJIGoSettingsCommand(dji2 instance,
      Provider<OpenDJIGoSettingsCommand> openDJIGoSettingsCommandProvider) {
    instance.openDJIGoSettingsCommand = openDJIGoSettingsCommandProvider.get();
  }

  /**
   * Writes only registerDroneConnectionChangeCommand. Its counterpart
   * unregisterDroneConnectionChangeCommand is set by its own method further down, so refreshing
   * one leaves the other unchanged.
   */
  public static void injectRegisterDroneConnectionChangeCommand(dji2 instance,
      Provider<RegisterDroneConnectionChangeCommand> registerDroneConnectionChangeCommandProvider) {
    instance.registerDroneConnectionChangeCommand = registerDroneConnectionChangeCommandProvider.get();
  }

  public static void injectRegisterTrackCallbackCommand(dji2 instance,
      Provider<RegisterTrackCallbackCommand> registerTrackCallbackCommandProvider) {
    instance.registerTrackCallbackCommand = registerTrackCallbackCommandProvider.get();
  }

  /**
   * Same single write as the others. The boolean-sounding name gives setFieldScannerEnabledCommand
   * no special handling here.
   */
  public static void injectSetFieldScannerEnabledCommand(dji2 instance,
      Provider<SetFieldScannerEnabledCommand> setFieldScannerEnabledCommandProvider) {
    instance.setFieldScannerEnabledCommand = setFieldScannerEnabledCommandProvider.get();
  }

  /**
   * setFlightIdCommand and setPlanIdCommand, set by the next method, are independent fields.
   * Neither method reads or changes the other.
   */
  public static void injectSetFlightIdCommand(dji2 instance,
      Provider<SetFlightIdCommand> setFlightIdCommandProvider) {
    instance.setFlightIdCommand = setFlightIdCommandProvider.get();
  }

  /**
   * As with every setter here, the provider's get() result goes straight into the field, including
   * a null return, because nothing checks the value.
   */
  public static void injectSetPlanIdCommand(dji2 instance,
      Provider<SetPlanIdCommand> setPlanIdCommandProvider) {
    instance.setPlanIdCommand = setPlanIdCommandProvider.get();
  }

  public static void injectStartMonitoringBatteryCommand(dji2 instance,
      Provider<StartMonitoringBatteryCommand> startMonitoringBatteryCommandProvider) {
    instance.startMonitoringBatteryCommand = startMonitoringBatteryCommandProvider.get();
  }

  public static void injectStartMonitoringImageEventCommand(dji2 instance,
      Provider<StartMonitoringImageEventCommand> startMonitoringImageEventCommandProvider) {
    instance.startMonitoringImageEventCommand = startMonitoringImageEventCommandProvider.get();
  }

  public static void injectStartMonitoringMissionCommand(dji2 instance,
      Provider<StartMonitoringMissionCommand> startMonitoringMissionCommandProvider) {
    instance.startMonitoringMissionCommand = startMonitoringMissionCommandProvider.get();
  }

  public static void injectStartMonitoringNotificationsCommand(dji2 instance,
      Provider<StartMonitoringNotificationsCommand> startMonitoringNotificationsCommandProvider) {
    instance.startMonitoringNotificationsCommand = startMonitoringNotificationsCommandProvider.get();
  }

  /**
   * Refreshing the start command here leaves stopMonitoringStatusCommand untouched.
   * injectStopMonitoringStatusCommand must also be called if both should come from new providers.
   */
  public static void injectStartMonitoringStatusCommand(dji2 instance,
      Provider<StartMonitoringStatusCommand> startMonitoringStatusCommandProvider) {
    instance.startMonitoringStatusCommand = startMonitoringStatusCommandProvider.get();
  }

  /**
   * The counterpart of the method above, equally independent. Calling the two in either order
   * gives the same end state, unless the providers' get() calls affect each other.
   */
  public static void injectStopMonitoringStatusCommand(dji2 instance,
      Provider<StopMonitoringStatusCommand> stopMonitoringStatusCommandProvider) {
    instance.stopMonitoringStatusCommand = stopMonitoringStatusCommandProvider.get();
  }

  public static void injectStartMonitoringWarningsCommand(dji2 instance,
      Provider<StartMonitoringWarningsCommand> startMonitoringWarningsCommandProvider) {
    instance.startMonitoringWarningsCommand = startMonitoringWarningsCommandProvider.get();
  }

  public static void injectStartMonitoringWaypointProgressCommand(dji2 instance,
      Provider<StartMonitoringWaypointProgressCommand> startMonitoringWaypointProgressCommandProvider) {
    instance.startMonitoringWaypointProgressCommand = startMonitoringWaypointProgressCommandProvider.get();
  }

  public static void injectStartMonitoringWaypointsCommand(dji2 instance,
      Provider<StartMonitoringWaypointsCommand> startMonitoringWaypointsCommandProvider) {
    instance.startMonitoringWaypointsCommand = startMonitoringWaypointsCommandProvider.get();
  }

  public static void injectUnlockNoFlyZonesCommand(dji2 instance,
      Provider<UnlockNoFlyZonesCommand> unlockNoFlyZonesCommandProvider) {
    instance.unlockNoFlyZonesCommand = unlockNoFlyZonesCommandProvider.get();
  }

  /**
   * The unregister half of the pair whose register half is set at
   * injectRegisterDroneConnectionChangeCommand. Each method touches only its own field.
   */
  public static void injectUnregisterDroneConnectionChangeCommand(dji2 instance,
      Provider<UnregisterDroneConnectionChangeCommand> unregisterDroneConnectionChangeCommandProvider) {
    instance.unregisterDroneConnectionChangeCommand = unregisterDroneConnectionChangeCommandProvider.get();
  }

  public static void injectUploadDebugLogsCommand(dji2 instance,
      Provider<UploadDebugLogsCommand> uploadDebugLogsCommandProvider) {
    instance.uploadDebugLogsCommand = uploadDebugLogsCommandProvider.get();
  }

  public static void injectSetDiagnosticCallbackCommand(dji2 instance,
      Provider<SetDiagnosticCallbackCommand> setDiagnosticCallbackCommandProvider) {
    instance.setDiagnosticCallbackCommand = setDiagnosticCallbackCommandProvider.get();
  }

  /**
   * Named from the field uiCallbacks with its first letter raised, which is why a field starting
   * with m gives a name like injectMCamera.
   */
  public static void injectUiCallbacks(dji2 instance, Provider<UiCallbacks> uiCallbacksProvider) {
    instance.uiCallbacks = uiCallbacksProvider.get();
  }

  /**
   * Writes userPreferences alone. The single get() call happens before the store, so a throwing
   * provider leaves the old value in place.
   */
  public static void injectUserPreferences(dji2 instance,
      Provider<UserPreferences> userPreferencesProvider) {
    instance.userPreferences = userPreferencesProvider.get();
  }

  /**
   * pauseMissionCommand and unpauseMissionCommand, set by the next method, are separate fields.
   * This method refreshes only the first.
   */
  public static void injectPauseMissionCommand(dji2 instance,
      Provider<PauseMissionCommand> pauseMissionCommandProvider) {
    instance.pauseMissionCommand = pauseMissionCommandProvider.get();
  }

  /**
   * Independent of injectPauseMissionCommand. Refreshing one of the pair does not update the
   * other.
   */
  public static void injectUnpauseMissionCommand(dji2 instance,
      Provider<UnpauseMissionCommand> unpauseMissionCommandProvider) {
    instance.unpauseMissionCommand = unpauseMissionCommandProvider.get();
  }

  public static void injectCalibrateCameraFocusCommand(dji2 instance,
      Provider<CalibrateCameraFocusCommand> calibrateCameraFocusCommandProvider) {
    instance.calibrateCameraFocusCommand = calibrateCameraFocusCommandProvider.get();
  }

  public static void injectCheckCameraReadyCommand(dji2 instance,
      Provider<CheckCameraReadyCommand> checkCameraReadyCommandProvider) {
    instance.checkCameraReadyCommand = checkCameraReadyCommandProvider.get();
  }

  public static void injectCheckPhotoCapturedCommand(dji2 instance,
      Provider<CheckPhotoCapturedCommand> checkPhotoCapturedCommandProvider) {
    instance.checkPhotoCapturedCommand = checkPhotoCapturedCommandProvider.get();
  }

  public static void injectCheckVideoFeedReadyCommand(dji2 instance,
      Provider<CheckVideoFeedReadyCommand> checkVideoFeedReadyCommandProvider) {
    instance.checkVideoFeedReadyCommand = checkVideoFeedReadyCommandProvider.get();
  }

  /**
   * One of the check commands, each set by its own method, like checkCameraReadyCommand,
   * checkPhotoCapturedCommand and checkVideoFeedReadyCommand above.
   */
  public static void injectCheckBatteryConnectionCommand(dji2 instance,
      Provider<CheckBatteryConnectionCommand> checkBatteryConnectionCommandProvider) {
    instance.checkBatteryConnectionCommand = checkBatteryConnectionCommandProvider.get();
  }

  public static void injectShowRateDialogCommand(dji2 instance,
      Provider<ShowRateDialogCommand> showRateDialogCommandProvider) {
    instance.showRateDialogCommand = showRateDialogCommandProvider.get();
  }

  /**
   * The camera setting fields setCameraIsoCommand, setCameraModeCommand and
   * setAutoCameraSettingsCommand each have their own method. This one changes only
   * setCameraIsoCommand.
   */
  public static void injectSetCameraIsoCommand(dji2 instance,
      Provider<SetCameraIsoCommand> setCameraIsoCommandProvider) {
    instance.setCameraIsoCommand = setCameraIsoCommandProvider.get();
  }

  public static void injectSetCameraModeCommand(dji2 instance,
      Provider<SetCameraModeCommand> setCameraModeCommandProvider) {
    instance.setCameraModeCommand = setCameraModeCommandProvider.get();
  }

  public static void injectSetAutoCameraSettingsCommand(dji2 instance,
      Provider<SetAutoCameraSettingsCommand> setAutoCameraSettingsCommandProvider) {
    instance.setAutoCameraSettingsCommand = setAutoCameraSettingsCommandProvider.get();
  }

  /**
   * Refreshes only allowS3UploadsCommand. onS3UploadSuccessCommand and onS3UploadErrorCommand are
   * set by the next two methods and stay as they are here.
   */
  public static void injectAllowS3UploadsCommand(dji2 instance,
      Provider<AllowS3UploadsCommand> allowS3UploadsCommandProvider) {
    instance.allowS3UploadsCommand = allowS3UploadsCommandProvider.get();
  }

  public static void injectOnS3UploadSuccessCommand(dji2 instance,
      Provider<OnS3UploadSuccessCommand> onS3UploadSuccessCommandProvider) {
    instance.onS3UploadSuccessCommand = onS3UploadSuccessCommandProvider.get();
  }

  public static void injectOnS3UploadErrorCommand(dji2 instance,
      Provider<OnS3UploadErrorCommand> onS3UploadErrorCommandProvider) {
    instance.onS3UploadErrorCommand = onS3UploadErrorCommandProvider.get();
  }

  /**
   * Writes logoutCommand, not logoutOfDJICommand, which has its own setter above. The two are
   * distinct fields of distinct types.
   */
  public static void injectLogoutCommand(dji2 instance,
      Provider<LogoutCommand> logoutCommandProvider) {
    instance.logoutCommand = logoutCommandProvider.get();
  }

  /**
   * Stores the get() result once. A later change in what the provider would return does not reach
   * the field until this method or injectMembers runs again.
   */
  public static void injectGetCurrentLocaleCommand(dji2 instance,
      Provider<GetCurrentLocaleCommand> getCurrentLocaleCommandProvider) {
    instance.getCurrentLocaleCommand = getCurrentLocaleCommandProvider.get();
  }

  public static void injectStartMonitoringFlightLogUploadsCommand(dji2 instance,
      Provider<StartMonitoringFlightLogUploadsCommand> startMonitoringFlightLogUploadsCommandProvider) {
    instance.startMonitoringFlightLogUploadsCommand = startMonitoringFlightLogUploadsCommandProvider.get();
  }

  /**
   * The flight log fields startMonitoringFlightLogUploadsCommand,
   * startMonitoringFlightLogPostProcessingCommand and onFlightLogPostProcessingCompleteCommand are
   * set one each by this method and its neighbours.
   */
  public static void injectStartMonitoringFlightLogPostProcessingCommand(dji2 instance,
      Provider<StartMonitoringFlightLogPostProcessingCommand> startMonitoringFlightLogPostProcessingCommandProvider) {
    instance.startMonitoringFlightLogPostProcessingCommand = startMonitoringFlightLogPostProcessingCommandProvider.get();
  }

  /**
   * Last of the 52 single-field setters, matching the last write in injectMembers. These methods
   * cover the same fields injectMembers does, one each, so calling all of them reproduces a full
   * injection, in whatever order the caller picks.
   */
  public static void injectOnFlightLogPostProcessingCompleteCommand(dji2 instance,
      Provider<OnFlightLogPostProcessingCompleteCommand> onFlightLogPostProcessingCompleteCommandProvider) {
    instance.onFlightLogPostProcessingCompleteCommand = onFlightLogPostProcessingCompleteCommandProvider.get();
  }
}
