/*
 * Dagger module that supplies the Cordova interface and web view given at construction, plus
 * app-wide services. Most services are existing instances from getInstance() or
 * CalviNoApplication; the others are new objects. Providers marked @Singleton are used for one
 * shared instance per component. The Cordova objects and the Logger are unscoped and are fetched
 * again on each injection. The generated Dji2Module_*Factory classes call these methods and reject
 * null results.
 */
package com.calvino.dji2;

import android.os.Handler;
import android.os.Looper;

import com.calvino.beta.CalviNoApplication;
import com.calvino.beta.deeplinking.DeepLinkManager;
import com.calvino.beta.gcm.NotificationsManager;
import com.calvino.dji2.eventtracker.EventTracker;
import com.calvino.dji2.mission.MissionController;
import com.calvino.dji2.preview.VideoPreviewManager;
import com.calvino.dji2.utils.ConnectivityUtils;
import com.calvino.dji2.warning.WarningManager;
import com.crashlytics.android.answers.Answers;
import com.google.common.base.Preconditions;

import dagger.Module;
import dagger.Provides;

import dji.sdk.flightcontroller.FlyZoneManager;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdk.useraccount.UserAccountManager;

import javax.inject.Singleton;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.greenrobot.eventbus.EventBus;

/**
 * Provides dependencies.
 */
@Module
public class Dji2Module {

  private final CordovaInterface cordovaInterface;
  private final CordovaWebView webView;

  public Dji2Module(CordovaInterface cordovaInterface, CordovaWebView webView) {
    // Guava checkNotNull throws on null, so the generated factories never receive a null Cordova
    // object from this module.
    this.cordovaInterface = Preconditions.checkNotNull(cordovaInterface);
    this.webView = Preconditions.checkNotNull(webView);
  }

  @Provides
  CordovaInterface cordovaInterface() {
    return cordovaInterface;
  }

  @Provides @Singleton
  Answers answers() {
    return Answers.getInstance();
  }

  @Provides @Singleton
  DeepLinkManager deepLinkManager() {
    return DeepLinkManager.getInstance();
  }

  @Provides @Singleton
  EventBus eventBus() {
    return CalviNoApplication.getDjiEventBus();
  }

  @Provides @Singleton
  EventTracker eventTracker() {
    return EventTracker.getInstance();
  }

  @Provides @Singleton
  FeatureFlags featureFlags() {
    return FeatureFlags.getInstance();
  }

  @Provides @Singleton
  FlyZoneManager flyZoneManager() {
    // The fly zone manager comes from the DJI SDK manager at the first injection, not when the
    // module is created.
    return DJISDKManager.getInstance().getFlyZoneManager();
  }

  @Provides
  Logger logger() {
    return Logger.getInstance();
  }

  @Provides @Singleton
  Handler mainThreadHandler() {
    // Work posted to this handler runs on the Android main thread.
    return new Handler(Looper.getMainLooper());
  }

  @Provides @Singleton
  NotificationsManager notificationsManager() { return NotificationsManager.getInstance(); }

  @Provides @Singleton
  UiCallbacks uiCallbacks() { return new UiCallbacks(); }

  @Provides @Singleton
  UserPreferences userPreferences() {
    return new UserPreferences();
  }

  @Provides @Singleton
  UserAccountManager userAccountManager() {
    return UserAccountManager.getInstance();
  }

  @Provides @Singleton
  WarningManager warningManager() {
    return WarningManager.getInstance();
  }

  @Provides
  CordovaWebView webView() {
    return webView;
  }

  @Provides @Singleton
  ConnectivityUtils connectivityUtils() {
    return new ConnectivityUtils();
  }

  @Provides @Singleton
  DJIService djiService() {
    // Built directly with new rather than through DJIService's @Inject constructor.
    return new DJIService();
  }

  @Provides @Singleton
  MissionController missionController() {
    return new MissionController();
  }

  /**
   * Static, so Dagger can call it without a module instance; the application context is set before
   * any injected code gets the manager.
   */
  @Provides @Singleton
  static VideoPreviewManager videoPreviewManager() {
    VideoPreviewManager manager = new VideoPreviewManager();
    manager.setContext(CalviNoApplication.getContext());
    return manager;
  }

  @Provides @Singleton
  DDCamera ddCamera() {
    return new DDCamera();
  }
}
