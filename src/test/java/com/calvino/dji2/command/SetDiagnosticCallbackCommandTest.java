/*
 * Drives SetDiagnosticCallbackCommand directly, using a capturing callback and Robolectric's main
 * looper clock. Updates are batched once per 30-second interval: two unknown diagnostics become
 * one result, a quiet interval sends nothing, and releasing the handler messages stops any further
 * batches.
 */
package com.calvino.dji2.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvino.dji2.Logger;
import com.calvino.dji2.UiCallbacks;

import dji.sdk.base.DJIDiagnostics;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SetDiagnosticCallbackCommandTest {

    /**
     * Each idleFor of this length advances the main looper by one batch interval.
     */
    private static final Duration INTERVAL = Duration.ofSeconds(30);

    // every 30 s the names reported since the last batch go to the kept callback, each once; a quiet interval sends
    // nothing, and after a release (disconnect) nothing more is sent
    @Test
    public void batchesGoToTheKeptCallbackUntilReleased() throws Exception {
        SetDiagnosticCallbackCommand command = new SetDiagnosticCallbackCommand(new UiCallbacks(), Logger.getInstance());
        List<PluginResult> sent = new ArrayList<>();
        // The context records each result instead of sending it; because sendPluginResult is
        // overridden without calling super, the null argument is never used.
        command.execute(new JSONArray(), new CallbackContext("diagnostics", null) {
            @Override
            public void sendPluginResult(PluginResult result) {
                sent.add(result);
            }
        });

        // A DJIDiagnostics built with -1 is reported under the name UNKNOWN, and the two of them
        // collapse into one entry in the batch.
        command.onUpdate(Arrays.asList(new DJIDiagnostics(-1), new DJIDiagnostics(-1)));
        shadowOf(Looper.getMainLooper()).idleFor(INTERVAL);
        // This second interval has no updates, so no result is added and the count stays at one.
        shadowOf(Looper.getMainLooper()).idleFor(INTERVAL);
        command.onUpdate(Arrays.asList(new DJIDiagnostics(-1)));
        shadowOf(Looper.getMainLooper()).idleFor(INTERVAL);
        // Two results: one for the first batch and one for the update that came after the quiet
        // interval.
        assertEquals(2, sent.size());
        for (PluginResult result : sent) {
            assertTrue(result.getKeepCallback());
            assertEquals("[\"UNKNOWN\"]", result.getMessage());
        }

        command.releaseHandlerMessages();
        // Reported after the release, so no batch follows and the count stays at two.
        command.onUpdate(Arrays.asList(new DJIDiagnostics(-1)));
        shadowOf(Looper.getMainLooper()).idleFor(INTERVAL);
        assertEquals(2, sent.size());
    }
}
