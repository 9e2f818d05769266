package com.calvino.dji2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvino.CordovaBridge;

import dji.sdk.StandInDrone;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class MissionUploadTest {

    static final String WAYPOINTS = "[{\"waypoints\":[{\"lat\":40.05215,\"lng\":-88.2363,\"alt\":5,\"speed\":8},"
            + "{\"lat\":40.0522,\"lng\":-88.23625,\"alt\":5,\"speed\":8}],\"shutterMeters\":5},\"plan-1\",\"session-1\","
            + "{\"cameraCaptureDelay\":2}]";
    static final String MISSION = "[{\"planId\":\"plan-2\",\"camera\":{\"capture_delay\":2},\"steps\":[{\"type\":\"Waypoint\","
            + "\"maxFlightSpeed\":10,\"autoFlightSpeed\":8,\"finishedAction\":\"GoHome\",\"flightPathMode\":\"Normal\","
            + "\"gotoFirstWaypointMode\":\"Safely\",\"headingMode\":\"Auto\",\"cameraConfig\":{\"gimbalPitch\":-90},\"waypoints\":["
            + "{\"coordinate\":{\"lat\":%s,\"lng\":-88.2363},\"altitude\":8,\"speed\":8},"
            + "{\"coordinate\":{\"lat\":40.0522,\"lng\":-88.23625},\"altitude\":8}]}]}]";

    private CordovaBridge bridge;

    // a mission is built around the raw waypoints from where the aircraft stands and uploaded; the upload is
    // reported on checkWaypointsReady and the uploaded route on startMonitoringWaypoints (one without its shutter
    // distance is refused); setMission takes a mission
    // document, streams the upload's progress, and refuses one that does not start at the aircraft or is no mission
    @Test
    public void uploadsWaypointsAndMissions() throws Exception {
        bridge = CordovaBridge.start();
        bridge.awaitAircraft();
        bridge.next(bridge.call("getNearbyDrones", "[]")); // as the web app asks first; the plugin then watches the aircraft
        String ready = bridge.call("checkWaypointsReady", "[]");
        String route = bridge.call("startMonitoringWaypoints", "[]");

        assertEquals(9, bridge.next(bridge.call("setWaypoints", "[]")).status);
        bridge.call("setWaypoints", "[{\"waypoints\":[],\"shutterMeters\":5},\"plan-1\"]");
        assertEquals("{\"passed\":\"failed\",\"info\":\"Invalid waypoints.\"}", bridge.next(ready).payload);
        assertEquals(9, bridge.next(bridge.call("setWaypoints", WAYPOINTS.replace(",\"shutterMeters\":5", ""))).status);

        bridge.call("setWaypoints", WAYPOINTS);
        assertEquals("{\"passed\":\"passed\",\"info\":\"\"}", bridge.next(ready).payload);
        JSONArray uploaded = new JSONArray(bridge.next(route).payload);
        assertEquals(7, uploaded.length()); // take-off, up, the two raw waypoints, down, back over the take-off point
        assertEquals(StandInDrone.LATITUDE, uploaded.getJSONObject(0).getDouble("lat"), 1e-9);
        assertEquals(8, uploaded.getJSONObject(0).getDouble("alt"), 1e-9);
        assertEquals(40.05215, uploaded.getJSONObject(2).getDouble("lat"), 1e-9);

        CordovaBridge.Result far = bridge.next(bridge.call("setMission", String.format(MISSION, "40.0531")));
        assertEquals("sInvalid takeoff location.", far.payload);
        assertEquals("sNo mission to set.", bridge.next(bridge.call("setMission", "[{\"steps\":\"none\"}]")).payload);

        String mission = bridge.call("setMission", String.format(MISSION, "40.0521"));
        assertTrue(bridge.next(mission).payload.contains("\"currentState\":\"UPLOADING\""));
        CordovaBridge.Result last;
        while (!(last = bridge.next(mission)).payload.equals("s")) { // READY_TO_EXECUTE comes as an empty progress
            assertTrue(last.isOk() && last.keepCallback);
        }
        assertEquals("{\"passed\":\"passed\",\"info\":\"\"}", bridge.next(ready).payload);
        assertEquals(2, new JSONArray(bridge.next(route).payload).length());
    }
}
