/*
 * Builds CheckPhotoCapturedCommand instances for Dagger. get() takes a DDCamera from its provider,
 * passes it to the constructor, then runs the members injector over the new object and returns the
 * result. create() is a static shortcut to the constructor with the same two arguments.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.DDCamera;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CheckPhotoCapturedCommand_Factory implements Factory<CheckPhotoCapturedCommand> {
  private final MembersInjector<CheckPhotoCapturedCommand> checkPhotoCapturedCommandMembersInjector;

  private final Provider<DDCamera> ddCameraProvider;

  public CheckPhotoCapturedCommand_Factory(
      MembersInjector<CheckPhotoCapturedCommand> checkPhotoCapturedCommandMembersInjector,
      Provider<DDCamera> ddCameraProvider) {
    this.checkPhotoCapturedCommandMembersInjector = checkPhotoCapturedCommandMembersInjector;
    this.ddCameraProvider = ddCameraProvider;
  }

  @Override
  public CheckPhotoCapturedCommand get() {
    // Constructor injection comes first and member injection second, so any injected fields are
    // set after the constructor's null check has run. Each get() builds a new command and asks the
    // provider for a camera again.
    return MembersInjectors.injectMembers(
        checkPhotoCapturedCommandMembersInjector,
        new CheckPhotoCapturedCommand(ddCameraProvider.get()));
  }

  public static Factory<CheckPhotoCapturedCommand> create(
      MembersInjector<CheckPhotoCapturedCommand> checkPhotoCapturedCommandMembersInjector,
      Provider<DDCamera> ddCameraProvider) {
    return new CheckPhotoCapturedCommand_Factory(checkPhotoCapturedCommandMembersInjector, ddCameraProvider);
  }
}
