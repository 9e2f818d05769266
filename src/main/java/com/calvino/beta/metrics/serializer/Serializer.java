/*
 * Callers run startObject, then any appendGauge and appendCounter calls, then endObject, and read
 * the result with getAsString, as the OkHttp request does.
 */
package com.calvino.beta.metrics.serializer;

import com.calvino.beta.metrics.datadog.model.DatadogCounter;
import com.calvino.beta.metrics.datadog.model.DatadogGauge;

import java.io.IOException;

public interface Serializer {

    void startObject() throws IOException;

    void appendGauge(DatadogGauge gauge) throws IOException;

    void appendCounter(DatadogCounter counter) throws IOException;

    void endObject() throws IOException;

    String getAsString() throws IOException;

}
