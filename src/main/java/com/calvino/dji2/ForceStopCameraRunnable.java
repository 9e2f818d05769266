/*
 * Stops photo shooting at once as a queued command. It clears the camera's wish to start
 * capturing, then asks the SDK to stop shooting. On success it notifies the test callback, sets
 * the camera state to CAMERA_STATE_IDLE and completes. On error it retries through CameraRunnable,
 * and once retryCommand returns false it logs the error, reports it to the test callback and
 * completes without changing the state.
 */
package com.calvino.dji2;

import android.util.Log;

import java.util.Locale;

class ForceStopCameraRunnable extends CameraCommand.CameraRunnable {

    final DDCamera camera;

    ForceStopCameraRunnable(DDCamera camera, int retryCount) {
        super(retryCount);
        this.camera = camera;
    }

    @Override
    public void run() {
        // This is cleared before the stop request is sent. Because of that, a StartCameraRunnable
        // whose start then fails sees the flag false, skips its own retries and just completes.
        camera.mWantToStartCapturing = false;
        final ForceStopCameraRunnable self = this;
        //noinspection ConstantConditions
        camera.mDJICamera.stopShootPhoto(error -> {
            if (error == null) {
                Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Force stop camera succeeded");
                if (self.camera.mTestCameraCallback != null) {
                    self.camera.mTestCameraCallback.onForceStopCamera();
                }
                // The state becomes idle only after the camera confirms the stop. A final failure
                // leaves the previous state in place.
                self.camera.setCurrentCameraState(DDCamera.CAMERA_STATE_IDLE);
                completeCommand();
            } else if (!retryCommand()) {
                Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format(Locale.US,
                        "Force stop camera failed with error: %s", error.getDescription()));
                if (self.camera.mTestCameraCallback != null) {
                    self.camera.mTestCameraCallback.onForceStopCameraError(error.getDescription());
                }
                completeCommand();
            }
        });
    }
}
