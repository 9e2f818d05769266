/*
 * Command that sets the optical zoom focal length and reports the result to the camera's test
 * callback, if one is set, before calling completeCommand.
 */
package com.calvino.dji2;

import android.util.Log;

class SetFocalLengthCommand extends CameraCommand.CameraRunnable {

    final DDCamera camera;
    final int focalLength;

    SetFocalLengthCommand(DDCamera camera, int focalLength) {
        this.camera = camera;
        this.focalLength = focalLength;
    }

    @Override
    public void run() {
        camera.mDJICamera.setOpticalZoomFocalLength(focalLength, djiError -> {
            if (djiError == null) {
                Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Set focal length succeeded");
                if (camera.mTestCameraCallback != null) {
                    // Reports the requested value, not one read back from the camera.
                    camera.mTestCameraCallback.onSetFocalLength(focalLength);
                }
            } else {
                Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format("Set focal length failed with error: %s", djiError.getDescription()));
                if (camera.mTestCameraCallback != null) {
                    camera.mTestCameraCallback.onSetFocalLengthError(djiError.getDescription());
                }
            }

            // Runs on success and failure alike; no retry is attempted.
            completeCommand();
        });
    }
}
