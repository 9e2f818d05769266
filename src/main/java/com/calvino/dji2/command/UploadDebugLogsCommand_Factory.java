/*
 * Supplies UploadDebugLogsCommand instances to the dependency-injection graph. get() draws a
 * Logger, EventBus and ConnectivityUtils from its providers and constructs the command with them.
 * It then runs the members injector on that object before returning it. create() is the static way
 * to build the factory from the same four arguments. Each get() call constructs a new command.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.Logger;
import com.calvino.dji2.utils.ConnectivityUtils;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class UploadDebugLogsCommand_Factory implements Factory<UploadDebugLogsCommand> {
  private final MembersInjector<UploadDebugLogsCommand> uploadDebugLogsCommandMembersInjector;

  private final Provider<Logger> loggerProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<ConnectivityUtils> connectivityUtilsProvider;

  public UploadDebugLogsCommand_Factory(
      MembersInjector<UploadDebugLogsCommand> uploadDebugLogsCommandMembersInjector,
      Provider<Logger> loggerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<ConnectivityUtils> connectivityUtilsProvider) {
    this.uploadDebugLogsCommandMembersInjector = uploadDebugLogsCommandMembersInjector;
    this.loggerProvider = loggerProvider;
    this.eventBusProvider = eventBusProvider;
    this.connectivityUtilsProvider = connectivityUtilsProvider;
  }

  @Override
  public UploadDebugLogsCommand get() {
    // The constructor runs first, so the command is already registered on the EventBus before
    // members injection runs.
    return MembersInjectors.injectMembers(
        uploadDebugLogsCommandMembersInjector,
        new UploadDebugLogsCommand(
            loggerProvider.get(), eventBusProvider.get(), connectivityUtilsProvider.get()));
  }

  public static Factory<UploadDebugLogsCommand> create(
      MembersInjector<UploadDebugLogsCommand> uploadDebugLogsCommandMembersInjector,
      Provider<Logger> loggerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<ConnectivityUtils> connectivityUtilsProvider) {
    return new UploadDebugLogsCommand_Factory(
        uploadDebugLogsCommandMembersInjector,
        loggerProvider,
        eventBusProvider,
        connectivityUtilsProvider);
  }
}
