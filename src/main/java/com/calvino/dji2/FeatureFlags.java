/*
 * Holds the flag JSON object supplied from outside and answers boolean and string lookups against
 * it, keyed by each UserPermission's key. A shared instance is created lazily by getInstance,
 * though the public constructor also allows separate instances. Until setLaunchDarklyFlags is
 * first called, isInitialized reports false and lookups read an empty object, so boolean checks
 * give false. That call also copies the JS mission-building flag into its own field, which
 * setJsMissionBuildingEnabled can later override.
 */
package com.calvino.dji2;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import org.json.JSONObject;

/**
 * Class that uses any launch darkly flags to turn on and off features.
 */

public class FeatureFlags {
    /**
     * Starts as an empty object rather than null, so lookups made before the first
     * setLaunchDarklyFlags call return their defaults.
     */
    private JSONObject launchDarklyFlags = new JSONObject();
    private static FeatureFlags instance;
    /**
     * Set only by setLaunchDarklyFlags; Logger reads it through isInit to decide whether to buffer
     * lines in memory.
     */
    private boolean initialized = false;
    private boolean jsMissionBuildingEnabled = false;

    @VisibleForTesting
    public FeatureFlags() {
    }

    public static synchronized FeatureFlags getInstance() {
        if (instance == null) {
            instance = new FeatureFlags();
        }
        return instance;
    }

    public void setLaunchDarklyFlags(@NonNull JSONObject launchDarklyFlags) {
        initialized = true;
        this.launchDarklyFlags = launchDarklyFlags;

        // The JS mission flag is copied here once, so a later change to the same JSON object is
        // not reflected in isJSMissionBuildingEnabled unless this method runs again.
        setJsMissionBuildingEnabled(hasPermission(UserPermission.JSMissionBuildingV2));
    }

    public boolean hasPermission(UserPermission permission) {
        if (launchDarklyFlags == null) {
            return false;
        }

        // An absent key gives false through the optBoolean default.
        return launchDarklyFlags.optBoolean(permission.key(), false);
    }

    /**
     * @param UserPermission the key to get value for
     * @return the value or null if value does not exist or is not a String.
     */
    public String getStringVariation(UserPermission permission) {
        if (launchDarklyFlags == null) {
            return null;
        }

        // An absent key gives null through the optString fallback.
        return launchDarklyFlags.optString(permission.key(), null);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setJsMissionBuildingEnabled(boolean jsMissionBuildingEnabled) {
        this.jsMissionBuildingEnabled = jsMissionBuildingEnabled;
    }

    public boolean isJSMissionBuildingEnabled() {
        return jsMissionBuildingEnabled;
    }

    public boolean isSDKLoggingEnabled() {
        return hasPermission(UserPermission.SDKLogging);
    }

    public boolean isNormalLoggingEnabled() {
        return hasPermission(UserPermission.NormalLogging);
    }

    public boolean isDebugLoggingEnabled() {
        return hasPermission(UserPermission.DebugLogging);
    }

    public boolean isGeoSystemEnabled() {
        return hasPermission(UserPermission.NFZ);
    }

    public boolean isGzipFlightLogsEnabled() {
        return hasPermission(UserPermission.GzipFlightLogs);
    }
}
