/*
 * Creates StartMonitoringStatusCommand objects for Dagger: get() asks the provider for a
 * UiCallbacks, constructs the command with it, and then applies the members injector before
 * returning that same object. Each get() call builds a new command.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.UiCallbacks;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class StartMonitoringStatusCommand_Factory
    implements Factory<StartMonitoringStatusCommand> {
  /**
   * Runs after construction, so member injection sees a command whose consumer is already handed
   * to the superclass.
   */
  private final MembersInjector<StartMonitoringStatusCommand>
      startMonitoringStatusCommandMembersInjector;

  private final Provider<UiCallbacks> callbacksProvider;

  public StartMonitoringStatusCommand_Factory(
      MembersInjector<StartMonitoringStatusCommand> startMonitoringStatusCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider) {
    this.startMonitoringStatusCommandMembersInjector =
        startMonitoringStatusCommandMembersInjector;
    this.callbacksProvider = callbacksProvider;
  }

  @Override
  public StartMonitoringStatusCommand get() {
    return MembersInjectors.injectMembers(
        startMonitoringStatusCommandMembersInjector,
        new StartMonitoringStatusCommand(callbacksProvider.get()));
  }

  /**
   * Just wraps the arguments in a new factory; no provider is called until get().
   */
  public static Factory<StartMonitoringStatusCommand> create(
      MembersInjector<StartMonitoringStatusCommand> startMonitoringStatusCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider) {
    return new StartMonitoringStatusCommand_Factory(
        startMonitoringStatusCommandMembersInjector, callbacksProvider);
  }
}
