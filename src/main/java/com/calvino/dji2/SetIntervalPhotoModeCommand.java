/*
 * Puts the camera into INTERVAL shoot-photo mode, retrying through the base class when the SDK
 * reports an error. On success the camera's update timestamp is refreshed and the command
 * completed, and only then is the test callback notified. On failure, logging, the error callback
 * and completion happen only after retryCommand returns false.
 */
package com.calvino.dji2;

import android.util.Log;

import com.calvino.dji2.loggingmodels.CameraLog;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

class SetIntervalPhotoModeCommand extends CameraCommand.CameraRunnable {
    final DDCamera camera;

    SetIntervalPhotoModeCommand(DDCamera camera, int timesToCallback) {
        // timesToCallback goes to the base runnable; this class does not read it.
        super(timesToCallback);
        this.camera = camera;
    }

    @Override
    public void run() {
        // Set before the SDK call, so the flag is already true while the mode change is in flight,
        // and nothing here clears it if the change fails.
        camera.mWantToStartCapturing = true;
        camera.mDJICamera.setShootPhotoMode(SettingsDefinitions.ShootPhotoMode.INTERVAL, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(final DJIError setShootPhotoModeError) {
                if (setShootPhotoModeError == null) {
                    CameraLog.logMessage("Camera mode set to interval");
                    Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Camera mode set to interval");
                    camera.setCameraUpdateTimeStamp();
                    completeCommand();
                    if(camera.mTestCameraCallback != null){
                        camera.mTestCameraCallback.onSetIntervalPhotoMode();
                    }
                } else {
                    // give up only when the command can't be retried
                    if (!retryCommand()) {
                        // When retryCommand returns true, this callback does nothing more and does
                        // not complete the command.
                        Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format("Set camera mode failed with error: %s", setShootPhotoModeError.getDescription()));
                        if(camera.mTestCameraCallback != null){
                            camera.mTestCameraCallback.onSetIntervalPhotoModeError(setShootPhotoModeError.getDescription());
                        }
                        completeCommand();
                    }
                }
            }
        });
    }
}
