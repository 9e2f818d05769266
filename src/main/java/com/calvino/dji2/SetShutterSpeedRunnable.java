/*
 * Sets the shutter speed to one float value, which ShutterSpeed.find turns into the SDK's enum.
 * Nothing on the camera object is cached or reset. The result is only logged and forwarded to the
 * test callback. No retry count is passed to the base class and retryCommand is never called, so
 * every outcome completes the command once.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

class SetShutterSpeedRunnable extends CameraCommand.CameraRunnable {

    final DDCamera camera;
    final float shutterSpeed;

    SetShutterSpeedRunnable(DDCamera camera, float shutterSpeed) {
        this.camera = camera;
        this.shutterSpeed = shutterSpeed;
    }

    @Override
    public void run() {
        // The speed is looked up when run executes, using the float stored when the command was
        // built.
        camera.mDJICamera.setShutterSpeed(SettingsDefinitions.ShutterSpeed.find(shutterSpeed), new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                if (error == null) {
                    Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Set shutter speed succeeded");
                    if (camera.mTestCameraCallback != null) {
                        // The test callback gets the requested float, not the enum the SDK used.
                        camera.mTestCameraCallback.onSetShutterSpeed(shutterSpeed);
                    }
                } else {
                    Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format("Set shutter speed failed with error: %s",
                            error.getDescription()));
                    if (camera.mTestCameraCallback != null) {
                        camera.mTestCameraCallback.onSetShutterSpeedError(error.getDescription());
                    }
                }
                // Completion follows both success and failure, so a failed set is not attempted
                // again.
                completeCommand();
            }
        });
    }
}
