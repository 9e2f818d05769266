/*
 * Records a sign-in attempt sent from Cordova: it reads a method string, a success flag and a
 * metadata object from arguments 0 to 2, builds an Answers LoginEvent carrying them, logs a
 * SignInEvent through the shared Logger, and finally hands the LoginEvent to the injected Answers
 * instance.
 */
package com.calvino.dji2.command;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.calvino.dji2.Logger;
import com.calvino.dji2.loggingmodels.SignInEvent;
import com.google.common.base.Preconditions;

import java.util.Iterator;

import javax.inject.Inject;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackSignInCommand extends SentryCapturingCordovaCommand {

    private Answers answers;

    @Inject
    public TrackSignInCommand(Answers answers) {
        this.answers = Preconditions.checkNotNull(answers);
    }

    @Override
    public void doExecute(JSONArray cordovaArgs, CallbackContext callbackContext) throws JSONException {
        // A missing or mistyped argument at any of the three indexes throws JSONException before
        // any event is built or logged.
        String method = cordovaArgs.getString(0);
        Boolean success = cordovaArgs.getBoolean(1);
        JSONObject metadata = cordovaArgs.getJSONObject(2);


        LoginEvent logLogin = new LoginEvent();
        logLogin.putMethod(method);
        logLogin.putSuccess(success);
        if (metadata != null) {
            Iterator<String> keys = metadata.keys();
            String next;
            while (keys.hasNext()) {
                next = keys.next();
                // Each metadata key becomes a custom attribute with its value read as a string, so
                // {"source":"menu"} adds attribute source with value menu.
                logLogin.putCustomAttribute(next, metadata.getString(next));
            }
        }

        SignInEvent tsEvent = new SignInEvent();
        Logger.getInstance().log(tsEvent);

        answers.logLogin(logLogin);
    }
}
