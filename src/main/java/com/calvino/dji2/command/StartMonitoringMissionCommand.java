/*
 * Singleton command whose anonymous consumer registers the JavaScript callback context as the
 * mission-status callback via UiCallbacks.setMissionStatus, using the UiCallbacks handed to the
 * consumer.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.UiCallbacks;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;

@Singleton
public class StartMonitoringMissionCommand extends AbstractSetCallbackCommand {

    @Inject
    public StartMonitoringMissionCommand(UiCallbacks callbacks) {
        super(callbacks, new CallbacksConsumer() {
            @Override
            public void consume(UiCallbacks callbacks, CallbackContext context) {
                callbacks.setMissionStatus(context);
            }
        });
    }
}
