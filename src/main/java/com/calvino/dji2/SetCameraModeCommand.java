/*
 * Command that sets the camera mode and reports the outcome only to the log; no caller callback or
 * test callback is notified.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.camera.SettingsDefinitions;

class SetCameraModeCommand extends CameraCommand.CameraRunnable {

    final DDCamera camera;
    final SettingsDefinitions.CameraMode mode;

    SetCameraModeCommand(DDCamera camera, SettingsDefinitions.CameraMode mode) {
        this.camera = camera;
        this.mode = mode;
    }

    @Override
    public void run() {
        camera.mDJICamera.setMode(mode, djiError -> {
            if (djiError == null) {
                Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Set Mode Succeeded");
            } else {
                Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format("Set camera mode failed with error: %s", djiError.getDescription()));
            }
            // Called on both outcomes; a failed mode change is logged but not retried.
            completeCommand();
        });
    }
}
