/*
 * Builds StartMonitoringWarningsCommand instances for Dagger by taking a UiCallbacks and a
 * WarningManager from their providers, passing both to the constructor, and then running the
 * members injector on the result. A new command, and a new WarningMonitor inside it, is created on
 * every get().
 */
package com.calvino.dji2.command;

import com.calvino.dji2.UiCallbacks;
import com.calvino.dji2.warning.WarningManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class StartMonitoringWarningsCommand_Factory
    implements Factory<StartMonitoringWarningsCommand> {
  /**
   * Applied after the constructor has run, so injected members are set on an already wired
   * command.
   */
  private final MembersInjector<StartMonitoringWarningsCommand>
      startMonitoringWarningsCommandMembersInjector;

  private final Provider<UiCallbacks> callbacksProvider;

  private final Provider<WarningManager> warningManagerProvider;

  public StartMonitoringWarningsCommand_Factory(
      MembersInjector<StartMonitoringWarningsCommand> startMonitoringWarningsCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider,
      Provider<WarningManager> warningManagerProvider) {
    this.startMonitoringWarningsCommandMembersInjector =
        startMonitoringWarningsCommandMembersInjector;
    this.callbacksProvider = callbacksProvider;
    this.warningManagerProvider = warningManagerProvider;
  }

  @Override
  public StartMonitoringWarningsCommand get() {
    // Providers are queried in argument order, callbacks first, immediately before construction;
    // injectMembers hands back that same command.
    return MembersInjectors.injectMembers(
        startMonitoringWarningsCommandMembersInjector,
        new StartMonitoringWarningsCommand(callbacksProvider.get(), warningManagerProvider.get()));
  }

  /**
   * Only stores the inputs in a new factory; resolution waits for get().
   */
  public static Factory<StartMonitoringWarningsCommand> create(
      MembersInjector<StartMonitoringWarningsCommand> startMonitoringWarningsCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider,
      Provider<WarningManager> warningManagerProvider) {
    return new StartMonitoringWarningsCommand_Factory(
        startMonitoringWarningsCommandMembersInjector, callbacksProvider, warningManagerProvider);
  }
}
