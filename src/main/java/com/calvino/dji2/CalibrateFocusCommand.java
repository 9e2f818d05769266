/*
 * Switches the lens to AUTO focus mode as the first step of a chained auto-focus calibration. On
 * success it passes the caller's callback unchanged to camera.setFocusTargetForAutoFocus instead
 * of answering it here. On failure the callback, when present, receives the error. The command is
 * completed in both cases.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

import java.util.Locale;

class CalibrateFocusCommand extends CameraCommand.CameraRunnable {
    final DDCamera camera;
    final CommonCallbacks.CompletionCallbackWith callback;

    CalibrateFocusCommand(DDCamera camera, CommonCallbacks.CompletionCallbackWith callback) {
        this.camera = camera;
        this.callback = callback;
    }

    @Override
    public void run() {
        camera.mDJICamera.setFocusMode(SettingsDefinitions.FocusMode.AUTO, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(final DJIError error) {
                if (error == null) {
                    Logger.getInstance().log(Log.VERBOSE, "Calibrate Camera Focus", "setFocusByAutoCalibration Success, calling setFocusTargetForAutoFocus");
                    // This step never reports success to the callback itself; the same callback
                    // object is carried into the next call.
                    camera.setFocusTargetForAutoFocus(callback);
                } else {
                    Logger.getInstance().log(Log.ERROR, "Calibrate Camera Focus", String.format(Locale.US, camera.autoFocuserrorMessage, error.getDescription()));
                    if (callback != null) {
                        callback.onFailure(error);
                    }
                }
                completeCommand();
            }
        });
    }
}
