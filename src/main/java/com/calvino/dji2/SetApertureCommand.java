/*
 * Sets the lens aperture when the camera reports adjustable aperture support. Otherwise it
 * finishes at once, without logging or notifying the test callback. On the supported path, the SDK
 * result is logged and reported to the test callback when present, and the command is completed
 * after the SDK answers.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

import java.util.Locale;

class SetApertureCommand extends CameraCommand.CameraRunnable {
    final DDCamera camera;
    final SettingsDefinitions.Aperture aperture;


    SetApertureCommand(DDCamera camera, SettingsDefinitions.Aperture aperture) {
        this.camera = camera;
        this.aperture = aperture;
    }

    @Override
    public void run() {
        // Checked synchronously before any request, so a camera without adjustable aperture never
        // receives a setAperture call.
        if (camera.mDJICamera.isAdjustableApertureSupported()) {
            camera.mDJICamera.setAperture(aperture, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError error) {
                    if (error == null) {
                        Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Set aperture succeeded");
                        if (camera.mTestCameraCallback != null) {
                            camera.mTestCameraCallback.onSetAperture(aperture);
                        }
                    } else {
                        Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format(Locale.US, "Set camera aperture failed with error: %s", error.getDescription()));
                        if (camera.mTestCameraCallback != null) {
                            camera.mTestCameraCallback.onSetApertureError(error.getDescription());
                        }
                    }
                    completeCommand();
                }
            });
        } else {
            // The unsupported path still completes the command, as every other path in this class
            // does.
            completeCommand();
        }
    }
}
