/*
 * Registers the app with the SDK, passing the shared callback as the SDK's listener, and returns a
 * promise that the callback settles: resolved on success, rejected on any error, both with a null
 * value.
 */
package com.calvino.dji2.init;

import android.content.Context;
import android.util.Log;

import com.calvino.dji2.Logger;

import dji.common.error.DJIError;
import dji.sdk.sdkmanager.DJISDKManager;

import org.jdeferred2.Deferred;
import org.jdeferred2.Promise;
import org.jdeferred2.impl.DeferredObject;

public class DDDJISDKRegistrationManager implements DDDJISDKRegistrationCallback {

    public static final String TAG = "DDDJISDKRegistrationManager";

    protected DDDJISDKManagerSharedCallback mSharedCallback;
    protected DJISDKManager mManager;
    /**
     * Only the latest registration's deferred is kept; it is cleared once settled, so later
     * callbacks only log.
     */
    protected Deferred mStoredPromise;

    public DDDJISDKRegistrationManager(DDDJISDKManagerSharedCallback callback) {
        this(callback, DJISDKManager.getInstance());
    }

    @SuppressWarnings("WeakerAccess")
    public DDDJISDKRegistrationManager(DDDJISDKManagerSharedCallback callback, DJISDKManager djisdkManager) {
        mSharedCallback = callback;
        mSharedCallback.mRegistrationCallback = this;
        mManager = djisdkManager;
    }

    public Promise registerWithDJI(Context appContext) {
        // The deferred is stored before registerApp runs, so a result reported during that call
        // still finds it.
        mStoredPromise = new DeferredObject();
        Deferred deferred = mStoredPromise;
        mManager.registerApp(appContext, mSharedCallback);
        return deferred.promise();
    }

    /**
     * Registration Callback
     */
    @Override
    public void appRegisteredSuccessfully() {
        Logger.getInstance().logConsole(Log.DEBUG, TAG, "Successfully registered SDK");

        // A result with no pending promise, such as a repeat callback, is only logged.
        if (mStoredPromise == null) {
            return;
        }

        mStoredPromise.resolve(null);
        mStoredPromise = null;
    }

    @Override
    public void appRegisteredWithError(DJIError djiError) {
        Logger.getInstance().logConsole(Log.DEBUG, TAG, "Error registering SDK");

        if (mStoredPromise == null) {
            return;
        }

        mStoredPromise.reject(null);
        mStoredPromise = null;
    }
}
