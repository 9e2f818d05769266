/*
 * Base for Cordova commands that turns any exception from a subclass's doExecute into three
 * things: a logged error, a Sentry event at ERROR level, and an error result on the callback
 * context. Subclasses implement only doExecute, and execute() wraps it. The static
 * handleActionException can also be called elsewhere with the class name to report under.
 */
package com.calvino.dji2.command;

import android.util.Log;

import com.calvino.beta.ApplicationUtils;
import com.calvino.dji2.CordovaCommand;
import com.calvino.dji2.Logger;
import com.google.common.base.Preconditions;

import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.SentryLevel;
import io.sentry.protocol.Message;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public abstract class SentryCapturingCordovaCommand implements CordovaCommand {
    @Override
    public void execute(final JSONArray args, CallbackContext callbackContext) {
        try {
            // A null context throws here, inside the try. It is then reported through
            // handleActionException with a null context, which the null check below tolerates.
            callbackContext = Preconditions.checkNotNull(callbackContext);
            doExecute(args, callbackContext);
        } catch (final Exception e) {
            // When the app reports it is under test, the exception is rethrown wrapped instead of
            // reported, so tests see the failure.
            if (ApplicationUtils.isTesting()) {
                throw new RuntimeException(e);
            }
            handleActionException(callbackContext, getClass().getSimpleName(), e);
        }
    }

    protected abstract void doExecute(final JSONArray args, final CallbackContext callbackContext)
            throws JSONException;

    public static void handleActionException(CallbackContext callbackContext, String classSimpleName, Exception e) {
        Logger.getInstance().log(Log.ERROR, classSimpleName, e.getMessage());

        SentryEvent msg = new SentryEvent();
        msg.setLogger(classSimpleName);
        Message m = new Message();
        m.setMessage(e.getMessage());
        msg.setMessage(m);
        msg.setLevel(SentryLevel.ERROR);
        Sentry.captureEvent(msg);
        // The error message reaches JavaScript only after it has been logged and captured by
        // Sentry.
        if (callbackContext != null) {
            callbackContext.error(e.getMessage());
        }
    }
}
