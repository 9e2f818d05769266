// Stand-in for the DJI Mobile SDK (a device; not available here): registers the app and connects the stand-in product (the Aircraft, or a HandHeld when StandInDrone.connectHandHeld is set).
package dji.sdk.sdkmanager;

import android.content.Context;

import java.io.File;

import dji.common.error.DJIError;
import dji.common.error.DJISDKError;
import dji.sdk.StandInDrone;
import dji.sdk.StandInThread;
import dji.sdk.base.BaseComponent;
import dji.sdk.base.BaseProduct;
import dji.sdk.flightcontroller.FlyZoneManager;
import dji.sdk.products.Aircraft;
import dji.sdk.products.HandHeld;

public class DJISDKManager {

    public interface SDKManagerCallback {
        void onRegister(DJIError error);

        void onProductDisconnect();

        void onProductConnect(BaseProduct product);

        void onProductChanged(BaseProduct product);

        void onComponentChange(BaseProduct.ComponentKey key, BaseComponent oldComponent, BaseComponent newComponent);

        void onInitProcess(DJISDKInitEvent event, int totalProcess);

        void onDatabaseDownloadProgress(long current, long total);
    }

    private static DJISDKManager sInstance;

    private final FlyZoneManager flyZoneManager = new FlyZoneManager();
    private Context context;
    private SDKManagerCallback callback;
    private boolean registered;
    private BaseProduct product;

    public static synchronized DJISDKManager getInstance() {
        if (sInstance == null) {
            sInstance = new DJISDKManager();
        }
        return sInstance;
    }

    /** Registration always succeeds; the answer comes on the stand-in's thread. */
    public synchronized void registerApp(Context context, final SDKManagerCallback callback) {
        this.context = context;
        this.callback = callback;
        StandInThread.post(() -> {
            synchronized (DJISDKManager.this) {
                registered = true;
            }
            callback.onRegister(DJISDKError.REGISTRATION_SUCCESS);
        });
    }

    /** Connects the product once the app is registered; false (and nothing happens) before that. */
    public synchronized boolean startConnectionToProduct() {
        if (!registered) {
            return false;
        }
        StandInThread.post(this::connect);
        return true;
    }

    /** The bridge app also leads to the same stand-in product. */
    public void enableBridgeModeWithBridgeAppIP(String bridgeAppIP) {
        startConnectionToProduct();
    }

    private void connect() {
        BaseProduct oldProduct;
        BaseProduct newProduct;
        SDKManagerCallback managerCallback;
        synchronized (this) {
            oldProduct = product;
            if (product == null || (product instanceof HandHeld) != StandInDrone.connectHandHeld) {
                product = StandInDrone.connectHandHeld ? new HandHeld() : new Aircraft();
            }
            newProduct = product;
            managerCallback = callback;
        }
        if (oldProduct != null && oldProduct != newProduct) {
            managerCallback.onProductDisconnect();
        }
        // The components are found while the product connects, so they are reported before it.
        if (newProduct instanceof Aircraft) {
            Aircraft aircraft = (Aircraft) newProduct;
            managerCallback.onComponentChange(BaseProduct.ComponentKey.CAMERA, null, aircraft.getCamera());
            managerCallback.onComponentChange(BaseProduct.ComponentKey.BATTERY, null, aircraft.getBattery());
            managerCallback.onComponentChange(BaseProduct.ComponentKey.REMOTE_CONTROLLER, null, aircraft.getRemoteController());
        }
        managerCallback.onProductConnect(newProduct);
    }

    public synchronized BaseProduct getProduct() {
        return product;
    }

    public FlyZoneManager getFlyZoneManager() {
        return flyZoneManager;
    }

    /** The SDK's log folder in the app's files; "" before registration. */
    public synchronized String getLogPath() {
        if (context == null) {
            return "";
        }
        File logDir = new File(context.getFilesDir(), "DJI/SDKLogs");
        logDir.mkdirs();
        return logDir.getAbsolutePath();
    }
}
