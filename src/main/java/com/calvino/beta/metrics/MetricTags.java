/*
 * Metric tag keys; getName supplies the text before the colon in Metrics.makeTag.
 */
package com.calvino.beta.metrics;

public enum  MetricTags {
    AIRCRAFT("aircraft"), VERSION("version");

    private String name;

    MetricTags(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
