/*
 * Dagger factory for DDCamera. Each get() calls Dji2Module.ddCamera() and throws
 * NullPointerException with the message if the result is null, while the static proxy skips that
 * check.
 */
package com.calvino.dji2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides dependencies.
 */
public final class Dji2Module_DdCameraFactory implements Factory<DDCamera> {
  private final Dji2Module module;

  public Dji2Module_DdCameraFactory(Dji2Module module) {
    this.module = module;
  }

  @Override
  public DDCamera get() {
    // The module method builds a new DDCamera on each call, so instance sharing is not decided
    // here.
    return Preconditions.checkNotNull(
        module.ddCamera(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DDCamera> create(Dji2Module module) {
    return new Dji2Module_DdCameraFactory(module);
  }

  /** Proxies {@link Dji2Module#ddCamera()}. */
  public static DDCamera proxyDdCamera(Dji2Module instance) {
    return instance.ddCamera();
  }
}
