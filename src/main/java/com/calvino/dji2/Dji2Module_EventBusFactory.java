/*
 * Dagger factory for the EventBus that Dji2Module takes from CalviNoApplication.getDjiEventBus().
 * get() throws NullPointerException with the message when that bus is null, while the static proxy
 * returns it without checking.
 */
package com.calvino.dji2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;

/**
 * Provides dependencies.
 */
public final class Dji2Module_EventBusFactory implements Factory<EventBus> {
  private final Dji2Module module;

  public Dji2Module_EventBusFactory(Dji2Module module) {
    this.module = module;
  }

  @Override
  public EventBus get() {
    // Fails at injection time if CalviNoApplication has no event bus to return.
    return Preconditions.checkNotNull(
        module.eventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventBus> create(Dji2Module module) {
    return new Dji2Module_EventBusFactory(module);
  }

  /** Proxies {@link Dji2Module#eventBus()}. */
  public static EventBus proxyEventBus(Dji2Module instance) {
    return instance.eventBus();
  }
}
