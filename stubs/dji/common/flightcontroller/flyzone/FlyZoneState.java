// Stand-in for the DJI Mobile SDK (a device; not available here): where the aircraft is relative to fly zones.
package dji.common.flightcontroller.flyzone;

public enum FlyZoneState {
    CLEAR,
    IN_WARNING_ZONE_WITH_HEIGHT_LIMITATION,
    NEAR_RESTRICTED_ZONE,
    IN_RESTRICTED_ZONE,
    UNKNOWN
}
