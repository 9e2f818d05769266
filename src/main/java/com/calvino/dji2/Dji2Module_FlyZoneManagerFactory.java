/*
 * Provides the SDK's FlyZoneManager through Dagger. get() calls the stored module's
 * flyZoneManager() on every call and rejects null. The static proxy calls the same method on a
 * given module without that check.
 */
package com.calvino.dji2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dji.sdk.flightcontroller.FlyZoneManager;

public final class Dji2Module_FlyZoneManagerFactory implements Factory<FlyZoneManager> {
  private final Dji2Module module;

  public Dji2Module_FlyZoneManagerFactory(Dji2Module module) {
    this.module = module;
  }

  @Override
  public FlyZoneManager get() {
    return Preconditions.checkNotNull(module.flyZoneManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FlyZoneManager> create(Dji2Module module) {
    return new Dji2Module_FlyZoneManagerFactory(module);
  }

  public static FlyZoneManager proxyFlyZoneManager(Dji2Module instance) {
    return instance.flyZoneManager();
  }
}
