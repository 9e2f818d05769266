/*
 * Reads the current focus ring value during auto-focus calibration and feeds it, together with the
 * caller's callback, into camera.setFocusModeForAutoFocus. A failed read ends here: the error is
 * logged with the camera's shared auto-focus message format and forwarded to the callback if one
 * was given.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

class FocusRingValueForAutoFocusCommand extends CameraCommand.CameraRunnable {
    final DDCamera camera;
    final CommonCallbacks.CompletionCallbackWith callback;

    FocusRingValueForAutoFocusCommand(DDCamera camera, CommonCallbacks.CompletionCallbackWith callback) {
        this.camera = camera;
        this.callback = callback;
    }

    @Override
    public void run() {
        camera.mDJICamera.getFocusRingValue(new CommonCallbacks.CompletionCallbackWith<Integer>() {
            @Override
            public void onSuccess(Integer ringValue) {
                Logger.getInstance().log(Log.VERBOSE, DDCamera.TAG, "getFocusRingValueForAutoFocus ringValue: " + ringValue + " Success, calling setFocusModeForAutoFocus");
                // completeCommand runs only after the handoff call returns, and the callback is
                // not answered on this success path.
                camera.setFocusModeForAutoFocus(callback, ringValue);
                completeCommand();
            }

            @Override
            public void onFailure(DJIError djiError) {
                Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format(camera.autoFocuserrorMessage, djiError.getDescription()));
                if (callback != null) {
                    callback.onFailure(djiError);
                }
                completeCommand();
            }
        });
    }
}
