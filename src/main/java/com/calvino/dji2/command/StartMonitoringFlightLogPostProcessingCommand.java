/*
 * Registers the JavaScript callback for flight-log post-processing and installs a post-processor
 * on the FlightLogger singleton. When the post-processor receives a path, it forwards the path to
 * JavaScript as a kept OK result; with no callback context it calls
 * onFinishedFlightLogPostProcessing on the path directly.
 */
package com.calvino.dji2.command;

import android.util.Log;

import androidx.annotation.VisibleForTesting;

import com.calvino.dji2.Logger;
import com.calvino.dji2.UiCallbacks;
import com.calvino.dji2.flightlogger.FlightLogger;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

@Singleton
public class StartMonitoringFlightLogPostProcessingCommand extends AbstractSetCallbackCommand {
    private static final String DJI2 = "dji2";

    @Inject
    public StartMonitoringFlightLogPostProcessingCommand(UiCallbacks callbacks) {
        super(callbacks, UiCallbacks::setFlightLogPostProcessing);
    }

    @Override
    protected void doExecute(JSONArray args, CallbackContext callbackContext) throws JSONException {
        Logger.getInstance().log(Log.INFO, DJI2, "StartMonitoringFlightLogPostProcessingCommand - executed");
        // The base class runs first, so the context is stored via
        // UiCallbacks.setFlightLogPostProcessing before this post-processor is installed and can
        // fire.
        super.doExecute(args, callbackContext);
        getFlightLoggerInstance().setPostProcessor(path -> {
            Logger.getInstance().log(Log.INFO, DJI2, "StartMonitoringFlightLogPostProcessingCommand - post-processing callback received " + path + "; callbackContext available? " + (callbackContext == null ? "nope" : "sure"));
            if (callbackContext != null) {
                PluginResult result = new PluginResult(PluginResult.Status.OK, path);
                // Keeping the callback lets the same JavaScript callback receive a result for
                // every later path.
                result.setKeepCallback(true);
                Logger.getInstance().log(Log.INFO, DJI2, "StartMonitoringFlightLogPostProcessingCommand - sending path to ng2");
                callbackContext.sendPluginResult(result);
            } else {
                Logger.getInstance().log(Log.INFO, DJI2, "StartMonitoringFlightLogPostProcessingCommand - short-circuiting callback");
                // With no context to notify, the path is handed straight back to the logger as
                // finished.
                getFlightLoggerInstance().onFinishedFlightLogPostProcessing(path);
            }
        });
    }

    /**
     * Routing the lookup through an overridable method lets tests supply their own FlightLogger.
     */
    @VisibleForTesting
    public FlightLogger getFlightLoggerInstance() {
        return FlightLogger.getInstance();
    }
}
