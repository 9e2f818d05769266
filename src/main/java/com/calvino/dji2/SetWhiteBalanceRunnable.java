/*
 * Sets white balance to a preset chosen by an int code. WhiteBalancePreset.find maps the code, and
 * the result is wrapped in a WhiteBalance object before it is sent to the camera. The result is
 * logged and passed to the test callback along with the original int. There is no retry: each
 * result completes the command once, and nothing on the camera object is updated here.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.camera.SettingsDefinitions;
import dji.common.camera.WhiteBalance;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

/**
 * Sets white balance
 */
class SetWhiteBalanceRunnable extends CameraCommand.CameraRunnable {

    final DDCamera camera;
    final int whiteBalanceMode;

    SetWhiteBalanceRunnable(DDCamera camera, int whiteBalanceMode) {
        this.camera = camera;
        this.whiteBalanceMode = whiteBalanceMode;
    }

    @Override
    public void run() {
        // The WhiteBalance object is built again on each run from the stored int code.
        WhiteBalance whiteBalance = new WhiteBalance(SettingsDefinitions.WhiteBalancePreset.find(whiteBalanceMode));
        camera.mDJICamera.setWhiteBalance(whiteBalance, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                if (error == null) {
                    Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Set white balance mode succeeded");
                    if (camera.mTestCameraCallback != null) {
                        // The test callback receives the int code, not the preset or the
                        // WhiteBalance object.
                        camera.mTestCameraCallback.onSetWhiteBalanceMode(whiteBalanceMode);
                    }
                } else {
                    Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format("Set white balance mode failed with error: %s",
                            error.getDescription()));
                    if (camera.mTestCameraCallback != null) {
                        camera.mTestCameraCallback.onSetWhiteBalanceModeError(error.getDescription());
                    }
                }
                // Success and failure both end the command here.
                completeCommand();
            }
        });
    }
}
