/*
 * Starts the app with an aircraft connected and checks the answers the web app gets to its drone
 * queries. It covers the model name, the latest firmware for the model, the intelligent flight
 * assistant and advanced waypoint support, and opening the other app's settings. It then registers
 * a launcher activity for that app's package and checks that the call now succeeds and starts an
 * activity in that package.
 */
package com.calvino.dji2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.calvino.CordovaBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DroneInfoTest {

    // the web app is told which drone is connected (now and on every change), its firmware and the latest known
    // for its model, what it supports, and DJI GO opens once it is installed
    @Test
    public void infoOfTheConnectedAircraft() throws Exception {
        CordovaBridge bridge = CordovaBridge.start();
        bridge.awaitAircraft();
        // The first result comes at once with the current aircraft. keepCallback stays true so
        // that later changes reach the same callback.
        CordovaBridge.Result drone = bridge.next(bridge.call("registerDroneConnectionChange", "[]"));
        assertTrue(drone.keepCallback);
        assertEquals("Phantom 4 Pro", new JSONObject(drone.payload).getString("name"));

        JSONObject firmware = new JSONObject(bridge.next(bridge.call("getFirmwareVersions", "[]")).payload);
        // The latest version is looked up by the connected aircraft's model, under
        // AircraftFirmwareLatest.
        assertEquals("01.05.0600", firmware.getJSONObject("AircraftFirmwareLatest").getString("AircraftFirmware"));
        assertEquals("{\"result\":true}", bridge.next(bridge.call("hasIntelligentFlightAssistant", "[]")).payload);
        // Payloads carry a leading type letter, as these asserts show: n before a number, s before
        // a string.
        assertEquals("n1", bridge.next(bridge.call("supportsAdvancedWaypoints", "[]")).payload);

        // Until the package manager knows the package, the call answers with this error string.
        assertEquals("sDJI GO is not installed", bridge.next(bridge.call("openDJIGoSettings", "[]")).payload);
        Application app = RuntimeEnvironment.getApplication();
        ComponentName djiGo = new ComponentName("dji.go.v4", "dji.go.v4.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Both the activity and a MAIN/LAUNCHER filter are registered, because a launcher query
        // for the package matches the filter, not the bare activity.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(djiGo);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(djiGo, launcher);
        assertTrue(bridge.next(bridge.call("openDJIGoSettings", "[]")).isOk());
        // Robolectric records started activities instead of launching them. getNextStartedActivity
        // takes the oldest recorded one.
        assertEquals("dji.go.v4", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }
}
