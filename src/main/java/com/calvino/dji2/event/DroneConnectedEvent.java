/*
 * Event carrying the Aircraft instance that has just connected.
 */
package com.calvino.dji2.event;

import dji.sdk.products.Aircraft;

public class DroneConnectedEvent {
    public Aircraft aircraft;

    public DroneConnectedEvent(Aircraft aircraft) {
        this.aircraft = aircraft;
    }
}
