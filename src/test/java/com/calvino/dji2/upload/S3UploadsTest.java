package com.calvino.dji2.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvino.CordovaBridge;
import com.calvino.dji2.flightlogger.LogFileManager;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class S3UploadsTest {

    private CordovaBridge bridge;

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start(); // the connectivity check stays on this machine
    }

    // with direct uploads allowed, a finished flight log goes to the web app with the bucket it named; a failure
    // it reports brings the file again with one try less, its success reaches the upload listener and removes the
    // file; a log still being written is skipped, and the next uploadFlightData is not held up by it
    @Test
    public void theWebAppUploadsTheFlightLogAndReportsBack() throws Exception {
        bridge = CordovaBridge.start();
        String uploads = bridge.call("startMonitoringFlightLogUploads", "[]");
        String s3 = bridge.call("allowS3Uploads",
                "[{\"fieldScans\":\"calvino-fieldscans\",\"flightLogs\":\"calvino-flight-logs\",\"images\":\"calvino-images\"}]");
        log("plan-7_2024-05-01-100000-000_0000-00-00-000000-000.log"); // still being written
        File first = log("plan-7_2024-05-01-100000-000_2024-05-01-101500-000.log");

        bridge.call("uploadFlightData", "[]");
        JSONObject info = new JSONObject(bridge.next(s3).payload);
        assertEquals("calvino-flight-logs", info.getString("bucket"));
        assertEquals("plan-7", info.getString("pathPrefix"));
        assertEquals(first.getName(), info.getString("fileName"));
        assertEquals(5, info.getInt("retries"));

        bridge.call("onS3UploadError", "[\"Access Denied\", " + info + "]");
        info = new JSONObject(bridge.next(s3).payload);
        assertEquals(4, info.getInt("retries"));

        bridge.call("onS3UploadSuccess", "[null, " + info + "]");
        JSONObject event;
        do {
            event = new JSONObject(bridge.next(uploads).payload);
        } while (!event.getString("status").equals("SUCCESS"));
        assertEquals("https://s3.amazonaws.com/calvino-flight-logs/plan-7/" + first.getName(), event.getString("downloadUrl"));
        bridge.until(() -> !first.exists(), "the uploaded file to be removed"); // removed after the success is sent

        // the upload flag clears on an EventBus thread: the web app asks until a call is not ignored
        File second = log("plan-7_2024-05-02-100000-000_2024-05-02-101500-000.log");
        for (long end = System.currentTimeMillis() + CordovaBridge.WAIT_MS; bridge.received.stream()
                .noneMatch(result -> result.callbackId.equals(s3) && result.payload.contains(second.getName())); ) {
            assertTrue("uploadFlightData stays held up", System.currentTimeMillis() < end);
            bridge.call("uploadFlightData", "[]");
            bridge.awaitCallsRun();
        }
    }

    private static File log(String name) throws Exception {
        File file = new File(LogFileManager.getInstance().getParentFile(), name);
        Files.write(file.toPath(), "#CalviNo\t4.68.0\n".getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
