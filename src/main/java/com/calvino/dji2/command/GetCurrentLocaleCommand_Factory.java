/*
 * Builds GetCurrentLocaleCommand instances for Dagger. It has no providers because the constructor
 * takes no arguments, so get() only constructs and member-injects, and create() wraps the
 * injector.
 */
package com.calvino.dji2.command;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class GetCurrentLocaleCommand_Factory implements Factory<GetCurrentLocaleCommand> {
  private final MembersInjector<GetCurrentLocaleCommand> getCurrentLocaleCommandMembersInjector;

  public GetCurrentLocaleCommand_Factory(
      MembersInjector<GetCurrentLocaleCommand> getCurrentLocaleCommandMembersInjector) {
    this.getCurrentLocaleCommandMembersInjector = getCurrentLocaleCommandMembersInjector;
  }

  @Override
  public GetCurrentLocaleCommand get() {
    // Every call returns a new command after the members injector has run over it. The factory
    // shares the package with the protected constructor, which lets it call that constructor.
    return MembersInjectors.injectMembers(
        getCurrentLocaleCommandMembersInjector, new GetCurrentLocaleCommand());
  }

  public static Factory<GetCurrentLocaleCommand> create(
      MembersInjector<GetCurrentLocaleCommand> getCurrentLocaleCommandMembersInjector) {
    return new GetCurrentLocaleCommand_Factory(getCurrentLocaleCommandMembersInjector);
  }
}
