/*
 * Applies the shutter speed given as the first Cordova argument to the camera and reports success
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
public class SetCameraShutterSpeedCommand extends SentryCapturingCordovaCommand {

    private DDCamera mDDCamera;

    @Inject
    public SetCameraShutterSpeedCommand(DDCamera mDDCamera) {
        this.mDDCamera = Preconditions.checkNotNull(mDDCamera);
    }

    @Override
    protected void doExecute(JSONArray data, CallbackContext context) throws JSONException {
        // getDouble accepts any JSON number and the cast narrows it to the nearest float, e.g. 0.1
        // is passed on as about 0.100000001; a missing or non-numeric element throws JSONException
        // before this.
        float shutterSpeed = (float) data.getDouble(0);
        mDDCamera.setShutterSpeed(shutterSpeed);
        context.success();
    }
}
