/*
 * A do-nothing CordovaCommand shared through one static instance; execute ignores its arguments
 * and never replies to the callback.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.CordovaCommand;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

public class NullCommand implements CordovaCommand {

    public static final NullCommand INSTANCE = new NullCommand();


    @Override
    public void execute(JSONArray args, CallbackContext callbackContext) {

    }
}
