/*
 * Produces UnregisterDroneConnectionChangeCommand objects for Dagger: get() takes a UiCallbacks
 * from its provider, builds the command, and runs the members injector on it before returning that
 * same object. A new command is created on each call.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.UiCallbacks;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class UnregisterDroneConnectionChangeCommand_Factory
    implements Factory<UnregisterDroneConnectionChangeCommand> {
  /**
   * Used after construction, once the null-passing consumer is already handed to the superclass.
   */
  private final MembersInjector<UnregisterDroneConnectionChangeCommand>
      unregisterDroneConnectionChangeCommandMembersInjector;

  private final Provider<UiCallbacks> callbacksProvider;

  public UnregisterDroneConnectionChangeCommand_Factory(
      MembersInjector<UnregisterDroneConnectionChangeCommand>
          unregisterDroneConnectionChangeCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider) {
    this.unregisterDroneConnectionChangeCommandMembersInjector =
        unregisterDroneConnectionChangeCommandMembersInjector;
    this.callbacksProvider = callbacksProvider;
  }

  @Override
  public UnregisterDroneConnectionChangeCommand get() {
    // The provider is asked for UiCallbacks on every call, not once per factory.
    return MembersInjectors.injectMembers(
        unregisterDroneConnectionChangeCommandMembersInjector,
        new UnregisterDroneConnectionChangeCommand(callbacksProvider.get()));
  }

  /**
   * Only wraps the arguments in a new factory; nothing is resolved here.
   */
  public static Factory<UnregisterDroneConnectionChangeCommand> create(
      MembersInjector<UnregisterDroneConnectionChangeCommand>
          unregisterDroneConnectionChangeCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider) {
    return new UnregisterDroneConnectionChangeCommand_Factory(
        unregisterDroneConnectionChangeCommandMembersInjector, callbacksProvider);
  }
}
