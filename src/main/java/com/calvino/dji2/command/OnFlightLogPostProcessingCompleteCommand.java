/*
 * Tells the flight logger that post-processing of one mission's log has finished, using the
 * mission id passed first in the Cordova arguments.
 */
package com.calvino.dji2.command;

import android.util.Log;

import androidx.annotation.VisibleForTesting;

import com.calvino.dji2.Logger;
import com.calvino.dji2.flightlogger.FlightLogger;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

@Singleton
public class OnFlightLogPostProcessingCompleteCommand extends SentryCapturingCordovaCommand {

    @Inject
    public OnFlightLogPostProcessingCompleteCommand() {
    }

    @Override
    protected void doExecute(JSONArray args, CallbackContext callbackContext) throws JSONException {
        Logger.getInstance().log(Log.INFO, "dji2", "OnFlightLogPostProcessingCompleteCommand executed");
        // args.getString(0) throws JSONException when the array is empty, so nothing reaches the
        // flight logger in that case. No reply is sent on the callback context.
        String missionId = args.getString(0);
        getFlightLoggerInstance().onFinishedFlightLogPostProcessing(missionId);
    }

    @VisibleForTesting
    public FlightLogger getFlightLoggerInstance() {
        return FlightLogger.getInstance();
    }
}
