/*
 * Moves the folder whose path the DJI SDK reports into this manager's parent folder. If the SDK
 * reports an empty path, an error is logged through the app logger; if the move fails, the
 * exception goes to Sentry. One lazily created, synchronized instance is shared.
 */
package com.calvino.dji2.flightlogger;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.calvino.dji2.Logger;
import com.calvino.dji2.utils.FileUtils;

import dji.sdk.sdkmanager.DJISDKManager;

import io.sentry.Sentry;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class SDKLogFileManager extends BaseLogFileManager {

    public static final String FOLDER_NAME = "DJISDKLogs";
    @VisibleForTesting
    public static final String TAG = "SDKLogFileManager";

    private static SDKLogFileManager sInstance = null;

    /**
     * Holds the path read by the latest `archiveLogs` call and is overwritten on each call.
     */
    private String mSDKLogsPath;

    private SDKLogFileManager() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    synchronized public static SDKLogFileManager getInstance() {
        if (sInstance == null) {
            sInstance = new SDKLogFileManager();
        }
        return sInstance;
    }

    @SuppressWarnings("ResultOfMethodCallIgnore")
    public void archiveLogs() {
        mSDKLogsPath = getLogPath();

        if (!mSDKLogsPath.equals("")) {
            try {
                FileUtils.moveDirectory(new File(mSDKLogsPath), getParentFile());
            } catch (IOException e) {
                Sentry.captureException(e);
            }
        } else {
            // `String.format` is given no arguments here, so it returns the message unchanged.
            getLogger().log(Log.ERROR, TAG, String.format(Locale.US, "Archive logs failed to retrieve log path"));
        }
    }

    @NonNull
    public String getLogPath() {
        return DJISDKManager.getInstance().getLogPath();
    }

    /**
     * `archiveLogs` logs through this method rather than using `Logger` directly.
     */
    public Logger getLogger() {
        return Logger.getInstance();
    }
}
