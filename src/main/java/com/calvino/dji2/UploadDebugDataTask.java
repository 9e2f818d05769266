/*
 * Posts a string, one log line per task when called from Logger.uploadFile, as JSON through an
 * HttpsURLConnection with a Basic authorization header. The work runs in the background of an
 * AsyncTask. An empty input is skipped, and a failed attempt is retried once after half a second;
 * a second failure is only reported to Sentry. The two factory methods are public for tests, so
 * tests can replace the connection and the writer.
 */
package com.calvino.dji2;

import android.os.AsyncTask;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.common.base.Charsets;

import io.sentry.Sentry;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class UploadDebugDataTask extends AsyncTask<String, Void, Void> {

    private static final String BASIC_AUTH_CREDENTIALS = "YOUR_USERNAME:YOUR_PASSWORD";

    private static final int RETRY_DELAY_MS = 500;

    private String serverHost;

    UploadDebugDataTask(@NonNull String serverHost) {
        if (serverHost.contains("://")) {
            // keep an explicitly given scheme
            this.serverHost = serverHost;
        } else {
            // otherwise default to https
            this.serverHost = "https://" + serverHost;
        }
    }

    public String getServerHost() {
        return serverHost;
    }

    @Override
    protected Void doInBackground(String... inputs) {
        // Only the first argument is sent; any further arguments are ignored.
        String lines = inputs[0];
        if (lines.length() == 0) {
            return null;
        }

        // retry to upload data once if the first upload fails
        if (!upload(lines)) {
            try {
                // If the wait is interrupted, the retry is abandoned.
                Thread.sleep(RETRY_DELAY_MS);
            } catch (InterruptedException e) {
                return null;
            }
            upload(lines);
        }

        return null;
    }

    private boolean upload(String lines) {
        HttpsURLConnection urlConnection = null;
        try {
            urlConnection = createUrlConnection(serverHost);
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("POST");

            urlConnection.setRequestProperty("Authorization", getBasicAuthCredentials());
            urlConnection.setRequestProperty("Content-Type", "application/json");

            OutputStreamWriter out = createOutputStreamWriter(urlConnection.getOutputStream());
            out.write(lines);
            out.flush();
            out.close();

            // getResponseCode makes the request complete. Its value is discarded, so any HTTP
            // response returns true, and only an exception triggers the retry.
            urlConnection.getResponseCode();

            return true;
        } catch (Exception e) {
            Sentry.captureException(e);
            return false;
        } finally {
            if (urlConnection != null) {
                // The connection is disconnected whether the upload succeeded or threw.
                urlConnection.disconnect();
            }
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public HttpsURLConnection createUrlConnection(String serverHost) throws IOException {
        return (HttpsURLConnection) new URL(serverHost).openConnection();
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public OutputStreamWriter createOutputStreamWriter(OutputStream outputStream) {
        return new OutputStreamWriter(outputStream, Charsets.UTF_8);
    }

    private String getBasicAuthCredentials() {
        // NO_WRAP keeps the encoded credentials on one line, as an HTTP header value requires.
        String encodedCredentials = Base64.encodeToString(BASIC_AUTH_CREDENTIALS.getBytes(Charsets.UTF_8), Base64.NO_WRAP);
        return "Basic " + encodedCredentials;
    }
}
