/*
 * Starts shooting photos. It raises camera.mWantToStartCapturing, and when asked it resets the
 * image-count baseline and exposure counter before the request. On success it logs the baseline,
 * records the update time stamp, clears the flag, notifies the test callback, sets the state to
 * CAMERA_STATE_SHOOTING_PHOTO_INTERVAL and completes. On error it retries only while the flag is
 * still set. StopCameraRunnable and ForceStopCameraRunnable clear that flag, and once it is
 * cleared a failure completes silently.
 */
package com.calvino.dji2;

import android.util.Log;

import com.calvino.dji2.loggingmodels.CameraLog;

import java.util.Locale;

/**
 * Sends command to start camera. Resets the starting image count only if {@code resetStartingImageCount} is true.
 */
class StartCameraRunnable extends CameraCommand.CameraRunnable {

    final DDCamera camera;
    final boolean resetStartingImageCount;

    StartCameraRunnable(DDCamera camera, int retryCount, boolean resetStartingImageCount) {
        super(retryCount);
        this.camera = camera;
        this.resetStartingImageCount = resetStartingImageCount;
    }

    @Override
    public void run() {
        // The flag is raised here and cleared on success or final failure in this class, and by
        // the stop runnables. The error branch reads it to decide whether a retry is still wanted.
        camera.mWantToStartCapturing = true;
        if (resetStartingImageCount) {
            // The baseline is the SD card's available image count when the start is requested, and
            // the exposure counter restarts at 0. When resetStartingImageCount is false, the
            // previous baseline and counter carry over.
            camera.mInitialRemainingImageCount.set(camera.getAvailableImageCount());
            camera.mCameraExposureCounter = 0;
        }

        final StartCameraRunnable self = this;
        //noinspection ConstantConditions
        camera.mDJICamera.startShootPhoto(error -> {
            if (error == null) {
                Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, String.format(Locale.US,
                        "Sd card available images when starting capturing: %d",
                        self.camera.mInitialRemainingImageCount.get()));
                CameraLog.logMessage("Camera did start taking photos");
                Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Start camera succeeded");
                self.camera.setCameraUpdateTimeStamp();
                // The flag is cleared once the start has taken effect, so a later failure path
                // cannot see it as still pending.
                self.camera.mWantToStartCapturing = false;
                if (self.camera.mTestCameraCallback != null) {
                    self.camera.mTestCameraCallback.onStartCamera();
                }
                self.camera.setCurrentCameraState(DDCamera.CAMERA_STATE_SHOOTING_PHOTO_INTERVAL);
                completeCommand();
            } else if (self.camera.mWantToStartCapturing) {
                if (!retryCommand()) {
                    // The flag is cleared only when retryCommand returns false. A retry keeps it
                    // set, so the next attempt's error branch still sees that the start is wanted.
                    self.camera.mWantToStartCapturing = false;
                    Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format("Start camera failed with error: %s",
                            error.getDescription()));
                    if (self.camera.mTestCameraCallback != null) {
                        self.camera.mTestCameraCallback.onStartCameraError(error.getDescription());
                    }
                    completeCommand();
                }
            } else {
                completeCommand();
            }
        });
    }
}
