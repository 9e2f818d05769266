/*
 * Singleton command whose lambda consumer registers the JavaScript callback context as the battery
 * callback through UiCallbacks.setBattery.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.UiCallbacks;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class StartMonitoringBatteryCommand extends AbstractSetCallbackCommand {

    @Inject
    public StartMonitoringBatteryCommand(UiCallbacks callbacks) {
        super(callbacks, (uiCallbacks, context) -> uiCallbacks.setBattery(context));
    }
}
