package com.calvino.dji2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvino.CordovaBridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class MissionFlightTest {

    private CordovaBridge bridge;

    // the uploaded mission takes off and is flown, its status, waypoints and photos stream to the web app; it
    // pauses and goes on; returnHome answers and clears the route; a photo's metadata is fetched; the last mission can be
    // resumed after a restart, also one whose step sets no gimbal pitch
    @Test
    public void fliesPausesAndComesHome() throws Exception {
        bridge = CordovaBridge.start();
        bridge.awaitAircraft();
        bridge.next(bridge.call("getNearbyDrones", "[]")); // as the web app asks first; the plugin then watches the aircraft
        String status = bridge.call("startMonitoringMission", "[]");
        String progress = bridge.call("startMonitoringWaypointProgress", "[]");
        String images = bridge.call("onImageEvent", "[]");
        String route = bridge.call("startMonitoringWaypoints", "[]");
        bridge.call("setWaypoints", MissionUploadTest.WAYPOINTS);
        bridge.next(route);
        assertEquals("sInvalid State. Mission is not running", bridge.next(bridge.call("pauseMission", "[]")).payload);

        CordovaBridge.Result start = bridge.next(bridge.call("startMission", "[]"));
        assertTrue(start.isOk() && start.keepCallback);
        assertEquals("sTAKEOFF", bridge.next(status).payload);
        assertTrue(bridge.next(bridge.call("pauseMission", "[]")).isOk());
        assertTrue(bridge.next(bridge.call("unpauseMission", "[]")).isOk());
        assertEquals(0, new JSONObject(bridge.next(progress).payload).getInt("index"));
        assertEquals(1, new JSONObject(bridge.next(progress).payload).getInt("index"));
        assertEquals("sWAYPOINTS", bridge.next(status).payload);
        assertTrue(new JSONObject(bridge.next(images).payload).getString("fileName").endsWith(".JPG"));

        assertTrue(bridge.next(bridge.call("returnHome", "[]")).isOk());
        assertEquals("[]", bridge.next(route).payload);
        CordovaBridge.Result sample = bridge.next(bridge.call("getMissionSampleImageMetadata", "[]"));
        assertTrue(sample.payload, sample.isOk() && new JSONObject(sample.payload).getJSONArray("images").length() > 0);
        assertEquals("sok", bridge.next(bridge.call("resumeActiveMission", "[]")).payload);
        assertEquals(7, new JSONArray(bridge.next(route).payload).length());

        // the next mission starts where the aircraft has come home and landed
        bridge.until(() -> !((dji2) bridge.plugin("dji2")).getDroneStatusMonitor().isFlying(), "the aircraft to land");
        String mission = bridge.call("setMission",
                String.format(MissionUploadTest.MISSION, "40.0521").replace("{\"gimbalPitch\":-90}", "{}"));
        while (!bridge.next(mission).payload.equals("s")) { // READY_TO_EXECUTE comes as an empty progress
        }
        assertTrue(bridge.next(bridge.call("startMission", "[]")).isOk());
        assertEquals("sok", bridge.next(bridge.call("resumeActiveMission", "[]")).payload);
    }
}
