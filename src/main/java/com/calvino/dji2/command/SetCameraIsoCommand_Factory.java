/*
 * Dagger factory for SetCameraIsoCommand. Each get() constructs a new command from the DDCamera
 * provider and applies the members injector before returning it. create() is the static way to
 * obtain a factory.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.DDCamera;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SetCameraIsoCommand_Factory implements Factory<SetCameraIsoCommand> {
  private final MembersInjector<SetCameraIsoCommand> setCameraIsoCommandMembersInjector;

  private final Provider<DDCamera> cameraProvider;

  public SetCameraIsoCommand_Factory(
      MembersInjector<SetCameraIsoCommand> setCameraIsoCommandMembersInjector,
      Provider<DDCamera> cameraProvider) {
    this.setCameraIsoCommandMembersInjector = setCameraIsoCommandMembersInjector;
    this.cameraProvider = cameraProvider;
  }

  @Override
  public SetCameraIsoCommand get() {
    // The injector runs after the constructor, so the camera is the only dependency available
    // while the object is being built.
    return MembersInjectors.injectMembers(
        setCameraIsoCommandMembersInjector, new SetCameraIsoCommand(cameraProvider.get()));
  }

  public static Factory<SetCameraIsoCommand> create(
      MembersInjector<SetCameraIsoCommand> setCameraIsoCommandMembersInjector,
      Provider<DDCamera> cameraProvider) {
    return new SetCameraIsoCommand_Factory(setCameraIsoCommandMembersInjector, cameraProvider);
  }
}
