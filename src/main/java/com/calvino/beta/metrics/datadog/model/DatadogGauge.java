/*
 * A Datadog series holding any Number value and reporting its type as "gauge"; everything else is
 * inherited from DatadogSeries.
 */
package com.calvino.beta.metrics.datadog.model;

import java.util.List;

public class DatadogGauge extends DatadogSeries<Number> {

    public DatadogGauge(String name, Number value, Long epoch, String host, List<String> tags) {
        super(name, value, epoch, host, tags);
    }

    @Override
    public String getType() {
        return "gauge";
    }
}
