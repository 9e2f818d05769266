/*
 * Dagger factory for CheckCameraReadyCommand. Each get() resolves a DDCamera and a UserPreferences
 * from their providers, passes them to the constructor in that order, then applies member
 * injection to the new command.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.DDCamera;
import com.calvino.dji2.UserPreferences;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CheckCameraReadyCommand_Factory implements Factory<CheckCameraReadyCommand> {
  private final MembersInjector<CheckCameraReadyCommand> checkCameraReadyCommandMembersInjector;

  private final Provider<DDCamera> ddCameraProvider;
  /**
   * Supplies the preferences whose third-party camera flag decides whether the camera check runs
   * at all.
   */
  private final Provider<UserPreferences> userPreferencesProvider;

  public CheckCameraReadyCommand_Factory(
      MembersInjector<CheckCameraReadyCommand> checkCameraReadyCommandMembersInjector,
      Provider<DDCamera> ddCameraProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.checkCameraReadyCommandMembersInjector = checkCameraReadyCommandMembersInjector;
    this.ddCameraProvider = ddCameraProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public CheckCameraReadyCommand get() {
    // Provider order matches the constructor: camera first, preferences second; the constructor
    // null-checks both.
    return MembersInjectors.injectMembers(
        checkCameraReadyCommandMembersInjector,
        new CheckCameraReadyCommand(ddCameraProvider.get(), userPreferencesProvider.get()));
  }

  /**
   * Static creator that only stores the injector and both providers; no command is built until
   * get().
   */
  public static Factory<CheckCameraReadyCommand> create(
      MembersInjector<CheckCameraReadyCommand> checkCameraReadyCommandMembersInjector,
      Provider<DDCamera> ddCameraProvider, Provider<UserPreferences> userPreferencesProvider) {
    return new CheckCameraReadyCommand_Factory(checkCameraReadyCommandMembersInjector, ddCameraProvider, userPreferencesProvider);
  }
}
