/*
 * Reports which white balance preset the camera is using to a Cordova caller. doExecute does not
 * look at its arguments; it asks the injected DDCamera asynchronously and returns. The callback
 * completes the Cordova context either with the preset's enum constant name or with the error's
 * description.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.DDCamera;
import com.google.common.base.Preconditions;

import dji.common.camera.WhiteBalance;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

@Singleton
public class GetCameraWhiteBalancePresetColorCommand extends SentryCapturingCordovaCommand {

    private DDCamera mDDCamera;

    @Inject
    public GetCameraWhiteBalancePresetColorCommand(DDCamera mDDCamera) {
        this.mDDCamera = Preconditions.checkNotNull(mDDCamera);
    }

    @Override
    protected void doExecute(final JSONArray data, final CallbackContext context) throws JSONException {
        mDDCamera.getCameraWhiteBalancePresetColor(new CommonCallbacks.CompletionCallbackWith<WhiteBalance>() {
            @Override
            public void onSuccess(WhiteBalance whiteBalance) {
                // Only the preset is reported, as its name() string, so the JavaScript side
                // receives a text name rather than a number.
                context.success(whiteBalance.getWhiteBalancePreset().name());
            }

            @Override
            public void onFailure(DJIError error) {
                context.error(error.getDescription());
            }
        });
    }
}
