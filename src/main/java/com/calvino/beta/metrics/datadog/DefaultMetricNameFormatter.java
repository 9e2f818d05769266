package com.calvino.beta.metrics.datadog;

/**
 * Appends path parts to a metric name, keeping any encoded tags last: format("a.b[t:1]", "p95")
 * gives "a.b.p95[t:1]".
 */
public class DefaultMetricNameFormatter {

    public String format(String name, String... path) {
        int tagsStart = name.indexOf('[');
        StringBuilder sb = new StringBuilder(tagsStart < 0 ? name : name.substring(0, tagsStart));
        for (String part : path) {
            sb.append('.').append(part);
        }
        if (tagsStart >= 0) {
            sb.append(name.substring(tagsStart));
        }
        return sb.toString();
    }
}
