/*
 * Pairs a DJI remote-controller hardware state with an RCFlightMode. The constructor stores both
 * exactly as given, without checks, and the getters return them.
 */
package com.calvino.drone.remotecontroller;

import dji.common.remotecontroller.HardwareState;

public class RCHardware {
    protected HardwareState mDJIHardwareState;
    protected RCFlightMode mMode;

    public RCFlightMode getFlightMode() { return mMode; }

    public HardwareState getDJIHardwareState() {
        return mDJIHardwareState;
    }

    public RCHardware(HardwareState hardware, RCFlightMode mode) {
        mDJIHardwareState = hardware;
        mMode = mode;
    }
}
