/*
 * Singleton command whose consumer gives the callback context to setWaypoints.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.UiCallbacks;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class StartMonitoringWaypointsCommand extends AbstractSetCallbackCommand {

  @Inject
  public StartMonitoringWaypointsCommand(UiCallbacks callbacks) {
    // The lambda's uiCallbacks is the consume argument, not the constructor's callbacks.
    super(callbacks, (uiCallbacks, callbackContext) -> uiCallbacks.setWaypoints(callbackContext));
  }
}
