/*
 * Event carrying the new screen orientation as an int.
 */
package com.calvino.dji2.event;

public class OrientationChangedEvent {
    public int orientation;

    public OrientationChangedEvent(int orientation) {
        this.orientation = orientation;
    }
}
