/*
 * Builds CheckWaypointsReadyCommand instances for Dagger. get() takes a UiCallbacks from its
 * provider, passes it to the constructor, then runs the members injector on the result; create()
 * is a static shortcut to the constructor.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.UiCallbacks;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CheckWaypointsReadyCommand_Factory implements Factory<CheckWaypointsReadyCommand> {
  private final MembersInjector<CheckWaypointsReadyCommand> checkWaypointsReadyCommandMembersInjector;

  private final Provider<UiCallbacks> callbacksProvider;

  public CheckWaypointsReadyCommand_Factory(
      MembersInjector<CheckWaypointsReadyCommand> checkWaypointsReadyCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider) {
    this.checkWaypointsReadyCommandMembersInjector = checkWaypointsReadyCommandMembersInjector;
    this.callbacksProvider = callbacksProvider;
  }

  @Override
  public CheckWaypointsReadyCommand get() {
    // Every call constructs a new command with a UiCallbacks freshly drawn from the provider.
    // Member injection runs only after the constructor has returned.
    return MembersInjectors.injectMembers(
        checkWaypointsReadyCommandMembersInjector,
        new CheckWaypointsReadyCommand(callbacksProvider.get()));
  }

  public static Factory<CheckWaypointsReadyCommand> create(
      MembersInjector<CheckWaypointsReadyCommand> checkWaypointsReadyCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider) {
    return new CheckWaypointsReadyCommand_Factory(checkWaypointsReadyCommandMembersInjector, callbacksProvider);
  }
}
