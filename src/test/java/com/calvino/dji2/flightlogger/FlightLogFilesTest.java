package com.calvino.dji2.flightlogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvino.dji2.flightlogger.data.FlightData;
import com.calvino.dji2.flightlogger.data.FlightLogMainHeaderData;
import com.calvino.dji2.flightlogger.writer.FlightLogWriterV1;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FlightLogFilesTest {

    // a row has the column header line's columns: one per battery cell of the header (empty for a missing cell), and
    // the lens type and its value each in its own column
    @Test
    public void aRowHasTheColumnsOfTheHeaderLine() {
        List<String> written = new ArrayList<>();
        FlightLogWriterV1 writer = new FlightLogWriterV1() {
            @Override
            protected void writeToLogFile(String text) {
                written.add(text.substring(0, text.length() - 1)); // one line, without its "\n"
            }
        };
        FlightLogMainHeaderData cells = new FlightLogMainHeaderData();
        cells.numberOfCells = 4;
        writer.setMainHeaderData(cells);
        FlightData data = new FlightData();
        data.aircraftBatteryCells = new Integer[] {3955, 3954, 3956};
        data.cameraLensTypeString = "Zoom";
        data.cameraLensTypeValue = 3;

        writer.writeBodyHeader();
        writer.writeBody(data);

        List<String> header = Arrays.asList(written.get(0).split("\t", -1));
        String[] row = written.get(1).split("\t", -1);
        assertEquals(header.size(), row.length);
        assertEquals("3956", row[header.indexOf("Aircraft Battery Cell 3 Voltage (mV)")]);
        assertEquals("", row[header.indexOf("Aircraft Battery Cell 4 Voltage (mV)")]);
        assertEquals("Zoom", row[header.indexOf("Aircraft Camera Lens Type")]);
        assertEquals("3", row[header.indexOf("Aircraft Camera Lens Type Value")]);
    }

    // a log's name carries its plan, start and stop: a finished gzipped log reads back with its full name, a log still
    // being written is unfinished, and a name without the three parts is no flight log
    @Test
    public void logFileNamesReadBack() {
        FlightLogFileInfo kept = FlightLogFileInfoFactory.getFlightLogFileInfo(
                "/logs/plan-7_2024-05-01-100000-000_2024-05-01-101500-000.log.gz");
        assertEquals("plan-7", kept.planId);
        assertEquals("/logs/plan-7_2024-05-01-100000-000_2024-05-01-101500-000.log.gz", kept.path());
        assertTrue(kept.isFinished());
        assertFalse(FlightLogFileInfoFactory.getFlightLogFileInfo(
                "/logs/plan-7_2024-05-01-100000-000_0000-00-00-000000-000.log").isFinished());
        assertNull(FlightLogFileInfoFactory.getFlightLogFileInfo("/logs/notes.txt"));
    }
}
