/*
 * Replies synchronously to a Cordova call with a JSON status telling whether the live video feed
 * can be used. It reads the user preferences first, then asks the video preview manager whether
 * video has started and whether frames have arrived. The first matching case decides the passed
 * and info fields.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.UserPreferences;
import com.calvino.dji2.preview.VideoPreviewManager;
import com.google.common.base.Preconditions;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks that we have a live feed from the video feed.
 */
@Singleton
public class CheckVideoFeedReadyCommand extends SentryCapturingCordovaCommand {

    private UserPreferences mUserPreferences;
    private VideoPreviewManager mVideoPreviewManager;

    @Inject
    public CheckVideoFeedReadyCommand(UserPreferences userPreferences,
                                      VideoPreviewManager videoPreviewManager) {
        mUserPreferences = Preconditions.checkNotNull(userPreferences);
        mVideoPreviewManager = Preconditions.checkNotNull(videoPreviewManager);
    }

    @Override
    protected void doExecute(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // The initial "running" value is always overwritten by one of the four branches below, so
        // this method never returns it.
        JSONObject response = new JSONObject();
        response.put("passed", "running").put("info", "");

        // Order matters: a third-party camera passes even when no video has started, and the frame
        // check is reached only once video has started. Example: video started but no frames yet
        // gives passed "failed" with info "NO_FPV_FRAMES".
        if (mUserPreferences.isThirdPartyCamera()) {
            // If we are using a third-party camera, do not check that fpv feed is working.
            response.put("passed", "passed").put("info", "");
        } else if (!mVideoPreviewManager.isVideoStarted()) {
            response.put("passed", "failed").put("info", "NO_FPV");
        } else if (!mVideoPreviewManager.haveFrames()) {
            response.put("passed", "failed").put("info", "NO_FPV_FRAMES");
        } else {
            response.put("passed", "passed").put("info", "");
        }

        // Failures also go through success(), so the caller must read the passed field to learn
        // the outcome.
        callbackContext.success(response);
    }
}
