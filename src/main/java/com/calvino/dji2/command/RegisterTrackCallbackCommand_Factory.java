/*
 * Creates RegisterTrackCallbackCommand objects for Dagger. get() pulls a UiCallbacks and an
 * EventTracker from their providers and passes both to the constructor. It then runs the members
 * injector on the result before returning it.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.UiCallbacks;
import com.calvino.dji2.eventtracker.EventTracker;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RegisterTrackCallbackCommand_Factory
    implements Factory<RegisterTrackCallbackCommand> {
  private final MembersInjector<RegisterTrackCallbackCommand>
      registerTrackCallbackCommandMembersInjector;

  private final Provider<UiCallbacks> callbacksProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  public RegisterTrackCallbackCommand_Factory(
      MembersInjector<RegisterTrackCallbackCommand> registerTrackCallbackCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider,
      Provider<EventTracker> eventTrackerProvider) {
    this.registerTrackCallbackCommandMembersInjector = registerTrackCallbackCommandMembersInjector;
    this.callbacksProvider = callbacksProvider;
    this.eventTrackerProvider = eventTrackerProvider;
  }

  @Override
  public RegisterTrackCallbackCommand get() {
    // Both providers are queried and a new command is constructed on every call. The members
    // injector runs afterwards, so injected fields are set only once the constructor has finished.
    return MembersInjectors.injectMembers(
        registerTrackCallbackCommandMembersInjector,
        new RegisterTrackCallbackCommand(callbacksProvider.get(), eventTrackerProvider.get()));
  }

  /**
   * Static construction point that takes the same three collaborators as the constructor, in the
   * same order.
   */
  public static Factory<RegisterTrackCallbackCommand> create(
      MembersInjector<RegisterTrackCallbackCommand> registerTrackCallbackCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider,
      Provider<EventTracker> eventTrackerProvider) {
    return new RegisterTrackCallbackCommand_Factory(
        registerTrackCallbackCommandMembersInjector, callbacksProvider, eventTrackerProvider);
  }
}
