/*
 * Dagger Factory for UiCallbacks that calls uiCallbacks() on its stored module on each get() and
 * throws NullPointerException on null. proxyUiCallbacks() does the same call on a supplied module
 * with no check.
 */
package com.calvino.dji2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class Dji2Module_UiCallbacksFactory implements Factory<UiCallbacks> {
  private final Dji2Module module;

  public Dji2Module_UiCallbacksFactory(Dji2Module module) {
    this.module = module;
  }

  @Override
  public UiCallbacks get() {
    return Preconditions.checkNotNull(module.uiCallbacks(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UiCallbacks> create(Dji2Module module) {
    return new Dji2Module_UiCallbacksFactory(module);
  }

  public static UiCallbacks proxyUiCallbacks(Dji2Module instance) {
    return instance.uiCallbacks();
  }
}
