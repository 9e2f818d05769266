/*
 * Creates PauseMissionCommand objects for Dagger: get() reads a MissionController from its
 * provider, passes it to the constructor and then runs the members injector on the new command.
 * create() just wraps the two arguments in a new factory.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.mission.MissionController;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PauseMissionCommand_Factory implements Factory<PauseMissionCommand> {
  private final MembersInjector<PauseMissionCommand> pauseMissionCommandMembersInjector;

  private final Provider<MissionController> missionControllerProvider;

  public PauseMissionCommand_Factory(
      MembersInjector<PauseMissionCommand> pauseMissionCommandMembersInjector,
      Provider<MissionController> missionControllerProvider) {
    this.pauseMissionCommandMembersInjector = pauseMissionCommandMembersInjector;
    this.missionControllerProvider = missionControllerProvider;
  }

  @Override
  public PauseMissionCommand get() {
    // The controller is requested on every call, so two commands built by this factory share a
    // controller only if its provider hands back the same one.
    return MembersInjectors.injectMembers(pauseMissionCommandMembersInjector,
        new PauseMissionCommand(missionControllerProvider.get()));
  }

  public static Factory<PauseMissionCommand> create(
      MembersInjector<PauseMissionCommand> pauseMissionCommandMembersInjector,
      Provider<MissionController> missionControllerProvider) {
    return new PauseMissionCommand_Factory(pauseMissionCommandMembersInjector,
        missionControllerProvider);
  }
}
