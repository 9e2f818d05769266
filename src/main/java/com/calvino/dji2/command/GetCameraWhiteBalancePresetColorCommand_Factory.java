/*
 * Creates GetCameraWhiteBalancePresetColorCommand objects for injection, combining a DDCamera
 * provider with a members injector. Every get() builds a new command, so callers that need one
 * shared instance must keep it themselves.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.DDCamera;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetCameraWhiteBalancePresetColorCommand_Factory implements Factory<GetCameraWhiteBalancePresetColorCommand> {
  private final MembersInjector<GetCameraWhiteBalancePresetColorCommand> getCameraWhiteBalancePresetColorCommandMembersInjector;
  private final Provider<DDCamera> ddCameraProvider;

  public GetCameraWhiteBalancePresetColorCommand_Factory(MembersInjector<GetCameraWhiteBalancePresetColorCommand> getCameraWhiteBalancePresetColorCommandMembersInjector, Provider<DDCamera> ddCameraProvider) {  
    this.getCameraWhiteBalancePresetColorCommandMembersInjector = getCameraWhiteBalancePresetColorCommandMembersInjector;
    this.ddCameraProvider = ddCameraProvider;
  }

  @Override
  public GetCameraWhiteBalancePresetColorCommand get() {  
    // Order matters: the constructor receives the camera first, and member injection runs only on
    // the fully built object; the provider is consulted again on each call, so a provider that
    // hands out different cameras yields commands bound to different cameras.
    return MembersInjectors.injectMembers(getCameraWhiteBalancePresetColorCommandMembersInjector, new GetCameraWhiteBalancePresetColorCommand(ddCameraProvider.get()));
  }

  public static Factory<GetCameraWhiteBalancePresetColorCommand> create(MembersInjector<GetCameraWhiteBalancePresetColorCommand> getCameraWhiteBalancePresetColorCommandMembersInjector, Provider<DDCamera> ddCameraProvider) {  
    return new GetCameraWhiteBalancePresetColorCommand_Factory(getCameraWhiteBalancePresetColorCommandMembersInjector, ddCameraProvider); 
  }
}
