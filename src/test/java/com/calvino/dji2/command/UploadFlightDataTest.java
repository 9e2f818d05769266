/*
 * Drives the plugin end to end through CordovaBridge and checks that uploadFlightData sends two
 * log lines and a finished flight log file to a local ReplacementServer. One line is logged
 * through Logger before initializeDJI turns on debug-logging, and the other comes from the web
 * app's addLogEntry. The server is started once for the class, and the received helper scans its
 * list of lines under a lock. The test polls with bridge.until until both log events and the
 * upload line appear and the local file is gone, then compares the stored copy byte for byte with
 * what was written.
 */
package com.calvino.dji2.command;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;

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

    /**
     * Set once in startServer and shared by the test and the received helper.
     */
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.start();
    }

    // the log lines, one logged before the flags came and one by addLogEntry, reach the log server, and the
    // finished flight log reaches the file upload, when the web app calls uploadFlightData
    @Test
    public void uploadFlightDataPostsTheLogLinesAndUploadsTheFlightLog() throws Exception {
        CordovaBridge bridge = CordovaBridge.start();
        // The assertion below expects this line at the log server even though it is logged before
        // initializeDJI turns debug-logging on.
        Logger.getInstance().log(Log.INFO, "early", "before the flags");
        // Waiting for initializeDJI's answer means the flags are in place before addLogEntry is
        // called.
        bridge.next(bridge.call("initializeDJI", "[{\"launchDarklyPermissions\": {\"debug-logging\": true}}]"));
        bridge.call("addLogEntry", "[\"mission\", [{\"step\": 2}]]");
        bridge.awaitCallsRun(); // the call runs on Cordova's thread pool
        // The name has a plan, a start and a stop part, and the plan part, plan-1, becomes the
        // folder of the targetPath expected below.
        String name = "plan-1_2024-05-01-100000-000_2024-05-01-101500-000.log";
        File flightLog = new File(LogFileManager.getInstance().getParentFile(), name);
        // Only byte equality with the uploaded copy is checked, so the content itself does not
        // matter.
        byte[] rows = "#Flight Recorder Session\nlat\tlng\n40.05\t-88.23\n".getBytes(UTF_8);
        Files.write(flightLog.toPath(), rows);

        // The answer is not awaited; the effects are read from the server instead.
        bridge.call("uploadFlightData", "[]");

        String upload = "POST /fileupload 200 bucket=drone-deploy-flight-logs targetPath=plan-1/" + name;
        // For addLogEntry the first argument becomes eventName, and the array is serialized into
        // the message string, which is why its quotes appear escaped.
        bridge.until(() -> received("\"eventName\":\"early\",\"metaData\":{\"message\":\"before the flags\"}")
                && received("\"eventName\":\"mission\",\"metaData\":{\"message\":\"[{\\\"step\\\":2}]\"}")
                && received(upload) && !flightLog.exists(), // removed once uploaded
                "the log lines and the flight log at the servers");
        // The server stores an upload under its folder at fileupload/<bucket>/<targetPath>.
        assertArrayEquals(rows, Files.readAllBytes(
                new File(server.folder, "fileupload/drone-deploy-flight-logs/plan-1/" + name).toPath()));
    }

    /**
     * The lock is needed because the server may append to the list while this thread scans it.
     */
    private static boolean received(String part) {
        synchronized (server.received) {
            return server.received.stream().anyMatch(line -> line.contains(part));
        }
    }
}
