/*
 * Sends the shutter speed already stored in camera.mShutterSpeed to the SDK as one command,
 * without retries. Whatever the result, it clears camera.mCompensating and resets
 * camera.mShutterUnchangedSeconds to 0, then completes. On success it reports
 * camera.mCurrentShutterSpeedIndex to the test callback, and on failure it reports the error
 * description.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

class SetShutterSpeedFromExposureRunnable extends CameraCommand.CameraRunnable {

    final DDCamera camera;

    SetShutterSpeedFromExposureRunnable(DDCamera camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        // The speed is read from the camera when run starts, not when the command is built.
        camera.mDJICamera.setShutterSpeed(camera.mShutterSpeed, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                // Both fields are reset before the error check, so a failed set also ends the
                // compensation state and restarts the unchanged-seconds count at 0.
                camera.mCompensating = false;
                camera.mShutterUnchangedSeconds = 0;
                if (error == null) {
                    Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Set shutter speed based on exposure succeeded");
                    if (camera.mTestCameraCallback != null) {
                        // The test callback receives the camera's current speed index, not the
                        // speed value that was sent.
                        camera.mTestCameraCallback.onSetShutterSpeed(camera.mCurrentShutterSpeedIndex);
                    }
                } else {
                    Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format("Set shutter speed based on exposure failed with error: %s",
                            error.getDescription()));
                    if (camera.mTestCameraCallback != null) {
                        camera.mTestCameraCallback.onSetShutterSpeedError(error.getDescription());
                    }
                }
                completeCommand();
            }
        });
    }
}
