package com.calvino.dji2.command;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.util.Log;

import com.calvino.CordovaBridge;
import com.calvino.dji2.Logger;
import com.calvino.dji2.flightlogger.LogFileManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UploadFlightDataTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.start();
    }

    // P4: the log lines, one logged before the flags came and one by addLogEntry, reach the log server, and the
    // finished flight log reaches the file upload, when the web app calls uploadFlightData
    @Test
    public void uploadFlightDataPostsTheLogLinesAndUploadsTheFlightLog() throws Exception {
        CordovaBridge bridge = CordovaBridge.start();
        Logger.getInstance().log(Log.INFO, "early", "before the flags");
        bridge.resultOf(bridge.call("initializeDJI", "[{\"launchDarklyPermissions\": {\"debug-logging\": true}}]"), 5000);
        bridge.call("addLogEntry", "[\"mission\", [{\"step\": 2}]]");
        File debugLog = new File(Environment.getExternalStorageDirectory(), "DebugLogs/Debug_Log_File.log");
        long written = System.currentTimeMillis() + 5000; // the call runs on Cordova's thread pool
        while (!new String(Files.readAllBytes(debugLog.toPath()), UTF_8).contains("\"eventName\":\"mission\"")
                && System.currentTimeMillis() < written) {
            bridge.results(20, 50);
        }
        String name = "plan-1_2024-05-01-100000-000_2024-05-01-101500-000.log";
        File flightLog = new File(LogFileManager.getInstance().getParentFile(), name);
        byte[] rows = "#Flight Recorder Session\nlat\tlng\n40.05\t-88.23\n".getBytes(UTF_8);
        Files.write(flightLog.toPath(), rows);

        bridge.call("uploadFlightData", "[]");

        String upload = "POST /fileupload 200 bucket=drone-deploy-flight-logs targetPath=plan-1/" + name;
        long end = System.currentTimeMillis() + 15000;
        while (!(received("\"eventName\":\"early\",\"metaData\":{\"message\":\"before the flags\"}")
                && received("\"eventName\":\"mission\",\"metaData\":{\"message\":\"[{\\\"step\\\":2}]\"}")
                && received(upload) && !flightLog.exists()) && System.currentTimeMillis() < end) {
            bridge.results(50, 200);
        }
        assertTrue(server.received.toString(), received("\"eventName\":\"early\""));
        assertTrue(server.received.toString(), received("\"eventName\":\"mission\""));
        assertTrue(server.received.toString(), received(upload));
        assertArrayEquals(rows, Files.readAllBytes(
                new File(server.folder, "fileupload/drone-deploy-flight-logs/plan-1/" + name).toPath()));
        assertFalse(flightLog.exists()); // removed once uploaded
    }

    private static boolean received(String part) {
        synchronized (server.received) {
            return server.received.stream().anyMatch(line -> line.contains(part));
        }
    }
}
