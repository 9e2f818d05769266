/*
 * Dagger factory for SetCameraModeCommand. get() builds the command with a DDCamera from the
 * provider and runs the members injector on it. create() returns a new factory for the given
 * injector and provider.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.DDCamera;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SetCameraModeCommand_Factory implements Factory<SetCameraModeCommand> {
  private final MembersInjector<SetCameraModeCommand> setCameraModeCommandMembersInjector;

  private final Provider<DDCamera> cameraProvider;

  public SetCameraModeCommand_Factory(
      MembersInjector<SetCameraModeCommand> setCameraModeCommandMembersInjector,
      Provider<DDCamera> cameraProvider) {
    this.setCameraModeCommandMembersInjector = setCameraModeCommandMembersInjector;
    this.cameraProvider = cameraProvider;
  }

  @Override
  public SetCameraModeCommand get() {
    // A fresh command is constructed on every call; the factory itself does no caching.
    return MembersInjectors.injectMembers(
        setCameraModeCommandMembersInjector, new SetCameraModeCommand(cameraProvider.get()));
  }

  public static Factory<SetCameraModeCommand> create(
      MembersInjector<SetCameraModeCommand> setCameraModeCommandMembersInjector,
      Provider<DDCamera> cameraProvider) {
    return new SetCameraModeCommand_Factory(setCameraModeCommandMembersInjector, cameraProvider);
  }
}
