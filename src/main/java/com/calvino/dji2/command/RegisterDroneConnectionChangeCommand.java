/*
 * Hands the caller's callback context to UiCallbacks through the consumer given to the base class,
 * then asks DJIService to send drone info on that same context.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.DJIService;
import com.calvino.dji2.UiCallbacks;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

@Singleton
public class RegisterDroneConnectionChangeCommand extends AbstractSetCallbackCommand {

    /**
     * Filled by field injection after the constructor runs, so it is null inside the constructor
     * and must not be used there.
     */
    @Inject DJIService djiService;

    @Inject
    public RegisterDroneConnectionChangeCommand(UiCallbacks callbacks) {
        super(callbacks, new CallbacksConsumer() {
            @Override
            public void consume(UiCallbacks callbacks, CallbackContext callbackContext) {
                callbacks.setDroneConnectionChange(callbackContext);
            }
        });
    }

    @Override
    protected void doExecute(JSONArray args, CallbackContext callbackContext) throws JSONException {
        super.doExecute(args, callbackContext);
        djiService.sendDroneInfo(callbackContext);
    }
}
