/*
 * Keeps process-wide state in static fields: the SDK product and aircraft, device location, the
 * remote-controller flight-mode mapping, display size, loading flags and the application context.
 * onCreate builds the registration, connection and product managers around one shared callback
 * object and wraps the product manager in the drone object. It then sets up metrics, Sentry, the
 * crash handler and the log folders, and subscribes to the product manager's aircraft stream so
 * each emitted aircraft is stored and its flight modes are fetched. setContext must run before
 * onCreate, because the log setup reads the static context.
 */
package com.calvino.beta;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.calvino.beta.context.CalviNoContext;
import com.calvino.beta.context.SentryContextDecorator;
import com.calvino.beta.metrics.AndroidMetrics;
import com.calvino.beta.ui.MainActivity;
import com.calvino.dji2.Logger;
import com.calvino.dji2.drone.DDAircraftDJIImp;
import com.calvino.dji2.drone.DDRxDJIAircraftImp;
import com.calvino.dji2.flightlogger.LogFileManager;
import com.calvino.dji2.flightlogger.SDKLogFileManager;
import com.calvino.dji2.init.DDDJISDKBaseProductManager;
import com.calvino.dji2.init.DDDJISDKConnectionManager;
import com.calvino.dji2.init.DDDJISDKManagerSharedCallback;
import com.calvino.dji2.init.DDDJISDKRegistrationManager;
import com.calvino.drone.DDAircraftInterface;
import com.google.common.base.Throwables;

import dji.common.error.DJIError;
import dji.common.flightcontroller.RemoteControllerFlightMode;
import dji.common.remotecontroller.HardwareState;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseProduct;
import dji.sdk.products.Aircraft;
import dji.sdk.products.HandHeld;
import dji.sdk.sdkmanager.DJISDKManager;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.jdeferred2.DonePipe;

public class CalviNoApplication extends MultiDexApplication {

  private static final String TAG = CalviNoApplication.class.getSimpleName();

  /**
   * Set only through setContext; getApplicationContext returns this field instead of the base
   * context.
   */
  private static Application context;
  private static BaseProduct mProduct;
  private static DDAircraftDJIImp mDJIAircraft;
  private static Aircraft mAircraft;
  private static Location sDeviceLocation;
  private static boolean mInitialized = false;
  private static EventBus mEventBus;
  private static boolean mFinishedLoading = false;
  private static boolean mUSBConnected = false;
  private static MainActivity mMainActivityContext;
  private static RemoteControllerFlightMode[] sRemoteControllerFlightModes;
  private static Thread.UncaughtExceptionHandler mDefaultUEH;
  /**
   * Stays at (0, 0) until setDefaultDisplaySize is called.
   */
  private static Point mDisplaySize = new Point(0, 0);
  private static DDDJISDKManagerSharedCallback mShared;
  private static DDDJISDKRegistrationManager mRegistrationManager;
  private static DDDJISDKConnectionManager mConnectionManager;
  private static DDDJISDKBaseProductManager mProductManager;

  /**
   * The product the SDK has now, so a handheld that replaced the aircraft (or the reverse) is seen.
   */
  public static synchronized BaseProduct getProductInstance() {
    mProduct = DJISDKManager.getInstance().getProduct();
    return mProduct;
  }

  public static synchronized DDAircraftInterface getDrone() {
    return mDJIAircraft;
  }

  public static boolean isUSBConnected() {
    return mUSBConnected;
  }

  public static void setUSBConnectionSTatus(boolean isUSBConnected) {
    mUSBConnected = isUSBConnected;
  }

  public static Aircraft getAircraft() {
    return mAircraft;
  }

