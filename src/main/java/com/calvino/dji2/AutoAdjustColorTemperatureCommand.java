/*
 * Reads the camera's current white balance, derives a corrected color temperature from it, and
 * writes that temperature back under the custom preset. Two asynchronous SDK calls are nested:
 * setWhiteBalance is issued from inside the success handler of getWhiteBalance. completeCommand
 * runs once, at the end of whichever path finishes, either after the write result or after a
 * failed read. The corrected value is stored in camera.mColorTemperature before the write, so it
 * stays there even if the camera rejects it.
 */
package com.calvino.dji2;

import android.util.Log;

import com.calvino.dji2.loggingmodels.CameraLog;

import dji.common.camera.WhiteBalance;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

class AutoAdjustColorTemperatureCommand extends CameraCommand.CameraRunnable {
    final DDCamera camera;

    AutoAdjustColorTemperatureCommand(DDCamera camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        camera.mDJICamera.getWhiteBalance(new CommonCallbacks.CompletionCallbackWith<WhiteBalance>() {
            @Override
            public void onSuccess(WhiteBalance whiteBalance) {
                /**
                 * Apply a -28 correction to the color temperature reading if it's
                 * a Phantom 4 unit.
                 * */
                if (camera.mDJICamera.getDisplayName() != null && camera.mDJICamera.getDisplayName().contains("Phantom 4")) {
                    // Worked example: a Phantom 4 reading of 60 becomes 32 here, and the check
                    // below then raises it to 63. The display name is null-checked first because
                    // contains would throw on null.
                    camera.mColorTemperature = whiteBalance.getColorTemperature() - 28;
                } else {
                    camera.mColorTemperature = whiteBalance.getColorTemperature();
                }

                /**
                 * Raise the color temperature by a small value if the reading is < 38.
                 * */

                if (camera.mColorTemperature < 38) {
                    camera.mColorTemperature += 31;
                }

                CameraLog.log(camera.mColorTemperature);

                // The preset is recorded on the camera before the write, so camera state holds the
                // request whatever its outcome.
                camera.mWhiteBalance = DDCamera.customizationPreset;
                WhiteBalance currentColorTemperature = new WhiteBalance(camera.mWhiteBalance, camera.mColorTemperature);

                camera.mDJICamera.setWhiteBalance(currentColorTemperature, new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(final DJIError error) {
                        if (error == null) {
                            Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Auto set white balance succeeded");
                            if (camera.mTestCameraCallback != null) {
                                camera.mTestCameraCallback.onAutoAdjustColorTemperature(camera.mColorTemperature);
                            }
                        } else {
                            Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format("Auto set white balance failed with error: %s", error.getDescription()));
                            if (camera.mTestCameraCallback != null) {
                                camera.mTestCameraCallback.onAutoAdjustColorTemperatureError(error.getDescription());
                            }
                        }
                        completeCommand();
                    }
                });

            }

            @Override
            public void onFailure(DJIError djiError) {
                Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format("Auto set white balance failed with error: %s", djiError.getDescription()));
                if (camera.mTestCameraCallback != null) {
                    camera.mTestCameraCallback.onAutoAdjustColorTemperatureError(djiError.getDescription());
                }
                // A failed read skips the write entirely, but this path still completes the
                // command.
                completeCommand();
            }
        });
    }
}
