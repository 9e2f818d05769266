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

    // P7: the status streams until stopped, the battery keeps coming, the position is answered once, and tracked
    // events reach the track callback
    @Test
    public void streamsReportTheAircraft() throws Exception {
        CordovaBridge bridge = CordovaBridge.start();
        bridge.awaitAircraft(20000);
        String status = bridge.call("startMonitoringStatus", "[]");
        CordovaBridge.Result first = bridge.resultOf(status, 10000);
        assertTrue(first.keepCallback);
        assertEquals(StandInDrone.LATITUDE, new JSONObject(first.payload).getDouble("lat"), 1e-9);
        bridge.call("stopMonitoringStatus", "[]");
        bridge.results(1000, 1000);

        String battery = bridge.call("startMonitoringBattery", "[]");
        int batteries = 0;
        for (CordovaBridge.Result result : bridge.results(2500, 2500)) {
            assertNotEquals(status, result.callbackId);
            if (result.callbackId.equals(battery)) {
                assertEquals(StandInDrone.BATTERY_PERCENT, new JSONObject(result.payload).getInt("batteryPercent"));
                batteries++;
            }
        }
        assertTrue(batteries >= 2);

        JSONObject position = new JSONObject(bridge.resultOf(bridge.call("registerFlyingInfoCallback", "[]"), 10000).payload);
        assertEquals(StandInDrone.LONGITUDE, position.getDouble("phantomLng"), 1e-9);

        String tracking = bridge.call("registerTrackCallback", "[]");
        bridge.call("setFlightLoggingEnabled", "[{\"enabled\":true,\"flightId\":\"F-1\",\"planId\":\"P-1\"}]");
        CordovaBridge.Result event = bridge.resultOf(tracking, 10000);
        assertTrue(event.keepCallback);
        assertEquals("Flight Log Created", new JSONObject(event.payload).getString("name"));
        bridge.call("setFlightLoggingEnabled", "[{\"enabled\":false}]");
    }
}
