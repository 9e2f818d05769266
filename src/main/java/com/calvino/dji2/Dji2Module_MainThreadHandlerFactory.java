/*
 * Returns the Handler from the module's mainThreadHandler() whenever get() is called, and throws
 * NullPointerException if that is null. proxyMainThreadHandler() passes the module's result
 * through unchecked. create() builds a new factory around the module.
 */
package com.calvino.dji2;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class Dji2Module_MainThreadHandlerFactory implements Factory<Handler> {
  private final Dji2Module module;

  public Dji2Module_MainThreadHandlerFactory(Dji2Module module) {
    this.module = module;
  }

  @Override
  public Handler get() {
    return Preconditions.checkNotNull(module.mainThreadHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Handler> create(Dji2Module module) {
    return new Dji2Module_MainThreadHandlerFactory(module);
  }

  public static Handler proxyMainThreadHandler(Dji2Module instance) {
    return instance.mainThreadHandler();
  }
}
