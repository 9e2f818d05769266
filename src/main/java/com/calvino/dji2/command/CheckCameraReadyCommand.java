/*
 * Command that reports whether the camera is ready for an expected photo mode given as the first
 * argument. When the user preferences mark a third-party camera, the check is skipped and "passed"
 * is returned; otherwise the response object comes entirely from the camera wrapper.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.DDCamera;
import com.calvino.dji2.UserPreferences;
import com.google.common.base.Preconditions;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class CheckCameraReadyCommand extends SentryCapturingCordovaCommand {
    private DDCamera mDDCamera;
    private UserPreferences mUserPreferences;

    @Inject
    public CheckCameraReadyCommand(DDCamera ddCamera, UserPreferences userPreferences) {
        this.mDDCamera = Preconditions.checkNotNull(ddCamera);
        this.mUserPreferences = Preconditions.checkNotNull(userPreferences);
    }

    @Override
    protected void doExecute(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // optInt yields 0 when the first argument is missing or not numeric, so 0 is passed on to
        // checkIsReady in that case.
        int expectedPhotoModeInt = args.optInt(0);
        JSONObject response = new JSONObject();
        // If it's a third party camera, just return passed
        if (mUserPreferences.isThirdPartyCamera()) {
            response.put("passed", "passed").put("info", "");
        } else {
            // Otherwise let the camera report whether it is ready
            response = mDDCamera.checkIsReady(expectedPhotoModeInt);
        }
        // Both branches answer through success; no Cordova error is sent from this method.
        callbackContext.success(response);
    }
}
