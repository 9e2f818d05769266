package com.calvino.dji2.flightlogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvino.CordovaBridge;
import com.calvino.beta.CalviNoApplication;
import com.calvino.dji2.event.DroneDisconnectedEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlightLogTest {

    private final FlightLogger logger = FlightLogger.getInstance();
    private CordovaBridge bridge;
    private String processing;

    // a flight is logged, paused when the aircraft drops out, still stopped with its footer, post-processed by
    // the web app and kept under CalviNoLogs with its stop time and drone model; the next flight logs rows again; a
    // post-processing handed back while a later flight logs keeps its own flight and leaves the later one logging
    @Test
    public void aFlightLogIsWrittenStoppedAfterADisconnectAndPostProcessed() throws Exception {
        bridge = CordovaBridge.start();
        bridge.awaitAircraft();
        bridge.next(bridge.call("getNearbyDrones", "[]")); // as the web app asks first; the plugin then watches the aircraft
        processing = bridge.call("startMonitoringFlightLogPostProcessing", "[]");

        String tempPath = fly("flight-42", true);
        List<String> lines = Files.readAllLines(new File(tempPath).toPath(), StandardCharsets.UTF_8);
        assertEquals("#CalviNo\t4.68.0", lines.get(0));
        assertTrue(lines.contains("Session ID\tflight-42"));
        assertTrue(lines.contains("Aircraft Model\tPhantom 4 Pro"));
        assertTrue(rows(lines) > 0);
        assertEquals("#Flight Recorder Session End", lines.get(lines.size() - 3));

        bridge.call("onFlightLogPostProcessingComplete", "[\"" + tempPath + "\"]");
        bridge.awaitCallsRun(); // the post-processing runs in the call
        File[] kept = LogFileManager.getInstance().getParentFile().listFiles();
        assertFalse(new File(tempPath).exists());
        FlightLogFileInfo info = FlightLogFileInfoFactory.getFlightLogFileInfo(kept[0].getPath());
        assertTrue(kept[0].getName(), info.isFinished() && kept[0].getName().startsWith("plan-7_"));
        assertEquals("Phantom 4 Pro", LogFileManager.getInstance().flightLogEventData(info).getString("droneModel"));

        assertTrue(rows(Files.readAllLines(new File(fly("flight-43", false)).toPath(), StandardCharsets.UTF_8)) > 0);

        String late = fly("flight-44", false);
        bridge.call("setFlightLoggingEnabled", "[{\"enabled\":true,\"flightId\":\"flight-45\",\"planId\":\"plan-7\"}]");
        bridge.until(() -> rowWritten("flight-45"), "a row of flight-45");
        bridge.call("onFlightLogPostProcessingComplete", "[\"" + late + "\"]");
        bridge.awaitCallsRun();
        assertFalse(new File(late).exists());
        bridge.call("setFlightLoggingEnabled", "[{\"enabled\":false}]");
        assertTrue(new File(bridge.next(processing).payload.substring(1)).exists());
    }

    // logs a short flight of plan-7, the aircraft dropping out during it if asked; the temp path sent to the web app
    private String fly(String flightId, boolean disconnect) throws Exception {
        bridge.call("setFlightLoggingEnabled", "[{\"enabled\":true,\"flightId\":\"" + flightId + "\",\"planId\":\"plan-7\"}]");
        bridge.until(() -> rowWritten(flightId), "a row of " + flightId);
        if (disconnect) {
            CalviNoApplication.getDjiEventBus().post(new DroneDisconnectedEvent()); // as the SDK connection reports it
            bridge.until(logger::isPaused, "the log to pause");
        }
        bridge.next(bridge.call("setFlightLoggingEnabled", "[{\"enabled\":false}]")); // the web app waits for its answer
        return bridge.next(processing).payload.substring(1);
    }

    // the flight log of this flight id has a row below its column header
    private static boolean rowWritten(String flightId) {
        for (File log : LogFileManager.getInstance().getTempParentFile().listFiles()) {
            try {
                String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
                if (text.contains("\nSession ID\t" + flightId + "\n")
                        && text.matches("(?s).*\nDate/Time \\(GMT\\)\t[^\n]*\n[^\n]+\n.*")) {
                    return true;
                }
            } catch (IOException e) {
                return false;
            }
        }
        return false;
    }

    // body rows: the lines between the column header line and the footer, each with as many columns as the header
    private static int rows(List<String> lines) {
        int header = 0;
        while (!lines.get(header).startsWith("Date/Time (GMT)\t")) {
            header++;
        }
        int columns = lines.get(header).split("\t", -1).length;
        int rows = 0;
        for (String line : lines.subList(header + 1, lines.size() - 3)) {
            assertEquals(line, columns, line.split("\t", -1).length);
            rows++;
        }
        return rows;
    }
}
