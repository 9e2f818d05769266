// Stand-in for the DJI Mobile SDK (a device; not available here): a flight mode the remote controller's switch selects.
package dji.common.flightcontroller;

public enum RemoteControllerFlightMode {
    P,
    A,
    S,
    F,
    T,
    UNKNOWN
}
