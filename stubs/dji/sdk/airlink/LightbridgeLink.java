// Stand-in for the DJI Mobile SDK (a device; not available here): the Lightbridge video/control link; accepts its settings and reports the antennas' signal strength when a callback is set.
package dji.sdk.airlink;

import dji.common.airlink.LightbridgeAntennaRSSI;
import dji.common.airlink.LightbridgeDataRate;
import dji.common.airlink.LightbridgeTransmissionMode;
import dji.common.util.CommonCallbacks;
import dji.sdk.StandInDrone;
import dji.sdk.StandInThread;
import dji.sdk.base.BaseComponent;

public class LightbridgeLink extends BaseComponent {

    public interface AntennaRSSICallback {
        void onUpdate(LightbridgeAntennaRSSI rssi);
    }

    public LightbridgeLink() {
        super(StandInDrone.AIR_LINK_FIRMWARE, StandInDrone.AIR_LINK_SERIAL);
    }

    /**
     * Reports the fixed strengths once, when the callback is set; the SDK link keeps reporting as
     * the signal changes.
     */
    public void setAircraftAntennaRSSICallback(AntennaRSSICallback callback) {
        report(callback, StandInDrone.AIRCRAFT_ANTENNA_RSSI);
    }

    public void setRemoteControllerAntennaRSSICallback(AntennaRSSICallback callback) {
        report(callback, StandInDrone.REMOTE_CONTROLLER_ANTENNA_RSSI);
    }

    /**
     * Ignores the rate and always answers success.
     */
    public synchronized void setDataRate(LightbridgeDataRate dataRate, CommonCallbacks.CompletionCallback callback) {
        StandInThread.result(callback, null);
    }

    public synchronized void setTransmissionMode(LightbridgeTransmissionMode transmissionMode, CommonCallbacks.CompletionCallback callback) {
        StandInThread.result(callback, null);
    }

    private void report(final AntennaRSSICallback callback, final int[] rssi) {
        if (callback != null) {
            StandInThread.post(() -> callback.onUpdate(new LightbridgeAntennaRSSI(rssi[0], rssi[1])));
        }
    }
}
