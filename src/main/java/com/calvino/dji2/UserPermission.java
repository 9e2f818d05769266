/*
 * Maps each flag to the exact JSON key that FeatureFlags reads through key(); toString also
 * returns that key, not the constant name.
 */
package com.calvino.dji2;

/**
 * Feature flags that are available for the user using the app.
 */

public enum UserPermission {

    DebugLogging("debug-logging"),
    FlightLogWriterVersionAndroid("flight-log-writer-version-android"),
    GzipFlightLogs("gzip-flight-logs"),
    JSMissionBuildingV2("js-mission-building-v-2"),
    NFZ("nfz"),
    NormalLogging("normal-logging"),
    SDKLogging("sdk-logging");


    private final String key;

    UserPermission(String key) {
        this.key = key;
    }

    public String key() {
        return key;
    }

    @Override
    public String toString() {
        return key;
    }
}
