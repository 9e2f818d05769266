/*
 * Builds StartMonitoringFlightLogPostProcessingCommand instances: get() obtains UiCallbacks from
 * its provider, constructs a new command and applies members injection to it before returning.
 * Because get() keeps no instance, each call yields a distinct command.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.UiCallbacks;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class StartMonitoringFlightLogPostProcessingCommand_Factory
    implements Factory<StartMonitoringFlightLogPostProcessingCommand> {
  private final MembersInjector<StartMonitoringFlightLogPostProcessingCommand>
      startMonitoringFlightLogPostProcessingCommandMembersInjector;

  /**
   * Called once for every get(); the command constructor passes the result on to its base class.
   */
  private final Provider<UiCallbacks> callbacksProvider;

  public StartMonitoringFlightLogPostProcessingCommand_Factory(
      MembersInjector<StartMonitoringFlightLogPostProcessingCommand>
          startMonitoringFlightLogPostProcessingCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider) {
    this.startMonitoringFlightLogPostProcessingCommandMembersInjector =
        startMonitoringFlightLogPostProcessingCommandMembersInjector;
    this.callbacksProvider = callbacksProvider;
  }

  @Override
  public StartMonitoringFlightLogPostProcessingCommand get() {
    // Members injection runs after construction, so fields set this way are not yet present while
    // the constructor executes.
    return MembersInjectors.injectMembers(
        startMonitoringFlightLogPostProcessingCommandMembersInjector,
        new StartMonitoringFlightLogPostProcessingCommand(callbacksProvider.get()));
  }

  /**
   * Wraps the arguments in a new factory without checking them.
   */
  public static Factory<StartMonitoringFlightLogPostProcessingCommand> create(
      MembersInjector<StartMonitoringFlightLogPostProcessingCommand>
          startMonitoringFlightLogPostProcessingCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider) {
    return new StartMonitoringFlightLogPostProcessingCommand_Factory(
        startMonitoringFlightLogPostProcessingCommandMembersInjector, callbacksProvider);
  }
}
