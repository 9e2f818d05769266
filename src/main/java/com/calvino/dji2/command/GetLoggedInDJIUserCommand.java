/*
 * Answers a Cordova call with the logged-in DJI account name fetched asynchronously from the DJI
 * UserAccountManager singleton. If that lookup fails, the same args and CallbackContext are handed
 * to LoginToDJICommand, so the login flow answers the original call instead. The inner callback
 * holds the context and args until the SDK responds.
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

public class GetLoggedInDJIUserCommand extends SentryCapturingCordovaCommand {

    private static final String TAG = "GetLoggedInDJIUserCommand";

    /**
     * Used only as the fallback when the account-name lookup fails; it receives the caller's
     * original args and context.
     */
    private LoginToDJICommand loginToDJICommand;
    private final Logger logger;

    @Inject
    public GetLoggedInDJIUserCommand(LoginToDJICommand loginToDJICommand, Logger logger) {
        this.loginToDJICommand = Preconditions.checkNotNull(loginToDJICommand);
        this.logger = Preconditions.checkNotNull(logger);
    }

    @Override
    protected void doExecute(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Returns at once. The reply is sent later from GetUserCallback on whatever thread the SDK
        // uses.
        UserAccountManager.getInstance().getLoggedInDJIUserAccountName(new GetUserCallback(callbackContext, args));
    }

    private class GetUserCallback implements CommonCallbacks.CompletionCallbackWith<String> {

        private final CallbackContext callbackContext;
        /**
         * Kept so the failure path can forward the original arguments to the login command
         * unchanged.
         */
        private final JSONArray args;

        GetUserCallback(CallbackContext callbackContext, JSONArray args) {
            this.callbackContext = callbackContext;
            this.args = args;
        }

        @Override
        public void onSuccess(String s) {
            // The account name is returned as a plain string result.
            callbackContext.success(s);
        }

        @Override
        public void onFailure(DJIError djiError) {
            Log.i("NoFlyZone", "Called getLoggedInDJIUser fail, calling to loginToDJI");
            // The login command is started before the error is logged, and this callback never
            // replies itself on failure; the CallbackContext's only answer comes from the login
            // command.
            loginToDJICommand.execute(args, callbackContext);
            logger.log(Log.ERROR, TAG, "Error retrieving DJI account user name: " + djiError.getDescription());
        }
    }
}
