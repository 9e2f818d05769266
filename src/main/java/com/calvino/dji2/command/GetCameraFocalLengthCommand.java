/*
 * Reports the camera's current focal length to a Cordova caller. doExecute ignores the incoming
 * arguments and hands a callback to the injected DDCamera. The Cordova context is later completed
 * with the Integer result on success or with the error's description on failure.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.DDCamera;
import com.google.common.base.Preconditions;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

@Singleton
public class GetCameraFocalLengthCommand extends SentryCapturingCordovaCommand {

    private DDCamera mDDcamera;

    @Inject
    public GetCameraFocalLengthCommand(DDCamera mDDcamera) {
        this.mDDcamera = Preconditions.checkNotNull(mDDcamera);
    }

    @Override
    protected void doExecute(final JSONArray data, final CallbackContext context) throws JSONException {
        mDDcamera.getFocalLength(new CommonCallbacks.CompletionCallbackWith<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                // The Integer is unboxed to the int overload of success, so JavaScript receives a
                // plain number.
                context.success(integer);
            }

            @Override
            public void onFailure(DJIError error) {
                context.error(error.getDescription());
            }
        });
    }
}
