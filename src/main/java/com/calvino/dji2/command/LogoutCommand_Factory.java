/*
 * Provides LogoutCommand objects: get() calls the no-argument constructor and passes the result
 * through the members injector, and create() wraps that injector in a new factory.
 */
package com.calvino.dji2.command;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class LogoutCommand_Factory implements Factory<LogoutCommand> {
  private final MembersInjector<LogoutCommand> logoutCommandMembersInjector;

  public LogoutCommand_Factory(MembersInjector<LogoutCommand> logoutCommandMembersInjector) {
    this.logoutCommandMembersInjector = logoutCommandMembersInjector;
  }

  @Override
  public LogoutCommand get() {
    // A new instance is built on every call, since LogoutCommand carries no scope annotation.
    return MembersInjectors.injectMembers(logoutCommandMembersInjector, new LogoutCommand());
  }

  public static Factory<LogoutCommand> create(
      MembersInjector<LogoutCommand> logoutCommandMembersInjector) {
    return new LogoutCommand_Factory(logoutCommandMembersInjector);
  }
}
