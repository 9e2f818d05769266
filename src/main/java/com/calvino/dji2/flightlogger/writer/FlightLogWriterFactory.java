/*
 * Chooses a flight-log writer from a version string, read from a feature flag or passed in
 * directly. Both the "v1" and the default branch return FlightLogWriterV1, so callers always get a
 * writer; unrecognised versions are also logged as a warning.
 */
package com.calvino.dji2.flightlogger.writer;

import android.util.Log;

import com.calvino.dji2.FeatureFlags;
import com.calvino.dji2.Logger;
import com.calvino.dji2.UserPermission;

public class FlightLogWriterFactory {

    private static final String TAG = "FlightLogWriterFactory";


    public static AbstractFlightLogWriter getFlightLogWriter() {
        // use feature flag to choose the writer version
        String version = FeatureFlags.getInstance().getStringVariation(UserPermission.FlightLogWriterVersionAndroid);

        return buildFlightLogWriter(version);
    }

    public static AbstractFlightLogWriter buildFlightLogWriter(String version) {

        // A null version throws NullPointerException from the String switch rather than reaching
        // the default branch.
        switch (version) {
            case "v1":
                return new FlightLogWriterV1();
            // Unknown versions still get a V1 writer after the warning, so the caller never
            // receives null.
            default:
                Logger.getInstance().log(Log.WARN, TAG, String.format("buildFlightLogWriter; unrecognized version: %s", version));
                return new FlightLogWriterV1();
        }
    }

}
