/*
 * Cordova command built by Dagger with no dependencies. It runs inside the base class's exception
 * reporting like the other commands.
 */
package com.calvino.dji2.command;

import javax.inject.Inject;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class SetFieldScannerEnabledCommand extends SentryCapturingCordovaCommand {

    @Inject
    public SetFieldScannerEnabledCommand() {

    }

    @Override
    protected void doExecute(final JSONArray args, final CallbackContext callbackContext) throws JSONException {

    }
}
