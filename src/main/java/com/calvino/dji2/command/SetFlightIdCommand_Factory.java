/*
 * Builds SetFlightIdCommand instances: each get() asks the provider for a Logger, constructs a new
 * command with it, then passes that command through the members injector before returning it.
 * Nothing is cached, so two get() calls yield two distinct commands.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.Logger;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SetFlightIdCommand_Factory implements Factory<SetFlightIdCommand> {
  private final MembersInjector<SetFlightIdCommand> setFlightIdCommandMembersInjector;

  private final Provider<Logger> loggerProvider;

  public SetFlightIdCommand_Factory(
      MembersInjector<SetFlightIdCommand> setFlightIdCommandMembersInjector,
      Provider<Logger> loggerProvider) {
    this.setFlightIdCommandMembersInjector = setFlightIdCommandMembersInjector;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public SetFlightIdCommand get() {
    return MembersInjectors.injectMembers(
        setFlightIdCommandMembersInjector, new SetFlightIdCommand(loggerProvider.get()));
  }

  /**
   * Static entry point that wraps the two arguments in a new factory; neither argument is checked
   * for null here.
   */
  public static Factory<SetFlightIdCommand> create(
      MembersInjector<SetFlightIdCommand> setFlightIdCommandMembersInjector,
      Provider<Logger> loggerProvider) {
    return new SetFlightIdCommand_Factory(setFlightIdCommandMembersInjector, loggerProvider);
  }
}
