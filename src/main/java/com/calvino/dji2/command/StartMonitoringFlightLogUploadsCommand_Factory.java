/*
 * Builds StartMonitoringFlightLogUploadsCommand instances: each get() fetches UiCallbacks from its
 * provider, creates a new command and passes it through the members injector before returning it.
 * No instance is stored, so each call produces a separate command.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.UiCallbacks;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class StartMonitoringFlightLogUploadsCommand_Factory
    implements Factory<StartMonitoringFlightLogUploadsCommand> {
  private final MembersInjector<StartMonitoringFlightLogUploadsCommand>
      startMonitoringFlightLogUploadsCommandMembersInjector;

  /**
   * Read on each get(); the value goes straight to the command constructor.
   */
  private final Provider<UiCallbacks> callbacksProvider;

  public StartMonitoringFlightLogUploadsCommand_Factory(
      MembersInjector<StartMonitoringFlightLogUploadsCommand>
          startMonitoringFlightLogUploadsCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider) {
    this.startMonitoringFlightLogUploadsCommandMembersInjector =
        startMonitoringFlightLogUploadsCommandMembersInjector;
    this.callbacksProvider = callbacksProvider;
  }

  @Override
  public StartMonitoringFlightLogUploadsCommand get() {
    // injectMembers returns the same instance it was given, after injecting its members.
    return MembersInjectors.injectMembers(
        startMonitoringFlightLogUploadsCommandMembersInjector,
        new StartMonitoringFlightLogUploadsCommand(callbacksProvider.get()));
  }

  /**
   * Builds the factory from the arguments as given, without null checks.
   */
  public static Factory<StartMonitoringFlightLogUploadsCommand> create(
      MembersInjector<StartMonitoringFlightLogUploadsCommand>
          startMonitoringFlightLogUploadsCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider) {
    return new StartMonitoringFlightLogUploadsCommand_Factory(
        startMonitoringFlightLogUploadsCommandMembersInjector, callbacksProvider);
  }
}
