/*
 * Command that switches the camera to single shoot-photo mode. On success it stamps the camera
 * update time and starts a single photo; on failure it retries while retryCommand allows.
 */
package com.calvino.dji2;

import android.util.Log;

import com.calvino.dji2.loggingmodels.CameraLog;

import dji.common.camera.SettingsDefinitions;

class SetSingleShotModeCommand extends CameraCommand.CameraRunnable {

    final DDCamera camera;

    SetSingleShotModeCommand(DDCamera camera, int retryCount) {
        super(retryCount);
        this.camera = camera;
    }

    @Override
    public void run() {
        camera.mDJICamera.setShootPhotoMode(SettingsDefinitions.ShootPhotoMode.SINGLE, djiError -> {
            if (djiError == null) {
                CameraLog.logMessage("Camera mode set to single");
                Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Camera mode set to single");
                camera.setCameraUpdateTimeStamp();
                // The shot is requested before completeCommand runs.
                camera.shootSinglePhoto(10);
                completeCommand();
            } else if (!retryCommand()) {
                Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format("Set camera mode failed with error: %s", djiError.getDescription()));
                completeCommand();
            }
        });
    }

}
