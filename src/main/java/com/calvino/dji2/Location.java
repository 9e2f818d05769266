package com.calvino.dji2;

/**
 * A latitude/longitude pair in degrees. The fields are read directly and Gson writes them under
 * their own names ("latitude", "longitude").
 */
public class Location {
    public double latitude;
    public double longitude;

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
