/*
 * Dagger factory that builds SetCameraWhiteBalanceModeCommand: get() asks the camera provider for
 * a DDCamera, passes it to the constructor, then runs the members injector on the new object and
 * returns it. Every get() call creates a fresh command; this class keeps no instance of its own.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.DDCamera;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SetCameraWhiteBalanceModeCommand_Factory
    implements Factory<SetCameraWhiteBalanceModeCommand> {
  private final MembersInjector<SetCameraWhiteBalanceModeCommand>
      setCameraWhiteBalanceModeCommandMembersInjector;

  private final Provider<DDCamera> cameraProvider;

  public SetCameraWhiteBalanceModeCommand_Factory(
      MembersInjector<SetCameraWhiteBalanceModeCommand>
          setCameraWhiteBalanceModeCommandMembersInjector,
      Provider<DDCamera> cameraProvider) {
    this.setCameraWhiteBalanceModeCommandMembersInjector =
        setCameraWhiteBalanceModeCommandMembersInjector;
    this.cameraProvider = cameraProvider;
  }

  @Override
  public SetCameraWhiteBalanceModeCommand get() {
    // The constructor runs first, so a null DDCamera from the provider fails with
    // NullPointerException before member injection happens.
    return MembersInjectors.injectMembers(
        setCameraWhiteBalanceModeCommandMembersInjector,
        new SetCameraWhiteBalanceModeCommand(cameraProvider.get()));
  }

  public static Factory<SetCameraWhiteBalanceModeCommand> create(
      MembersInjector<SetCameraWhiteBalanceModeCommand>
          setCameraWhiteBalanceModeCommandMembersInjector,
      Provider<DDCamera> cameraProvider) {
    return new SetCameraWhiteBalanceModeCommand_Factory(
        setCameraWhiteBalanceModeCommandMembersInjector, cameraProvider);
  }
}
