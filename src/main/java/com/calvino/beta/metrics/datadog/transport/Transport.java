package com.calvino.beta.metrics.datadog.transport;

import com.calvino.beta.metrics.datadog.model.DatadogCounter;
import com.calvino.beta.metrics.datadog.model.DatadogGauge;

import java.io.Closeable;
import java.io.IOException;

/**
 * Call prepare() once per batch, add metrics to the returned request, then call send().
 */
public interface Transport extends Closeable {
    interface Request {
        void addGauge(DatadogGauge gauge) throws IOException;

        void addCounter(DatadogCounter metric) throws IOException;

        /**
         * Performs the delivery. Implementations may throw on network or server failure.
         */
        void send() throws Exception;
    }

    /**
     * Prepares to send a collection of metrics.
     *
     * @return request for building and sending metrics
     * @throws IOException if there was an error preparing the request
     */
    Request prepare() throws IOException;
}
