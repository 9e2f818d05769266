/*
 * Sends one report of a registry that holds a single counter through the reporter and an OkHttp
 * transport. It then reads the request body that ReplacementServer saved and checks the body
 * exactly, apart from the timestamp.
 */
package com.calvino.beta.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvino.beta.metrics.datadog.DatadogReporter;
import com.calvino.beta.metrics.datadog.transport.OkHttpTransport;
import com.codahale.metrics.MetricRegistry;

import org.junit.Test;

import server.ReplacementServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

public class DatadogReporterTest {

    // what the app's own gauges never show (MetricsTest): a counter, tags encoded in its name (before the fixed ones),
    // no host when none is set, and the points stamped in seconds
    @Test
    public void aCounterWithTagsInItsNameIsPostedWithThoseTagsFirst() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        MetricRegistry registry = new MetricRegistry();
        // The bracketed suffix is expected to become the tag aircraft:P4P, with the bare name
        // uploads as the metric.
        registry.counter("uploads[aircraft:P4P]").inc(3);
        // Both bounds are truncated to whole seconds, so a point stamped in milliseconds would
        // fall far above `after` and fail.
        long before = System.currentTimeMillis() / 1000;
        DatadogReporter.forRegistry(registry)
                .withTransport(new OkHttpTransport.Builder().withApiKey("key").build())
                .withTags(Collections.singletonList("version:4.68.0"))
                .build()
                .report();
        long after = System.currentTimeMillis() / 1000;

        String json = new String(Files.readAllBytes(new File(server.folder, "series/1.json").toPath()),
                StandardCharsets.UTF_8);
        // The regex matches the whole one-line body and keeps the first number after "points":[[.
        // That number then goes into the exact comparison, so only the timestamp is allowed to
        // vary.
        long epoch = Long.parseLong(json.replaceAll(".*\"points\":\\[\\[(\\d+),.*", "$1"));
        assertTrue(before <= epoch && epoch <= after);
        assertEquals("{\"series\":[{\"metric\":\"uploads\",\"points\":[[" + epoch + ",3]],\"type\":\"counter\","
                + "\"tags\":[\"aircraft:P4P\",\"version:4.68.0\"]}]}", json);
    }
}
