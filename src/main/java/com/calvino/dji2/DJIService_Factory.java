/*
 * Dagger factory that builds a new DJIService on each get(); create() always returns one shared
 * factory.
 */
package com.calvino.dji2;

import dagger.internal.Factory;

public final class DJIService_Factory implements Factory<DJIService> {
  private static final DJIService_Factory INSTANCE = new DJIService_Factory();

  @Override
  public DJIService get() {
    return new DJIService();
  }

  public static Factory<DJIService> create() {
    return INSTANCE;
  }
}
