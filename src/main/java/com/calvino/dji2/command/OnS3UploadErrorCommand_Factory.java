/*
 * Builds OnS3UploadErrorCommand objects for Dagger, creating each with the no-argument constructor
 * and then running the members injector on it. create() is a static way to wrap that injector in a
 * factory.
 */
package com.calvino.dji2.command;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class OnS3UploadErrorCommand_Factory implements Factory<OnS3UploadErrorCommand> {
  private final MembersInjector<OnS3UploadErrorCommand> onS3UploadErrorCommandMembersInjector;

  public OnS3UploadErrorCommand_Factory(
      MembersInjector<OnS3UploadErrorCommand> onS3UploadErrorCommandMembersInjector) {
    this.onS3UploadErrorCommandMembersInjector = onS3UploadErrorCommandMembersInjector;
  }

  @Override
  public OnS3UploadErrorCommand get() {
    // injectMembers returns the same object it was given, after filling any injected members.
    return MembersInjectors.injectMembers(onS3UploadErrorCommandMembersInjector,
        new OnS3UploadErrorCommand());
  }

  public static Factory<OnS3UploadErrorCommand> create(
      MembersInjector<OnS3UploadErrorCommand> onS3UploadErrorCommandMembersInjector) {
    return new OnS3UploadErrorCommand_Factory(onS3UploadErrorCommandMembersInjector);
  }
}
