/*
 * Dagger factory for CheckNoFlyZonesCommand. Each get() wraps the FlyZoneManager provider in
 * DoubleCheck.lazy, so the manager is fetched only on the first Lazy.get() and that instance is
 * reused for the command's life. Member injection then runs on the new command.
 */
package com.calvino.dji2.command;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import dji.sdk.flightcontroller.FlyZoneManager;

import javax.inject.Provider;

public final class CheckNoFlyZonesCommand_Factory implements Factory<CheckNoFlyZonesCommand> {
  private final MembersInjector<CheckNoFlyZonesCommand> checkNoFlyZonesCommandMembersInjector;

  private final Provider<FlyZoneManager> flyZoneManagerProvider;

  public CheckNoFlyZonesCommand_Factory(
      MembersInjector<CheckNoFlyZonesCommand> checkNoFlyZonesCommandMembersInjector,
      Provider<FlyZoneManager> flyZoneManagerProvider) {
    this.checkNoFlyZonesCommandMembersInjector = checkNoFlyZonesCommandMembersInjector;
    this.flyZoneManagerProvider = flyZoneManagerProvider;
  }

  @Override
  public CheckNoFlyZonesCommand get() {
    // Passing a Lazy, not the manager itself, means building the command does not touch the
    // provider; the first fetch happens when the command needs the manager.
    return MembersInjectors.injectMembers(
        checkNoFlyZonesCommandMembersInjector,
        new CheckNoFlyZonesCommand(DoubleCheck.lazy(flyZoneManagerProvider)));
  }

  public static Factory<CheckNoFlyZonesCommand> create(
      MembersInjector<CheckNoFlyZonesCommand> checkNoFlyZonesCommandMembersInjector,
      Provider<FlyZoneManager> flyZoneManagerProvider) {
    return new CheckNoFlyZonesCommand_Factory(checkNoFlyZonesCommandMembersInjector, flyZoneManagerProvider);
  }
}
