/*
 * Builds SetPlanIdCommand instances: get() asks the Logger provider for an instance, constructs a
 * new command with it and passes that through the members injector. No instance is kept, so every
 * call yields a separate object.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.Logger;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SetPlanIdCommand_Factory implements Factory<SetPlanIdCommand> {
  private final MembersInjector<SetPlanIdCommand> setPlanIdCommandMembersInjector;

  /**
   * Queried once per get() call.
   */
  private final Provider<Logger> loggerProvider;

  public SetPlanIdCommand_Factory(
      MembersInjector<SetPlanIdCommand> setPlanIdCommandMembersInjector,
      Provider<Logger> loggerProvider) {
    this.setPlanIdCommandMembersInjector = setPlanIdCommandMembersInjector;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public SetPlanIdCommand get() {
    return MembersInjectors.injectMembers(
        setPlanIdCommandMembersInjector, new SetPlanIdCommand(loggerProvider.get()));
  }

  /**
   * Wraps both arguments in a new factory without checking them for null.
   */
  public static Factory<SetPlanIdCommand> create(
      MembersInjector<SetPlanIdCommand> setPlanIdCommandMembersInjector,
      Provider<Logger> loggerProvider) {
    return new SetPlanIdCommand_Factory(setPlanIdCommandMembersInjector, loggerProvider);
  }
}
