/*
 * Dagger factory for SetAutoCameraSettingsCommand. get() builds the command with a DDCamera from
 * the provider and then runs the members injector on it. The static create() only wraps the two
 * collaborators in a new factory.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.DDCamera;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SetAutoCameraSettingsCommand_Factory implements Factory<SetAutoCameraSettingsCommand> {
  private final MembersInjector<SetAutoCameraSettingsCommand> setAutoCameraSettingsCommandMembersInjector;

  private final Provider<DDCamera> ddCameraProvider;

  public SetAutoCameraSettingsCommand_Factory(
      MembersInjector<SetAutoCameraSettingsCommand> setAutoCameraSettingsCommandMembersInjector,
      Provider<DDCamera> ddCameraProvider) {
    this.setAutoCameraSettingsCommandMembersInjector = setAutoCameraSettingsCommandMembersInjector;
    this.ddCameraProvider = ddCameraProvider;
  }

  @Override
  public SetAutoCameraSettingsCommand get() {
    // A new command is built on each call; the factory itself keeps no instance.
    return MembersInjectors.injectMembers(
        setAutoCameraSettingsCommandMembersInjector,
        new SetAutoCameraSettingsCommand(ddCameraProvider.get()));
  }

  public static Factory<SetAutoCameraSettingsCommand> create(
      MembersInjector<SetAutoCameraSettingsCommand> setAutoCameraSettingsCommandMembersInjector,
      Provider<DDCamera> ddCameraProvider) {
    return new SetAutoCameraSettingsCommand_Factory(
        setAutoCameraSettingsCommandMembersInjector, ddCameraProvider);
  }
}
