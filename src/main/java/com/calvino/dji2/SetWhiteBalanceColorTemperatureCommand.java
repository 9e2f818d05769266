/*
 * Command that sets a custom color temperature: it records the temperature and the customization
 * preset on the camera and sends a WhiteBalance built from them. It then reports the result to the
 * camera's test callback before calling completeCommand.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.camera.WhiteBalance;

class SetWhiteBalanceColorTemperatureCommand extends CameraCommand.CameraRunnable {

    final DDCamera camera;
    final int colorTemperature;

    SetWhiteBalanceColorTemperatureCommand(DDCamera camera, int colorTemperature) {
        this.camera = camera;
        this.colorTemperature = colorTemperature;
    }

    @Override
    public void run() {
        // Both camera fields are written before the call, so they hold the new values even if the
        // call fails.
        camera.mColorTemperature = colorTemperature;
        camera.mWhiteBalance = DDCamera.customizationPreset;
        WhiteBalance whiteBalance = new WhiteBalance(camera.mWhiteBalance, camera.mColorTemperature);
        camera.mDJICamera.setWhiteBalance(whiteBalance, djiError -> {
            if (djiError == null) {
                Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Set white balance color temperature succeeded");
                if (camera.mTestCameraCallback != null) {
                    camera.mTestCameraCallback.onSetWhiteBalanceColorTemperature(colorTemperature);
                }
            } else {
                Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format("Set white balance color temperature failed with error: %s", djiError.getDescription()));
                if (camera.mTestCameraCallback != null) {
                    camera.mTestCameraCallback.onSetWhiteBalanceColorTemperatureError(djiError.getDescription());
                }
            }

            // Called on both outcomes; there is no retry.
            completeCommand();
        });
    }
}
