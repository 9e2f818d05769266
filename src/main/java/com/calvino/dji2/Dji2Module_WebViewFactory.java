/*
 * Supplies the CordovaWebView from the stored module's webView() whenever Dagger calls get(), and
 * rejects null with a NullPointerException. create() builds a new factory per module, and
 * proxyWebView() returns the module's value unchecked.
 */
package com.calvino.dji2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.apache.cordova.CordovaWebView;

public final class Dji2Module_WebViewFactory implements Factory<CordovaWebView> {
  private final Dji2Module module;

  public Dji2Module_WebViewFactory(Dji2Module module) {
    this.module = module;
  }

  @Override
  public CordovaWebView get() {
    return Preconditions.checkNotNull(module.webView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CordovaWebView> create(Dji2Module module) {
    return new Dji2Module_WebViewFactory(module);
  }

  public static CordovaWebView proxyWebView(Dji2Module instance) {
    return instance.webView();
  }
}
