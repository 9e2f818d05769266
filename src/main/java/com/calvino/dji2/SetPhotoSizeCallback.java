/*
 * Logs the outcome for SetPhotoSizeCommand and tells the camera's test callback either the
 * requested aspect ratio or the error description. In both cases it then calls completeCommand on
 * the command.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

import java.util.Locale;

// Implementation of completion callback for setting the photo size
class SetPhotoSizeCallback implements CommonCallbacks.CompletionCallback {

    final SetPhotoSizeCommand command;

    SetPhotoSizeCallback(SetPhotoSizeCommand command) {
        this.command = command;
    }

    @Override public void onResult(DJIError djiError) {
        if (djiError == null) {
            Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Set Photo Ratio succeeded");
            if (command.camera.mTestCameraCallback != null) {
                // photoSize holds a PhotoAspectRatio, so the value reported is a ratio, not pixel
                // dimensions.
                command.camera.mTestCameraCallback.onSetPhotoSize(command.photoSize);
            }
        } else {
            Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format(Locale.US, "Set photo ratio failed with error: %s", djiError.getDescription()));
            if (command.camera.mTestCameraCallback != null) {
                command.camera.mTestCameraCallback.onSetPhotoSizeError(djiError.getDescription());
            }
        }

        // No retry; failure completes the command like success.
        command.completeCommand();
    }
}
