/*
 * Dagger factory for AllowS3UploadsCommand. Each get() takes UiCallbacks from the provider, passes
 * them to the protected constructor (reachable because the factory is in the same package), then
 * applies member injection to the result.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.UiCallbacks;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AllowS3UploadsCommand_Factory implements Factory<AllowS3UploadsCommand> {
  private final MembersInjector<AllowS3UploadsCommand> allowS3UploadsCommandMembersInjector;

  private final Provider<UiCallbacks> callbacksProvider;

  public AllowS3UploadsCommand_Factory(
      MembersInjector<AllowS3UploadsCommand> allowS3UploadsCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider) {
    this.allowS3UploadsCommandMembersInjector = allowS3UploadsCommandMembersInjector;
    this.callbacksProvider = callbacksProvider;
  }

  @Override
  public AllowS3UploadsCommand get() {
    // Whether every call shares one UiCallbacks instance depends on how the provider is bound;
    // this factory simply calls get() once per command.
    return MembersInjectors.injectMembers(
        allowS3UploadsCommandMembersInjector, new AllowS3UploadsCommand(callbacksProvider.get()));
  }

  /**
   * Only stores the providers; nothing is resolved until get().
   */
  public static Factory<AllowS3UploadsCommand> create(
      MembersInjector<AllowS3UploadsCommand> allowS3UploadsCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider) {
    return new AllowS3UploadsCommand_Factory(allowS3UploadsCommandMembersInjector, callbacksProvider);
  }
}
