/*
 * Applies white balance from the camera's current settings: the AUTO preset when
 * isSetAutoColorTemperature is true, otherwise the custom preset with camera.mColorTemperature.
 * The chosen preset is stored in camera.mWhiteBalance before the SDK call, and the test callback
 * receives it on success. The command completes on every result, success or error.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.camera.SettingsDefinitions;
import dji.common.camera.WhiteBalance;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

import java.util.Locale;

class SetWhiteBalanceCommand extends CameraCommand.CameraRunnable {
    final DDCamera camera;

    SetWhiteBalanceCommand(DDCamera camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        WhiteBalance whiteBalance;
        if (camera.isSetAutoColorTemperature()) {
            camera.mWhiteBalance = SettingsDefinitions.WhiteBalancePreset.AUTO;
            // The auto preset is built without a temperature, so mColorTemperature is neither sent
            // nor changed on this path.
            whiteBalance = new WhiteBalance(camera.mWhiteBalance);
        } else {
            camera.mWhiteBalance = DDCamera.customizationPreset;
            // Sends whatever temperature is cached on the camera, such as one stored by
            // AutoAdjustColorTemperatureCommand.
            whiteBalance = new WhiteBalance(camera.mWhiteBalance, camera.mColorTemperature);
        }

        camera.mDJICamera.setWhiteBalance(whiteBalance, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(final DJIError error) {
                if (error == null) {
                    Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Set WhiteBalance to auto succeeded");
                    if(camera.mTestCameraCallback != null){
                        camera.mTestCameraCallback.onSetWhiteBalance(camera.mWhiteBalance);
                    }
                } else {
                    Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format(Locale.US, "Set white balance failed with error: %s", error.getDescription()));
                    if(camera.mTestCameraCallback != null){
                        camera.mTestCameraCallback.onSetWhiteBalanceError(error.getDescription());
                    }
                }
                completeCommand();
            }
        });
    }
}
