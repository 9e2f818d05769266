/*
 * Hands the flight id sent from JavaScript to the injected Logger; doExecute never answers the
 * callback context.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.Logger;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class SetFlightIdCommand extends SentryCapturingCordovaCommand {

    private Logger logger;

    @Inject
    public SetFlightIdCommand(Logger logger) {
        this.logger = Preconditions.checkNotNull(logger);
    }

    @Override
    public void doExecute(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // An empty or missing argument list returns early, so the logger keeps whatever flight id
        // it already had.
        if (args == null || args.length() <= 0)
            return;

        // setFlightId from js can pass null
        String flightId = args.isNull(0) ? null : args.optString(0);
        logger.setFlightId(flightId);
    }

}
