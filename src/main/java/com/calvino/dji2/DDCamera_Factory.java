/*
 * Supplies DDCamera objects to Dagger: one shared factory instance whose get call builds a new
 * DDCamera each time.
 */
package com.calvino.dji2;

import dagger.internal.Factory;

public final class DDCamera_Factory implements Factory<DDCamera> {
  private static final DDCamera_Factory INSTANCE = new DDCamera_Factory();

  @Override
  public DDCamera get() {
    return new DDCamera();
  }

  public static Factory<DDCamera> create() {
    return INSTANCE;
  }
}
