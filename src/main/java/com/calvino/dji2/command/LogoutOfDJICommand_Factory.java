/*
 * Creates LogoutOfDJICommand objects for Dagger: get() takes a Logger from its provider, passes it
 * to the constructor, then runs the members injector on the new command before returning it.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.Logger;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LogoutOfDJICommand_Factory implements Factory<LogoutOfDJICommand> {
  private final MembersInjector<LogoutOfDJICommand> logoutOfDJICommandMembersInjector;

  private final Provider<Logger> loggerProvider;

  public LogoutOfDJICommand_Factory(
      MembersInjector<LogoutOfDJICommand> logoutOfDJICommandMembersInjector,
      Provider<Logger> loggerProvider) {
    this.logoutOfDJICommandMembersInjector = logoutOfDJICommandMembersInjector;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public LogoutOfDJICommand get() {
    // The logger is fetched on every get(), so whether commands share one Logger depends on how
    // that provider is bound.
    return MembersInjectors.injectMembers(logoutOfDJICommandMembersInjector,
        new LogoutOfDJICommand(loggerProvider.get()));
  }

  public static Factory<LogoutOfDJICommand> create(
      MembersInjector<LogoutOfDJICommand> logoutOfDJICommandMembersInjector,
      Provider<Logger> loggerProvider) {
    return new LogoutOfDJICommand_Factory(logoutOfDJICommandMembersInjector, loggerProvider);
  }
}
