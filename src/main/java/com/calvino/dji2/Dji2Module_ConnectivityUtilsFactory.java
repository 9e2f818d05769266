/*
 * Dagger factory for the ConnectivityUtils provided by Dji2Module. get() calls
 * module.connectivityUtils() every time and throws NullPointerException with the given message if
 * that returns null. The static proxy calls the same module method without this check.
 */
package com.calvino.dji2;

import com.calvino.dji2.utils.ConnectivityUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides dependencies.
 */
public final class Dji2Module_ConnectivityUtilsFactory implements Factory<ConnectivityUtils> {
  private final Dji2Module module;

  public Dji2Module_ConnectivityUtilsFactory(Dji2Module module) {
    this.module = module;
  }

  @Override
  public ConnectivityUtils get() {
    return Preconditions.checkNotNull(
        module.connectivityUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectivityUtils> create(Dji2Module module) {
    return new Dji2Module_ConnectivityUtilsFactory(module);
  }

  /** Proxies {@link Dji2Module#connectivityUtils()}. */
  public static ConnectivityUtils proxyConnectivityUtils(Dji2Module instance) {
    return instance.connectivityUtils();
  }
}
