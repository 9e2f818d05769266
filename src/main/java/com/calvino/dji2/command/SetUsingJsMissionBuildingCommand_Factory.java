/*
 * Dagger factory for SetUsingJsMissionBuildingCommand: it keeps a members injector and a
 * FeatureFlags provider, and on each get() constructs a new command from the provider's
 * FeatureFlags before applying member injection. Nothing is cached here, so repeated get() calls
 * return distinct commands.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.FeatureFlags;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SetUsingJsMissionBuildingCommand_Factory
    implements Factory<SetUsingJsMissionBuildingCommand> {
  private final MembersInjector<SetUsingJsMissionBuildingCommand>
      setUsingJsMissionBuildingCommandMembersInjector;

  private final Provider<FeatureFlags> featureFlagsProvider;

  public SetUsingJsMissionBuildingCommand_Factory(
      MembersInjector<SetUsingJsMissionBuildingCommand>
          setUsingJsMissionBuildingCommandMembersInjector,
      Provider<FeatureFlags> featureFlagsProvider) {
    this.setUsingJsMissionBuildingCommandMembersInjector =
        setUsingJsMissionBuildingCommandMembersInjector;
    this.featureFlagsProvider = featureFlagsProvider;
  }

  @Override
  public SetUsingJsMissionBuildingCommand get() {
    // The provider is queried on every get(), so the command receives whatever FeatureFlags the
    // provider hands out at that moment; a null value is rejected by the command's constructor.
    return MembersInjectors.injectMembers(
        setUsingJsMissionBuildingCommandMembersInjector,
        new SetUsingJsMissionBuildingCommand(featureFlagsProvider.get()));
  }

  public static Factory<SetUsingJsMissionBuildingCommand> create(
      MembersInjector<SetUsingJsMissionBuildingCommand>
          setUsingJsMissionBuildingCommandMembersInjector,
      Provider<FeatureFlags> featureFlagsProvider) {
    return new SetUsingJsMissionBuildingCommand_Factory(
        setUsingJsMissionBuildingCommandMembersInjector, featureFlagsProvider);
  }
}
