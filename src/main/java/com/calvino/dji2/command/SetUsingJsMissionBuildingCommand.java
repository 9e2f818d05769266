/*
 * Receives a Cordova call that sets the JsMissionBuilding flag: argument 0 is read as a boolean
 * and passed to the injected FeatureFlags, then success is reported to the caller.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.FeatureFlags;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class SetUsingJsMissionBuildingCommand extends SentryCapturingCordovaCommand {

    private FeatureFlags featureFlags;

    @Inject
    public SetUsingJsMissionBuildingCommand(FeatureFlags featureFlags) {
        this.featureFlags = Preconditions.checkNotNull(featureFlags);
    }

    @Override
    public void doExecute(JSONArray cordovaArgs, CallbackContext callbackContext) throws JSONException {
        // The strings "true" and "false" are accepted too; any other value throws JSONException
        // and leaves the flag unchanged.
        boolean isEnabled = cordovaArgs.getBoolean(0);
        featureFlags.setJsMissionBuildingEnabled(isEnabled);
        callbackContext.success();
    }
}
