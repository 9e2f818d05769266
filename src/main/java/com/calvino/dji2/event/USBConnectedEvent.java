/*
 * Event stating whether a USB connection is present, read through isUSBConnected.
 */
package com.calvino.dji2.event;

public class USBConnectedEvent {
    boolean usbConnected;

    public USBConnectedEvent(boolean usbConnected) {
        this.usbConnected = usbConnected;
    }

    public boolean isUSBConnected() {
        return this.usbConnected;
    }
}
