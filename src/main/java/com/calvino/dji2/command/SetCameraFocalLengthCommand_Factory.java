/*
 * Builds SetCameraFocalLengthCommand objects for injection out of a DDCamera provider and a
 * members injector.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.DDCamera;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SetCameraFocalLengthCommand_Factory implements Factory<SetCameraFocalLengthCommand> {
  private final MembersInjector<SetCameraFocalLengthCommand> setCameraFocalLengthCommandMembersInjector;
  private final Provider<DDCamera> cameraProvider;

  public SetCameraFocalLengthCommand_Factory(MembersInjector<SetCameraFocalLengthCommand> setCameraFocalLengthCommandMembersInjector, Provider<DDCamera> cameraProvider) {  
    this.setCameraFocalLengthCommandMembersInjector = setCameraFocalLengthCommandMembersInjector;
    this.cameraProvider = cameraProvider;
  }

  @Override
  public SetCameraFocalLengthCommand get() {  
    // The provider is asked for a camera on every call and a new command is made from it, with
    // member injection applied afterwards; the factory stores nothing, so each call returns a
    // separate command.
    return MembersInjectors.injectMembers(setCameraFocalLengthCommandMembersInjector, new SetCameraFocalLengthCommand(cameraProvider.get()));
  }

  public static Factory<SetCameraFocalLengthCommand> create(MembersInjector<SetCameraFocalLengthCommand> setCameraFocalLengthCommandMembersInjector, Provider<DDCamera> cameraProvider) {  
    return new SetCameraFocalLengthCommand_Factory(setCameraFocalLengthCommandMembersInjector, cameraProvider); 
  }
}
