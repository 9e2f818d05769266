/*
 * Builds GetCameraFocalLengthCommand instances by pairing a DDCamera from its provider with a
 * members-injection pass.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.DDCamera;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetCameraFocalLengthCommand_Factory implements Factory<GetCameraFocalLengthCommand> {
  private final MembersInjector<GetCameraFocalLengthCommand> getCameraFocalLengthCommandMembersInjector;
  private final Provider<DDCamera> ddCameraProvider;

  public GetCameraFocalLengthCommand_Factory(MembersInjector<GetCameraFocalLengthCommand> getCameraFocalLengthCommandMembersInjector, Provider<DDCamera> ddCameraProvider) {  
    this.getCameraFocalLengthCommandMembersInjector = getCameraFocalLengthCommandMembersInjector;
    this.ddCameraProvider = ddCameraProvider;
  }

  @Override
  public GetCameraFocalLengthCommand get() {  
    // A new command is constructed on every call, with a camera fetched from the provider at that
    // moment, and member injection runs on it afterwards; nothing is cached here, so repeated
    // calls return separate commands.
    return MembersInjectors.injectMembers(getCameraFocalLengthCommandMembersInjector, new GetCameraFocalLengthCommand(ddCameraProvider.get()));
  }

  public static Factory<GetCameraFocalLengthCommand> create(MembersInjector<GetCameraFocalLengthCommand> getCameraFocalLengthCommandMembersInjector, Provider<DDCamera> ddCameraProvider) {  
    return new GetCameraFocalLengthCommand_Factory(getCameraFocalLengthCommandMembersInjector, ddCameraProvider); 
  }
}
