/*
 * Builds StartMonitoringImageEventCommand instances: each get() asks its provider for UiCallbacks,
 * constructs a new command with it, then runs members injection on that command before returning
 * it. No instance is kept, so every call yields a distinct command.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.UiCallbacks;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class StartMonitoringImageEventCommand_Factory
    implements Factory<StartMonitoringImageEventCommand> {
  private final MembersInjector<StartMonitoringImageEventCommand>
      startMonitoringImageEventCommandMembersInjector;

  /**
   * Queried once per get() call.
   */
  private final Provider<UiCallbacks> callbacksProvider;

  public StartMonitoringImageEventCommand_Factory(
      MembersInjector<StartMonitoringImageEventCommand>
          startMonitoringImageEventCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider) {
    this.startMonitoringImageEventCommandMembersInjector =
        startMonitoringImageEventCommandMembersInjector;
    this.callbacksProvider = callbacksProvider;
  }

  @Override
  public StartMonitoringImageEventCommand get() {
    // injectMembers hands back the same command it received, after injecting its members.
    return MembersInjectors.injectMembers(
        startMonitoringImageEventCommandMembersInjector,
        new StartMonitoringImageEventCommand(callbacksProvider.get()));
  }

  /**
   * Static creator that wraps the given injector and provider in a new factory, without null
   * checks.
   */
  public static Factory<StartMonitoringImageEventCommand> create(
      MembersInjector<StartMonitoringImageEventCommand>
          startMonitoringImageEventCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider) {
    return new StartMonitoringImageEventCommand_Factory(
        startMonitoringImageEventCommandMembersInjector, callbacksProvider);
  }
}
