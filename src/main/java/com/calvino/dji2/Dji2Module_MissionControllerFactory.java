/*
 * Dagger Factory for MissionController that keeps one Dji2Module and calls its missionController()
 * on each get(). A null result throws NullPointerException with the shown message.
 * proxyMissionController() makes the same call on any module it is given, with no check.
 */
package com.calvino.dji2;

import com.calvino.dji2.mission.MissionController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class Dji2Module_MissionControllerFactory implements Factory<MissionController> {
  private final Dji2Module module;

  public Dji2Module_MissionControllerFactory(Dji2Module module) {
    this.module = module;
  }

  @Override
  public MissionController get() {
    return Preconditions.checkNotNull(module.missionController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MissionController> create(Dji2Module module) {
    return new Dji2Module_MissionControllerFactory(module);
  }

  public static MissionController proxyMissionController(Dji2Module instance) {
    return instance.missionController();
  }
}
