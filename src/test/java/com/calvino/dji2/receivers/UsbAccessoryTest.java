package com.calvino.dji2.receivers;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;

import com.calvino.CordovaBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UsbAccessoryTest {

    private static final UsbAccessory ACCESSORY = new UsbAccessory("DJI", "WM160", "", "1.0", "", "1");

    private final Application app = RuntimeEnvironment.getApplication();

    // A7: the remote controller is plugged in: the web app gets USB_CONNECTED; a refused permission connects nothing,
    // a granted one connects the product again
    @Test
    public void grantedAccessoryConnectsTheProduct() throws Exception {
        CordovaBridge bridge = CordovaBridge.start();
        bridge.awaitAircraft(20000);
        String warnings = bridge.call("startMonitoringWarnings", "[]");
        String changes = bridge.call("registerDroneConnectionChange", "[]");
        bridge.resultOf(changes, 10000);

        bridge.controller.newIntent(new Intent(UsbManager.ACTION_USB_ACCESSORY_ATTACHED)
                .putExtra(UsbManager.EXTRA_ACCESSORY, ACCESSORY));
        assertTrue(bridge.resultOf(warnings, 10000).payload.contains("\"USB_CONNECTED\""));

        answer(false);
        for (CordovaBridge.Result result : bridge.results(500, 2000)) {
            assertNotEquals(changes, result.callbackId);
        }
        answer(true);
        assertTrue(bridge.resultOf(changes, 10000).payload.contains("Phantom 4 Pro"));
    }

    private void answer(boolean granted) {
        app.sendBroadcast(new Intent(UsbBroadcastReceiver.ACTION_USB_PERMISSION).setPackage(app.getPackageName())
                .putExtra(UsbManager.EXTRA_ACCESSORY, ACCESSORY)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted));
    }
}
