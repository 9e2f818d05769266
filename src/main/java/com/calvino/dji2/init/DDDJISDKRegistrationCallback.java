/*
 * Receives the outcome of registering the app with the SDK.
 */
package com.calvino.dji2.init;

import dji.common.error.DJIError;

public interface DDDJISDKRegistrationCallback {
    void appRegisteredSuccessfully();
    void appRegisteredWithError(DJIError djiError);
}
