/*
 * Fills the injectable djiService field of a RegisterDroneConnectionChangeCommand from a
 * DJIService provider. injectMembers() runs on an already constructed instance. The static
 * injectDjiService() does the same assignment for a caller that already holds both the instance
 * and the provider.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.DJIService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterDroneConnectionChangeCommand_MembersInjector
    implements MembersInjector<RegisterDroneConnectionChangeCommand> {
  private final Provider<DJIService> djiServiceProvider;

  public RegisterDroneConnectionChangeCommand_MembersInjector(
      Provider<DJIService> djiServiceProvider) {
    this.djiServiceProvider = djiServiceProvider;
  }

  public static MembersInjector<RegisterDroneConnectionChangeCommand> create(
      Provider<DJIService> djiServiceProvider) {
    return new RegisterDroneConnectionChangeCommand_MembersInjector(djiServiceProvider);
  }

  @Override
  public void injectMembers(RegisterDroneConnectionChangeCommand instance) {
    // A null instance is rejected with a NullPointerException rather than being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.djiService = djiServiceProvider.get();
  }

  /**
   * Unlike injectMembers(), this does no null check, so a null instance shows up as a
   * NullPointerException on the assignment.
   */
  public static void injectDjiService(
      RegisterDroneConnectionChangeCommand instance, Provider<DJIService> djiServiceProvider) {
    instance.djiService = djiServiceProvider.get();
  }
}
