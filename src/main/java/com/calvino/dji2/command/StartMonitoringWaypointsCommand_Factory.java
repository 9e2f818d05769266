/*
 * Creates StartMonitoringWaypointsCommand objects for Dagger by resolving a UiCallbacks from its
 * provider, calling the constructor, and then applying the members injector, which returns that
 * same object. A fresh command comes out of every get().
 */
package com.calvino.dji2.command;

import com.calvino.dji2.UiCallbacks;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class StartMonitoringWaypointsCommand_Factory
    implements Factory<StartMonitoringWaypointsCommand> {
  private final MembersInjector<StartMonitoringWaypointsCommand>
      startMonitoringWaypointsCommandMembersInjector;

  /**
   * Queried on each get(), so each command gets whatever UiCallbacks the provider returns at that
   * moment.
   */
  private final Provider<UiCallbacks> callbacksProvider;

  public StartMonitoringWaypointsCommand_Factory(
      MembersInjector<StartMonitoringWaypointsCommand>
          startMonitoringWaypointsCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider) {
    this.startMonitoringWaypointsCommandMembersInjector =
        startMonitoringWaypointsCommandMembersInjector;
    this.callbacksProvider = callbacksProvider;
  }

  @Override
  public StartMonitoringWaypointsCommand get() {
    return MembersInjectors.injectMembers(
        startMonitoringWaypointsCommandMembersInjector,
        new StartMonitoringWaypointsCommand(callbacksProvider.get()));
  }

  /**
   * Holds the given injector and provider in a new factory; nothing is resolved here.
   */
  public static Factory<StartMonitoringWaypointsCommand> create(
      MembersInjector<StartMonitoringWaypointsCommand>
          startMonitoringWaypointsCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider) {
    return new StartMonitoringWaypointsCommand_Factory(
        startMonitoringWaypointsCommandMembersInjector, callbacksProvider);
  }
}
