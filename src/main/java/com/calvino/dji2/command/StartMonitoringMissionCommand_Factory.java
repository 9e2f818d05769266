/*
 * Builds StartMonitoringMissionCommand instances: each get() pulls UiCallbacks from its provider,
 * builds a fresh command and runs members injection on it before returning. Nothing is cached, so
 * two get() calls give two distinct commands.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.UiCallbacks;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class StartMonitoringMissionCommand_Factory
    implements Factory<StartMonitoringMissionCommand> {
  private final MembersInjector<StartMonitoringMissionCommand>
      startMonitoringMissionCommandMembersInjector;

  /**
   * Asked for a UiCallbacks on every get() call.
   */
  private final Provider<UiCallbacks> callbacksProvider;

  public StartMonitoringMissionCommand_Factory(
      MembersInjector<StartMonitoringMissionCommand> startMonitoringMissionCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider) {
    this.startMonitoringMissionCommandMembersInjector = startMonitoringMissionCommandMembersInjector;
    this.callbacksProvider = callbacksProvider;
  }

  @Override
  public StartMonitoringMissionCommand get() {
    return MembersInjectors.injectMembers(
        startMonitoringMissionCommandMembersInjector,
        new StartMonitoringMissionCommand(callbacksProvider.get()));
  }

  /**
   * Wraps the given injector and provider in a new factory without checking them for null.
   */
  public static Factory<StartMonitoringMissionCommand> create(
      MembersInjector<StartMonitoringMissionCommand> startMonitoringMissionCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider) {
    return new StartMonitoringMissionCommand_Factory(
        startMonitoringMissionCommandMembersInjector, callbacksProvider);
  }
}
