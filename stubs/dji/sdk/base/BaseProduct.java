// Stand-in for the DJI Mobile SDK (a device; not available here): a connected product with its model and components.
package dji.sdk.base;

import java.util.ArrayList;

import dji.common.product.Model;
import dji.sdk.StandInThread;
import dji.sdk.airlink.AirLink;
import dji.sdk.battery.Battery;
import dji.sdk.camera.Camera;
import dji.sdk.gimbal.Gimbal;

public abstract class BaseProduct {

    public enum ComponentKey {
        BATTERY,
        CAMERA,
        REMOTE_CONTROLLER
    }

    private final Model model;
    private final String firmwarePackageVersion;
    private final Camera camera;
    private final Battery battery;
    private final Gimbal gimbal;
    private final AirLink airLink;

    protected BaseProduct(Model model, String firmwarePackageVersion, Camera camera, Battery battery, Gimbal gimbal, AirLink airLink) {
        this.model = model;
        this.firmwarePackageVersion = firmwarePackageVersion;
        this.camera = camera;
        this.battery = battery;
        this.gimbal = gimbal;
        this.airLink = airLink;
    }

    public Model getModel() {
        return model;
    }

    public String getFirmwarePackageVersion() {
        return firmwarePackageVersion;
    }

    public Camera getCamera() {
        return camera;
    }

    public Battery getBattery() {
        return battery;
    }

    public Gimbal getGimbal() {
        return gimbal;
    }

    public AirLink getAirLink() {
        return airLink;
    }

    /** The stand-in product never disconnects once connected. */
    public boolean isConnected() {
        return true;
    }

    /** The healthy stand-in has no diagnostics: the callback gets the empty list. */
    public void setDiagnosticsInformationCallback(final DJIDiagnostics.DiagnosticsInformationCallback callback) {
        if (callback != null) {
            StandInThread.post(() -> callback.onUpdate(new ArrayList<>()));
        }
    }
}
