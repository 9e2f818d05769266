// Stand-in for the DJI Mobile SDK (a device; not available here): GPS signal strength; the project logs the ordinal, LEVEL_0 first.
package dji.common.flightcontroller;

public enum GPSSignalLevel {
    LEVEL_0,
    LEVEL_1,
    LEVEL_2,
    LEVEL_3,
    LEVEL_4,
    LEVEL_5,
    NONE
}
