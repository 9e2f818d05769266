/*
 * Receives a Cordova call that sets the white balance color temperature: the int at argument index
 * 0 is passed as-is to the injected DDCamera, and success is then reported to the caller.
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
public class SetCameraWhiteBalancePresetColorCommand extends SentryCapturingCordovaCommand {

    private DDCamera mDDCamera;

    @Inject
    public SetCameraWhiteBalancePresetColorCommand(DDCamera camera) {
        mDDCamera = Preconditions.checkNotNull(camera);
    }

    @Override
    protected void doExecute(JSONArray cordovaArgs, CallbackContext callbackContext) throws JSONException {
        // For [5500], 5500 is forwarded with no range check here; a missing or non-numeric
        // argument throws JSONException instead.
        int colorTemperature = cordovaArgs.getInt(0);
        mDDCamera.setWhiteBalanceColorTemperature(colorTemperature);
        callbackContext.success();
    }
}
