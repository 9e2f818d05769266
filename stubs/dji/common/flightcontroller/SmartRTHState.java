// Stand-in for the DJI Mobile SDK (a device; not available here): state of the smart return-to-home countdown.
package dji.common.flightcontroller;

public enum SmartRTHState {
    IDLE,
    COUNTING_DOWN,
    EXECUTED,
    CANCELLED,
    UNKNOWN
}
