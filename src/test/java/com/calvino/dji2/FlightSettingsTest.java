package com.calvino.dji2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvino.CordovaBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class FlightSettingsTest {

    // a route long enough that the mission is still under way when the gimbal is adjusted, 5 s after the start
    private static final String LONG_ROUTE = "[{\"waypoints\":[{\"lat\":40.05215,\"lng\":-88.2363,\"alt\":5,\"speed\":8},"
            + "{\"lat\":40.0526,\"lng\":-88.2363,\"alt\":5,\"speed\":8}],\"shutterMeters\":5},\"plan-3\"]";

    private CordovaBridge bridge;

    // the go-home height, the return-home battery and obstacle avoidance are read and set on the aircraft (the
    // battery one once a mission has set up the mission controller); the gimbal angle set during a mission is turned to
    @Test
    public void settingsReachTheAircraft() throws Exception {
        bridge = CordovaBridge.start();
        bridge.awaitAircraft();
        bridge.next(bridge.call("getNearbyDrones", "[]")); // as the web app asks first; the plugin then watches the aircraft
        assertEquals("n30", bridge.next(bridge.call("getGoHomeAltitude", "[]")).payload);
        bridge.call("setGoHomeAltitude", "[60]");
        awaitValue("getGoHomeAltitude", "n60");

        assertEquals("{\"enabled\":true}", bridge.next(bridge.call("getObstacleAvoidance", "[]")).payload);
        assertTrue(bridge.next(bridge.call("setObstacleAvoidance", "[false]")).isOk());
        assertEquals("{\"enabled\":false}", bridge.next(bridge.call("getObstacleAvoidance", "[]")).payload);

        CordovaBridge.Result early = bridge.next(bridge.call("getReturnHomeBattery", "[]"));
        assertEquals("sFlight Controller is null", early.payload);
        String ready = bridge.call("checkWaypointsReady", "[]");
        bridge.call("setWaypoints", LONG_ROUTE);
        assertTrue(bridge.next(ready).payload.contains("\"passed\":\"passed\""));
        bridge.call("setReturnHomeBattery", "[25]");
        awaitValue("getReturnHomeBattery", "n25");

        String start = bridge.call("startMission", "[]");
        assertTrue(bridge.next(start).isOk());
        CountDownLatch turned = new CountDownLatch(1);
        ((dji2) bridge.plugin("dji2")).getMissionGimbalController().addGimbalSubscribers(state -> {
            if (state.getAttitudeInDegrees().getPitch() == -45f) {
                turned.countDown();
            }
        });
        bridge.call("setGimbalAngle", "[-45]");
        bridge.until(() -> turned.getCount() == 0, "the gimbal to turn to -45");
    }

    // a setter answers nothing and runs on Cordova's thread pool: read once it has run
    private void awaitValue(String getter, String expected) throws InterruptedException {
        bridge.awaitCallsRun();
        assertEquals(expected, bridge.next(bridge.call(getter, "[]")).payload);
    }
}
