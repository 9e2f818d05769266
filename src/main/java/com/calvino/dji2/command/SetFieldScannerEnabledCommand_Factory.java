/*
 * Dagger factory for SetFieldScannerEnabledCommand. The command needs no constructor arguments, so
 * get() only creates it and runs the members injector before returning it.
 */
package com.calvino.dji2.command;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SetFieldScannerEnabledCommand_Factory implements Factory<SetFieldScannerEnabledCommand> {
  private final MembersInjector<SetFieldScannerEnabledCommand> setFieldScannerEnabledCommandMembersInjector;

  public SetFieldScannerEnabledCommand_Factory(
      MembersInjector<SetFieldScannerEnabledCommand> setFieldScannerEnabledCommandMembersInjector) {
    this.setFieldScannerEnabledCommandMembersInjector = setFieldScannerEnabledCommandMembersInjector;
  }

  @Override
  public SetFieldScannerEnabledCommand get() {
    // Nothing is cached; each call returns a newly constructed command after injection.
    return MembersInjectors.injectMembers(
        setFieldScannerEnabledCommandMembersInjector, new SetFieldScannerEnabledCommand());
  }

  public static Factory<SetFieldScannerEnabledCommand> create(
      MembersInjector<SetFieldScannerEnabledCommand> setFieldScannerEnabledCommandMembersInjector) {
    return new SetFieldScannerEnabledCommand_Factory(setFieldScannerEnabledCommandMembersInjector);
  }
}
