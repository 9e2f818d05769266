package com.calvino.dji2.command;

import static org.junit.Assert.assertEquals;

import com.calvino.CordovaBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreflightChecksTest {

    private static final String PASSED = "{\"passed\":\"passed\",\"info\":\"\"}";

    private CordovaBridge bridge;

    // on the connected aircraft the battery, SD card space, a sample photo and the remote controller's mode pass;
    // the video feed is started and its frames arrive, but no screen shows the video view, so no decoder gets them;
    // the flight limits are the aircraft's
    @Test
    public void preflightChecksOfTheConnectedAircraft() throws Exception {
        bridge = CordovaBridge.start();
        bridge.awaitAircraft();
        assertEquals(PASSED, payload("checkBatteryConnection", "[]"));
        assertEquals(PASSED, payload("checkCameraReady", "[1000]"));
        assertEquals("{\"passed\":\"failed\",\"info\":\"NO_SPACE_SD_CARD\"}", payload("checkCameraReady", "[999999]"));
        assertEquals(PASSED, payload("checkPhotoCaptured", "[]"));
        assertEquals("{\"passed\":\"failed\",\"info\":\"NO_FPV_FRAMES\"}", payload("checkVideoFeedReady", "[]"));
        assertEquals(PASSED, payload("checkRCReady", "[]"));
        assertEquals("{\"height\":120,\"radius\":10000000}", payload("getFlightLimitationSettings", "[]"));
    }

    // as the web app does: asks again while a check is still "running" (the camera's first SD card report)
    private String payload(String action, String args) throws InterruptedException {
        long end = System.currentTimeMillis() + CordovaBridge.WAIT_MS;
        while (true) {
            CordovaBridge.Result result = bridge.next(bridge.call(action, args));
            assertEquals(action, 1, result.status);
            if (!result.payload.contains("\"running\"") || System.currentTimeMillis() > end) {
                return result.payload;
            }
        }
    }
}
