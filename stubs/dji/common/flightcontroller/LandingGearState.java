// Stand-in for the DJI Mobile SDK (a device; not available here): the landing gear's position, with its code.
package dji.common.flightcontroller;

public enum LandingGearState {
    DEPLOYED(0),
    RETRACTED(1),
    DEPLOYING(2),
    RETRACTING(3),
    STOPPED(4),
    UNKNOWN(15);

    private final byte value;

    LandingGearState(int value) {
        this.value = (byte) value;
    }

    public byte value() {
        return value;
    }
}
