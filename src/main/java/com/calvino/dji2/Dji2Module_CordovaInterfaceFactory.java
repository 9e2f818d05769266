/*
 * Dagger factory for the CordovaInterface that Dji2Module was built with. get() returns it through
 * a null check, which throws NullPointerException with the message given, and the static proxy
 * returns it without that check.
 */
package com.calvino.dji2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.apache.cordova.CordovaInterface;

/**
 * Provides dependencies.
 */
public final class Dji2Module_CordovaInterfaceFactory implements Factory<CordovaInterface> {
  private final Dji2Module module;

  public Dji2Module_CordovaInterfaceFactory(Dji2Module module) {
    this.module = module;
  }

  @Override
  public CordovaInterface get() {
    return Preconditions.checkNotNull(
        module.cordovaInterface(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CordovaInterface> create(Dji2Module module) {
    return new Dji2Module_CordovaInterfaceFactory(module);
  }

  /** Proxies {@link Dji2Module#cordovaInterface()}. */
  public static CordovaInterface proxyCordovaInterface(Dji2Module instance) {
    return instance.cordovaInterface();
  }
}
