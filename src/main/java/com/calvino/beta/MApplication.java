package com.calvino.beta;

import android.app.Application;
import android.content.Context;

import com.secneo.sdk.Helper;

public class MApplication extends Application {

  private CalviNoApplication calviNoApplication;

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Runs before the CalviNoApplication is built.
    Helper.install(MApplication.this);
    // CalviNoApplication is created by hand here; its onCreate reads this context, so it is
    // set first.
    if (calviNoApplication == null) {
      calviNoApplication = new CalviNoApplication();
      CalviNoApplication.setContext(this);
    }

  }

  @Override
  public void onCreate() {
    super.onCreate();
    calviNoApplication.onCreate();
  }
}
