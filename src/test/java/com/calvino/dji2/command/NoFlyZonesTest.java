package com.calvino.dji2.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvino.CordovaBridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoFlyZonesTest {

    // a route whose second leg passes the warning zone 4202 and whose last leg ends in the authorization zone
    // 4201 is answered with both zones and the more restrictive status; the zone is then unlocked
    @Test
    public void checkFindsTheZonesOnTheRouteAndUnlockIsAnswered() throws Exception {
        CordovaBridge bridge = CordovaBridge.start();
        bridge.awaitAircraft(); // the zones are those around the connected aircraft

        CordovaBridge.Result check = bridge.next(bridge.call("checkNoFlyZones",
                "[[{\"lat\":40.0521,\"lng\":-88.2363},{\"lat\":40.048507,\"lng\":-88.239821},"
                        + "{\"lat\":40.048507,\"lng\":-88.253903},{\"lat\":40.061083,\"lng\":-88.222217}]]"));
        assertTrue(check.isOk());
        JSONObject answer = new JSONObject(check.payload);
        assertEquals("authorization", answer.getString("status"));
        JSONArray zones = answer.getJSONArray("noFlyZones");
        assertEquals(2, zones.length());
        assertEquals(4201, zones.getJSONObject(0).getInt("id"));
        assertEquals(4202, zones.getJSONObject(1).getInt("id"));
        assertEquals("WARNING", zones.getJSONObject(1).getString("type"));

        CordovaBridge.Result unlock = bridge.next(bridge.call("unlockNoFlyZones", "[[4201]]"));
        assertTrue(unlock.payload, unlock.isOk());
    }
}
