/*
 * Builds UnlockNoFlyZonesCommand objects for Dagger, handing the constructor a Lazy around the
 * FlyZoneManager provider instead of a resolved value, then applying the members injector. Each
 * get() creates a new command.
 */
package com.calvino.dji2.command;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import dji.sdk.flightcontroller.FlyZoneManager;

import javax.inject.Provider;

public final class UnlockNoFlyZonesCommand_Factory implements Factory<UnlockNoFlyZonesCommand> {
  private final MembersInjector<UnlockNoFlyZonesCommand> unlockNoFlyZonesCommandMembersInjector;

  private final Provider<FlyZoneManager> flyZoneManagerProvider;

  public UnlockNoFlyZonesCommand_Factory(
      MembersInjector<UnlockNoFlyZonesCommand> unlockNoFlyZonesCommandMembersInjector,
      Provider<FlyZoneManager> flyZoneManagerProvider) {
    this.unlockNoFlyZonesCommandMembersInjector = unlockNoFlyZonesCommandMembersInjector;
    this.flyZoneManagerProvider = flyZoneManagerProvider;
  }

  @Override
  public UnlockNoFlyZonesCommand get() {
    // DoubleCheck.lazy makes the first get() on the Lazy call the provider and cache that value,
    // so the manager is resolved at most once per command and not until the command asks for it.
    return MembersInjectors.injectMembers(
        unlockNoFlyZonesCommandMembersInjector,
        new UnlockNoFlyZonesCommand(DoubleCheck.lazy(flyZoneManagerProvider)));
  }

  public static Factory<UnlockNoFlyZonesCommand> create(
      MembersInjector<UnlockNoFlyZonesCommand> unlockNoFlyZonesCommandMembersInjector,
      Provider<FlyZoneManager> flyZoneManagerProvider) {
    return new UnlockNoFlyZonesCommand_Factory(
        unlockNoFlyZonesCommandMembersInjector, flyZoneManagerProvider);
  }
}
