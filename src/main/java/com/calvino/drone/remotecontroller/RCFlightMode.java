/*
 * The two flight modes a remote controller can report: automated or manual.
 */
package com.calvino.drone.remotecontroller;

public enum RCFlightMode {
    AUTOMATED, MANUAL
}
