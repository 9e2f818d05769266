/*
 * Supplies SetCameraShutterSpeedCommand instances for injection from a DDCamera provider and a
 * members injector.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.DDCamera;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SetCameraShutterSpeedCommand_Factory implements Factory<SetCameraShutterSpeedCommand> {
  private final MembersInjector<SetCameraShutterSpeedCommand> setCameraShutterSpeedCommandMembersInjector;
  private final Provider<DDCamera> cameraProvider;

  public SetCameraShutterSpeedCommand_Factory(MembersInjector<SetCameraShutterSpeedCommand> setCameraShutterSpeedCommandMembersInjector, Provider<DDCamera> cameraProvider) {  
    this.setCameraShutterSpeedCommandMembersInjector = setCameraShutterSpeedCommandMembersInjector;
    this.cameraProvider = cameraProvider;
  }

  @Override
  public SetCameraShutterSpeedCommand get() {  
    // Every call fetches a camera from the provider, passes it to a newly constructed command, and
    // runs member injection on that object before returning it; nothing is cached here, so each
    // call produces a distinct command.
    return MembersInjectors.injectMembers(setCameraShutterSpeedCommandMembersInjector, new SetCameraShutterSpeedCommand(cameraProvider.get()));
  }

  public static Factory<SetCameraShutterSpeedCommand> create(MembersInjector<SetCameraShutterSpeedCommand> setCameraShutterSpeedCommandMembersInjector, Provider<DDCamera> cameraProvider) {  
    return new SetCameraShutterSpeedCommand_Factory(setCameraShutterSpeedCommandMembersInjector, cameraProvider); 
  }
}
