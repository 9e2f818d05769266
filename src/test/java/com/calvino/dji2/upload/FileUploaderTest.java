/*
 * Checks FileUploader's failure paths. These are failures passed back from the web app, direct
 * posts to an upload server that answers every request with 404, and a path that is not a valid
 * file URI. One loopback HttpServer serves the whole class: its port goes into the
 * calvino.fileUploadUrl system property, and the static tries counter counts its requests. Each
 * test instance has its own callback that records failure texts and releases a latch. FileUploader
 * is one shared instance, so each test sets its UI callbacks itself, null where the direct upload
 * is wanted.
 */
package com.calvino.dji2.upload;

import static org.junit.Assert.assertEquals;

import com.calvino.CordovaBridge;
import com.calvino.beta.CalviNoApplication;
import com.calvino.dji2.UiCallbacks;
import com.calvino.dji2.model.FileUploadCallback;
import com.calvino.dji2.model.UploadFileInfo;
import com.sun.net.httpserver.HttpServer;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileUploaderTest {

    private static HttpServer refusing;
    /**
     * Static because the server handler updates it from the server's threads for the whole class.
     */
    private static final AtomicInteger tries = new AtomicInteger();

    private final List<String> failures = new ArrayList<>();
    /**
     * Released by the first failure; the refused-upload test waits on it.
     */
    private final CountDownLatch failed = new CountDownLatch(1);
    private final FileUploadCallback callback = new FileUploadCallback() {
        @Override
        public void success(UploadFileInfo uploadInfo) {
        }

        @Override
        public void failure(String error, UploadFileInfo uploadInfo) {
            failures.add(error);
            failed.countDown();
        }
    };

    // an upload server that refuses every file, as one that does not know the bucket
    @BeforeClass
    public static void startRefusingServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the property is set.
        refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        refusing.createContext("/fileupload", exchange -> {
            // The upload body is consumed before the reply is sent.
            exchange.getRequestBody().readAllBytes();
            tries.incrementAndGet();
            byte[] answer = "NoSuchBucket".getBytes(StandardCharsets.UTF_8);
            // The test expects the body text, NoSuchBucket, to be the failure message.
            exchange.sendResponseHeaders(404, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        refusing.start();
        // Set before any test runs so the uploader posts to this server.
        System.setProperty("calvino.fileUploadUrl", "http://127.0.0.1:" + refusing.getAddress().getPort());
    }

    @AfterClass
    public static void stopRefusingServer() {
        refusing.stop(0);
    }

    @Before
    public void setUp() {
        CalviNoApplication.setContext(RuntimeEnvironment.getApplication());
    }

    // the last failure the web app reports reaches the callback of the original info, although the info that comes
    // back from JavaScript has none (the retries through the web app are S3UploadsTest's)
    @Test
    public void failuresReportedByTheWebAppAreRetriedThenReachTheCallback() throws Exception {
        List<JSONObject> sentToWebApp = new ArrayList<>();
        UiCallbacks uiCallbacks = new UiCallbacks();
        uiCallbacks.setDirectS3Upload(new CallbackContext("dji21", null) {
            @Override
            public void sendPluginResult(PluginResult result) {
                try {
                    // Every message sent to the web app is kept as JSON so it can be handed back
                    // as uploadFailed's info.
                    sentToWebApp.add(new JSONObject(result.getMessage()));
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
            }
        });
        FileUploader uploader = FileUploader.getInstance();
        uploader.setUiCallbacks(uiCallbacks);

        // With the count at 2, the first failure is sent to the web app again as a second message,
        // and only the second failure reaches the callback.
        uploader.uploadFile(new UploadFileInfo("bucket", "plan-1", "a.log", "file:///tmp/a.log", "call-1", 2, callback));
        // The info rebuilt from the web app's message is passed in, not the original.
        uploader.uploadFailed("denied", UploadFileInfo.fromJson(sentToWebApp.get(0)));
        uploader.uploadFailed("denied again", UploadFileInfo.fromJson(sentToWebApp.get(1)));

        assertEquals("[denied again]", failures.toString());
    }

    // without the web app the file is posted to the upload server: each refusal is retried, and the last one reaches
    // the callback with the server's answer
    @Test
    public void aRefusedUploadIsTriedAgainThenReportsTheServersAnswer() throws Exception {
        FileUploader.getInstance().setUiCallbacks(null);
        File log = File.createTempFile("plan-1_", ".log");
        Files.write(log.toPath(), "rows\n".getBytes(StandardCharsets.UTF_8));

        // The server refuses each post, so a count of 3 should lead to three requests.
        FileUploader.getInstance().uploadFile(new UploadFileInfo("bucket", "plan-1", log.getName(),
                log.toURI().toString(), "call-2", 3, callback));

        // Polls until the latch drops, since the post runs off the test thread.
        CordovaBridge.await(() -> failed.getCount() == 0, "the upload to fail");
        assertEquals("[NoSuchBucket]", failures.toString());
        assertEquals(3, tries.get());
    }

    // without the web app, a file whose path is no file URI (a plan name with a space) is reported as not found
    @Test
    public void anUploadWithoutItsFileReportsIt() {
        FileUploader.getInstance().setUiCallbacks(null);

        // The space makes the file URI invalid; the failure is reported before uploadFile returns,
        // since the assertion does not wait.
        FileUploader.getInstance().uploadFile(new UploadFileInfo("bucket", "plan 1", "plan 1_a.log",
                "file:///tmp/plan 1_a.log", "call-3", 3, callback));

        assertEquals("[File not found]", failures.toString());
    }
}
