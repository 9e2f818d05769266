/*
 * Dagger factory for the DeepLinkManager supplied by Dji2Module from
 * DeepLinkManager.getInstance(). get() rejects a null result with NullPointerException and the
 * message given, and the static proxy returns the module value as is.
 */
package com.calvino.dji2;

import com.calvino.beta.deeplinking.DeepLinkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides dependencies.
 */
public final class Dji2Module_DeepLinkManagerFactory implements Factory<DeepLinkManager> {
  private final Dji2Module module;

  public Dji2Module_DeepLinkManagerFactory(Dji2Module module) {
    this.module = module;
  }

  @Override
  public DeepLinkManager get() {
    return Preconditions.checkNotNull(
        module.deepLinkManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeepLinkManager> create(Dji2Module module) {
    return new Dji2Module_DeepLinkManagerFactory(module);
  }

  /** Proxies {@link Dji2Module#deepLinkManager()}. */
  public static DeepLinkManager proxyDeepLinkManager(Dji2Module instance) {
    return instance.deepLinkManager();
  }
}
