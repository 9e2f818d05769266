/*
 * Fetches the lens information string and caches it as camera.mLensInformation.
 * SetFocusRingValueCommand reads that field through FocusRingUtils.getFocusValue when no ring
 * value is requested. On failure the cached value is reset instead of keeping earlier text. The
 * test callback, if set, hears about either outcome.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

/**
 * Get lens information and store it in mLensInformation.
 * */

class LensInformationCommand extends CameraCommand.CameraRunnable
{
    final DDCamera camera;

    LensInformationCommand(DDCamera camera)
    {
        this.camera = camera;
    }

    @Override
    public void run()
    {
        camera.mDJICamera.getLensInformation(new CommonCallbacks.CompletionCallbackWith<String>()
        {
            @Override
            public void onSuccess(final String lensInformation)
            {
                Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Get lens information succeeded");
                // Stored trimmed, whereas the test callback below receives the untrimmed string.
                camera.mLensInformation = lensInformation.trim();
                if(camera.mTestCameraCallback != null){
                    camera.mTestCameraCallback.onGetLensInformation(lensInformation);
                }
                completeCommand();
            }

            @Override
            public void onFailure(DJIError error)
            {
                // After a failed read, a later focus-value lookup works without lens information
                // instead of using a stale value.
                camera.mLensInformation = "";
                Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format("Get lens information failed with error: %s", error.getDescription()));
                if(camera.mTestCameraCallback != null){
                    camera.mTestCameraCallback.onGetLensInformationError(error.getDescription());
                }
                completeCommand();
            }
        });
    }
}
