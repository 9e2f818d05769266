/*
 * Event carrying the new Location after a location change.
 */
package com.calvino.dji2.event;

import com.calvino.dji2.Location;

public class LocationChangedEvent {
    public Location location;

    public LocationChangedEvent(Location location) {
        this.location = location;
    }
}
