// Stand-in for the DJI Mobile SDK (a device; not available here): the aircraft's landing gear: fixed legs, always down.
package dji.sdk.flightcontroller;

import dji.common.flightcontroller.LandingGearMode;
import dji.common.flightcontroller.LandingGearState;

public class LandingGear {

    public LandingGearMode getMode() {
        return LandingGearMode.UNKNOWN;
    }

    public LandingGearState getState() {
        return LandingGearState.DEPLOYED;
    }
}
