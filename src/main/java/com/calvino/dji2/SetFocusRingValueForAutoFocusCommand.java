/*
 * Writes the ring value read earlier in auto-focus calibration back to the focus ring. Unlike the
 * steps that lead here, it answers the caller's callback on success itself, passing back the value
 * that was written. On error the callback gets the error instead. The command completes in both
 * cases.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

import java.util.Locale;

class SetFocusRingValueForAutoFocusCommand extends CameraCommand.CameraRunnable{
    final DDCamera camera;
    final Integer ringValue;
    final CommonCallbacks.CompletionCallbackWith callback;

    SetFocusRingValueForAutoFocusCommand(DDCamera camera, Integer ringValue, CommonCallbacks.CompletionCallbackWith callback){
        this.camera = camera;
        this.ringValue = ringValue;
        this.callback = callback;
    }

    @Override
    public void run() {
        camera.mDJICamera.setFocusRingValue(ringValue, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(final DJIError error) {
                if(error == null){
                    Logger.getInstance().log(Log.VERBOSE, "Calibrate Camera Focus", "setFocusRingValueForAutoFocus Success with ringValue: " + ringValue);
                    // The second log line pairs the written value with the camera name, so console
                    // output shows which camera was calibrated to which value.
                    Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Calibrated Camera Focus " + ringValue + " " + camera.mName);
                    if(callback != null){
                        callback.onSuccess(ringValue);
                    }
                }else{
                    Logger.getInstance().log(Log.ERROR, "Calibrate Camera Focus", String.format(Locale.US, camera.autoFocuserrorMessage, error.getDescription()));
                    if(callback != null){
                        callback.onFailure(error);
                    }
                }
                completeCommand();
            }
        });
    }

}
