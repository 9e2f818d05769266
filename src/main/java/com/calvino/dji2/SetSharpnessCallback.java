/*
 * Logs the result for SetSharpnessCommand and passes either the requested sharpness or the error
 * description to the camera's test callback when one is set. It then calls completeCommand on the
 * command.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

import java.util.Locale;

// Implementation of set image sharpness callback
class SetSharpnessCallback implements CommonCallbacks.CompletionCallback {

    final SetSharpnessCommand command;

    SetSharpnessCallback(SetSharpnessCommand command) {
        this.command = command;
    }

    @Override public void onResult(DJIError djiError) {
        if (djiError == null) {
            Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Set sharpness succeeded");
            if (command.camera.mTestCameraCallback != null) {
                // Echoes the Integer the command was built with, not a value read from the camera.
                command.camera.mTestCameraCallback.onSetImageSharpness(command.imageSharpness);
            }
        } else {
            Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format(Locale.US, "Set sharpness failed with error: %s", djiError.getDescription()));
            if (command.camera.mTestCameraCallback != null) {
                command.camera.mTestCameraCallback.onSetImageSharpnessError(djiError.getDescription());
            }
        }

        // Runs whether or not the call failed.
        command.completeCommand();
    }
}
