/*
 * Sets the camera ISO as a queued command with a retry budget. The cached camera.mISO is written
 * before the SDK call. Success notifies the test callback and completes. An error goes through
 * retryCommand, and the command completes only when retryCommand returns false. The caller's
 * completion callback then gets every SDK result.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.camera.SettingsDefinitions;
import dji.common.util.CommonCallbacks;

import java.util.Locale;

class SetIsoRunnable extends CameraCommand.CameraRunnable {

    final DDCamera camera;
    final SettingsDefinitions.ISO cameraISO;
    final CommonCallbacks.CompletionCallback callback;

    SetIsoRunnable(DDCamera camera, int retryCount, SettingsDefinitions.ISO cameraISO, CommonCallbacks.CompletionCallback callback) {
        super(retryCount);
        this.camera = camera;
        this.cameraISO = cameraISO;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The cache holds the requested ISO even when setting it fails.
        camera.mISO = cameraISO;
        final SetIsoRunnable self = this;
        //noinspection ConstantConditions
        camera.mDJICamera.setISO(cameraISO, error -> {
            if (error == null) {
                Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Set camera ISO succeeded");
                if (self.camera.mTestCameraCallback != null) {
                    self.camera.mTestCameraCallback.onSetISO(cameraISO);
                }
                completeCommand();
            } else if (!retryCommand()) {
                Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format(Locale.US,
                        "Set ISO failed with error: %s", error.getDescription()));
                if (self.camera.mTestCameraCallback != null) {
                    self.camera.mTestCameraCallback.onSetISOError(error.getDescription());
                }
                completeCommand();
            }
            // The callback runs after every attempt, including failed attempts that are being
            // retried, so it may fire several times. It is called without a null check, so callers
            // must pass a non-null callback.
            callback.onResult(error);
        });
    }
}
