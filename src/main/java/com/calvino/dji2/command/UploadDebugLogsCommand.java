/*
 * Uploads the debug log and then the flight logs when called from the Cordova bridge. It returns
 * early if an upload is already running or the device is offline. The in-progress flag is set here
 * before any upload starts. It is updated afterwards only by UploadFlightLogEvent notifications,
 * which EventBus delivers to onEvent on a background thread.
 */
package com.calvino.dji2.command;

import android.util.Log;

import androidx.annotation.VisibleForTesting;

import com.calvino.beta.CalviNoApplication;
import com.calvino.dji2.Logger;
import com.calvino.dji2.event.UploadFlightLogEvent;
import com.calvino.dji2.flightlogger.LogFileManager;
import com.calvino.dji2.utils.ConnectivityUtils;
import com.google.common.base.Preconditions;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

@Singleton
public class UploadDebugLogsCommand extends SentryCapturingCordovaCommand {

    private static final String DJI2 = "dji2";
    private Logger logger;
    private ConnectivityUtils mConnectivityUtils;

    /**
     * True from the moment doExecute starts uploading until an event reports that the upload is
     * finished.
     */
    @VisibleForTesting
    boolean mIsUploadInProgress;

    @Inject
    public UploadDebugLogsCommand(Logger logger, EventBus eventBus, ConnectivityUtils connectivityUtils) {
        this.logger = Preconditions.checkNotNull(logger);
        mConnectivityUtils = Preconditions.checkNotNull(connectivityUtils);
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeat construction from failing.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    protected void doExecute(JSONArray args, CallbackContext callbackContext) throws JSONException {
        Logger.getInstance().log(Log.INFO, DJI2, "Executing command uploadFlightData: mIsUploadInProgress? " + (mIsUploadInProgress ? "yes" : "no"));
        // Nothing is queued when the call is skipped; the caller has to invoke the command again
        // later.
        if (mIsUploadInProgress || !mConnectivityUtils.isOnline(CalviNoApplication.getContext())) {
            return;
        }

        // Set before the uploads begin, so a call that arrives meanwhile takes the early return
        // above.
        mIsUploadInProgress = true;
        Logger.getInstance().log(Log.INFO, DJI2, "Uploading debug logs");
        logger.uploadFile();
        Logger.getInstance().log(Log.INFO, DJI2, "Uploading flight logs");
        LogFileManager.getInstance().uploadFlightLogs();
        Logger.getInstance().log(Log.INFO, DJI2, "Done with all uploads");
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.BACKGROUND)
    public void onEvent(UploadFlightLogEvent event) {
        // A finished event clears the flag and an unfinished one sets it, so the latest event
        // decides whether the next doExecute proceeds.
        mIsUploadInProgress = !event.isFinished();
    }
}
