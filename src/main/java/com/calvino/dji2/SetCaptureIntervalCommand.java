/*
 * Command that sets the photo time interval from the camera's mCaptureDelay and stores the built
 * settings on the camera. It then reports success or failure to the camera's test callback, when
 * one is set, before calling completeCommand.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

import java.util.Locale;

class SetCaptureIntervalCommand extends CameraCommand.CameraRunnable {

    final DDCamera camera;

    SetCaptureIntervalCommand(DDCamera camera, int retryCount) {
        super(retryCount);
        this.camera = camera;
    }

    @Override public void run() {
        // A delay of zero or less falls back to 2; any other value is cast to int, so a delay of 5
        // gives an interval of 5.
        int interval = camera.mCaptureDelay <= 0 ? 2 : (int) camera.mCaptureDelay;
        // Stored on the camera before the call, so the field holds the requested settings even if
        // the call reports an error.
        camera.mCaptureIntervalParam = new SettingsDefinitions.PhotoTimeIntervalSettings(255, interval);
        camera.mDJICamera.setPhotoTimeIntervalSettings(camera.mCaptureIntervalParam, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                if (djiError == null) {
                    Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, String.format(Locale.US, "Set capture interval param succeeded at %d", camera.mCaptureIntervalParam.getTimeIntervalInSeconds()));
                    if (camera.mTestCameraCallback != null) {
                        camera.mTestCameraCallback.onSetCaptureIntervalParam(camera.mCaptureIntervalParam.getTimeIntervalInSeconds());
                    }
                } else {
                    Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format(Locale.US, "Set photo interval param failed with error: %s", djiError.getDescription()));
                    if (camera.mTestCameraCallback != null) {
                        camera.mTestCameraCallback.onSetCaptureIntervalParamError(djiError.getDescription());
                    }
                }
                // Refers to the enclosing command from inside the anonymous callback; it runs
                // after the test callback on both outcomes.
                SetCaptureIntervalCommand.this.completeCommand();
            }
        });
    }
}
