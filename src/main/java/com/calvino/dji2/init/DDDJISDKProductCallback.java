/*
 * Receives product and component changes from the shared SDK callback; a removed component is
 * reported by its key alone.
 */
package com.calvino.dji2.init;

import dji.sdk.base.BaseComponent;
import dji.sdk.base.BaseProduct;

public interface DDDJISDKProductCallback {
    void productConnected(BaseProduct newProduct);
    void componentConnected(BaseProduct.ComponentKey key, BaseComponent newComponent);
    void componentDisconnected(BaseProduct.ComponentKey key);
    void productDisconnected();
}
