/*
 * Builds CheckVideoFeedReadyCommand instances for Dagger. get() draws one UserPreferences and one
 * VideoPreviewManager from their providers, passes them to the constructor in that order, and then
 * applies the members injector to the new command. create() wraps the same three arguments in a
 * new factory.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.UserPreferences;
import com.calvino.dji2.preview.VideoPreviewManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CheckVideoFeedReadyCommand_Factory implements Factory<CheckVideoFeedReadyCommand> {
  /**
   * Runs after construction to fill any member-injected fields of the command.
   */
  private final MembersInjector<CheckVideoFeedReadyCommand> checkVideoFeedReadyCommandMembersInjector;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<VideoPreviewManager> videoPreviewManagerProvider;

  public CheckVideoFeedReadyCommand_Factory(
      MembersInjector<CheckVideoFeedReadyCommand> checkVideoFeedReadyCommandMembersInjector,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<VideoPreviewManager> videoPreviewManagerProvider) {
    this.checkVideoFeedReadyCommandMembersInjector = checkVideoFeedReadyCommandMembersInjector;
    this.userPreferencesProvider = userPreferencesProvider;
    this.videoPreviewManagerProvider = videoPreviewManagerProvider;
  }

  @Override
  public CheckVideoFeedReadyCommand get() {
    // Each call asks both providers again and constructs a fresh command. The argument order must
    // match the constructor, which takes the preferences first and the preview manager second.
    return MembersInjectors.injectMembers(
        checkVideoFeedReadyCommandMembersInjector,
        new CheckVideoFeedReadyCommand(
            userPreferencesProvider.get(), videoPreviewManagerProvider.get()));
  }

  /**
   * Static entry point that wires the factory; it only stores the providers and resolves nothing
   * until get() is called.
   */
  public static Factory<CheckVideoFeedReadyCommand> create(
      MembersInjector<CheckVideoFeedReadyCommand> checkVideoFeedReadyCommandMembersInjector,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<VideoPreviewManager> videoPreviewManagerProvider) {
    return new CheckVideoFeedReadyCommand_Factory(checkVideoFeedReadyCommandMembersInjector, userPreferencesProvider, videoPreviewManagerProvider);
  }
}
