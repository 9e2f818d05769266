/*
 * Holds one BaseComponent subtype in a public, reassignable field; the constructor accepts null.
 */
package com.calvino.dji2.init.helper;

import dji.sdk.base.BaseComponent;

public class OptionalBaseComponent<T extends BaseComponent> {
  public T mObject;

  public OptionalBaseComponent(T object) {
    mObject = object;
  }
}
