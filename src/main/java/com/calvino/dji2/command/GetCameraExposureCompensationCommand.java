/*
 * Answers a Cordova call with the camera's current exposure compensation. doExecute ignores its
 * arguments, starts an asynchronous read on the injected DDCamera and returns before the result
 * arrives. The callback then completes the Cordova context with the setting's value() on success
 * or with the error's description on failure.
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
public class GetCameraExposureCompensationCommand extends SentryCapturingCordovaCommand {

    private DDCamera mDDCamera;

    @Inject
    public GetCameraExposureCompensationCommand(DDCamera mDDCamera) {
        // Rejects a null camera at construction with a NullPointerException, so doExecute can use
        // the field without checking it.
        this.mDDCamera = Preconditions.checkNotNull(mDDCamera);
    }

    @Override
    protected void doExecute(final JSONArray data, final CallbackContext context) throws JSONException {
        mDDCamera.getExposureCompensation(new CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ExposureCompensation>() {
            @Override
            public void onSuccess(SettingsDefinitions.ExposureCompensation exposureCompensation) {
                context.success(exposureCompensation.value());
            }

            @Override
            public void onFailure(DJIError error) {
                context.error(error.getDescription());
            }
        });
    }
}
