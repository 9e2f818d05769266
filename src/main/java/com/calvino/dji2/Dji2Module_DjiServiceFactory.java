/*
 * Dagger factory for DJIService that goes through Dji2Module.djiService(). get() throws
 * NullPointerException with the message if the module returns null, and the static proxy calls the
 * module without that check.
 */
package com.calvino.dji2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides dependencies.
 */
public final class Dji2Module_DjiServiceFactory implements Factory<DJIService> {
  private final Dji2Module module;

  public Dji2Module_DjiServiceFactory(Dji2Module module) {
    this.module = module;
  }

  @Override
  public DJIService get() {
    // The module creates a new DJIService on each call, so instance sharing is not decided here.
    return Preconditions.checkNotNull(
        module.djiService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DJIService> create(Dji2Module module) {
    return new Dji2Module_DjiServiceFactory(module);
  }

  /** Proxies {@link Dji2Module#djiService()}. */
  public static DJIService proxyDjiService(Dji2Module instance) {
    return instance.djiService();
  }
}
