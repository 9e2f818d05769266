/*
 * Receives a connection outcome: the connected aircraft, or a failure.
 */
package com.calvino.dji2.init;

import dji.sdk.products.Aircraft;

public interface DDDJISDKConnectionCallback {
    void connectionSucceeded(Aircraft aircraft);
    void connectionFailed();
}
