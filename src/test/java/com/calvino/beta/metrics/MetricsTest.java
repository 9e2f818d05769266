package com.calvino.beta.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvino.CordovaBridge;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import server.ReplacementServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MetricsTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.start();
        // Android gives the app its process's own id, whose /proc/PID/stat the CPU sampler reads
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
    }

    // from the app start, the sampled memory and CPU gauges reach the metrics endpoint, 30 s (of the real clock,
    // which the reporter's scheduler uses) after the start
    @Test
    public void theSampledGaugesReachTheMetricsEndpoint() throws Exception {
        CordovaBridge bridge = CordovaBridge.start();
        bridge.until(() -> !server.received.isEmpty(), "the first report");

        assertEquals("POST /api/v1/series 202", server.received.get(0).substring(0, 23));
        File first = new File(server.folder, "series/1.json");
        JsonArray series = JsonParser.parseString(new String(Files.readAllBytes(first.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("series");
        assertEquals(3, series.size());
        String[] names = {"mobile.system.cpu.app", "mobile.system.cpu.total", "mobile.system.memory.free"};
        for (int i = 0; i < 3; i++) {
            JsonObject one = series.get(i).getAsJsonObject();
            assertEquals(names[i], one.get("metric").getAsString());
            assertEquals("gauge", one.get("type").getAsString());
            assertEquals("android", one.get("host").getAsString());
            assertEquals("[\"version:4.68.0\"]", one.get("tags").toString());
            assertEquals(1, one.getAsJsonArray("points").size());
        }
        JsonArray memory = series.get(2).getAsJsonObject().getAsJsonArray("points").get(0).getAsJsonArray();
        assertTrue(memory.get(1).getAsDouble() > 0); // free heap in MB
    }
}
