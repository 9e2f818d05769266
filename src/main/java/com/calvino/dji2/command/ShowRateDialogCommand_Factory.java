/*
 * Builds ShowRateDialogCommand instances: get() fetches the CordovaInterface from its provider,
 * constructs a new command with it and applies members injection before returning it. No instance
 * is kept, so each get() makes a new command.
 */
package com.calvino.dji2.command;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import org.apache.cordova.CordovaInterface;

public final class ShowRateDialogCommand_Factory implements Factory<ShowRateDialogCommand> {
  private final MembersInjector<ShowRateDialogCommand> showRateDialogCommandMembersInjector;

  /**
   * Queried once per get(); a null result makes the command constructor throw NullPointerException
   * through checkNotNull.
   */
  private final Provider<CordovaInterface> cordovaInterfaceProvider;

  public ShowRateDialogCommand_Factory(
      MembersInjector<ShowRateDialogCommand> showRateDialogCommandMembersInjector,
      Provider<CordovaInterface> cordovaInterfaceProvider) {
    this.showRateDialogCommandMembersInjector = showRateDialogCommandMembersInjector;
    this.cordovaInterfaceProvider = cordovaInterfaceProvider;
  }

  @Override
  public ShowRateDialogCommand get() {
    return MembersInjectors.injectMembers(
        showRateDialogCommandMembersInjector,
        new ShowRateDialogCommand(cordovaInterfaceProvider.get()));
  }

  /**
   * Builds the factory from the arguments as given.
   */
  public static Factory<ShowRateDialogCommand> create(
      MembersInjector<ShowRateDialogCommand> showRateDialogCommandMembersInjector,
      Provider<CordovaInterface> cordovaInterfaceProvider) {
    return new ShowRateDialogCommand_Factory(
        showRateDialogCommandMembersInjector, cordovaInterfaceProvider);
  }
}
