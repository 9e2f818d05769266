package com.calvino.beta;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.calvino.CordovaBridge;
import com.calvino.dji2.flightlogger.LogFileManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    private static final AtomicReference<Throwable> handedOn = new AtomicReference<>();

    @BeforeClass
    public static void installAndroidsHandler() {
        // Android's own handler (it ends the process), installed before the app starts, as on a device
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.set(e));
    }

    // an exception nobody catches is written to the debug log, the debug and flight log files are closed, and
    // Android's handler gets it
    @Test
    public void anUncaughtExceptionIsLoggedTheLogsClosedAndItIsHandedOn() throws Exception {
        CordovaBridge bridge = CordovaBridge.start();
        bridge.awaitAircraft();
        bridge.next(bridge.call("getNearbyDrones", "[]")); // as the web app asks first; the plugin then watches the aircraft
        bridge.next(bridge.call("initializeDJI", "[{\"launchDarklyPermissions\": {\"debug-logging\": true}}]"));
        bridge.call("setFlightLoggingEnabled", "[{\"enabled\": true, \"flightId\": \"flight-1\", \"planId\": \"plan-1\"}]");
        bridge.until(CrashHandlerTest::rowsWritten, "the flight log's rows");

        IllegalStateException bug = new IllegalStateException("boom");
        Thread thread = new Thread(() -> {
            throw bug;
        });
        thread.start();
        thread.join();

        assertSame(bug, handedOn.get());
        File log = new File(Environment.getExternalStorageDirectory(), "DebugLogs/Debug_Log_File.log");
        String lines = new String(Files.readAllBytes(log.toPath()), UTF_8);
        assertTrue(lines, lines.contains("\"message\":\"Unhandled exception: boom\""));
        assertTrue(lines, lines.contains("java.lang.IllegalStateException: boom\\n\\tat com.calvino.beta.CrashHandlerTest"));
        assertFalse(new File(log.getPath() + ".lck").exists()); // its file handler is closed
        File[] flightLogs = LogFileManager.getInstance().getTempParentFile().listFiles();
        assertEquals(lines, 1, flightLogs.length);
        String rows = new String(Files.readAllBytes(flightLogs[0].toPath()), UTF_8);
        assertTrue(rows.startsWith("#") && rows.endsWith("\n")); // flushed to the last whole row, then closed
    }

    // the flight log is being written: a row stands below its column header
    private static boolean rowsWritten() {
        File[] flightLogs = LogFileManager.getInstance().getTempParentFile().listFiles();
        try {
            return flightLogs != null && flightLogs.length == 1 && new String(Files.readAllBytes(flightLogs[0].toPath()),
                    UTF_8).matches("(?s).*\nDate/Time \\(GMT\\)\t[^\n]*\n[^\n]+\n.*");
        } catch (IOException e) {
            return false;
        }
    }
}
