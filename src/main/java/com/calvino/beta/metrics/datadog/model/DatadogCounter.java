/*
 * A Datadog series whose value is a Long and whose type is reported as "counter"; all else comes
 * from DatadogSeries.
 */
package com.calvino.beta.metrics.datadog.model;

import java.util.List;

public class DatadogCounter extends DatadogSeries<Long> {

    public DatadogCounter(String name, Long value, Long epoch, String host, List<String> tags) {
        super(name, value, epoch, host, tags);
    }

    @Override
    public String getType() {
        return "counter";
    }
}
