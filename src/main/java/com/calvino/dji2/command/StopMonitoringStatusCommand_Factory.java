/*
 * Builds StopMonitoringStatusCommand objects for Dagger: get() takes a UiCallbacks from its
 * provider, constructs the command, and applies the members injector before returning the same
 * instance. Each call to get() creates a new command.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.UiCallbacks;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class StopMonitoringStatusCommand_Factory implements Factory<StopMonitoringStatusCommand> {
  /**
   * Run after construction, so member injection sees a command whose consumer is already in place.
   */
  private final MembersInjector<StopMonitoringStatusCommand> stopMonitoringStatusCommandMembersInjector;

  private final Provider<UiCallbacks> callbacksProvider;

  public StopMonitoringStatusCommand_Factory(
      MembersInjector<StopMonitoringStatusCommand> stopMonitoringStatusCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider) {
    this.stopMonitoringStatusCommandMembersInjector =
        stopMonitoringStatusCommandMembersInjector;
    this.callbacksProvider = callbacksProvider;
  }

  @Override
  public StopMonitoringStatusCommand get() {
    return MembersInjectors.injectMembers(
        stopMonitoringStatusCommandMembersInjector,
        new StopMonitoringStatusCommand(callbacksProvider.get()));
  }

  /**
   * Stores the arguments in a new factory without calling the provider.
   */
  public static Factory<StopMonitoringStatusCommand> create(
      MembersInjector<StopMonitoringStatusCommand> stopMonitoringStatusCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider) {
    return new StopMonitoringStatusCommand_Factory(
        stopMonitoringStatusCommandMembersInjector, callbacksProvider);
  }
}
