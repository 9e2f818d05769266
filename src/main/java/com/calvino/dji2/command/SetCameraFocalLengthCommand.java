/*
 * Sends the focal length given as the first Cordova argument to the camera, then reports success
 * with no payload.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.DDCamera;
import com.google.common.base.Preconditions;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

@Singleton
public class SetCameraFocalLengthCommand extends SentryCapturingCordovaCommand {

    private DDCamera mDDCamera;

    @Inject
    public SetCameraFocalLengthCommand(DDCamera mDDCamera) {
        this.mDDCamera = Preconditions.checkNotNull(mDDCamera);
    }

    @Override
    protected void doExecute(JSONArray data, CallbackContext context) throws JSONException {
        // A missing or non-numeric first element makes getInt throw JSONException, so neither the
        // camera nor the context is called; a value such as 24.9 is truncated to 24.
        int focalLength = data.getInt(0);
        mDDCamera.setFocalLength(focalLength);
        context.success();
    }
}
