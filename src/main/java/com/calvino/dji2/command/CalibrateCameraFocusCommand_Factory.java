/*
 * Dagger factory for CalibrateCameraFocusCommand. Each get() resolves a DDCamera and a
 * CordovaInterface from their providers, builds the command with them, then applies member
 * injection. The constructor's null checks run inside get(), so a provider that yields null fails
 * there.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.DDCamera;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import org.apache.cordova.CordovaInterface;

public final class CalibrateCameraFocusCommand_Factory
        implements Factory<CalibrateCameraFocusCommand> {
  private final MembersInjector<CalibrateCameraFocusCommand>
          calibrateCameraFocusCommandMembersInjector;

  /**
   * Supplies the camera wrapper passed as the first constructor argument.
   */
  private final Provider<DDCamera> ddCameraProvider;

  /**
   * Supplies the Cordova interface whose activity serves as the context for writing shared
   * preferences.
   */
  private final Provider<CordovaInterface> cordovaInterfaceProvider;

  public CalibrateCameraFocusCommand_Factory(
          MembersInjector<CalibrateCameraFocusCommand> calibrateCameraFocusCommandMembersInjector,
          Provider<DDCamera> ddCameraProvider,
          Provider<CordovaInterface> cordovaInterfaceProvider) {
    this.calibrateCameraFocusCommandMembersInjector = calibrateCameraFocusCommandMembersInjector;
    this.ddCameraProvider = ddCameraProvider;
    this.cordovaInterfaceProvider = cordovaInterfaceProvider;
  }

  @Override
  public CalibrateCameraFocusCommand get() {
    // Provider order matches the constructor parameters: camera first, Cordova interface second.
    return MembersInjectors.injectMembers(
            calibrateCameraFocusCommandMembersInjector,
            new CalibrateCameraFocusCommand(ddCameraProvider.get(),
                    cordovaInterfaceProvider.get()));
  }

  /**
   * Static creator that only stores the injector and both providers; no instance is built until
   * get().
   */
  public static Factory<CalibrateCameraFocusCommand> create(
          MembersInjector<CalibrateCameraFocusCommand>
                  calibrateCameraFocusCommandMembersInjector,
          Provider<DDCamera> ddCameraProvider,
          Provider<CordovaInterface> cordovaInterfaceProvider) {
    return new CalibrateCameraFocusCommand_Factory(
            calibrateCameraFocusCommandMembersInjector, ddCameraProvider, cordovaInterfaceProvider);
  }
}
