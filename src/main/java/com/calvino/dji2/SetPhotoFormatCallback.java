/*
 * Logs the outcome for SetPhotoFormatCommand and tells the camera's test callback either the
 * requested format or the error description. In both cases it then calls completeCommand on the
 * command.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

import java.util.Locale;

// Implementation of completion callback for setting the photo format
class SetPhotoFormatCallback implements CommonCallbacks.CompletionCallback {

    final SetPhotoFormatCommand command;

    SetPhotoFormatCallback(SetPhotoFormatCommand command) {
        this.command = command;
    }

    @Override public void onResult(DJIError djiError) {
        if (djiError == null) {
            Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Set Photo Format Type succeeded");
            if (command.camera.mTestCameraCallback != null) {
                // The format comes from the command's field, so it is the requested value rather
                // than one read back.
                command.camera.mTestCameraCallback.onSetPhotoFormat(command.photoFormat);
            }
        } else {
            Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format(Locale.US, "Set Photo Format Type failed with error: %s", djiError.getDescription()));
            if (command.camera.mTestCameraCallback != null) {
                command.camera.mTestCameraCallback.onSetPhotoFormatError(djiError.getDescription());
            }
        }

        // Reached on both outcomes, after any test callback.
        command.completeCommand();
    }
}
