/*
 * Decides whether the storage and phone-state runtime permissions still have to be asked for, asks
 * for them, and picks which explanation message to show. Otherwise it starts the SDK registration.
 * requestNeededPermissions is the entry point. On API 23 or later with any permission missing, it
 * sends a request with code 1, and the activity's permission callback can check the reply with
 * arePermissionsGranted(int[]). If nothing is missing, it starts registration once and clears the
 * stored "don't ask again" flag. mIsRegistrationInProgress is shared with
 * CalviNoApplication.connectApp, which sets it back to false when registration or connection
 * fails.
 */
package com.calvino.beta;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calvino.dji2.persistence.SharedPreferencesUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class ApplicationUtils {

  public static final int REQUEST_DJI_SDK_PERMISSIONS = 1;

  private static final String[] DJI_SDK_PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
  static AtomicBoolean mIsRegistrationInProgress = new AtomicBoolean(false);

  /**
   * Returns true when the JUnit Test class can be loaded, which is the case in unit-test runs;
   * CalviNoApplication uses this to skip Sentry setup.
   */
  public static boolean isTesting() {
    boolean exists;
    try {
      Class.forName("org.junit.Test");
      exists = true;
    } catch (ClassNotFoundException e) {
      exists = false;
    }
    return exists;
  }

  public static boolean hasPermission(Context context, String permission) {
    return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
  }

  public static boolean isBuildTarget23OrGreater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
  }

  public static void requestPermissionList(Activity context) {
    ActivityCompat.requestPermissions(context, DJI_SDK_PERMISSIONS, REQUEST_DJI_SDK_PERMISSIONS);
  }

  /**
   * Below API 23, permissions are granted at install time, so a request is never needed there.
   */
  public static boolean isNecesaryRequestPermissions(Context context) {
    return isBuildTarget23OrGreater() && !arePermissionsGranted(context);
  }

  private static boolean arePermissionsGranted(Context context) {
    for (String permission : DJI_SDK_PERMISSIONS) {
      if (!hasPermission(context, permission)) {
        return false;
      }
    }
    return true;
  }

  /**
   * An empty result array counts as not granted. Otherwise every entry must be PERMISSION_GRANTED,
   * so one denial out of two gives false.
   */
  public static boolean arePermissionsGranted(int[] grantResults) {
    if (grantResults.length < 1) {
      return false;
    }

    for (int result : grantResults) {
      if (result != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  /**
   * True as soon as any one of the permissions would show a rationale.
   */
  public static boolean shouldShowRationale(Activity activity) {
    for (String permission : DJI_SDK_PERMISSIONS) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns a string resource id. The second message is used when the system would show a
   * rationale or the stored flag says the user chose "don't ask again"; in every other case the
   * first is used.
   */
  public static int bodyPermissionMessage(Activity context) {
    boolean shouldShowRationale = shouldShowRationale(context);
    if (shouldShowRationale || SharedPreferencesUtil.getBoolean(context, "user_hit_dont_ask_again_permissions", false)) {
      return R.string.permissions_request_msg_2;
    } else {
      return R.string.permissions_request_msg_1;
    }
  }

  public static void requestNeededPermissions(Activity callingActivity) {
    if (isNecesaryRequestPermissions(callingActivity)) {
      requestPermissionList(callingActivity);
    } else { //Permissions already granted. Register app with SDK on Dji backend
      startDjiSdkRegistration(callingActivity);
      // Every permission is granted at this point, so the stored "don't ask again" flag is
      // cleared.
      SharedPreferencesUtil.putBoolean(callingActivity, "user_hit_dont_ask_again_permissions", false);
    }
  }

  public static void startDjiSdkRegistration(final Activity activity) {
    // Only one registration runs at a time, off the main thread. The flag is reset only when
    // registration or connection fails, so after a success later calls start nothing.
    if (mIsRegistrationInProgress.compareAndSet(false, true)) {
      AsyncTask.execute(new Runnable() {
        @Override
        public void run() {
          CalviNoApplication.initSdkManager(activity.getApplicationContext());
        }
      });
    }
  }

}
