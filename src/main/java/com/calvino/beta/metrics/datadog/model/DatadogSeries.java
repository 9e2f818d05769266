/*
 * Holds one metric data point and exposes it through getters shaped for Datadog's series JSON:
 * metric, tags, points and an optional host. The constructor splits the incoming name into a
 * metric name and tags, and the point is built on demand as an [epoch, value] pair. Subclasses fix
 * the value type and name the kind through getType.
 */
package com.calvino.beta.metrics.datadog.model;

import com.calvino.beta.metrics.datadog.TaggedName;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A data point for a metric in datadog.
 */
public abstract class DatadogSeries<T extends Number> {
    private String name;
    private List<String> tags;
    private T count;
    private Long epoch;
    private String host;

    public DatadogSeries(String name, T value, Long epoch, String host, List<String> tags) {
        TaggedName tn = TaggedName.decode(name);
        this.name = tn.getMetricName();
        // The tag list decoded from the name is the one kept and extended, so caller tags come
        // after the name's own tags; a null tags argument adds nothing.
        this.tags = tn.getEncodedTags();
        if (tags != null) {
            this.tags.addAll(tags);
        }
        this.count = value;
        this.epoch = epoch;
        this.host = host;
    }

    /**
     * @return The hostname that sent this series.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String getHost() {
        return host;
    }

    /**
     * @return The name of the counter
     */
    public String getMetric() {
        return name;
    }

    /**
     * @return A list of tags for this counter
     */
    public List<String> getTags() {
        return tags;
    }

    /**
     * @return Counter data points.
     */
    public List<List<Number>> getPoints() {
        // A raw list lets a Long epoch and the T value share one row; the result always has
        // exactly one row, e.g. epoch 100 and count 3 give [[100, 3]].
        List point = new ArrayList(2);
        point.add(epoch);
        point.add(count);

        List<List<Number>> points = new ArrayList<List<Number>>();

        points.add(point);

        return points;
    }


    protected abstract String getType();

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DatadogSeries)) return false;

        DatadogSeries that = (DatadogSeries) obj;

        // getType is not compared, so a gauge and a counter with equal fields are equal; host may
        // be null, but count, epoch, name and tags must not be.
        return count.equals(that.count) && epoch.equals(that.epoch) && Objects.equals(host, that.host) && name.equals(that.name) && tags.equals(that.tags);
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + (count.hashCode());
        result = 31 * result + (epoch.hashCode());
        result = 31 * result + (Objects.hashCode(host));
        result = 31 * result + (tags.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "DatadogSeries{" +
                "name='" + name + '\'' +
                ", count=" + count +
                ", epoch=" + epoch +
                ", host='" + host + '\'' +
                ", tags=" + tags +
                '}';
    }
}
