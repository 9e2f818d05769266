/*
 * Assembles GetCameraShutterSpeedCommand instances for the dependency graph from a DDCamera
 * provider and a members injector.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.DDCamera;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetCameraShutterSpeedCommand_Factory implements Factory<GetCameraShutterSpeedCommand> {
  private final MembersInjector<GetCameraShutterSpeedCommand> getCameraShutterSpeedCommandMembersInjector;
  private final Provider<DDCamera> ddCameraProvider;

  public GetCameraShutterSpeedCommand_Factory(MembersInjector<GetCameraShutterSpeedCommand> getCameraShutterSpeedCommandMembersInjector, Provider<DDCamera> ddCameraProvider) {  
    this.getCameraShutterSpeedCommandMembersInjector = getCameraShutterSpeedCommandMembersInjector;
    this.ddCameraProvider = ddCameraProvider;
  }

  @Override
  public GetCameraShutterSpeedCommand get() {  
    // On every call a camera is taken from the provider and passed to a new command's constructor,
    // and the members injector is applied to that object before it is returned; the factory keeps
    // no instance, so two calls yield two different commands.
    return MembersInjectors.injectMembers(getCameraShutterSpeedCommandMembersInjector, new GetCameraShutterSpeedCommand(ddCameraProvider.get()));
  }

  public static Factory<GetCameraShutterSpeedCommand> create(MembersInjector<GetCameraShutterSpeedCommand> getCameraShutterSpeedCommandMembersInjector, Provider<DDCamera> ddCameraProvider) {  
    return new GetCameraShutterSpeedCommand_Factory(getCameraShutterSpeedCommandMembersInjector, ddCameraProvider); 
  }
}
