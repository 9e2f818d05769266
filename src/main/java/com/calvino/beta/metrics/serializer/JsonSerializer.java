/*
 * A StringWriter wrapped by Gson's JsonWriter accumulates one request body. startObject opens the
 * object and the "series" array, each append writes one series object, and endObject closes both
 * and flushes. Calls must follow that order, because JsonWriter throws on a name or value out of
 * place.
 */
package com.calvino.beta.metrics.serializer;

import com.calvino.beta.metrics.datadog.model.DatadogCounter;
import com.calvino.beta.metrics.datadog.model.DatadogGauge;
import com.calvino.beta.metrics.datadog.model.DatadogSeries;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

/**
 * Writes the body of Datadog's series API:
 * {"series":[{"metric":"m","points":[[epoch,value]],"type":"gauge","host":"h","tags":["t:1"]}]}.
 * The host is left out when null.
 */
public class JsonSerializer implements Serializer {

    private final StringWriter out = new StringWriter();
    private final JsonWriter writer = new JsonWriter(out);

    @Override
    public void startObject() throws IOException {
        writer.beginObject();
        writer.name("series");
        writer.beginArray();
    }

    @Override
    public void appendGauge(DatadogGauge gauge) throws IOException {
        appendSeries(gauge, gauge.getType());
    }

    @Override
    public void appendCounter(DatadogCounter counter) throws IOException {
        appendSeries(counter, counter.getType());
    }

    private void appendSeries(DatadogSeries<?> series, String type) throws IOException {
        writer.beginObject();
        writer.name("metric").value(series.getMetric());
        writer.name("points").beginArray();
        // Each point is a list written as its own array, so a point of 12 and 2.5 becomes
        // [12,2.5].
        for (List<Number> point : series.getPoints()) {
            writer.beginArray();
            for (Number n : point) {
                // By default JsonWriter refuses NaN or infinite numbers with an exception, so such
                // a value fails the batch.
                writer.value(n);
            }
            writer.endArray();
        }
        writer.endArray();
        writer.name("type").value(type);
        if (series.getHost() != null) {
            writer.name("host").value(series.getHost());
        }
        writer.name("tags").beginArray();
        for (String tag : series.getTags()) {
            writer.value(tag);
        }
        writer.endArray();
        writer.endObject();
    }

    @Override
    public void endObject() throws IOException {
        writer.endArray();
        writer.endObject();
        // Flushing makes sure the StringWriter holds all the text before getAsString reads it.
        writer.flush();
    }

    @Override
    public String getAsString() throws IOException {
        // Complete JSON only after endObject; before that it is an unterminated prefix.
        return out.toString();
    }
}
