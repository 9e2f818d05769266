// Stand-in for the DJI Mobile SDK (a device; not available here): the remote controller; like a real one it reports its switches, GPS fix and battery every second to the callbacks set.
package dji.sdk.remotecontroller;

import dji.common.remotecontroller.BatteryState;
import dji.common.remotecontroller.GPSData;
import dji.common.remotecontroller.HardwareState;
import dji.sdk.StandInDrone;
import dji.sdk.StandInThread;
import dji.sdk.base.BaseComponent;

public class RemoteController extends BaseComponent {

    private static final long REPORT_INTERVAL_MILLIS = 1000;

    private HardwareState.HardwareStateCallback hardwareStateCallback;
    private GPSData.Callback gpsDataCallback;
    private BatteryState.Callback chargeRemainingCallback;
    private final Runnable report = this::report;

    public RemoteController() {
        super(StandInDrone.REMOTE_CONTROLLER_FIRMWARE, StandInDrone.REMOTE_CONTROLLER_SERIAL);
    }

    public synchronized void setHardwareStateCallback(HardwareState.HardwareStateCallback callback) {
        hardwareStateCallback = callback;
        restartReports();
    }

    public synchronized void setGPSDataCallback(GPSData.Callback callback) {
        gpsDataCallback = callback;
        restartReports();
    }

    public synchronized void setChargeRemainingCallback(BatteryState.Callback callback) {
        chargeRemainingCallback = callback;
        restartReports();
    }

    /** A callback just set gets a report at once; the reports then go on every second. */
    private void restartReports() {
        StandInThread.handler().removeCallbacks(report);
        StandInThread.post(report);
    }

    /**
     * Each report carries fixed values: the StandInDrone switch position, a GPS fix at the
     * StandInDrone location and a default-built battery state, where a real remote controller
     * reports its live readings.
     */
    private void report() {
        HardwareState.HardwareStateCallback hardware;
        GPSData.Callback gps;
        BatteryState.Callback charge;
        synchronized (this) {
            hardware = hardwareStateCallback;
            gps = gpsDataCallback;
            charge = chargeRemainingCallback;
        }
        if (hardware != null) {
            HardwareState hardwareState = new HardwareState();
            hardwareState.setFlightModeSwitch(StandInDrone.FLIGHT_MODE_SWITCH);
            hardware.onUpdate(hardwareState);
        }
        if (gps != null) {
            gps.onUpdate(new GPSData(new GPSData.GPSLocation(StandInDrone.LATITUDE, StandInDrone.LONGITUDE),
                    StandInDrone.REMOTE_CONTROLLER_GPS_ACCURACY, StandInDrone.SATELLITE_COUNT));
        }
        if (charge != null) {
            charge.onUpdate(new BatteryState());
        }
        synchronized (this) {
            StandInThread.handler().removeCallbacks(report);
            if (hardwareStateCallback != null || gpsDataCallback != null || chargeRemainingCallback != null) {
                StandInThread.postDelayed(report, REPORT_INTERVAL_MILLIS);
            }
        }
    }
}
