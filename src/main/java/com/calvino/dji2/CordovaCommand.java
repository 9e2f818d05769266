/*
 * Contract for a command that is invoked with Cordova JSON arguments and reports back through the
 * given callback context.
 */
package com.calvino.dji2;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

public interface CordovaCommand {
    public void execute(JSONArray args, CallbackContext callbackContext);
}
