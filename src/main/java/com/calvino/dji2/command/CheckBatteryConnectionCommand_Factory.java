/*
 * Dagger factory for CheckBatteryConnectionCommand. Each get() takes a DDBattery from the
 * provider, constructs the command, and runs the members injector on it before returning.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.DDBattery;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CheckBatteryConnectionCommand_Factory
    implements Factory<CheckBatteryConnectionCommand> {
  private final MembersInjector<CheckBatteryConnectionCommand>
      checkBatteryConnectionCommandMembersInjector;

  private final Provider<DDBattery> ddBatteryProvider;

  public CheckBatteryConnectionCommand_Factory(
      MembersInjector<CheckBatteryConnectionCommand> checkBatteryConnectionCommandMembersInjector,
      Provider<DDBattery> ddBatteryProvider) {
    this.checkBatteryConnectionCommandMembersInjector = checkBatteryConnectionCommandMembersInjector;
    this.ddBatteryProvider = ddBatteryProvider;
  }

  @Override
  public CheckBatteryConnectionCommand get() {
    // The battery comes from the provider at build time, so the command keeps whatever instance
    // the provider returned then.
    return MembersInjectors.injectMembers(
        checkBatteryConnectionCommandMembersInjector,
        new CheckBatteryConnectionCommand(ddBatteryProvider.get()));
  }

  /**
   * Static creator that only wraps the injector and provider; building waits for get().
   */
  public static Factory<CheckBatteryConnectionCommand> create(
      MembersInjector<CheckBatteryConnectionCommand> checkBatteryConnectionCommandMembersInjector,
      Provider<DDBattery> ddBatteryProvider) {
    return new CheckBatteryConnectionCommand_Factory(
        checkBatteryConnectionCommandMembersInjector, ddBatteryProvider);
  }
}
