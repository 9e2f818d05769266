/*
 * Plugs a handheld, then the aircraft, then a handheld again into a running app through USB
 * permission broadcasts. It checks the connection-change callback and the nearby-drones call the
 * web app sees, and counts the refusal dialogs shown. The count is cumulative over the test, so
 * the second handheld must raise it from one to two.
 */
package com.calvino.beta.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.calvino.CordovaBridge;
import com.calvino.beta.R;
import com.calvino.dji2.receivers.UsbBroadcastReceiver;

import dji.sdk.StandInDrone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DeviceNotAllowedTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // a handheld plugged in instead of the aircraft is refused with one notice, however often the web app polls;
    // the aircraft clears the flag, so the next handheld gets the notice again
    @Test
    public void handheldGetsTheNoticeOnceUntilAnAircraftConnects() throws Exception {
        // Waits for the aircraft so that the first connection change already names its model.
        CordovaBridge bridge = CordovaBridge.start();
        bridge.awaitAircraft();
        // The returned callback id is kept and passed to next() for each later change, because the
        // callback stays registered.
        String changes = bridge.call("registerDroneConnectionChange", "[]");
        assertTrue(bridge.next(changes).payload.contains("Phantom 4 Pro"));

        plugIn(true);
        // An empty object is what the web app gets while only the handheld is connected.
        assertEquals("{}", bridge.next(changes).payload);
        // Two polls in a row check that repeated queries add no further notices.
        assertEquals("{}", bridge.next(bridge.call("getNearbyDrones", "[]")).payload);
        assertEquals("{}", bridge.next(bridge.call("getNearbyDrones", "[]")).payload);
        assertEquals(1, notices());

        plugIn(false);
        assertTrue(bridge.next(changes).payload.contains("Phantom 4 Pro"));
        plugIn(true);
        assertEquals("{}", bridge.next(changes).payload);
        // Two notices in total means the aircraft's connection reset the flag, so the second
        // handheld was refused again.
        assertEquals(2, notices());
    }

    // the product on the cable connects once the user allows the accessory
    private void plugIn(boolean handheld) {
        // This static flag decides which product the next permission broadcast connects.
        StandInDrone.connectHandHeld = handheld;
        UsbAccessory accessory = new UsbAccessory("DJI", "WM160", "", "1.0", "", "1");
        // setPackage makes the broadcast explicit to this app's receiver. The granted extra plays
        // the part of the user allowing the accessory.
        app.sendBroadcast(new Intent(UsbBroadcastReceiver.ACTION_USB_PERMISSION).setPackage(app.getPackageName())
                .putExtra(UsbManager.EXTRA_ACCESSORY, accessory)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
    }

    private int notices() {
        // Runs the main looper's pending work, so dialogs posted to the UI thread exist before
        // they are counted.
        shadowOf(Looper.getMainLooper()).idle(); // the notice is shown on the UI thread
        int count = 0;
        // Every dialog shown so far in the test is listed, not just the new ones.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The cast expects each shown dialog to be an AlertDialog; any other kind would throw
            // ClassCastException.
            ShadowAlertDialog shadow = shadowOf((AlertDialog) dialog);
            // String.valueOf turns a null message into "null", so a dialog with no message fails
            // to match instead of throwing.
            if (app.getString(R.string.device_not_allowed_msg).equals(String.valueOf(shadow.getMessage()))) {
                count++;
            }
        }
        return count;
    }
}
