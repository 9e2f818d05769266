/*
 * Pairs a component key with its component, or with null when that component was removed, for the
 * product manager's shared subject.
 */
package com.calvino.dji2.init;

import dji.sdk.base.BaseComponent;
import dji.sdk.base.BaseProduct;

@SuppressWarnings({"WeakerAccess", "unused"})
class Component {
    protected BaseProduct.ComponentKey mKey;
    protected BaseComponent mComponent;

    public Component(BaseProduct.ComponentKey key, BaseComponent component) {
        mKey = key;
        mComponent = component;
    }
}
