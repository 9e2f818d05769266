/*
 * Checks two behaviours of the debug logger under Robolectric. Lines logged before the feature
 * flags are applied and init runs are discarded when the debug-logging flag is false. Once the
 * flag is true, a repeated error is written once, a different event is still written, and each
 * line is a JSON object. It also checks that the upload task tries its POST again after the first
 * connection attempt throws, by overriding createUrlConnection so that only the first call fails
 * and then inspecting what the replacement server received.
 */
package com.calvino.dji2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;
import android.util.Log;

import com.calvino.beta.CalviNoApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ReplacementServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoggerTest {

    @Before
    public void setUp() {
        // Sets the application context before each test, ahead of any call to the logger or the
        // feature flags.
        CalviNoApplication.setContext(RuntimeEnvironment.getApplication());
    }

    // lines held until the flags come are dropped when debug logging is off; once it is on, a message repeated
    // within ten minutes is written once
    @Test
    public void heldLinesAreDroppedWithoutDebugLoggingAndARepeatedMessageIsWrittenOnce() throws Exception {
        Logger logger = Logger.getInstance();
        // The assertions read this file straight after the log calls, so the logger is expected to
        // have written each line by the time log returns.
        File file = new File(Environment.getExternalStorageDirectory(), "DebugLogs/Debug_Log_File.log");
        // Logged before the flags are known and before init; the file check below shows it was
        // never written out.
        logger.log(Log.INFO, "early", "held");

        FeatureFlags.getInstance().setLaunchDarklyFlags(new JSONObject("{\"debug-logging\": false}"));
        logger.init();
        logger.log(Log.INFO, "late", "not kept");
        // Neither the held line nor the one logged after init created the file while the flag is
        // false.
        assertFalse(file.exists());

        FeatureFlags.getInstance().setLaunchDarklyFlags(new JSONObject("{\"debug-logging\": true}"));
        logger.log(Log.ERROR, "camera", "SD card full");
        // The second identical error is not written, so the file holds exactly two lines: this
        // error and the photo event.
        logger.log(Log.ERROR, "camera", "SD card full");
        logger.log(Log.INFO, "camera", "photo taken");
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        assertEquals(2, lines.size());
        assertEquals("{\"message\":\"SD card full\"}", new JSONObject(lines.get(0)).getJSONObject("metaData").toString());
        // The ERROR line takes "Error" as its eventName, while the INFO line below uses its tag,
        // "camera".
        assertEquals("Error", new JSONObject(lines.get(0)).getString("eventName"));
        assertEquals("camera", new JSONObject(lines.get(1)).getString("eventName"));
    }

    // a post that throws is tried once more
    @Test
    public void aFailedPostIsTriedOnceMore() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        // Only the first createUrlConnection throws; the flag field lets the second attempt
        // through to the server.
        UploadDebugDataTask task = new UploadDebugDataTask(server.url) {
            private boolean first = true;

            @Override
            public HttpsURLConnection createUrlConnection(String serverHost) throws IOException {
                if (first) {
                    first = false;
                    throw new IOException("connection reset");
                }
                return super.createUrlConnection(serverHost);
            }
        };

        // Runs the upload on the test thread, so the server has its requests by the time this
        // returns.
        task.doInBackground("{\"eventName\":\"retried\"}\n");

        // Exactly one POST reached the server, answered 200, so the failed attempt sent nothing
        // and no third attempt followed.
        assertEquals("[POST / 200 {\"eventName\":\"retried\"}]", server.received.toString());
    }
}
