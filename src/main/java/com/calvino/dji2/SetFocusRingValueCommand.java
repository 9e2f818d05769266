/*
 * Sets the focus ring to either an explicitly requested value or, when the request is -1, a value
 * looked up by FocusRingUtils.getFocusValue from the camera's name and cached lens information. If
 * either source yields -1, focus is left alone: the callback receives -1 as a success and no SDK
 * call is made. Otherwise the value is written, and the outcome goes to both the test callback and
 * the caller's callback, each when present.
 */
package com.calvino.dji2;

import android.util.Log;

import com.calvino.dji2.utils.FocusRingUtils;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

import java.util.Locale;

class SetFocusRingValueCommand extends CameraCommand.CameraRunnable
{
    final DDCamera camera;
    /**
     * -1 means "look the value up"; any other int, including 0, is sent as given.
     */
    final int requestedValue;
    final CommonCallbacks.CompletionCallbackWith callback;

    SetFocusRingValueCommand(DDCamera camera, int focusRingValue, CommonCallbacks.CompletionCallbackWith callback)
    {
        this.camera = camera;
        this.requestedValue = focusRingValue;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        // if no value is requested, look it up from the camera name and lens information
        // else -> use the requested value
        final int focusValue;
        if (requestedValue != -1)
        {
            focusValue = requestedValue;
        } else
        {
            // Uses whatever LensInformationCommand last cached, which is the reset value after a
            // failed lens read.
            focusValue = FocusRingUtils.getFocusValue(camera.mName, camera.mLensInformation);
        }

        /**
         * -1 means no focus needs to be set.
         * */
        if (focusValue == -1)
        {
            Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "No need to set focus");
            if (callback != null)
            {
                callback.onSuccess(-1);
            }
            completeCommand();
            // Returning here avoids both the SDK call and a second completeCommand.
            return;
        }

        camera.mDJICamera.setFocusRingValue(focusValue, new CommonCallbacks.CompletionCallback()
        {
            @Override
            public void onResult(DJIError error)
            {
                if (error == null)
                {
                    Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Set focus succeeded");
                    if (camera.mTestCameraCallback != null)
                    {
                        camera.mTestCameraCallback.onSetFocusRingValue(focusValue);
                    }
                    if (callback != null)
                    {
                        // Reports the value actually sent, which differs from requestedValue
                        // whenever the lookup was used.
                        callback.onSuccess(focusValue);
                    }
                } else
                {
                    Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format(Locale.US, "Set focus failed with error: %s", error.getDescription()));
                    if (camera.mTestCameraCallback != null)
                    {
                        camera.mTestCameraCallback.onSetFocusRingValueError(error.getDescription());
                    }
                    if (callback != null)
                    {
                        callback.onFailure(error);
                    }
                }
                completeCommand();
            }
        });
    }
}