  /**
   * Does nothing when there is no aircraft or flight controller. The mapping arrives
   * asynchronously and is stored only on success; on failure any earlier mapping is kept.
   */
  public static void updateFlightModes() {
    if (getAircraft() != null && getAircraft().getFlightController() != null) {
      getAircraft().getFlightController().getRCSwitchFlightModeMapping(new CommonCallbacks.CompletionCallbackWith<RemoteControllerFlightMode[]>() {
        @Override
        public void onSuccess(RemoteControllerFlightMode[] enabledFlightModes) {
          sRemoteControllerFlightModes = enabledFlightModes;
        }

        @Override
        public void onFailure(DJIError djiError) {
        }
      });
    }
  }

  /**
   * Looks up the mapping by the switch's numeric value. Returns null until updateFlightModes has
   * succeeded once.
   */
  public static RemoteControllerFlightMode getRCFlightMode(HardwareState.FlightModeSwitch mode) {
    if (sRemoteControllerFlightModes == null) {
      return null;
    } else {
      return sRemoteControllerFlightModes[mode.value()];
    }
  }

  public static void setDeviceLocation(Location location) {
    sDeviceLocation = location;
  }

  public static Location getDeviceLocation() {
    return sDeviceLocation;
  }

  /**
   * Uses its own bus instance rather than the default one, created on the first call and reused
   * afterwards.
   */
  public static EventBus getDjiEventBus() {
    if (null == mEventBus) {
      mEventBus = new EventBus();
    }
    return mEventBus;
  }

  @SuppressFBWarnings(value = "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD", justification = "Context needs to be set from onCreate")
  @Override
  public void onCreate() {
    // All three managers share one callback object. The product manager must exist before the
    // drone wrapper is built around it.
    mShared = new DDDJISDKManagerSharedCallback();
    mRegistrationManager = new DDDJISDKRegistrationManager(mShared);
    mConnectionManager = new DDDJISDKConnectionManager(mShared);
    mProductManager = new DDDJISDKBaseProductManager(mShared);
    mDJIAircraft = new DDAircraftDJIImp(new DDRxDJIAircraftImp(mProductManager));

    super.onCreate();
    // A new random id is made for each process start and handed to the Logger once the log paths
    // are set.
    String sessionId = UUID.randomUUID().toString();
    AndroidMetrics.initialize();
    configureSentry();

    // The previous handler is saved so the crash handler below can pass the exception on to it.
    mDefaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(mCaughtExceptionHandler);

    configureLogFileManager();

    Logger.getInstance().setSessionID(sessionId);

    // Each aircraft the product manager emits replaces mAircraft and triggers a new fetch of the
    // flight-mode mapping.
    mProductManager.mAircraft.subscribe(
        aircraft -> {
          setAircraftInstance(aircraft);
          updateFlightModes();
        });
  }

  private void configureSentry() {
    // Skipped under unit tests, so no Sentry listeners are attached there.
    if (ApplicationUtils.isTesting()) return;
    SentryContextDecorator contextDecorator = new SentryContextDecorator();

    CalviNoContext ddContext = CalviNoContext.getInstance();
    ddContext.addTagAddedListener(contextDecorator);
    ddContext.addUserChangedListener(contextDecorator);
  }

  private void configureLogFileManager() {
    // Reads the static context, so this throws a NullPointerException if setContext was not called
    // before onCreate.
    String applicationDir = context.getFilesDir().getAbsolutePath();
    File logDir = new File(applicationDir, "CalviNoLogs");
    File logTempDir = new File(applicationDir, "CalviNoTempLogs");
    LogFileManager.getInstance().setParentPath(logDir, logTempDir);
    File sdkLogDir = new File(applicationDir, "DJISDKLogs");
    SDKLogFileManager.getInstance().setParentPath(sdkLogDir, logTempDir);
  }

