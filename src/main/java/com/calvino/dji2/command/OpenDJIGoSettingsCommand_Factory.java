/*
 * Builds OpenDJIGoSettingsCommand objects from a CordovaWebView taken from its provider on each
 * get(). Unlike the other factories here, it has no members injector, so the constructor result is
 * returned as is.
 */
package com.calvino.dji2.command;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.apache.cordova.CordovaWebView;

public final class OpenDJIGoSettingsCommand_Factory implements Factory<OpenDJIGoSettingsCommand> {
  private final Provider<CordovaWebView> webViewProvider;

  public OpenDJIGoSettingsCommand_Factory(Provider<CordovaWebView> webViewProvider) {
    this.webViewProvider = webViewProvider;
  }

  @Override
  public OpenDJIGoSettingsCommand get() {
    return new OpenDJIGoSettingsCommand(webViewProvider.get());
  }

  public static Factory<OpenDJIGoSettingsCommand> create(Provider<CordovaWebView> webViewProvider) {
    return new OpenDJIGoSettingsCommand_Factory(webViewProvider);
  }
}
