/*
 * Posts metrics as one JSON body to a series endpoint over OkHttp. A Builder fixes the base URL,
 * API key and timeouts. prepare opens a fresh request whose JsonSerializer starts an object,
 * gauges and counters are appended to it, and send closes the object and posts it. Each prepare
 * gives an independent request, while all requests share the one client and URL held by the
 * transport.
 */
package com.calvino.beta.metrics.datadog.transport;

import androidx.annotation.VisibleForTesting;

import com.calvino.beta.metrics.datadog.model.DatadogCounter;
import com.calvino.beta.metrics.datadog.model.DatadogGauge;
import com.calvino.beta.metrics.serializer.JsonSerializer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends metrics to Datadog's HTTP API.
 */
public class OkHttpTransport implements Transport {

    private static final Logger LOGGER = LoggerFactory.getLogger(OkHttpTransport.class);
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private static final String BASE_URL = "https://app.datadoghq.com/api/v1";
    private final String seriesUrl;
    private final OkHttpClient client;

    private OkHttpTransport(String baseUrl, String apiKey, int connectTimeout, int socketTimeout) {
        // The API key travels in the query string, so base URL "B" and key "K" give
        // "B/series?api_key=K".
        this.seriesUrl = String.format("%s/series?api_key=%s", baseUrl, apiKey);
        // Write and read share socketTimeout; all values are milliseconds.
        this.client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(socketTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(socketTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    @Override
    public Request prepare() throws IOException {
        return new OkHttpRequest(this);
    }

    @Override
    public void close() throws IOException {
        // Nothing to close.
    }

    private class OkHttpRequest implements Request {
        private final OkHttpTransport transport;
        private final JsonSerializer serializer;

        OkHttpRequest(final OkHttpTransport transport) throws IOException {
            this.transport = transport;

            this.serializer = new JsonSerializer();
            // The object is opened here so send can close it; appends must come between the two.
            serializer.startObject();
        }

        @Override
        public void addGauge(DatadogGauge gauge) throws IOException {
            serializer.appendGauge(gauge);
        }

        @Override
        public void addCounter(DatadogCounter counter) throws IOException {
            serializer.appendCounter(counter);
        }

        @Override
        public void send() throws Exception {
            // send must follow every add call, since it closes the serializer's object before
            // reading the JSON.
            serializer.endObject();
            String json = serializer.getAsString();

            final okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(transport.seriesUrl)
                    .post(RequestBody.create(MEDIA_TYPE_JSON, json.getBytes(StandardCharsets.UTF_8)))
                    .build();

            // execute is synchronous and blocks until a response or a timeout, so send must not
            // run on Android's main thread.
            Response response = client.newCall(request).execute();

            // Any non-2xx status is logged and thrown as an IOException carrying the status code
            // and the response body text.
            if (!response.isSuccessful()) {
                String errorMessage = String.format("Unable to send metrics to Datadog: %s - %s",
                        response.code(), response.body().string());

                LOGGER.error(errorMessage);
                throw new IOException(errorMessage);
            }
            response.close();
        }
    }

    public static class Builder {
        /**
         * The calvino.metricsUrl system property, if set, replaces the default endpoint;
         * withBaseUrl overrides both.
         */
        private String baseUrl = System.getProperty("calvino.metricsUrl", BASE_URL);
        String apiKey;
        /**
         * Both timeouts default to 5000 ms.
         */
        int connectTimeout = 5000;
        int socketTimeout = 5000;

        @VisibleForTesting
        public Builder withBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder withApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder withConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder withSocketTimeout(int socketTimeout) {
            this.socketTimeout = socketTimeout;
            return this;
        }


        /**
         * No check is made that an API key was set; a null key is formatted into the URL as the
         * text "null".
         */
        public OkHttpTransport build() {
            return new OkHttpTransport(baseUrl, apiKey, connectTimeout, socketTimeout);
        }
    }

}
