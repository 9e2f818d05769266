/*
 * Dagger factory for AddLogEntryCommand. Each get() pulls a Logger from the provider, constructs
 * the command with it, then runs the members injector on the new instance before returning it.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.Logger;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AddLogEntryCommand_Factory implements Factory<AddLogEntryCommand> {
  private final MembersInjector<AddLogEntryCommand> addLogEntryCommandMembersInjector;

  private final Provider<Logger> loggerProvider;

  public AddLogEntryCommand_Factory(
      MembersInjector<AddLogEntryCommand> addLogEntryCommandMembersInjector,
      Provider<Logger> loggerProvider) {
    this.addLogEntryCommandMembersInjector = addLogEntryCommandMembersInjector;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public AddLogEntryCommand get() {
    // Construction comes first and member injection second, so any injected fields are set only
    // after the constructor has null-checked the logger.
    return MembersInjectors.injectMembers(
        addLogEntryCommandMembersInjector, new AddLogEntryCommand(loggerProvider.get()));
  }

  /**
   * Only wraps the two providers; no command is built until get() is called.
   */
  public static Factory<AddLogEntryCommand> create(
      MembersInjector<AddLogEntryCommand> addLogEntryCommandMembersInjector,
      Provider<Logger> loggerProvider) {
    return new AddLogEntryCommand_Factory(addLogEntryCommandMembersInjector, loggerProvider);
  }
}
