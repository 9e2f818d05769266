/*
 * Dagger Factory that returns userPreferences() from the Dji2Module given at construction on each
 * get() and throws NullPointerException if it is null. proxyUserPreferences() calls the same
 * method on any module and skips the check.
 */
package com.calvino.dji2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class Dji2Module_UserPreferencesFactory implements Factory<UserPreferences> {
  private final Dji2Module module;

  public Dji2Module_UserPreferencesFactory(Dji2Module module) {
    this.module = module;
  }

  @Override
  public UserPreferences get() {
    return Preconditions.checkNotNull(module.userPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserPreferences> create(Dji2Module module) {
    return new Dji2Module_UserPreferencesFactory(module);
  }

  public static UserPreferences proxyUserPreferences(Dji2Module instance) {
    return instance.userPreferences();
  }
}
