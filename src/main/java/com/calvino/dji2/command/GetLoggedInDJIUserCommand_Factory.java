/*
 * Builds GetLoggedInDJIUserCommand instances for Dagger. get() draws a LoginToDJICommand and a
 * Logger from their providers, passes them to the constructor in that order, then runs the members
 * injector. create() is a static shortcut to the constructor.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.Logger;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetLoggedInDJIUserCommand_Factory implements Factory<GetLoggedInDJIUserCommand> {
  private final MembersInjector<GetLoggedInDJIUserCommand> getLoggedInDJIUserCommandMembersInjector;

  /**
   * Supplies the fallback login command that failed lookups are forwarded to.
   */
  private final Provider<LoginToDJICommand> loginToDJICommandProvider;

  private final Provider<Logger> loggerProvider;

  public GetLoggedInDJIUserCommand_Factory(
      MembersInjector<GetLoggedInDJIUserCommand> getLoggedInDJIUserCommandMembersInjector,
      Provider<LoginToDJICommand> loginToDJICommandProvider,
      Provider<Logger> loggerProvider) {
    this.getLoggedInDJIUserCommandMembersInjector = getLoggedInDJIUserCommandMembersInjector;
    this.loginToDJICommandProvider = loginToDJICommandProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public GetLoggedInDJIUserCommand get() {
    // Each call asks both providers again and constructs a new command. The argument order matches
    // the constructor: login command first, logger second.
    return MembersInjectors.injectMembers(
        getLoggedInDJIUserCommandMembersInjector,
        new GetLoggedInDJIUserCommand(loginToDJICommandProvider.get(), loggerProvider.get()));
  }

  public static Factory<GetLoggedInDJIUserCommand> create(
      MembersInjector<GetLoggedInDJIUserCommand> getLoggedInDJIUserCommandMembersInjector,
      Provider<LoginToDJICommand> loginToDJICommandProvider,
      Provider<Logger> loggerProvider) {
    // Only stores the three arguments; nothing is resolved until get().
    return new GetLoggedInDJIUserCommand_Factory(getLoggedInDJIUserCommandMembersInjector, loginToDJICommandProvider, loggerProvider);
  }
}
