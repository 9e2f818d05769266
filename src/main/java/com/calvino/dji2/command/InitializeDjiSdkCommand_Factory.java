/*
 * Builds InitializeDjiSdkCommand instances for Dagger: each get() call pulls a fresh FeatureFlags,
 * UserPreferences and WarningManager from their providers, passes them to the constructor, then
 * runs the members injector on the new object. create() is a static entry point that just wraps
 * the four arguments in a new factory.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.FeatureFlags;
import com.calvino.dji2.UserPreferences;
import com.calvino.dji2.warning.WarningManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class InitializeDjiSdkCommand_Factory implements Factory<InitializeDjiSdkCommand> {
  private final MembersInjector<InitializeDjiSdkCommand>
      initializeDjiSdkCommandMembersInjector;

  private final Provider<FeatureFlags> featureFlagsProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<WarningManager> warningManagerProvider;

  public InitializeDjiSdkCommand_Factory(
      MembersInjector<InitializeDjiSdkCommand> initializeDjiSdkCommandMembersInjector,
      Provider<FeatureFlags> featureFlagsProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<WarningManager> warningManagerProvider) {
    this.initializeDjiSdkCommandMembersInjector = initializeDjiSdkCommandMembersInjector;
    this.featureFlagsProvider = featureFlagsProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.warningManagerProvider = warningManagerProvider;
  }

  @Override
  public InitializeDjiSdkCommand get() {
    // Constructor injection happens first and member injection second, so any @Inject fields or
    // methods on the command are filled after its constructor has run. The providers decide
    // whether each dependency is shared or new.
    return MembersInjectors.injectMembers(
        initializeDjiSdkCommandMembersInjector,
        new InitializeDjiSdkCommand(
            featureFlagsProvider.get(), userPreferencesProvider.get(), warningManagerProvider.get()));
  }

  public static Factory<InitializeDjiSdkCommand> create(
      MembersInjector<InitializeDjiSdkCommand> initializeDjiSdkCommandMembersInjector,
      Provider<FeatureFlags> featureFlagsProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<WarningManager> warningManagerProvider) {
    return new InitializeDjiSdkCommand_Factory(
        initializeDjiSdkCommandMembersInjector,
        featureFlagsProvider,
        userPreferencesProvider,
        warningManagerProvider);
  }
}
