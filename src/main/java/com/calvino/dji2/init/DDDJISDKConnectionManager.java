/*
 * Starts the SDK's connection to a drone and returns a promise that is settled when the shared
 * callback later reports success or failure. Either outcome is also posted to the application
 * event bus, and success may start drone info logging. Only the most recent promise is kept, and
 * it is cleared once settled.
 */
package com.calvino.dji2.init;

import android.os.Build;
import android.util.Log;

import androidx.annotation.Nullable;

import com.calvino.beta.CalviNoApplication;
import com.calvino.dji2.FeatureFlags;
import com.calvino.dji2.Logger;
import com.calvino.dji2.event.DroneConnectedEvent;
import com.calvino.dji2.event.DroneDisconnectedEvent;

import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

import org.jdeferred2.Deferred;
import org.jdeferred2.Promise;
import org.jdeferred2.impl.DeferredObject;

public class DDDJISDKConnectionManager implements DDDJISDKConnectionCallback  {
    public static final String TAG = "DDDJISDKConnectionManager";

    protected DJISDKManager mManager;
    /**
     * Holds the pending deferred from connectToDJI; a second call overwrites it, so only the
     * newest promise gets settled.
     */
    protected Deferred mStoredPromise;

    public DDDJISDKConnectionManager(DDDJISDKManagerSharedCallback sharedCallback) {
        this(sharedCallback, DJISDKManager.getInstance());
    }

    /**
     * Lets a DJISDKManager be passed in; the public constructor uses the SDK singleton.
     * Registering with the shared callback is what routes connection results here.
     */
    protected DDDJISDKConnectionManager(DDDJISDKManagerSharedCallback sharedCallback, @SuppressWarnings("SameParameterValue") DJISDKManager manager) {
        sharedCallback.mConnectionCallback = this;
        mManager = manager;
    }

    public Promise connectToDJI() {
        Deferred deferred = new DeferredObject();
        mStoredPromise = deferred;
        // Bridge mode is chosen only when a bridge IP is set and the device looks like an
        // emulator; otherwise the SDK connects to the product directly.
        if (useDjiBridge()) {
            // Bridge mode, with the DJI Bridge App IP as the parameter.
            getSDKManagerInstance().enableBridgeModeWithBridgeAppIP("" /* bridgeIP */);
        } else {
            getSDKManagerInstance().startConnectionToProduct();
        }

        return deferred.promise();
    }

    public synchronized DJISDKManager getSDKManagerInstance() {
        return mManager;
    }

    protected boolean useDjiBridge() {
        // Empty string means real drone. If this is empty, bridge app IP is ignored.
        String djiBridgeIP = "";
        return !djiBridgeIP.isEmpty() && isEmulator();
    }

    /**
     * Guesses an emulator from the Build fingerprint, model, manufacturer, brand, device and
     * product strings; any one match is enough.
     */
    public boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
            || Build.FINGERPRINT.startsWith("unknown")
            || Build.MODEL.contains("google_sdk")
            || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("Android SDK built for x86")
            || Build.MANUFACTURER.contains("Genymotion")
            || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
            || "google_sdk".equals(Build.PRODUCT);
    }

    // DDDJISDKConnectionCallback

    @Override
    public void connectionSucceeded(@Nullable Aircraft aircraft) {
        // Clearing after resolving keeps a later connection callback from settling the same
        // deferred again.
        if (mStoredPromise != null) {
            mStoredPromise.resolve(null);
            mStoredPromise = null;
        }

        Logger.getInstance().logConsole(Log.DEBUG, TAG, "Drone connected.");

        // Events go out even with no pending promise, so bus listeners hear every connection, not
        // only those started here.
        notifyDroneConnected(aircraft);
        logInfo(aircraft);
    }

    @Override
    public void connectionFailed() {
        if (mStoredPromise != null) {
            mStoredPromise.reject(null);
            mStoredPromise = null;
        }

        Logger.getInstance().logConsole(Log.DEBUG, TAG, "Drone disconnected.");

        notifyDroneDisconnected();
        Logger.getInstance().cleanDroneInfo();
    }

    private void logInfo(@Nullable Aircraft aircraft) {

        if (!FeatureFlags.getInstance().isDebugLoggingEnabled() || aircraft == null) {
            return;
        }

        Logger.getInstance().startDroneInfoLoggin(aircraft);
    }

    public void notifyDroneConnected(Aircraft aircraft){
        DroneConnectedEvent droneConnectedEvent = new DroneConnectedEvent(aircraft);
        CalviNoApplication.getDjiEventBus().post(droneConnectedEvent);
    }

    public void notifyDroneDisconnected(){
        DroneDisconnectedEvent droneDisconnectedEvent = new DroneDisconnectedEvent();
        CalviNoApplication.getDjiEventBus().post(droneDisconnectedEvent);
    }
}
