// Stand-in for the DJI Mobile SDK (a device; not available here): the landing gear's mode, with its code.
package dji.common.flightcontroller;

public enum LandingGearMode {
    MANUAL(0),
    AUTO(1),
    TRANSPORT(2),
    UNKNOWN(255);

    private final int value;

    LandingGearMode(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
