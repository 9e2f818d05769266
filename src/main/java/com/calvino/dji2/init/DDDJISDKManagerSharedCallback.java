/*
 * Is the single callback given to the SDK, and fans its events out to up to three listeners, which
 * the registration, product and connection managers install by assigning these fields in their
 * constructors. Registration results go to the registration listener; product connections go first
 * to the product listener and then to the connection listener; component changes are split into
 * connected and disconnected. Most calls skip a listener that is still null.
 */
package com.calvino.dji2.init;

import android.util.Log;

import com.calvino.beta.CalviNoApplication;
import com.calvino.beta.ui.MainActivity;
import com.calvino.dji2.Logger;

import dji.common.error.DJIError;
import dji.common.error.DJISDKError;
import dji.sdk.base.BaseComponent;
import dji.sdk.base.BaseProduct;
import dji.sdk.products.Aircraft;
import dji.sdk.products.HandHeld;
import dji.sdk.sdkmanager.DJISDKInitEvent;
import dji.sdk.sdkmanager.DJISDKManager;

public class DDDJISDKManagerSharedCallback implements DJISDKManager.SDKManagerCallback {
    public static final String TAG = "DDDJISDKManagerSharedCallback";
    protected DDDJISDKRegistrationCallback mRegistrationCallback;
    protected DDDJISDKProductCallback mProductCallback;
    protected DDDJISDKConnectionCallback mConnectionCallback;

    // Normal SDKManagerCallback
    @Override
    public void onInitProcess(DJISDKInitEvent djisdkInitEvent, int i) {
        // ignore
    }

    @Override
    public void onDatabaseDownloadProgress(long l, long l1) {
        // ignore
    }

    @Override
    public void onRegister(DJIError djiError) {
        if (mRegistrationCallback == null) {
            return;
        }

        // Registration succeeded only when the error equals REGISTRATION_SUCCESS; any other value,
        // including null, counts as an error.
        if (DJISDKError.REGISTRATION_SUCCESS.equals(djiError)) {
            mRegistrationCallback.appRegisteredSuccessfully();
        } else {
            mRegistrationCallback.appRegisteredWithError(djiError);
        }
    }

    @Override
    public void onProductDisconnect() {
        if (mProductCallback != null) {
            mProductCallback.productDisconnected();
        }
    }

    @Override
    public void onProductConnect(BaseProduct baseProduct) {
        MainActivity mainActivity = CalviNoApplication.getMainActivityContext();

        // A handheld is refused: the activity shows its warning and the connection is failed, and
        // the return keeps it from reaching the product listener, so no components are published.
        if (baseProduct instanceof HandHeld) {
            Logger.getInstance().logConsole(Log.DEBUG, TAG, "HandHeld connected, device not allowed.");

            if (mainActivity != null) {
                mainActivity.showDeviceNotAllowed();
            }

            mConnectionCallback.connectionFailed();
            return;
        } else {
            if (mainActivity != null) {
                mainActivity.setDeviceNotAllowedFlagToDefault();
            }
        }

        // The product listener runs before success is reported, so the aircraft and its components
        // are already on the streams when connectionSucceeded posts its event.
        if (mProductCallback != null) {
            mProductCallback.productConnected(baseProduct);
        }

        if (mConnectionCallback != null) {
            Aircraft aircraft = null;
            // A null or non-aircraft product is reported as a failure.
            if (baseProduct != null && baseProduct instanceof Aircraft) {
                aircraft = (Aircraft) baseProduct;
                mConnectionCallback.connectionSucceeded(aircraft);
            } else {
                mConnectionCallback.connectionFailed();
            }
        }
    }

    @Override
    public void onProductChanged(BaseProduct baseProduct) {

    }

    @Override
    public void onComponentChange(BaseProduct.ComponentKey componentKey, BaseComponent oldComponent, BaseComponent newComponent) {
        if (mProductCallback == null) {
            return;
        }

        // A null new component means the key's component was removed.
        if (newComponent != null) {
            mProductCallback.componentConnected(componentKey, newComponent);
        } else {
            mProductCallback.componentDisconnected(componentKey);
        }
    }
}
