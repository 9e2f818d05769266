/*
 * Each prepare returns a new ConsoleRequest with its own serializer. The request opens the batch
 * in its constructor, takes each series as it is added, and closes and prints it in send. Nothing
 * is held between batches, so close has nothing to release.
 */
package com.calvino.beta.metrics.datadog.transport;

import com.calvino.beta.metrics.datadog.model.DatadogCounter;
import com.calvino.beta.metrics.datadog.model.DatadogGauge;
import com.calvino.beta.metrics.serializer.ConsoleSerializer;

import java.io.IOException;

/**
 * Prints each batch to standard output (logcat on Android) instead of sending it.
 */
public class ConsoleTransport implements Transport {

    @Override
    public Request prepare() throws IOException {
        return new ConsoleRequest();
    }

    @Override
    public void close() throws IOException {
        // Nothing to close.
    }

    private static class ConsoleRequest implements Request {
        private final ConsoleSerializer serializer = new ConsoleSerializer();

        ConsoleRequest() throws IOException {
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
            // endObject must come before getAsString so the printed text is complete.
            serializer.endObject();
            System.out.println(serializer.getAsString());
        }
    }
}
