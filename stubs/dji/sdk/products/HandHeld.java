// Stand-in for the DJI Mobile SDK (a device; not available here): a handheld product, connected instead of the aircraft only when StandInDrone.connectHandHeld is set; it has no components.
package dji.sdk.products;

import dji.sdk.base.BaseProduct;

public class HandHeld extends BaseProduct {

    public HandHeld() {
        super(null, null, null, null, null, null);
    }
}
