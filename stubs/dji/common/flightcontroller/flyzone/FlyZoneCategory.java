// Stand-in for the DJI Mobile SDK (a device; not available here): the kind of a fly zone.
package dji.common.flightcontroller.flyzone;

public enum FlyZoneCategory {
    WARNING,
    ENHANCED_WARNING,
    AUTHORIZATION,
    RESTRICTED
}
