/*
 * Cordova command that sets the camera mode from the first argument: "photo" selects SHOOT_PHOTO
 * and "video" selects RECORD_VIDEO. The comparison is exact and case-sensitive.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.DDCamera;
import com.google.common.base.Preconditions;

import dji.common.camera.SettingsDefinitions;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

@Singleton
public class SetCameraModeCommand extends SentryCapturingCordovaCommand {
    private DDCamera mDDCamera;

    @Inject
    public SetCameraModeCommand(final DDCamera camera) {
        mDDCamera = Preconditions.checkNotNull(camera);
    }

    @Override
    protected void doExecute(final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        String mode = args.getString(0);
        // Stays null for any other string, which is how an unknown mode is detected below.
        SettingsDefinitions.CameraMode cameraMode = null;
        if ("photo".equals(mode)) {
            cameraMode = SettingsDefinitions.CameraMode.SHOOT_PHOTO;
        } else if ("video".equals(mode)) {
            cameraMode = SettingsDefinitions.CameraMode.RECORD_VIDEO;
        }

        if (cameraMode != null) {
            mDDCamera.setCameraMode(cameraMode);
            callbackContext.success();
        } else {
            // An unknown mode, such as "Photo", gets the numeric error 1 and never reaches
            // setCameraMode. On the other branch, success is sent right after setCameraMode
            // returns, without waiting for the camera.
            callbackContext.error(1);
        }
    }
}
