/*
 * Dagger factory for SetCameraWhiteBalancePresetColorCommand, holding a members injector and a
 * DDCamera provider given at construction. get() takes a camera from the provider, constructs the
 * command with it, applies member injection and returns the result, so each call yields a new
 * command.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.DDCamera;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SetCameraWhiteBalancePresetColorCommand_Factory
    implements Factory<SetCameraWhiteBalancePresetColorCommand> {
  private final MembersInjector<SetCameraWhiteBalancePresetColorCommand>
      setCameraWhiteBalancePresetColorCommandMembersInjector;

  private final Provider<DDCamera> cameraProvider;

  public SetCameraWhiteBalancePresetColorCommand_Factory(
      MembersInjector<SetCameraWhiteBalancePresetColorCommand>
          setCameraWhiteBalancePresetColorCommandMembersInjector,
      Provider<DDCamera> cameraProvider) {
    this.setCameraWhiteBalancePresetColorCommandMembersInjector =
        setCameraWhiteBalancePresetColorCommandMembersInjector;
    this.cameraProvider = cameraProvider;
  }

  @Override
  public SetCameraWhiteBalancePresetColorCommand get() {
    return MembersInjectors.injectMembers(
        setCameraWhiteBalancePresetColorCommandMembersInjector,
        new SetCameraWhiteBalancePresetColorCommand(cameraProvider.get()));
  }

  /**
   * Static entry point used in place of the constructor; it stores both arguments without checking
   * them, so a null camera provider only fails later when get() dereferences it.
   */
  public static Factory<SetCameraWhiteBalancePresetColorCommand> create(
      MembersInjector<SetCameraWhiteBalancePresetColorCommand>
          setCameraWhiteBalancePresetColorCommandMembersInjector,
      Provider<DDCamera> cameraProvider) {
    return new SetCameraWhiteBalancePresetColorCommand_Factory(
        setCameraWhiteBalancePresetColorCommandMembersInjector, cameraProvider);
  }
}
