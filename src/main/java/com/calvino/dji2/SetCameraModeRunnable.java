/*
 * Changes the camera's capture mode and then reads the mode back to confirm it. The camera's
 * cached mode is set only once the mode read back equals the requested one. SDK errors from
 * setMode use the base retryCommand budget. A mismatched read-back re-sends setMode through run,
 * and a failed read-back calls checkMode again; both of these draw on the separate localRetry
 * counter. Each path that gives up still calls completeCommand.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

import java.util.Locale;

/**
 * Sets the capture mode
 */
class SetCameraModeRunnable extends CameraCommand.CameraRunnable {

    final DDCamera camera;
    final SettingsDefinitions.CameraMode mode;
    final CommonCallbacks.CompletionCallback callback;
    /**
     * This budget is shared by both checkMode branches and is never reset. The post-decrement test
     * lets 10 more attempts through (at values 10 down to 1) and stops at 0.
     */
    int localRetry = 10;

    SetCameraModeRunnable(DDCamera camera, int retryCount, SettingsDefinitions.CameraMode cameraMode, CommonCallbacks.CompletionCallback cb) {
        super(retryCount);
        this.camera = camera;
        this.mode = cameraMode;
        this.callback = cb;
    }

    @Override
    public void run() {
        final SetCameraModeRunnable self = this;
        //noinspection ConstantConditions
        camera.mDJICamera.setMode(mode, error -> {
            // The caller's callback gets the raw setMode result before any confirmation. Since
            // checkMode may call run again, it can fire more than once for one command.
            if (callback != null) {
                callback.onResult(error);
            }
            if (error == null) {
                Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Set camera mode succeeded, checking mode...");
                if (self.camera.mTestCameraCallback != null) {
                    self.camera.mTestCameraCallback.onSetCaptureMode(mode);
                }

                // Success of setMode alone does not complete the command. Completion waits for
                // checkMode.
                checkMode();
            } else if (!retryCommand()) {
                Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format(Locale.US, "Set mode failed with error: %s",
                        error.getDescription()));
                if (self.camera.mTestCameraCallback != null) {
                    self.camera.mTestCameraCallback.onSetCaptureModeError(error.getDescription());
                }
                completeCommand();
            }
        });
    }

    // Ask the camera if mode has changed.
    final void checkMode() {
        camera.mDJICamera.getMode(new CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.CameraMode>() {
            @Override
            public void onSuccess(SettingsDefinitions.CameraMode cameraMode) {

                // The read-back must equal the requested mode. Any other mode counts as a
                // mismatch.
                if (mode.equals(cameraMode)) {
                    Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Set camera mode confirmation succeeded");
                    // The camera's cached mode is updated only here, after the camera has
                    // confirmed it.
                    camera.setCurrentCameraMode(mode);
                    completeCommand();
                } else if (localRetry-- > 0) {
                    Logger.getInstance().logConsole(Log.ERROR, DDCamera.TAG, "Set camera mode confirmation fail, trying again...");
                    // Re-sending through run, not retryCommand, leaves the base retry count
                    // untouched. It also calls the caller's callback and the test callback again.
                    run();
                } else {
                    Logger.getInstance().logConsole(Log.ERROR, DDCamera.TAG, "Set camera mode confirmation fail, can't change mode");
                    // Giving up completes the command without setting the camera's mode and
                    // without reporting an error to the test callback.
                    completeCommand();
                }
            }

            @Override
            public void onFailure(DJIError djiError) {
                if (localRetry-- > 0) {
                    Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Read camera mode confirmation fail, checking again...");
                    // A failed read only repeats getMode. It does not send setMode again.
                    checkMode();
                } else {
                    Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Read camera mode confirmation fail, can't change mode");
                    completeCommand();
                }
            }
        });
    }
}
