/*
 * Supplies OnFlightLogPostProcessingCompleteCommand objects: get() builds one with the no-argument
 * constructor and passes it through the members injector. create() simply wraps that injector in a
 * new factory.
 */
package com.calvino.dji2.command;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class OnFlightLogPostProcessingCompleteCommand_Factory
    implements Factory<OnFlightLogPostProcessingCompleteCommand> {
  private final MembersInjector<OnFlightLogPostProcessingCompleteCommand>
      onFlightLogPostProcessingCompleteCommandMembersInjector;

  public OnFlightLogPostProcessingCompleteCommand_Factory(
      MembersInjector<OnFlightLogPostProcessingCompleteCommand>
          onFlightLogPostProcessingCompleteCommandMembersInjector) {
    this.onFlightLogPostProcessingCompleteCommandMembersInjector =
        onFlightLogPostProcessingCompleteCommandMembersInjector;
  }

  @Override
  public OnFlightLogPostProcessingCompleteCommand get() {
    // The command is marked @Singleton, yet this get() builds a fresh object on each call, so
    // reuse of one instance is left to the component's scoping around this factory.
    return MembersInjectors.injectMembers(
        onFlightLogPostProcessingCompleteCommandMembersInjector,
        new OnFlightLogPostProcessingCompleteCommand());
  }

  public static Factory<OnFlightLogPostProcessingCompleteCommand> create(
      MembersInjector<OnFlightLogPostProcessingCompleteCommand>
          onFlightLogPostProcessingCompleteCommandMembersInjector) {
    return new OnFlightLogPostProcessingCompleteCommand_Factory(
        onFlightLogPostProcessingCompleteCommandMembersInjector);
  }
}
