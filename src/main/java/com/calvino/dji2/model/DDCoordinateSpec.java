/*
 * Holds one latitude and longitude pair as double-precision public fields.
 */
package com.calvino.dji2.model;

public class DDCoordinateSpec {
    public double lat;
    public double lng;
}
