/*
 * Provides a NotificationsManager to Dagger by calling notificationsManager() on the Dji2Module
 * passed to the constructor or to create(). get() turns a null into a NullPointerException. The
 * static proxy returns the module's value as is, null included.
 */
package com.calvino.dji2;

import com.calvino.beta.gcm.NotificationsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class Dji2Module_NotificationsManagerFactory implements Factory<NotificationsManager> {
  private final Dji2Module module;

  public Dji2Module_NotificationsManagerFactory(Dji2Module module) {
    this.module = module;
  }

  @Override
  public NotificationsManager get() {
    return Preconditions.checkNotNull(module.notificationsManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationsManager> create(Dji2Module module) {
    return new Dji2Module_NotificationsManagerFactory(module);
  }

  public static NotificationsManager proxyNotificationsManager(Dji2Module instance) {
    return instance.notificationsManager();
  }
}
