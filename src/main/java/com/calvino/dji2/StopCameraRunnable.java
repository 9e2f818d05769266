/*
 * Stops photo shooting as a queued command with a retry budget, and tells the caller through a
 * CameraCompletionCallback when the stop succeeds. It clears camera.mWantToStartCapturing before
 * sending the request. On success it logs, notifies the test callback, calls the completion
 * callback, sets the state to CAMERA_STATE_IDLE and completes. On error it reports to the test
 * callback on every attempt, and logs and completes only when retryCommand returns false.
 */
package com.calvino.dji2;

import android.util.Log;

import com.calvino.dji2.loggingmodels.CameraLog;

import java.util.Locale;

class StopCameraRunnable extends CameraCommand.CameraRunnable {

    final DDCamera camera;
    final CameraCompletionCallback completionCallback;

    StopCameraRunnable(DDCamera camera, int retryCount, CameraCompletionCallback completionCallback) {
        super(retryCount);
        this.camera = camera;
        this.completionCallback = completionCallback;
    }

    @Override
    public void run() {
        // With the flag cleared first, a StartCameraRunnable whose start fails from now on
        // completes without retrying.
        camera.mWantToStartCapturing = false;
        final StopCameraRunnable self = this;
        //noinspection ConstantConditions
        camera.mDJICamera.stopShootPhoto(error -> {
            if (error == null) {
                CameraLog.logMessage("Camera did stop taking photos");
                Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Stop camera succeeded");
                if (self.camera.mTestCameraCallback != null) {
                    self.camera.mTestCameraCallback.onStopCamera();
                }
                // The completion callback runs only on success. It runs before the state changes
                // to idle, and it is never called for failures.
                completionCallback.onResult();
                self.camera.setCurrentCameraState(DDCamera.CAMERA_STATE_IDLE);
                completeCommand();
            } else {
                // Unlike the logging below, this test callback report fires on every failed
                // attempt, including failures that are retried.
                if (self.camera.mTestCameraCallback != null) {
                    self.camera.mTestCameraCallback.onStopCameraError(error.getDescription());
                }
                if (!retryCommand()) {
                    Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format(Locale.US,
                            "Stop camera failed with error: %s", error.getDescription()));
                    // After the final failure, the camera state is left unchanged and the
                    // completion callback is not called.
                    completeCommand();
                }
            }
        });
    }
}