  // Logs the crash and closes the log files before handing over to the default handler
  private static Thread.UncaughtExceptionHandler mCaughtExceptionHandler =
      new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread t, Throwable e) {

          Logger.getInstance().log(android.util.Log.ERROR, TAG, "Unhandled exception: " + e.getMessage());
          Logger.getInstance().log(android.util.Log.ERROR, TAG, Throwables.getStackTraceAsString(e));

          Logger.getInstance().close();
          LogFileManager.getInstance().close();

          // Handing over last lets the platform's normal crash handling run after the logs are
          // flushed.
          mDefaultUEH.uncaughtException(t, e);
        }
      };

  public static boolean isHandheldConnected() {
    // Any product of the HandHeld type counts, with no connection check; isAircraftConnected also
    // requires isConnected(). Each call to getProductInstance fetches the product from the SDK
    // again.
    return getProductInstance() != null && getProductInstance() instanceof HandHeld;
  }

  public static boolean isAircraftConnected() {
    return getProductInstance() != null && getProductInstance() instanceof Aircraft && getProductInstance().isConnected();
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // MultiDex is installed right after the base context is attached, before other classes are
    // loaded.
    MultiDex.install(this);
  }

  public static void setAircraftInstance(Aircraft aircraft) {
    mAircraft = aircraft;
  }

  public static Application getContext() {
    return context;
  }

  public static MainActivity getMainActivityContext() {
    return mMainActivityContext;
  }

  public static void setMainActivityContext(MainActivity mainActivityContext) {
    CalviNoApplication.mMainActivityContext = mainActivityContext;
  }

  public static void setFinishedLoading(boolean finished) {
    mFinishedLoading = finished;
  }

  public static boolean hasFinishedLoading() {
    return mFinishedLoading;
  }

  public static void setInitialized(boolean initialized) {
    mInitialized = initialized;
  }

  public static boolean hasInitialized() {
    return mInitialized;
  }

  /**
   * startConnectionToProduct and this method both end in connectApp.
   */
  public static void initSdkManager(Context context) {
    connectApp(context);
  }

  public static void connectApp(Context context) {
    // Connection is attempted only after registration succeeds; a failure in either step lets a
    // later registration start again.
    mRegistrationManager.registerWithDJI(context)
        .pipe((DonePipe<Object, Object, Object, Object>) o -> mConnectionManager.connectToDJI())
        .done(o -> {
        })
        .fail(o -> ApplicationUtils.mIsRegistrationInProgress.set(false));
  }

  @Override
  public void onLowMemory() {
    Logger.getInstance().log(android.util.Log.WARN, TAG, "Android OS Low memory notification");

    super.onLowMemory();
  }

  @Override
  public void onTrimMemory(int level) {
    // For example, level 15 (running critical) and level 80 (complete) are logged, while level 60
    // (moderate) only goes to the superclass.
    if (isTrimLevelCritical(level)) {
      Logger.getInstance().log(android.util.Log.WARN, TAG, "The device is running extremely low on memory:  the system is about to not be able to keep any background processes running");
    }
    super.onTrimMemory(level);
  }

  private boolean isTrimLevelCritical(int level) {
    // The running-critical level and TRIM_MEMORY_COMPLETE, the highest trim level, are logged.
    return level == TRIM_MEMORY_RUNNING_CRITICAL || level >= TRIM_MEMORY_COMPLETE;
  }

  /**
   * Posts to the main looper, so it can be called from any thread.
   */
  public static void showToastMessage(String content) {
    Handler mainHandler = new Handler(Looper.getMainLooper());
    mainHandler.post(() -> Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show());
  }

  /**
   * Returns the FORCE_DJI_BRIDGE build flag, which is false in the release build config.
   */
  public boolean isDebug() {
    return BuildConfig.FORCE_DJI_BRIDGE;
  }


  public static void startConnectionToProduct(Context context) {
    initSdkManager(context);
  }

  public static void setDefaultDisplaySize(Point size) {
    mDisplaySize = size;
  }

  public static Point getDisplaySize() {
    return mDisplaySize;
  }

  public static void setContext(Application application) {
    context = application;
  }

  /**
   * Returns null until setContext has run.
   */
  @Override
  public Context getApplicationContext() {
    return context;
  }

}
