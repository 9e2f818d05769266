/*
 * Builds SetWaypointCallbackCommand instances: each get() obtains UiCallbacks from its provider,
 * constructs a new command and runs members injection on it before returning. get() itself keeps
 * no instance, so repeated calls return distinct commands.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.UiCallbacks;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SetWaypointCallbackCommand_Factory implements Factory<SetWaypointCallbackCommand> {
  private final MembersInjector<SetWaypointCallbackCommand>
      setWaypointCallbackCommandMembersInjector;

  /**
   * Read on every get() call and passed straight to the command constructor.
   */
  private final Provider<UiCallbacks> callbacksProvider;

  public SetWaypointCallbackCommand_Factory(
      MembersInjector<SetWaypointCallbackCommand> setWaypointCallbackCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider) {
    this.setWaypointCallbackCommandMembersInjector = setWaypointCallbackCommandMembersInjector;
    this.callbacksProvider = callbacksProvider;
  }

  @Override
  public SetWaypointCallbackCommand get() {
    return MembersInjectors.injectMembers(
        setWaypointCallbackCommandMembersInjector,
        new SetWaypointCallbackCommand(callbacksProvider.get()));
  }

  /**
   * Creates the factory from the injector and provider as given, with no null checks.
   */
  public static Factory<SetWaypointCallbackCommand> create(
      MembersInjector<SetWaypointCallbackCommand> setWaypointCallbackCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider) {
    return new SetWaypointCallbackCommand_Factory(
        setWaypointCallbackCommandMembersInjector, callbacksProvider);
  }
}
