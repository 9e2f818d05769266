/*
 * Loads a JSON document of latest firmware versions once, in the constructor, through
 * JSONUtils.loadJSONFromAsset, and returns the nested object stored under a given key. If loading
 * throws, the error is logged and the stored document stays null. After that, every lookup returns
 * a new empty object.
 */
package com.calvino.dji2;

import android.content.Context;
import android.util.Log;

import com.calvino.dji2.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FirmwareTracker {

    public static final String FLIGHT_CONTROLLER_FIRMWARE = "FlightControllerFirmware";
    public static final String REMOTE_CONTROLLER_FIRMWARE = "RemoteControllerFirmware";
    public static final String AIRCRAFT_FIRMWARE = "AircraftFirmware";
    public static final String BATTERY_FIRMWARE = "BatteryFirmware";
    public static final String AIRCRAFT_FIRMWARE_LATEST = "AircraftFirmwareLatest";
    public static final String CAMERA_FIRMWARE = "CameraFirmware";
    public static final String GIMBAL_FIRMWARE = "GimbalFirmware";
    public static final String AIRLINK_FIRMWARE = "AirLinkFirmware";

    private final static String TAG = FirmwareTracker.class.getSimpleName();
    private final static Logger LOGGER = Logger.getInstance();

    /**
     * Null when the asset could not be parsed; getLatestFirmwareVersions checks this before each
     * lookup.
     */
    private JSONObject mLatestFirmwareVersions;

    public FirmwareTracker(Context context) {
        try {
            mLatestFirmwareVersions = JSONUtils.loadJSONFromAsset(context);
        } catch (JSONException e) {
            LOGGER.log(Log.ERROR, TAG, String.format("Cannot get latest firmware versions: %s", Log.getStackTraceString(e)));
        }
    }

    public JSONObject getLatestFirmwareVersions(String key) {
        // Keys are matched with all whitespace removed, so "Aircraft Firmware" looks up
        // "AircraftFirmware".
        key = key.replaceAll("\\s", ""); // Strip all spaces from key
        JSONObject latestFirmwareVersions = null;

        if (mLatestFirmwareVersions == null) {
            // invalid latest firmware json
            return new JSONObject();
        }

        try {
            // get throws JSONException for a missing key, which is logged and turned into an empty
            // object, so this method does not return null.
            latestFirmwareVersions = (JSONObject) mLatestFirmwareVersions.get(key);
        } catch (JSONException e) {
            LOGGER.log(Log.ERROR, TAG, String.format("Cannot get latest firmware versions: %s", Log.getStackTraceString(e)));
            // couldnt find latest firmware from key
            return new JSONObject();
        }

        return latestFirmwareVersions;
    }
}
