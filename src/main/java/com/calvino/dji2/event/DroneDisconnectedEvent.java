/*
 * Event with no payload, signalling the drone has disconnected.
 */
package com.calvino.dji2.event;

public class DroneDisconnectedEvent {

    public DroneDisconnectedEvent() {

    }
}
