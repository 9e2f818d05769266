/*
 * Applies one exposure compensation value, given as an int and turned into the SDK enum with
 * ExposureCompensation.find. The camera's cached mExposureCompensation is written before the SDK
 * call. The result is logged and forwarded to the test callback if one is set. No retry count is
 * passed to the base class and retryCommand is never called, so each outcome completes the command
 * exactly once.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

/**
 * Sets exposure compensation
 */
class SetExposureCompensationRunnable extends CameraCommand.CameraRunnable {

    final DDCamera camera;
    final int exposureCompensationValue;

    SetExposureCompensationRunnable(DDCamera camera, int exposureCompensationValue) {
        this.camera = camera;
        this.exposureCompensationValue = exposureCompensationValue;
    }

    @Override
    public void run() {
        // The cache holds the requested value as soon as run starts, even if the SDK later rejects
        // it, because it is written before the call.
        camera.mExposureCompensation = SettingsDefinitions.ExposureCompensation.find(exposureCompensationValue);
        // find is called a second time with the same int instead of reusing the cached value.
        camera.mDJICamera.setExposureCompensation(SettingsDefinitions.ExposureCompensation.find(exposureCompensationValue), new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                if (error == null) {
                    Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Set exposure compensation succeeded");
                    if (camera.mTestCameraCallback != null) {
                        // The test callback gets the original int, not the enum.
                        camera.mTestCameraCallback.onSetExposureCompensation(exposureCompensationValue);
                    }
                } else {
                    Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format("Set exposure compensation failed with error: %s",
                            error.getDescription()));
                    if (camera.mTestCameraCallback != null) {
                        camera.mTestCameraCallback.onSetExposureCompensationError(error.getDescription());
                    }
                }
                // Completion happens after success and after failure alike.
                completeCommand();
            }
        });
    }
}
