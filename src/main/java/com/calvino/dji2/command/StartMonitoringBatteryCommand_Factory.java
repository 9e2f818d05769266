/*
 * Builds StartMonitoringBatteryCommand instances: each get() pulls UiCallbacks from its provider,
 * builds a fresh command and runs members injection on it before returning. Nothing is cached
 * here, so two get() calls give two distinct commands.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.UiCallbacks;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class StartMonitoringBatteryCommand_Factory
    implements Factory<StartMonitoringBatteryCommand> {
  private final MembersInjector<StartMonitoringBatteryCommand>
      startMonitoringBatteryCommandMembersInjector;

  /**
   * Asked for a UiCallbacks on every get() call.
   */
  private final Provider<UiCallbacks> callbacksProvider;

  public StartMonitoringBatteryCommand_Factory(
      MembersInjector<StartMonitoringBatteryCommand> startMonitoringBatteryCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider) {
    this.startMonitoringBatteryCommandMembersInjector = startMonitoringBatteryCommandMembersInjector;
    this.callbacksProvider = callbacksProvider;
  }

  @Override
  public StartMonitoringBatteryCommand get() {
    return MembersInjectors.injectMembers(
        startMonitoringBatteryCommandMembersInjector,
        new StartMonitoringBatteryCommand(callbacksProvider.get()));
  }

  /**
   * Static creator that wraps the given injector and provider in a new factory without null
   * checks.
   */
  public static Factory<StartMonitoringBatteryCommand> create(
      MembersInjector<StartMonitoringBatteryCommand> startMonitoringBatteryCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider) {
    return new StartMonitoringBatteryCommand_Factory(
        startMonitoringBatteryCommandMembersInjector, callbacksProvider);
  }
}
