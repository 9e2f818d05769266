package com.calvino.dji2.command;

import static org.junit.Assert.assertEquals;

import com.calvino.CordovaBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {

    private CordovaBridge bridge;

    // ISO, mode and auto settings are set on the aircraft's camera (an unknown mode is refused); with nothing
    // saved the focus is left alone (-1), a calibration saves the ring value and the next restore sets it again
    @Test
    public void settingsReachTheCameraAndTheCalibratedFocusIsRestored() throws Exception {
        bridge = CordovaBridge.start();
        bridge.awaitAircraft();
        assertEquals("1 sOK", answer("setCameraISO", "[\"400\"]"));
        assertEquals("1 sOK", answer("setCameraMode", "[\"video\"]"));
        assertEquals("9 n1", answer("setCameraMode", "[\"panorama\"]"));
        assertEquals("1 sOK", answer("setCameraMode", "[\"photo\"]"));
        assertEquals("1 sOK", answer("setAutoCameraSettings", "[true]"));
        assertEquals("1 n-1", answer("setCameraFocusToInfinity", "[]"));

        CordovaBridge.Result calibrated = bridge.next(bridge.call("calibrateCameraFocus", "[]"));
        assertEquals(8, new JSONObject(calibrated.payload).getInt("focusRingValue"));
        assertEquals("1 n8", answer("setCameraFocusToInfinity", "[]"));
    }

    private String answer(String action, String args) throws InterruptedException {
        CordovaBridge.Result result = bridge.next(bridge.call(action, args));
        return result.status + " " + result.payload;
    }
}
