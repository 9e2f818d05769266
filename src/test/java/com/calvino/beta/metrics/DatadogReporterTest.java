package com.calvino.beta.metrics;

import static org.junit.Assert.assertEquals;

import com.calvino.beta.metrics.datadog.DatadogReporter;
import com.calvino.beta.metrics.datadog.transport.OkHttpTransport;
import com.codahale.metrics.Gauge;
import com.codahale.metrics.MetricRegistry;

import org.junit.Test;

import server.ReplacementServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

public class DatadogReporterTest {

    // the metrics JSON: one series per gauge and counter, tags encoded in the name come first, no host when none is set
    @Test
    public void aReportPostsOneSeriesPerGaugeAndCounter() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        MetricRegistry registry = new MetricRegistry();
        registry.register("cpu[aircraft:P4P]", (Gauge<Double>) () -> 12.5);
        registry.counter("uploads").inc(3);
        DatadogReporter.forRegistry(registry)
                .withTransport(new OkHttpTransport.Builder().withApiKey("key").build())
                .withTags(Collections.singletonList("version:4.68.0"))
                .build()
                .report();

        String json = new String(Files.readAllBytes(new File(server.folder, "series/1.json").toPath()),
                StandardCharsets.UTF_8);
        long epoch = Long.parseLong(json.replaceAll(".*\"points\":\\[\\[(\\d+),.*", "$1"));
        assertEquals(System.currentTimeMillis() / 1000, epoch, 5);
        assertEquals("{\"series\":["
                + "{\"metric\":\"cpu\",\"points\":[[" + epoch + ",12.5]],\"type\":\"gauge\",\"tags\":[\"aircraft:P4P\",\"version:4.68.0\"]},"
                + "{\"metric\":\"uploads\",\"points\":[[" + epoch + ",3]],\"type\":\"counter\",\"tags\":[\"version:4.68.0\"]}]}", json);
    }
}
