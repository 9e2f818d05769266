/*
 * Handles the Cordova call that signs the user into a DJI account. doExecute posts the SDK login
 * onto the main thread, and the nested callback turns the SDK result into one reply on the
 * callback context. That reply is an error unless the state is AUTHORIZED; otherwise a second SDK
 * call fetches the account name and returns it. The single instance shares its injected Cordova
 * interface, main-thread handler and logger with every callback it creates.
 */
package com.calvino.dji2.command;

import android.os.Handler;
import android.util.Log;

import com.calvino.dji2.Logger;
import com.google.common.base.Preconditions;

import dji.common.error.DJIError;
import dji.common.useraccount.UserAccountState;
import dji.common.util.CommonCallbacks;
import dji.sdk.useraccount.UserAccountManager;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;
import org.json.JSONException;

@Singleton
public class LoginToDJICommand extends SentryCapturingCordovaCommand {

    private final static String TAG = LoginToDJICommand.class.getSimpleName();

    private CordovaInterface cordova;
    private Handler mainThreadHandler;
    private Logger logger;

    @Inject
    public LoginToDJICommand(CordovaInterface cordova, Handler mainThreadHandler, Logger logger) {
        this.cordova = Preconditions.checkNotNull(cordova);
        this.mainThreadHandler = Preconditions.checkNotNull(mainThreadHandler);
        this.logger = Preconditions.checkNotNull(logger);
    }

    @Override
    protected void doExecute(JSONArray args, final CallbackContext callbackContext
    ) throws JSONException {
        // The DJI login UI has to be started from the main thread
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // cordova.getActivity() supplies the Activity the login screen is shown from.
                // doExecute returns before the login finishes, and the reply comes later through
                // the callback.
                UserAccountManager.getInstance().logIntoDJIUserAccount(cordova.getActivity(),
                        new UserAccountStateCallback(callbackContext));
            }
        });
    }

    private class UserAccountStateCallback implements
            CommonCallbacks.CompletionCallbackWith<UserAccountState> {
        private CallbackContext callbackContext;

        UserAccountStateCallback(CallbackContext callbackContext) {
            this.callbackContext = Preconditions.checkNotNull(callbackContext);
        }

        @Override
        public void onSuccess(UserAccountState userAccountState) {
            // Any state other than AUTHORIZED is reported as an error with the state's name
            // appended, and the name lookup is skipped.
            if(userAccountState != UserAccountState.AUTHORIZED) {
                String error = "Error adding DJI account UserAccountState: " + userAccountState;
                callbackContext.error(error);
                logger.log(Log.ERROR, TAG, error);
                return;
            }
            // The reply is sent only once the account name comes back, so the JavaScript side
            // receives the user name as the success value.
            UserAccountManager.getInstance().getLoggedInDJIUserAccountName(
                    new CommonCallbacks.CompletionCallbackWith<String>() {
                @Override
                public void onSuccess(String userName) {
                    callbackContext.success(userName);
                    Log.i("NoFlyZone", "Called loginToDJI Success");
                }

                @Override
                public void onFailure(DJIError error) {
                    callbackContext.success("");
                    Log.i("NoFlyZone", "Called loginToDJI Fail");
                    String errorMsg = "Error retrieving DJI account user name: "
                            + error.getDescription();
                    logger.log(Log.ERROR, TAG, errorMsg);
                }
            });
        }

        @Override
        public void onFailure(DJIError error) {
            String errorMsg = "Error adding DJI account " + error.getDescription();
            callbackContext.error(errorMsg);
            logger.log(Log.ERROR, TAG, errorMsg);
        }
    }
}
