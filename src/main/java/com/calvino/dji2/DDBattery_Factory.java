/*
 * Supplies DDBattery to Dagger through one shared factory whose get builds a new DDBattery on each
 * call.
 */
package com.calvino.dji2;

import dagger.internal.Factory;

public final class DDBattery_Factory implements Factory<DDBattery> {
  private static final DDBattery_Factory INSTANCE = new DDBattery_Factory();

  @Override
  public DDBattery get() {
    return new DDBattery();
  }

  public static Factory<DDBattery> create() {
    return INSTANCE;
  }
}
