/*
 * Holds the camera and aircraft wrappers for the connected drone and turns them into the
 * drone-info JSON sent back to a Cordova callback. Both fields are volatile, so a value set on one
 * thread is seen by readers on other threads. Aircraft presence and model name come from
 * CalviNoApplication, while the serial number comes from the stored DDAircraft.
 */
package com.calvino.dji2;

import com.calvino.beta.CalviNoApplication;

import dji.sdk.products.Aircraft;

import io.sentry.Sentry;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides access across the app to the connected DJI drone capabilities.
 */
@Singleton
public class DJIService {

    private static final String TAG = "DJIService";

    private volatile DDCamera camera = null;
    private volatile DDAircraft ddAircraft = null;

    @Inject
    public DJIService() {} 

    public void setCamera(DDCamera camera) {
        this.camera = camera;
    }

    public DDCamera getCamera() {
        return camera;
    }

    public void setDDAircraft(DDAircraft ddAircraft) {
        this.ddAircraft = ddAircraft;
    }

    public DDAircraft getDDAircraft() {
        return ddAircraft;
    }

    /**
     * Returns an empty object when no aircraft is connected. The camera and lens keys appear only
     * when a camera has been set. A null model name leaves out the "name" key, because org.json's
     * put removes the key for null.
     */
    public JSONObject buildDroneInfo() throws JSONException {
        final JSONObject droneInfo = new JSONObject();
        if (isAircraftConnected()) {
            droneInfo.put("name", getDroneModelName());
            droneInfo.put("controllerSerial", getFlightControllerSerialNumber());
            if (camera != null) {
                droneInfo.put("camera", camera.getName());
                droneInfo.put("lens", camera.getLensInfo());
            }
        }
        return droneInfo;
    }

    public void sendDroneInfo(final CallbackContext callbackContext) {
        // Keeps the Cordova callback open by default, so later updates can go to the same
        // callback.
        sendDroneInfo(callbackContext, true);
    }

    public void sendDroneInfo(final CallbackContext callbackContext, final boolean isKeepCallback) {
        JSONObject droneInfo = null;
        try {
            droneInfo = buildDroneInfo();
        } catch (JSONException e) {
            // On a JSON error the failure goes to Sentry and the caller still gets an OK result,
            // carrying an empty object.
            Sentry.captureException(e);
        }

        // return empty json if null
        if (droneInfo == null)
            droneInfo = new JSONObject();

        final PluginResult callbackPluginResult = new PluginResult(PluginResult.Status.OK, droneInfo);
        callbackPluginResult.setKeepCallback(isKeepCallback);
        callbackContext.sendPluginResult(callbackPluginResult);
    }

    public String getDroneModelName() {
        final Aircraft aircraft = CalviNoApplication.getAircraft();
        // Null when CalviNoApplication has no aircraft.
        return aircraft != null ? aircraft.getModel().getDisplayName() : null;
    }

    public String getFlightControllerSerialNumber() {
        // "" when no aircraft wrapper has been set yet.
        return ddAircraft != null ? ddAircraft.getFlightControllerSerialNumber() : "";
    }

    public boolean isAircraftConnected() {
        return CalviNoApplication.isAircraftConnected();
    }
}
