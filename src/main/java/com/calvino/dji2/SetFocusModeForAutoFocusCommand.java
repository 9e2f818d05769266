/*
 * Switches the lens to MANUAL focus, then passes the ring value read earlier and the caller's
 * callback to camera.setFocusRingValueForAutoFocus to continue auto-focus calibration. This
 * command only carries the ring value through and never sends it to the camera. An error goes to
 * the callback, and no further call is made.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

import java.util.Locale;

class SetFocusModeForAutoFocusCommand extends CameraCommand.CameraRunnable{
    final DDCamera camera;
    /**
     * Boxed Integer received from the previous step's ring-value read, passed on unchanged.
     */
    final Integer ringValue;
    final CommonCallbacks.CompletionCallbackWith callback;

    SetFocusModeForAutoFocusCommand(DDCamera camera, Integer ringValue, CommonCallbacks.CompletionCallbackWith callback){
        this.camera = camera;
        this.ringValue = ringValue;
        this.callback = callback;
    }

    @Override
    public void run() {
        camera.mDJICamera.setFocusMode(SettingsDefinitions.FocusMode.MANUAL, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(final DJIError error) {
                if(error == null){
                    Logger.getInstance().log(Log.VERBOSE, "Calibrate Camera Focus", "setFocusModeForAutoFocus Success, calling setFocusRingValueForAutoFocus with ringValue: " + ringValue);
                    camera.setFocusRingValueForAutoFocus(callback,ringValue);
                }else{
                    Logger.getInstance().log(Log.ERROR, "Calibrate Camera Focus", String.format(Locale.US, camera.autoFocuserrorMessage, error.getDescription()));
                    if (callback != null) {
                        callback.onFailure(error);
                    }
                }
                completeCommand();
            }
        });
    }
}
