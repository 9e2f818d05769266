/*
 * Sets the camera's exposure compensation from the first Cordova argument and reports success once
 * the camera call returns.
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
public class SetCameraExposureCompensationCommand extends SentryCapturingCordovaCommand {

    private DDCamera mDDCamera;

    @Inject
    public SetCameraExposureCompensationCommand(DDCamera mDDCamera) {
        this.mDDCamera = Preconditions.checkNotNull(mDDCamera);
    }

    @Override
    protected void doExecute(JSONArray data, CallbackContext context) throws JSONException {
        // getInt throws JSONException when index 0 is missing or not numeric, which ends doExecute
        // before the camera is touched; a fractional number is truncated, e.g. 1.7 becomes 1.
        int value = data.getInt(0);
        mDDCamera.setExposureCompensation(value);
        context.success();
    }
}
