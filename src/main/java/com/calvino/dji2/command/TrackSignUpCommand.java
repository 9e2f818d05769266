/*
 * Records a sign-up attempt sent from Cordova: arguments 0 to 2 supply a method string, a success
 * flag and a metadata object, which are copied into an Answers SignUpEvent that is then passed to
 * the injected Answers instance. No separate Logger event is written here.
 */
package com.calvino.dji2.command;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SignUpEvent;
import com.google.common.base.Preconditions;

import java.util.Iterator;

import javax.inject.Inject;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackSignUpCommand extends SentryCapturingCordovaCommand {

    private Answers answers;

    @Inject
    public TrackSignUpCommand(Answers answers) {
        this.answers = Preconditions.checkNotNull(answers);
    }

    @Override
    public void doExecute(JSONArray cordovaArgs, CallbackContext callbackContext) throws JSONException {
        String method = cordovaArgs.getString(0);
        Boolean success = cordovaArgs.getBoolean(1);

        JSONObject metadata = cordovaArgs.getJSONObject(2);

        SignUpEvent logSignUp = new SignUpEvent();
        logSignUp.putMethod(method);
        logSignUp.putSuccess(success);

        if (metadata != null) {
            Iterator<String> keys = metadata.keys();
            String next;
            while (keys.hasNext()) {
                next = keys.next();
                // Each metadata key becomes a custom attribute with its value read as a string, so
                // {"plan":"free"} adds attribute plan with value free.
                logSignUp.putCustomAttribute(next, metadata.getString(next));
            }
        }

        answers.logSignUp(logSignUp);
    }
}
