/*
 * Singleton command whose consumer clears the drone connection change target by passing null to
 * UiCallbacks.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.UiCallbacks;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;

@Singleton
public class UnregisterDroneConnectionChangeCommand extends AbstractSetCallbackCommand {

  @Inject
  public UnregisterDroneConnectionChangeCommand(UiCallbacks callbacks) {
    super(
        callbacks,
        new CallbacksConsumer() {
          @Override
          public void consume(UiCallbacks callbacks, CallbackContext callbackContext) {
            // The callback context supplied to consume is never used; only null is passed.
            callbacks.setDroneConnectionChange(null);
          }
        });
  }
}
