// Stand-in for the DJI Mobile SDK (a device; not available here): a remote-controller battery update (the project reads no field of it).
package dji.common.remotecontroller;

public class BatteryState {

    public interface Callback {
        void onUpdate(BatteryState state);
    }

    public BatteryState() {
    }
}
