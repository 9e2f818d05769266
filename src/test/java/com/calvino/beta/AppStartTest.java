package com.calvino.beta;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.calvino.CordovaBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    // MApplication -> MainActivity loads the launch page, the launch screen closes once it has loaded, DJI
    // registration connects the stand-in aircraft and the plugin sees it
    @Test
    public void startLoadsTheWebAppAndConnectsTheAircraft() throws Exception {
        CordovaBridge bridge = CordovaBridge.start();

        WebView webView = (WebView) bridge.controller.get().findViewById(100); // Cordova's WebView id
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/index.html"));
        bridge.until(() -> bridge.launchScreen.get().isFinishing(), "the launch screen to close");

        bridge.awaitAircraft();
        CordovaBridge.Result drones = bridge.next(bridge.call("getNearbyDrones", "[]"));
        assertTrue(drones.isOk());
        assertTrue(drones.payload, drones.payload.contains("\"name\":\"Phantom 4 Pro\""));
    }
}
