package com.calvino.dji2.command;

import com.calvino.dji2.UiCallbacks;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;

/**
 * Command used to start monitoring whether the current mission is ready to execute or not.
 */
@Singleton
public class CheckWaypointsReadyCommand extends AbstractSetCallbackCommand {
    @Inject
    public CheckWaypointsReadyCommand(final UiCallbacks uiCallbacks) {
        // The consumer only registers this call's callback context through setCheckWaypointsReady.
        // It sends no result itself.
        super(uiCallbacks, new AbstractSetCallbackCommand.CallbacksConsumer() {
            @Override
            public void consume(UiCallbacks callbacks, CallbackContext callbackContext) {
                callbacks.setCheckWaypointsReady(callbackContext);
            }
        });
    }
}
