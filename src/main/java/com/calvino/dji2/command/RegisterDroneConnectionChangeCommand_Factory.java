/*
 * Builds RegisterDroneConnectionChangeCommand instances for Dagger. get() calls the constructor
 * with a UiCallbacks taken from its provider. It then hands the new object to the members
 * injector, so injected fields are filled before the instance is returned. create() is the static
 * entry point that pairs an injector with a provider.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.UiCallbacks;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RegisterDroneConnectionChangeCommand_Factory implements Factory<RegisterDroneConnectionChangeCommand> {
  private final MembersInjector<RegisterDroneConnectionChangeCommand> registerDroneConnectionChangeCommandMembersInjector;

  private final Provider<UiCallbacks> callbacksProvider;

  public RegisterDroneConnectionChangeCommand_Factory(
      MembersInjector<RegisterDroneConnectionChangeCommand>
          registerDroneConnectionChangeCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider) {
    this.registerDroneConnectionChangeCommandMembersInjector =
        registerDroneConnectionChangeCommandMembersInjector;
    this.callbacksProvider = callbacksProvider;
  }

  @Override
  public RegisterDroneConnectionChangeCommand get() {
    // Construction comes first and field injection second, so fields set by the injector are still
    // unset while the constructor runs. Each call asks the provider again and builds a new object.
    return MembersInjectors.injectMembers(
        registerDroneConnectionChangeCommandMembersInjector,
        new RegisterDroneConnectionChangeCommand(callbacksProvider.get()));
  }

  public static Factory<RegisterDroneConnectionChangeCommand> create(
      MembersInjector<RegisterDroneConnectionChangeCommand>
          registerDroneConnectionChangeCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider) {
    return new RegisterDroneConnectionChangeCommand_Factory(
        registerDroneConnectionChangeCommandMembersInjector, callbacksProvider);
  }
}
