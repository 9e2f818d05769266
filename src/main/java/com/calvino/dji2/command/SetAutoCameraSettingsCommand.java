/*
 * Cordova command that passes the boolean first argument to DDCamera's
 * setAutoCameraSettingsDisabled.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.DDCamera;
import com.google.common.base.Preconditions;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

@Singleton
public class SetAutoCameraSettingsCommand extends SentryCapturingCordovaCommand {
    private DDCamera mDDCamera;

    @Inject
    public SetAutoCameraSettingsCommand(final DDCamera camera) {
        mDDCamera = Preconditions.checkNotNull(camera);
    }

    @Override
    protected void doExecute(final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        boolean disableAutoSettings = args.getBoolean(0);
        this.mDDCamera.setAutoCameraSettingsDisabled(disableAutoSettings);
        // Success is reported as soon as the call returns; no camera callback is awaited. A
        // missing argument throws JSONException, which the base class reports as an error.
        callbackContext.success();
    }
}
