/*
 * Returns the camera's current ISO setting to a Cordova caller. The call's arguments are not read:
 * doExecute registers a callback with the injected DDCamera and returns. The callback completes
 * the context with the ISO setting's value() on success or with the error's description on
 * failure.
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
import org.json.JSONArray;
import org.json.JSONException;

@Singleton
public class GetCameraIsoCommand extends SentryCapturingCordovaCommand {

    private DDCamera mDDCamera;

    @Inject
    public GetCameraIsoCommand(DDCamera mDDCamera) {
        // A null camera fails here with a NullPointerException, not later inside doExecute.
        this.mDDCamera = Preconditions.checkNotNull(mDDCamera);
    }

    @Override
    protected void doExecute(final JSONArray data, final CallbackContext context) throws JSONException {
        mDDCamera.getISO(new CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ISO>() {
            @Override
            public void onSuccess(SettingsDefinitions.ISO iso) {
                context.success(iso.value());
            }

            @Override
            public void onFailure(DJIError error) {
                context.error(error.getDescription());
            }
        });
    }
}
