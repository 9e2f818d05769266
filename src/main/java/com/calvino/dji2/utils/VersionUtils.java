/*
 * Reports whether an Android API level, by default the running device's, is 28 (P) or higher.
 */
package com.calvino.dji2.utils;

import android.os.Build;

public class VersionUtils {

    public static boolean isPieOrLater() {
        return isPieOrLater(Build.VERSION.SDK_INT);
    }

    public static boolean isPieOrLater(int version) {
        return VERSION_CODES.P <= version;
    }

    public static class VERSION_CODES extends Build.VERSION_CODES {
        public static final int P = 28;
    }
}
