// Stand-in for the DJI Mobile SDK (a device; not available here): the connected stand-in aircraft and all its components, made from StandInDrone's values.
package dji.sdk.products;

import dji.common.util.CommonCallbacks;
import dji.sdk.StandInDrone;
import dji.sdk.StandInThread;
import dji.sdk.airlink.AirLink;
import dji.sdk.base.BaseProduct;
import dji.sdk.battery.Battery;
import dji.sdk.camera.Camera;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.gimbal.Gimbal;
import dji.sdk.remotecontroller.RemoteController;

public class Aircraft extends BaseProduct {

    private final FlightController flightController = new FlightController();
    private final RemoteController remoteController = new RemoteController();

    public Aircraft() {
        super(StandInDrone.MODEL, StandInDrone.FIRMWARE_PACKAGE_VERSION, new Camera(), new Battery(), new Gimbal(), new AirLink());
    }

    public FlightController getFlightController() {
        return flightController;
    }

    public RemoteController getRemoteController() {
        return remoteController;
    }

    public void getName(CommonCallbacks.CompletionCallbackWith<String> callback) {
        StandInThread.success(callback, StandInDrone.AIRCRAFT_NAME);
    }
}
