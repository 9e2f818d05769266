/*
 * Supplies LoginToDJICommand objects to Dagger: get() reads the Cordova interface, main-thread
 * handler and logger from their providers, builds the command with them and hands it to the
 * members injector before returning it. create() only bundles the four arguments into a new
 * factory.
 */
package com.calvino.dji2.command;

import android.os.Handler;

import com.calvino.dji2.Logger;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import org.apache.cordova.CordovaInterface;

public final class LoginToDJICommand_Factory implements Factory<LoginToDJICommand> {
  private final MembersInjector<LoginToDJICommand> loginToDJICommandMembersInjector;

  private final Provider<CordovaInterface> cordovaProvider;

  private final Provider<Handler> mainThreadHandlerProvider;

  private final Provider<Logger> loggerProvider;

  public LoginToDJICommand_Factory(
      MembersInjector<LoginToDJICommand> loginToDJICommandMembersInjector,
      Provider<CordovaInterface> cordovaProvider,
      Provider<Handler> mainThreadHandlerProvider,
      Provider<Logger> loggerProvider) {
    this.loginToDJICommandMembersInjector = loginToDJICommandMembersInjector;
    this.cordovaProvider = cordovaProvider;
    this.mainThreadHandlerProvider = mainThreadHandlerProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public LoginToDJICommand get() {
    // Each call builds a new command. Because LoginToDJICommand is marked @Singleton, keeping a
    // single copy is up to the component's scoping, not this factory.
    return MembersInjectors.injectMembers(loginToDJICommandMembersInjector,
        new LoginToDJICommand(cordovaProvider.get(), mainThreadHandlerProvider.get(), loggerProvider.get()));
  }

  public static Factory<LoginToDJICommand> create(
      MembersInjector<LoginToDJICommand> loginToDJICommandMembersInjector,
      Provider<CordovaInterface> cordovaProvider,
      Provider<Handler> mainThreadHandlerProvider,
      Provider<Logger> loggerProvider) {
    return new LoginToDJICommand_Factory(
        loginToDJICommandMembersInjector, cordovaProvider, mainThreadHandlerProvider, loggerProvider);
  }
}
