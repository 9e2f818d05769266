/*
 * Reads the camera's current shutter speed for a Cordova caller. doExecute leaves the arguments
 * unread and passes a callback to the injected DDCamera. On success the callback wraps the
 * setting's value() in a PluginResult with status OK and sends it. On failure it reports the
 * error's description.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.DDCamera;
import com.google.common.base.Preconditions;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

@Singleton
public class GetCameraShutterSpeedCommand extends SentryCapturingCordovaCommand {

    private DDCamera mDDcamera;

    @Inject
    public GetCameraShutterSpeedCommand(DDCamera mDDcamera) {
        this.mDDcamera = Preconditions.checkNotNull(mDDcamera);
    }

    @Override
    protected void doExecute(final JSONArray data, final CallbackContext context) throws JSONException {
        mDDcamera.getShutterSpeed(new CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ShutterSpeed>() {
            @Override
            public void onSuccess(SettingsDefinitions.ShutterSpeed shutterSpeed) {
                // Matches what context.success does internally: one OK result carrying value(),
                // sent once to finish the call.
                PluginResult pr = new PluginResult(PluginResult.Status.OK, shutterSpeed.value());
                context.sendPluginResult(pr);
            }

            @Override
            public void onFailure(DJIError error) {
                context.error(error.getDescription());
            }
        });
    }
}
