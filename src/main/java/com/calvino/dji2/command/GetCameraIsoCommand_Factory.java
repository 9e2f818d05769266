/*
 * Produces GetCameraIsoCommand objects for injection, built from a DDCamera provider and a members
 * injector.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.DDCamera;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetCameraIsoCommand_Factory implements Factory<GetCameraIsoCommand> {
  private final MembersInjector<GetCameraIsoCommand> getCameraIsoCommandMembersInjector;
  private final Provider<DDCamera> ddCameraProvider;

  public GetCameraIsoCommand_Factory(MembersInjector<GetCameraIsoCommand> getCameraIsoCommandMembersInjector, Provider<DDCamera> ddCameraProvider) {  
    this.getCameraIsoCommandMembersInjector = getCameraIsoCommandMembersInjector;
    this.ddCameraProvider = ddCameraProvider;
  }

  @Override
  public GetCameraIsoCommand get() {  
    // Fetches a camera, constructs the command, then applies member injection to it before
    // returning; a new object is made on each call, so repeated calls give distinct commands.
    return MembersInjectors.injectMembers(getCameraIsoCommandMembersInjector, new GetCameraIsoCommand(ddCameraProvider.get()));
  }

  public static Factory<GetCameraIsoCommand> create(MembersInjector<GetCameraIsoCommand> getCameraIsoCommandMembersInjector, Provider<DDCamera> ddCameraProvider) {  
    return new GetCameraIsoCommand_Factory(getCameraIsoCommandMembersInjector, ddCameraProvider); 
  }
}
