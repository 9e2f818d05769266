/*
 * Sets the focus target to the point (0.5, 0.5), waits a fixed time, then hands the caller's
 * callback to camera.getFocusRingValueForAutoFocus to continue auto-focus calibration. If the
 * target is rejected, the error is logged and passed to the callback, and no ring value is read.
 */
package com.calvino.dji2;

import android.graphics.PointF;
import android.util.Log;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

import io.sentry.Sentry;

import java.util.Locale;

class FocusTargetCommand extends CameraCommand.CameraRunnable {
    final DDCamera camera;
    final CommonCallbacks.CompletionCallbackWith callback;

    FocusTargetCommand(DDCamera camera, CommonCallbacks.CompletionCallbackWith callback) {
        this.camera = camera;
        this.callback = callback;
    }

    @Override
    public void run() {
        camera.mDJICamera.setFocusTarget(new PointF(0.5f, 0.5f), new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(final DJIError error) {
                if (error == null) {
                    Logger.getInstance().log(Log.VERBOSE, "Calibrate Camera Focus", "setFocusTargetForAutoFocus Success, calling getFocusRingValueForAutoFocus");
                    try {
                        // Blocks whichever thread delivers this result for 3000 ms. The ring value
                        // is therefore read three seconds after the target was accepted, not
                        // immediately.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        // An interrupt cuts the wait short and is reported to Sentry. The chain
                        // still continues to the ring-value read.
                        Sentry.captureException(e);
                    }

                    camera.getFocusRingValueForAutoFocus(callback);

                    completeCommand();
                } else {
                    Logger.getInstance().log(Log.ERROR, "Calibrate Camera Focus", String.format(Locale.US, camera.autoFocuserrorMessage, error.getDescription()));
                    if (callback != null) {
                        callback.onFailure(error);
                    }

                    completeCommand();
                }
            }
        });
    }

}
