/*
 * Dagger Factory that gets a Logger from the wrapped Dji2Module on each get() and throws
 * NullPointerException with the shown message when the module returns null. proxyLogger() skips
 * that check.
 */
package com.calvino.dji2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class Dji2Module_LoggerFactory implements Factory<Logger> {
  private final Dji2Module module;

  public Dji2Module_LoggerFactory(Dji2Module module) {
    this.module = module;
  }

  @Override
  public Logger get() {
    return Preconditions.checkNotNull(module.logger(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Logger> create(Dji2Module module) {
    return new Dji2Module_LoggerFactory(module);
  }

  public static Logger proxyLogger(Dji2Module instance) {
    return instance.logger();
  }
}
