/*
 * Supplies SetCameraExposureCompensationCommand instances for injection from a DDCamera provider
 * and a members injector.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.DDCamera;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SetCameraExposureCompensationCommand_Factory implements Factory<SetCameraExposureCompensationCommand> {
  private final MembersInjector<SetCameraExposureCompensationCommand> setCameraExposureCompensationCommandMembersInjector;
  private final Provider<DDCamera> cameraProvider;

  public SetCameraExposureCompensationCommand_Factory(MembersInjector<SetCameraExposureCompensationCommand> setCameraExposureCompensationCommandMembersInjector, Provider<DDCamera> cameraProvider) {  
    this.setCameraExposureCompensationCommandMembersInjector = setCameraExposureCompensationCommandMembersInjector;
    this.cameraProvider = cameraProvider;
  }

  @Override
  public SetCameraExposureCompensationCommand get() {  
    // Each call takes a camera from the provider, constructs a new command with it, and then
    // applies the members injector before returning, so constructor-set state exists before member
    // injection; no instance is retained, so two calls give two distinct commands.
    return MembersInjectors.injectMembers(setCameraExposureCompensationCommandMembersInjector, new SetCameraExposureCompensationCommand(cameraProvider.get()));
  }

  public static Factory<SetCameraExposureCompensationCommand> create(MembersInjector<SetCameraExposureCompensationCommand> setCameraExposureCompensationCommandMembersInjector, Provider<DDCamera> cameraProvider) {  
    return new SetCameraExposureCompensationCommand_Factory(setCameraExposureCompensationCommandMembersInjector, cameraProvider); 
  }
}
