// Stand-in for the DJI Mobile SDK's loader helper (not available here): install does nothing, no classes to unpack.
package com.secneo.sdk;

import android.app.Application;

public class Helper {

    public static void install(Application application) {
    }
}
