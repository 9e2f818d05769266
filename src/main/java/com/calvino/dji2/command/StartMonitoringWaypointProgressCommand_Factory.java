/*
 * Produces StartMonitoringWaypointProgressCommand objects for Dagger: get() pulls a UiCallbacks
 * from its provider, builds the command, and then runs the members injector on it, returning that
 * same instance. Every get() call yields a new object.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.UiCallbacks;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class StartMonitoringWaypointProgressCommand_Factory
    implements Factory<StartMonitoringWaypointProgressCommand> {
  /**
   * Used after construction, so any member injection happens on a command whose consumer is
   * already set.
   */
  private final MembersInjector<StartMonitoringWaypointProgressCommand>
      startMonitoringWaypointProgressCommandMembersInjector;

  private final Provider<UiCallbacks> callbacksProvider;

  public StartMonitoringWaypointProgressCommand_Factory(
      MembersInjector<StartMonitoringWaypointProgressCommand>
          startMonitoringWaypointProgressCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider) {
    this.startMonitoringWaypointProgressCommandMembersInjector =
        startMonitoringWaypointProgressCommandMembersInjector;
    this.callbacksProvider = callbacksProvider;
  }

  @Override
  public StartMonitoringWaypointProgressCommand get() {
    // injectMembers returns the object it was given, so the returned command is the one just
    // constructed.
    return MembersInjectors.injectMembers(
        startMonitoringWaypointProgressCommandMembersInjector,
        new StartMonitoringWaypointProgressCommand(callbacksProvider.get()));
  }

  /**
   * Wraps the arguments in a new factory without calling the provider.
   */
  public static Factory<StartMonitoringWaypointProgressCommand> create(
      MembersInjector<StartMonitoringWaypointProgressCommand>
          startMonitoringWaypointProgressCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider) {
    return new StartMonitoringWaypointProgressCommand_Factory(
        startMonitoringWaypointProgressCommandMembersInjector, callbacksProvider);
  }
}
