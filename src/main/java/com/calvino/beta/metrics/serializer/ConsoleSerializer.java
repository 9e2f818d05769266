/*
 * Builds a human-readable text dump of metrics, one toString line per gauge or counter, between a
 * header line and a footer line.
 */
package com.calvino.beta.metrics.serializer;

import com.calvino.beta.metrics.datadog.model.DatadogCounter;
import com.calvino.beta.metrics.datadog.model.DatadogGauge;

import java.io.IOException;

public class ConsoleSerializer implements Serializer {

    private StringBuilder sb;

    @Override
    public void startObject() throws IOException {
        // Each startObject starts a new builder and drops earlier text; it must run first, or the
        // appends hit a null builder.
        sb = new StringBuilder();
        sb.append("\n------ METRICS ------\n");
    }

    @Override
    public void appendGauge(DatadogGauge gauge) throws IOException {
        sb.append(gauge.toString()).append('\n');
    }

    @Override
    public void appendCounter(DatadogCounter counter) throws IOException {
        sb.append(counter.toString()).append('\n');
    }

    @Override
    public void endObject() throws IOException {
        sb.append("\n---------------------\n");
    }

    @Override
    public String getAsString() throws IOException {
        return sb.toString();
    }
}
