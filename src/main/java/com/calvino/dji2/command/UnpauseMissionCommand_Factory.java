/*
 * Builds UnpauseMissionCommand objects for Dagger: get() resolves a MissionController, constructs
 * the command, and then applies the members injector, returning the same instance. Every get()
 * call creates a new one.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.mission.MissionController;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class UnpauseMissionCommand_Factory implements Factory<UnpauseMissionCommand> {
  /**
   * Not reached if the constructor's null check on the controller throws.
   */
  private final MembersInjector<UnpauseMissionCommand> unpauseMissionCommandMembersInjector;

  private final Provider<MissionController> missionControllerProvider;

  public UnpauseMissionCommand_Factory(
      MembersInjector<UnpauseMissionCommand> unpauseMissionCommandMembersInjector,
      Provider<MissionController> missionControllerProvider) {
    this.unpauseMissionCommandMembersInjector = unpauseMissionCommandMembersInjector;
    this.missionControllerProvider = missionControllerProvider;
  }

  @Override
  public UnpauseMissionCommand get() {
    return MembersInjectors.injectMembers(
        unpauseMissionCommandMembersInjector,
        new UnpauseMissionCommand(missionControllerProvider.get()));
  }

  /**
   * Stores the inputs in a new factory; the controller is not resolved here.
   */
  public static Factory<UnpauseMissionCommand> create(
      MembersInjector<UnpauseMissionCommand> unpauseMissionCommandMembersInjector,
      Provider<MissionController> missionControllerProvider) {
    return new UnpauseMissionCommand_Factory(
        unpauseMissionCommandMembersInjector, missionControllerProvider);
  }
}
