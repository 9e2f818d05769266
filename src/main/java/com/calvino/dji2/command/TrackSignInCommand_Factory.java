/*
 * Dagger factory for TrackSignInCommand: get() pulls an Answers instance from the provider, builds
 * a new command with it, and returns it after the stored members injector has run on it. Each call
 * makes a separate command.
 */
package com.calvino.dji2.command;

import com.crashlytics.android.answers.Answers;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TrackSignInCommand_Factory implements Factory<TrackSignInCommand> {
  private final MembersInjector<TrackSignInCommand> trackSignInCommandMembersInjector;

  private final Provider<Answers> answersProvider;

  public TrackSignInCommand_Factory(
      MembersInjector<TrackSignInCommand> trackSignInCommandMembersInjector,
      Provider<Answers> answersProvider) {
    this.trackSignInCommandMembersInjector = trackSignInCommandMembersInjector;
    this.answersProvider = answersProvider;
  }

  @Override
  public TrackSignInCommand get() {
    // Answers comes from the provider at each get(), and a null one makes the command's
    // constructor throw NullPointerException.
    return MembersInjectors.injectMembers(
        trackSignInCommandMembersInjector, new TrackSignInCommand(answersProvider.get()));
  }

  public static Factory<TrackSignInCommand> create(
      MembersInjector<TrackSignInCommand> trackSignInCommandMembersInjector,
      Provider<Answers> answersProvider) {
    return new TrackSignInCommand_Factory(trackSignInCommandMembersInjector, answersProvider);
  }
}
