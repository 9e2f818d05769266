// Stand-in for the DJI Mobile SDK (a device; not available here): the gimbal's work mode, with its code.
package dji.common.gimbal;

public enum GimbalMode {
    FREE(0),
    FPV(1),
    YAW_FOLLOW(2),
    UNKNOWN(255);

    private final int value;

    GimbalMode(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
