/*
 * Creates GetCameraExposureCompensationCommand objects for the dependency graph from a DDCamera
 * provider and a members injector.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.DDCamera;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetCameraExposureCompensationCommand_Factory implements Factory<GetCameraExposureCompensationCommand> {
  private final MembersInjector<GetCameraExposureCompensationCommand> getCameraExposureCompensationCommandMembersInjector;
  private final Provider<DDCamera> ddCameraProvider;

  public GetCameraExposureCompensationCommand_Factory(MembersInjector<GetCameraExposureCompensationCommand> getCameraExposureCompensationCommandMembersInjector, Provider<DDCamera> ddCameraProvider) {  
    this.getCameraExposureCompensationCommandMembersInjector = getCameraExposureCompensationCommandMembersInjector;
    this.ddCameraProvider = ddCameraProvider;
  }

  @Override
  public GetCameraExposureCompensationCommand get() {  
    // Each call asks the provider for a camera, builds a fresh command with it, and only then runs
    // the members injector on it, so constructor state is in place before any member injection;
    // the factory holds no instance, so two calls give two distinct commands.
    return MembersInjectors.injectMembers(getCameraExposureCompensationCommandMembersInjector, new GetCameraExposureCompensationCommand(ddCameraProvider.get()));
  }

  public static Factory<GetCameraExposureCompensationCommand> create(MembersInjector<GetCameraExposureCompensationCommand> getCameraExposureCompensationCommandMembersInjector, Provider<DDCamera> ddCameraProvider) {  
    return new GetCameraExposureCompensationCommand_Factory(getCameraExposureCompensationCommandMembersInjector, ddCameraProvider); 
  }
}
