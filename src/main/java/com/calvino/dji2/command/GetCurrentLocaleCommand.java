/*
 * Sends the device's default locale to the Cordova caller as a BCP 47 language string, converted
 * by Util.toBcp47Language, in a plain OK PluginResult.
 */
package com.calvino.dji2.command;

import androidx.annotation.VisibleForTesting;

import com.calvino.dji2.Util;

import java.util.Locale;

import javax.inject.Inject;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class GetCurrentLocaleCommand extends SentryCapturingCordovaCommand {
    /**
     * The command has no dependencies; Dagger can still build it through this protected
     * constructor.
     */
    @Inject
    protected GetCurrentLocaleCommand() {

    }

    @Override
    protected void doExecute(JSONArray args, CallbackContext callbackContext) throws JSONException {
        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, Util.toBcp47Language(getLocale())));
    }

    /**
     * doExecute reads the locale only through this method, so a test subclass can override it to
     * supply a fixed Locale.
     */
    @VisibleForTesting
    public Locale getLocale() {
        return Locale.getDefault();
    }
}
