/*
 * Sets the requested focus mode and reports the outcome twice. The camera's test callback, when
 * present, gets a mode-specific success or error call. The caller's completionCallback gets the
 * raw SDK error object, which is null on success, so one handler covers both outcomes.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

import java.util.Locale;

class SetFocusModeCommand extends CameraCommand.CameraRunnable {
    final DDCamera camera;
    final SettingsDefinitions.FocusMode focusMode;
    /**
     * Invoked on every result, whether the mode change succeeded or failed.
     */
    final CommonCallbacks.CompletionCallback completionCallback;


    SetFocusModeCommand(DDCamera camera, SettingsDefinitions.FocusMode focusMode, CommonCallbacks.CompletionCallback completionCallback) {
        this.camera = camera;
        this.focusMode = focusMode;
        this.completionCallback = completionCallback;
    }

    @Override
    public void run() {
        camera.mDJICamera.setFocusMode(focusMode, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                if (error == null) {
                    Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Set focus mode succeeded");
                    if(camera.mTestCameraCallback != null){
                        camera.mTestCameraCallback.onSetFocusMode(focusMode);
                    }
                } else {
                    Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format(Locale.US, "Set focus mode failed with error: %s", error.getDescription()));
                    if(camera.mTestCameraCallback != null){
                        camera.mTestCameraCallback.onSetFocusModeError(error.getDescription());
                    }
                }
                // The command is completed before the caller's callback runs. Any follow-up the
                // caller starts from onResult therefore begins after this command is marked done.
                completeCommand();
                completionCallback.onResult(error);
            }
        });
    }
}
