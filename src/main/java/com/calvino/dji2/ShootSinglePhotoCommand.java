/*
 * Triggers one photo capture and retries through the base class on failure. Before shooting it
 * records the available image count and clears the sample-photo flag, so those camera fields refer
 * to this shot. A failure that is not retried is reported through notifyPhotoCapturedFailure
 * before the command completes.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

class ShootSinglePhotoCommand extends CameraCommand.CameraRunnable {
    final DDCamera camera;

    ShootSinglePhotoCommand(DDCamera camera, int timesToCallback) {
        super(timesToCallback);
        this.camera = camera;
    }

    @Override
    public void run() {
        // Both fields are set synchronously before startShootPhoto, so they are in place before
        // the SDK result can arrive.
        camera.mInitialRemainingImageCount.set(camera.getAvailableImageCount());
        camera.mSamplePhotoMediaTaken.set(false);
        camera.mDJICamera.startShootPhoto(new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(final DJIError djiError) {
                if (djiError == null) {
                    Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Shoot single photo succeeded");
                    completeCommand();
                } else {
                    // When a retry is accepted, this callback neither notifies the camera nor
                    // completes the command.
                    if (!retryCommand()) {
                        Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format("Shoot single photo failed with error : %s", djiError.getDescription()));
                        camera.notifyPhotoCapturedFailure();
                        completeCommand();
                    }
                }
            }
        });
    }
}
