/*
 * Dagger Factory for WarningManager that forwards each get() to warningManager() on the module it
 * holds and turns a null result into a NullPointerException. proxyWarningManager() calls a given
 * module directly without that check.
 */
package com.calvino.dji2;

import com.calvino.dji2.warning.WarningManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class Dji2Module_WarningManagerFactory implements Factory<WarningManager> {
  private final Dji2Module module;

  public Dji2Module_WarningManagerFactory(Dji2Module module) {
    this.module = module;
  }

  @Override
  public WarningManager get() {
    return Preconditions.checkNotNull(module.warningManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WarningManager> create(Dji2Module module) {
    return new Dji2Module_WarningManagerFactory(module);
  }

  public static WarningManager proxyWarningManager(Dji2Module instance) {
    return instance.warningManager();
  }
}
