/*
 * Dagger factory for TrackSignUpCommand: get() obtains Answers from the provider, constructs a new
 * command with it, and returns that command after the members injector has processed it. Nothing
 * is cached, so each call gives a separate instance.
 */
package com.calvino.dji2.command;

import com.crashlytics.android.answers.Answers;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TrackSignUpCommand_Factory implements Factory<TrackSignUpCommand> {
  private final MembersInjector<TrackSignUpCommand> trackSignUpCommandMembersInjector;

  private final Provider<Answers> answersProvider;

  public TrackSignUpCommand_Factory(
      MembersInjector<TrackSignUpCommand> trackSignUpCommandMembersInjector,
      Provider<Answers> answersProvider) {
    this.trackSignUpCommandMembersInjector = trackSignUpCommandMembersInjector;
    this.answersProvider = answersProvider;
  }

  @Override
  public TrackSignUpCommand get() {
    return MembersInjectors.injectMembers(
        trackSignUpCommandMembersInjector, new TrackSignUpCommand(answersProvider.get()));
  }

  /**
   * Stores both arguments as given; a null Answers provider is only noticed when get() first calls
   * it.
   */
  public static Factory<TrackSignUpCommand> create(
      MembersInjector<TrackSignUpCommand> trackSignUpCommandMembersInjector,
      Provider<Answers> answersProvider) {
    return new TrackSignUpCommand_Factory(trackSignUpCommandMembersInjector, answersProvider);
  }
}
