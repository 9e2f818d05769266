/*
 * Singleton command whose consumer hands the incoming Cordova callback context to UiCallbacks as
 * the main status target.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.UiCallbacks;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;

@Singleton
public class StartMonitoringStatusCommand extends AbstractSetCallbackCommand {

  @Inject
  public StartMonitoringStatusCommand(UiCallbacks callbacks) {
    super(
        callbacks,
        new CallbacksConsumer() {
          @Override
          public void consume(UiCallbacks callbacks, CallbackContext callbackContext) {
            // Uses the callbacks argument given to consume, not the one passed to the constructor.
            callbacks.setMainStatus(callbackContext);
          }
        });
  }
}
