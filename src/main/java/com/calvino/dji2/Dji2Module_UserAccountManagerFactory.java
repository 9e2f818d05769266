/*
 * Gives Dagger the SDK's UserAccountManager by asking the stored Dji2Module through
 * userAccountManager() on every get(). A null answer throws NullPointerException. create() wraps a
 * module in a new factory, and the static proxy calls the module with no check.
 */
package com.calvino.dji2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dji.sdk.useraccount.UserAccountManager;

public final class Dji2Module_UserAccountManagerFactory implements Factory<UserAccountManager> {
  private final Dji2Module module;

  public Dji2Module_UserAccountManagerFactory(Dji2Module module) {
    this.module = module;
  }

  @Override
  public UserAccountManager get() {
    return Preconditions.checkNotNull(module.userAccountManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserAccountManager> create(Dji2Module module) {
    return new Dji2Module_UserAccountManagerFactory(module);
  }

  public static UserAccountManager proxyUserAccountManager(Dji2Module instance) {
    return instance.userAccountManager();
  }
}
