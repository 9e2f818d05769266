/*
 * Calls showRateDialog through the bridge and checks that it answers OK at once. It then waits for
 * the alert dialog on the UI thread and checks its title, that it cannot be cancelled, and the
 * label on its neutral button. Pressing the positive button starts a view intent for the app's
 * store page and dismisses the dialog.
 */
package com.calvino.dji2.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.calvino.CordovaBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShowRateDialogCommandTest {

    // showRateDialog answers at once and shows a dialog that only its buttons close; "Rate now" opens the app's
    // store page
    @Test
    public void rateDialogOpensTheStorePage() throws Exception {
        CordovaBridge bridge = CordovaBridge.start();
        assertTrue(bridge.next(bridge.call("showRateDialog", "[]")).isOk());
        // The answer arrives before the dialog exists, so the test polls until the dialog appears.
        bridge.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, "the dialog"); // shown on the UI thread

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate CalviNo", shadowOf(dialog).getTitle().toString());
        // A dialog that cannot be cancelled does not close on back or outside taps, only through
        // its buttons.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Not now", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click so that the started activity and the dismissal can be
        // seen.
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        // Reads the next activity the application was asked to start, without launching it.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.calvino.beta", store.getDataString());
        assertFalse(dialog.isShowing());
    }
}
