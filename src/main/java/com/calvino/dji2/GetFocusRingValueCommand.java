/*
 * Reads the focus ring value once and passes it straight to the caller's callback, with no further
 * camera calls. Both outcomes log, notify the callback when it is non-null, and complete the
 * command, so a null callback is tolerated.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

class GetFocusRingValueCommand extends CameraCommand.CameraRunnable {
    final DDCamera camera;
    final CommonCallbacks.CompletionCallbackWith callback;

    GetFocusRingValueCommand(DDCamera camera, CommonCallbacks.CompletionCallbackWith callback) {
        this.camera = camera;
        this.callback = callback;
    }

    @Override
    public void run() {
        camera.mDJICamera.getFocusRingValue(new CommonCallbacks.CompletionCallbackWith<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Get focus ring value succeeded");

                if (callback != null) {
                    // The Integer is forwarded unchanged; no range check or conversion happens
                    // here.
                    callback.onSuccess(integer);
                }
                completeCommand();
            }

            @Override
            public void onFailure(DJIError djiError) {
                Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format("Get focus ring value failed with error: %s", djiError.getDescription()));
                if (callback != null) {
                    callback.onFailure(djiError);
                }
                completeCommand();
            }
        });
    }
}
