/*
 * Process-wide holder for the connected aircraft's model and firmware version, filled by setters
 * and read back later. getInstance creates the single instance lazily under the class lock, while
 * the setters and getters are not synchronized.
 */
package com.calvino.dji2;

import dji.common.product.Model;

/**
 * Gets the aircraft information once and keeps it.
 */

public class AircraftInformationManager {

    private static AircraftInformationManager sInstance;

    /**
     * Until a setter runs, the getters return UNKNOWN_AIRCRAFT and an empty version string.
     */
    private Model mModel = Model.UNKNOWN_AIRCRAFT;
    private String mFirmwareVersion = "";

    // *** Singleton ***

    public synchronized static AircraftInformationManager getInstance() {
        if (sInstance == null) {
            sInstance = new AircraftInformationManager();
        }
        return sInstance;
    }

    // *** Affect ***

    public void setFirmwareVersion(String firmwareVersion) {
        // A null version is ignored and the previous value is kept; setModel has no such check.
        if (firmwareVersion != null) {
            mFirmwareVersion = firmwareVersion;
        }
    }

    public void setModel(Model model) {
        mModel = model;
    }

    // *** Get Methods ***

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public Model getModel() {
        return mModel;
    }
}
