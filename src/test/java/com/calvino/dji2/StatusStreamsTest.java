/*
 * Drives the plugin through the bridge against a connected aircraft and checks its monitoring
 * streams. The status stream keeps its callback and reports the aircraft's latitude until
 * stopMonitoringStatus. The battery stream keeps reporting the battery percentage, and the
 * flying-info callback answers the longitude. Enabling flight logging sends a kept "Flight Log
 * Created" event to the track callback.
 */
package com.calvino.dji2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.calvino.CordovaBridge;

import dji.sdk.StandInDrone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusStreamsTest {

    // the status streams until stopped, the battery keeps coming, the position is answered once, and tracked
    // events reach the track callback
    @Test
    public void streamsReportTheAircraft() throws Exception {
        CordovaBridge bridge = CordovaBridge.start();
        bridge.awaitAircraft();
        String status = bridge.call("startMonitoringStatus", "[]");
        CordovaBridge.Result first = bridge.next(status);
        // keepCallback set to true marks the status as a stream rather than a one-off answer.
        assertTrue(first.keepCallback);
        assertEquals(StandInDrone.LATITUDE, new JSONObject(first.payload).getDouble("lat"), 1e-9);
        bridge.call("stopMonitoringStatus", "[]");
        // Waits until the stop call has run, so any status result arriving after this point would
        // mean the stream was not stopped.
        bridge.awaitCallsRun();

        // the status came every 100 ms; between two battery reports, a second apart, none comes any more
        String battery = bridge.call("startMonitoringBattery", "[]");
        assertEquals(StandInDrone.BATTERY_PERCENT, new JSONObject(bridge.next(battery).payload).getInt("batteryPercent"));
        // Marks the start of the window before the second battery report; every result received in
        // that window is checked against the status callback id.
        int since = bridge.received.size();
        assertEquals(StandInDrone.BATTERY_PERCENT, new JSONObject(bridge.next(battery).payload).getInt("batteryPercent"));
        for (CordovaBridge.Result result : bridge.received.subList(since, bridge.received.size())) {
            assertNotEquals(status, result.callbackId);
        }

        JSONObject position = new JSONObject(bridge.next(bridge.call("registerFlyingInfoCallback", "[]")).payload);
        assertEquals(StandInDrone.LONGITUDE, position.getDouble("phantomLng"), 1e-9);

        String tracking = bridge.call("registerTrackCallback", "[]");
        bridge.call("setFlightLoggingEnabled", "[{\"enabled\":true,\"flightId\":\"F-1\",\"planId\":\"P-1\"}]");
        CordovaBridge.Result event = bridge.next(tracking);
        assertTrue(event.keepCallback);
        assertEquals("Flight Log Created", new JSONObject(event.payload).getString("name"));
        bridge.call("setFlightLoggingEnabled", "[{\"enabled\":false}]");
    }
}
