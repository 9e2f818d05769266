/*
 * Applies an exposure mode through the SDK as a queued command. The camera's cached mExposureMode
 * is set before the request, so it holds the requested mode even if the request fails. On success
 * it logs, notifies the test callback and completes. On error it uses the base retry budget, and
 * once retryCommand returns false it logs the error, reports it to the test callback and
 * completes.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.camera.SettingsDefinitions;

import java.util.Locale;

/**
 * Sets camera exposure mode, e.g. auto exposure
 */
class SetExposureModeRunnable extends CameraCommand.CameraRunnable {

    final DDCamera camera;
    final SettingsDefinitions.ExposureMode exposureMode;

    SetExposureModeRunnable(DDCamera camera, int retryCount, SettingsDefinitions.ExposureMode exposureMode) {
        super(retryCount);
        this.camera = camera;
        this.exposureMode = exposureMode;
    }

    @Override
    public void run() {
        // The cache is written before the SDK call and is not rolled back on failure.
        camera.mExposureMode = exposureMode;
        final SetExposureModeRunnable self = this;
        //noinspection ConstantConditions
        camera.mDJICamera.setExposureMode(exposureMode, error -> {
            if (error == null) {
                Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Set exposure mode succeeded");
                if (self.camera.mTestCameraCallback != null) {
                    self.camera.mTestCameraCallback.onSetExposureMode(exposureMode);
                }
                completeCommand();
            } else if (!retryCommand()) {
                Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format(Locale.US,
                        "Set exposure mode failed with error: %s", error.getDescription()));
                if (self.camera.mTestCameraCallback != null) {
                    self.camera.mTestCameraCallback.onSetExposureModeError(error.getDescription());
                }
                completeCommand();
            }
        });
    }
}
