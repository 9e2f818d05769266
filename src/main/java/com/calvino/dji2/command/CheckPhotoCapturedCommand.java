/*
 * Answers a Cordova call by asking the injected DDCamera whether a photo was captured. It replies
 * asynchronously, from inside the camera callback after doExecute has returned, with a JSON object
 * whose passed field is "passed" or "failed".
 */
package com.calvino.dji2.command;

import com.calvino.dji2.DDCamera;
import com.google.common.base.Preconditions;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks that an image has been captured by the camera
 */
@Singleton
public class CheckPhotoCapturedCommand extends SentryCapturingCordovaCommand {

    private DDCamera mDDCamera;

    @Inject
    public CheckPhotoCapturedCommand(DDCamera camera) {
        mDDCamera = Preconditions.checkNotNull(camera);
    }

    @Override
    protected void doExecute(JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Both replies are built before the check starts so the anonymous callback can capture
        // them as final locals. Each carries the passed and info keys.
        final JSONObject SUCCESS = new JSONObject().put("passed", "passed").put("info", "");
        final JSONObject ERROR = new JSONObject().put("passed", "failed").put("info", "PHOTO_CAPTURE_FAILED");

        mDDCamera.checkPhotoCaptured(new DDCamera.PhotoCapturedCheckCallback() {
            @Override
            public void onPhotoCaptureSuccess() {
                callbackContext.success(SUCCESS);
            }

            @Override
            public void onPhotoCaptureFailure() {
                // Failure still goes through success(), so the caller tells the outcomes apart by
                // passed being "failed" with info "PHOTO_CAPTURE_FAILED", not by the Cordova error
                // path.
                callbackContext.success(ERROR);
            }
        });
    }
}
