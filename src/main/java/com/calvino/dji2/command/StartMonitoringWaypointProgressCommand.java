/*
 * Singleton command whose consumer passes the incoming Cordova callback context to UiCallbacks as
 * the waypoint progress target.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.UiCallbacks;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;

@Singleton
public class StartMonitoringWaypointProgressCommand extends AbstractSetCallbackCommand {

  @Inject
  public StartMonitoringWaypointProgressCommand(UiCallbacks callbacks) {
    super(
        callbacks,
        new CallbacksConsumer() {
          @Override
          public void consume(UiCallbacks callbacks, CallbackContext callbackContext) {
            // Acts on the callbacks argument supplied to consume rather than the constructor's.
            callbacks.setWaypointProgress(callbackContext);
          }
        });
  }
}
