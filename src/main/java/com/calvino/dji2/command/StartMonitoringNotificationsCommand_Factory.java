/*
 * Builds StartMonitoringNotificationsCommand objects for Dagger: get() pulls a UiCallbacks and a
 * NotificationsManager from their providers, calls the constructor with them, and then runs the
 * members injector on the new object. A fresh command comes from every get() call.
 */
package com.calvino.dji2.command;

import com.calvino.beta.gcm.NotificationsManager;
import com.calvino.dji2.UiCallbacks;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class StartMonitoringNotificationsCommand_Factory
    implements Factory<StartMonitoringNotificationsCommand> {
  /**
   * Applied after construction, so member injection works on a command whose constructor arguments
   * are already set.
   */
  private final MembersInjector<StartMonitoringNotificationsCommand>
      startMonitoringNotificationsCommandMembersInjector;

  private final Provider<UiCallbacks> callbacksProvider;

  private final Provider<NotificationsManager> notificationManagerProvider;

  public StartMonitoringNotificationsCommand_Factory(
      MembersInjector<StartMonitoringNotificationsCommand>
          startMonitoringNotificationsCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider,
      Provider<NotificationsManager> notificationManagerProvider) {
    this.startMonitoringNotificationsCommandMembersInjector =
        startMonitoringNotificationsCommandMembersInjector;
    this.callbacksProvider = callbacksProvider;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  @Override
  public StartMonitoringNotificationsCommand get() {
    // Arguments are evaluated left to right, so callbacks are resolved before the notification
    // manager; injectMembers returns the same object it receives.
    return MembersInjectors.injectMembers(
        startMonitoringNotificationsCommandMembersInjector,
        new StartMonitoringNotificationsCommand(
            callbacksProvider.get(), notificationManagerProvider.get()));
  }

  /**
   * Only wraps the inputs in a new factory; no provider is called until get().
   */
  public static Factory<StartMonitoringNotificationsCommand> create(
      MembersInjector<StartMonitoringNotificationsCommand>
          startMonitoringNotificationsCommandMembersInjector,
      Provider<UiCallbacks> callbacksProvider,
      Provider<NotificationsManager> notificationManagerProvider) {
    return new StartMonitoringNotificationsCommand_Factory(
        startMonitoringNotificationsCommandMembersInjector,
        callbacksProvider,
        notificationManagerProvider);
  }
}
