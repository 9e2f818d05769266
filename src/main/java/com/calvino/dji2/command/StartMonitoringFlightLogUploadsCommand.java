/*
 * Singleton command that, through a method reference, registers the JavaScript callback context as
 * the flight-log upload callback via UiCallbacks.setFlightLogUploads.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.UiCallbacks;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class StartMonitoringFlightLogUploadsCommand extends AbstractSetCallbackCommand {

    @Inject
    public StartMonitoringFlightLogUploadsCommand(UiCallbacks callbacks) {
        super(callbacks, UiCallbacks::setFlightLogUploads);
    }
}
