/*
 * Dagger factory for SetDiagnosticCallbackCommand. get() takes a UiCallbacks and a Logger from
 * their providers, constructs the command, then runs the members injector on it. The constructor
 * already posts the periodic diagnostics task, so every object this factory builds starts its own
 * reporting loop.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.Logger;
import com.calvino.dji2.UiCallbacks;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SetDiagnosticCallbackCommand_Factory implements Factory<SetDiagnosticCallbackCommand> {
  private final MembersInjector<SetDiagnosticCallbackCommand> setDiagnosticCallbackCommandMembersInjector;

  private final Provider<UiCallbacks> uiCallbacksProvider;

  private final Provider<Logger> loggerProvider;

  public SetDiagnosticCallbackCommand_Factory(
      MembersInjector<SetDiagnosticCallbackCommand> setDiagnosticCallbackCommandMembersInjector,
      Provider<UiCallbacks> uiCallbacksProvider,
      Provider<Logger> loggerProvider) {
    this.setDiagnosticCallbackCommandMembersInjector = setDiagnosticCallbackCommandMembersInjector;
    this.uiCallbacksProvider = uiCallbacksProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public SetDiagnosticCallbackCommand get() {
    // Provider order matches the constructor: UiCallbacks first, then Logger.
    return MembersInjectors.injectMembers(
        setDiagnosticCallbackCommandMembersInjector,
        new SetDiagnosticCallbackCommand(uiCallbacksProvider.get(), loggerProvider.get()));
  }

  /**
   * Static entry point that wraps the injector and the two providers in a new factory.
   */
  public static Factory<SetDiagnosticCallbackCommand> create(
      MembersInjector<SetDiagnosticCallbackCommand> setDiagnosticCallbackCommandMembersInjector,
      Provider<UiCallbacks> uiCallbacksProvider,
      Provider<Logger> loggerProvider) {
    return new SetDiagnosticCallbackCommand_Factory(
        setDiagnosticCallbackCommandMembersInjector, uiCallbacksProvider, loggerProvider);
  }
}
