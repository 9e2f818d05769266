/*
 * Pairs an aircraft with the remote controller's flight-mode switch position so both can travel as
 * one stream item.
 */
package com.calvino.dji2.drone.mapper;

import dji.common.remotecontroller.HardwareState;
import dji.sdk.products.Aircraft;

class AircraftFlightModeSwitch {

    Aircraft mAircraft;
    HardwareState.FlightModeSwitch mSwitch;

    public AircraftFlightModeSwitch(Aircraft aircraft, HardwareState.FlightModeSwitch switchState) {
        mAircraft = aircraft;
        mSwitch = switchState;
    }
}
