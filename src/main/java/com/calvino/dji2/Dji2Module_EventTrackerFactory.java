/*
 * Supplies an EventTracker for Dagger by calling eventTracker() on the module kept from
 * construction. get() throws a NullPointerException if that call returns null, while
 * proxyEventTracker() calls the module directly and does no null check.
 */
package com.calvino.dji2;

import com.calvino.dji2.eventtracker.EventTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class Dji2Module_EventTrackerFactory implements Factory<EventTracker> {
  private final Dji2Module module;

  public Dji2Module_EventTrackerFactory(Dji2Module module) {
    this.module = module;
  }

  @Override
  public EventTracker get() {
    return Preconditions.checkNotNull(module.eventTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventTracker> create(Dji2Module module) {
    return new Dji2Module_EventTrackerFactory(module);
  }

  public static EventTracker proxyEventTracker(Dji2Module instance) {
    return instance.eventTracker();
  }
}
