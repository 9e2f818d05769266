/*
 * Produces OnS3UploadSuccessCommand objects: get() calls the no-argument constructor and passes
 * the new command through the members injector before returning it. create() wraps a given
 * injector in a new factory.
 */
package com.calvino.dji2.command;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class OnS3UploadSuccessCommand_Factory implements Factory<OnS3UploadSuccessCommand> {
  private final MembersInjector<OnS3UploadSuccessCommand>
      onS3UploadSuccessCommandMembersInjector;

  public OnS3UploadSuccessCommand_Factory(
      MembersInjector<OnS3UploadSuccessCommand> onS3UploadSuccessCommandMembersInjector) {
    this.onS3UploadSuccessCommandMembersInjector = onS3UploadSuccessCommandMembersInjector;
  }

  @Override
  public OnS3UploadSuccessCommand get() {
    // A new command is made on each call; keeping the single @Singleton instance is up to the
    // component.
    return MembersInjectors.injectMembers(onS3UploadSuccessCommandMembersInjector,
        new OnS3UploadSuccessCommand());
  }

  public static Factory<OnS3UploadSuccessCommand> create(
      MembersInjector<OnS3UploadSuccessCommand> onS3UploadSuccessCommandMembersInjector) {
    return new OnS3UploadSuccessCommand_Factory(onS3UploadSuccessCommandMembersInjector);
  }
}
