/*
 * Simulates plugging in the remote controller's USB accessory in a Robolectric app started through
 * CordovaBridge. It checks what the web app receives on its warnings and connection-change
 * callbacks. Permission answers are sent as broadcasts of UsbBroadcastReceiver's action. A refusal
 * is checked by reading the debug log file after initializeDJI turns on debug-logging, and a grant
 * by the next connection change naming the aircraft's model.
 */
package com.calvino.dji2.receivers;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Environment;
import android.os.Looper;

import com.calvino.CordovaBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UsbAccessoryTest {

    /**
     * The same accessory goes into the attach intent and into both permission answers.
     */
    private static final UsbAccessory ACCESSORY = new UsbAccessory("DJI", "WM160", "", "1.0", "", "1");

    private final Application app = RuntimeEnvironment.getApplication();

    // the remote controller is plugged in: the web app gets USB_CONNECTED, with the remote controller's own antenna
    // signal queued before; a refused permission connects nothing,
    // a granted one connects the product again
    @Test
    public void grantedAccessoryConnectsTheProduct() throws Exception {
        CordovaBridge bridge = CordovaBridge.start();
        bridge.awaitAircraft();
        String warnings = bridge.call("startMonitoringWarnings", "[]");
        String changes = bridge.call("registerDroneConnectionChange", "[]");
        // The first connection message is consumed, so the later next(changes) reads the one that
        // follows the grant.
        bridge.next(changes);

        // The attach intent is handed to the running activity through the bridge's controller.
        bridge.controller.newIntent(new Intent(UsbManager.ACTION_USB_ACCESSORY_ATTACHED)
                .putExtra(UsbManager.EXTRA_ACCESSORY, ACCESSORY));
        String notices = bridge.next(warnings).payload;
        assertTrue(notices.contains("\"USB_CONNECTED\""));
        // The 98 reading must be present and the 96 reading absent, which tells the remote
        // controller's own antenna signal apart from the other value.
        assertTrue(notices, notices.contains("\"antenna_0\":\"98\"") && !notices.contains("\"antenna_0\":\"96\""));

        answer(false);
        shadowOf(Looper.getMainLooper()).idle(); // the receiver has run: it logged the refusal instead of connecting
        bridge.next(bridge.call("initializeDJI", "[{\"launchDarklyPermissions\": {\"debug-logging\": true}}]"));
        File log = new File(Environment.getExternalStorageDirectory(), "DebugLogs/Debug_Log_File.log");
        assertTrue(new String(Files.readAllBytes(log.toPath()), UTF_8).contains("permission denied for accessory"));
        answer(true);
        // After the grant, the next connection change names the aircraft model again.
        assertTrue(bridge.next(changes).payload.contains("Phantom 4 Pro"));
    }

    private void answer(boolean granted) {
        // The broadcast is addressed to this app's package and carries the accessory and the grant
        // flag the receiver reads.
        app.sendBroadcast(new Intent(UsbBroadcastReceiver.ACTION_USB_PERMISSION).setPackage(app.getPackageName())
                .putExtra(UsbManager.EXTRA_ACCESSORY, ACCESSORY)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted));
    }
}
