/*
 * Signs the user out of the DJI account when called from Cordova. The SDK's completion result
 * becomes a success or an error reply, and failures are logged through the injected logger.
 */
package com.calvino.dji2.command;

import android.util.Log;

import com.calvino.dji2.Logger;
import com.google.common.base.Preconditions;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.useraccount.UserAccountManager;

import javax.inject.Inject;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class LogoutOfDJICommand extends SentryCapturingCordovaCommand {

    private final static String TAG = LogoutOfDJICommand.class.getSimpleName();
    private Logger logger;

    @Inject
    public LogoutOfDJICommand(Logger logger) {
        this.logger = Preconditions.checkNotNull(logger);
    }

    @Override
    protected void doExecute(JSONArray args, final CallbackContext callbackContext
    ) throws JSONException {
        UserAccountManager.getInstance().logoutOfDJIUserAccount(new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                // A null DJIError means the logout succeeded. Otherwise the SDK's description is
                // sent back to the caller, and the same text is written to the error log.
                if (error == null) {
                    callbackContext.success();
                } else {
                    String errorMessage = "Error logging out of DJI Account "
                            + error.getDescription();
                    callbackContext.error(errorMessage);
                    logger.log(Log.ERROR, TAG, errorMessage);
                }
            }
        });
    }
}
