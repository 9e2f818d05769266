/*
 * Each scheduled run gathers the registry's gauges, counters, histograms, meters and timers and
 * writes them into one Transport.Request from prepare. It then sends that request once. Every
 * series in a run shares one timestamp in epoch seconds, one host, and one tag list: the fixed
 * tags plus whatever the callback returns at that moment. The expansion set decides which derived
 * series the three compound metric kinds produce, and DefaultMetricNameFormatter adds each suffix
 * while keeping any "[...]" tags last. Builder collects the options and requires only a transport.
 */
package com.calvino.beta.metrics.datadog;

import com.calvino.beta.metrics.datadog.model.DatadogCounter;
import com.calvino.beta.metrics.datadog.model.DatadogGauge;
import com.calvino.beta.metrics.datadog.transport.Transport;
import com.codahale.metrics.Counter;
import com.codahale.metrics.Gauge;
import com.codahale.metrics.Histogram;
import com.codahale.metrics.Meter;
import com.codahale.metrics.MetricFilter;
import com.codahale.metrics.MetricRegistry;
import com.codahale.metrics.Snapshot;
import com.codahale.metrics.Timer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.concurrent.TimeUnit;

/**
 * On each report, turns the registry's metrics into Datadog series and sends them as one batch
 * through the transport. Gauges with a numeric value and counters give one series each;
 * histograms, meters and timers give one series per chosen expansion, named "<name>.<suffix>".
 * Rates are per second, durations in milliseconds.
 */
public class DatadogReporter extends com.codahale.metrics.ScheduledReporter {

    /**
     * Exceptions thrown during a run end up logged here and are not rethrown to the scheduler.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DatadogReporter.class);

    /**
     * The formatter appends each constant's suffix to the metric name, so a histogram "lat" with
     * MEAN becomes "lat.mean".
     */
    public enum Expansion {
        COUNT("count"), MEAN("mean"), P95("p95"), P99("p99");

        private final String suffix;

        Expansion(String suffix) {
            this.suffix = suffix;
        }

        public String getSuffix() {
            return suffix;
        }
    }

    private final Transport transport;
    /**
     * An empty set leaves histograms, meters and timers with no series, while gauges and counters
     * are still sent.
     */
    private final EnumSet<Expansion> expansions;
    /**
     * May be null, in which case JsonSerializer writes no "host" field.
     */
    private final String host;
    /**
     * Must not be null, because each run copies it into a new list. That copy also keeps dynamic
     * tags from piling up here across runs.
     */
    private final List<String> tags;
    private final DefaultMetricNameFormatter metricNameFormatter;
    private final DynamicTagsCallback tagsCallback;

    private DatadogReporter(MetricRegistry registry, Transport transport, EnumSet<Expansion> expansions,
                            String host, List<String> tags, DefaultMetricNameFormatter metricNameFormatter,
                            DynamicTagsCallback tagsCallback) {
        // The rate unit of seconds and the duration unit of milliseconds fix what convertRate and
        // convertDuration return. MetricFilter.ALL lets every metric through.
        super(registry, "datadog-reporter", MetricFilter.ALL, TimeUnit.SECONDS, TimeUnit.MILLISECONDS);
        this.transport = transport;
        this.expansions = expansions;
        this.host = host;
        this.tags = tags;
        this.metricNameFormatter = metricNameFormatter;
        this.tagsCallback = tagsCallback;
    }

    public static Builder forRegistry(MetricRegistry registry) {
        return new Builder(registry);
    }

    @Override
    public void report(SortedMap<String, Gauge> gauges, SortedMap<String, Counter> counters,
                       SortedMap<String, Histogram> histograms, SortedMap<String, Meter> meters,
                       SortedMap<String, Timer> timers) {
        // Integer division truncates, so 12_999 ms gives 12.
        final long epoch = System.currentTimeMillis() / 1000;
        List<String> allTags = new ArrayList<>(tags);
        // The callback is asked once per run. A null callback or a null list adds nothing.
        if (tagsCallback != null) {
            List<String> dynamicTags = tagsCallback.getTags();
            if (dynamicTags != null) {
                allTags.addAll(dynamicTags);
            }
        }

        // Any exception from prepare, a gauge's getValue, an add or send abandons the whole batch.
        // Nothing is sent, and the next run starts afresh.
        try {
            Transport.Request request = transport.prepare();

            for (Map.Entry<String, Gauge> entry : gauges.entrySet()) {
                Object value = entry.getValue().getValue();
                // Gauge values that are not numbers, including null and Boolean, produce no
                // series.
                if (value instanceof Number) {
                    // format with no path returns the name unchanged, so plain gauges and counters
                    // keep their registry names.
                    request.addGauge(new DatadogGauge(metricNameFormatter.format(entry.getKey()),
                            (Number) value, epoch, host, allTags));
                }
            }
            for (Map.Entry<String, Counter> entry : counters.entrySet()) {
                // Counters always send their raw count, whatever the expansion set holds.
                request.addCounter(new DatadogCounter(metricNameFormatter.format(entry.getKey()),
                        entry.getValue().getCount(), epoch, host, allTags));
            }
            for (Map.Entry<String, Histogram> entry : histograms.entrySet()) {
                Histogram histogram = entry.getValue();
                addCount(request, entry.getKey(), histogram.getCount(), epoch, allTags);
                // A factor of 1 leaves histogram values in their own units.
                addSnapshot(request, entry.getKey(), histogram.getSnapshot(), 1, epoch, allTags);
            }
            for (Map.Entry<String, Meter> entry : meters.entrySet()) {
                Meter meter = entry.getValue();
                addCount(request, entry.getKey(), meter.getCount(), epoch, allTags);
                // Meters have no snapshot, so only COUNT and MEAN apply. Here MEAN is the mean
                // rate per second; for example, 300 marks over 60 s gives 5.0.
                if (expansions.contains(Expansion.MEAN)) {
                    addGauge(request, entry.getKey(), Expansion.MEAN, convertRate(meter.getMeanRate()), epoch, allTags);
                }
            }
            for (Map.Entry<String, Timer> entry : timers.entrySet()) {
                Timer timer = entry.getValue();
                addCount(request, entry.getKey(), timer.getCount(), epoch, allTags);
                // Snapshot values are nanoseconds; convertDuration(1) is the factor to milliseconds.
                addSnapshot(request, entry.getKey(), timer.getSnapshot(), convertDuration(1), epoch, allTags);
            }

            // send is called once, after every series has been added, so the transport sees one
            // batch per run.
            request.send();
        } catch (Exception e) {
            LOGGER.error("Error reporting metrics to Datadog", e);
        }
    }

    /**
     * Emitted as a counter named "<name>.count"; for example, "req[t:1]" becomes "req.count[t:1]".
     */
    private void addCount(Transport.Request request, String name, long count, long epoch,
                          List<String> allTags) throws Exception {
        if (expansions.contains(Expansion.COUNT)) {
            request.addCounter(new DatadogCounter(metricNameFormatter.format(name, Expansion.COUNT.getSuffix()),
                    count, epoch, host, allTags));
        }
    }

    /**
     * Each chosen statistic is multiplied by factor. For a timer, a mean of 2_500_000 ns times
     * 0.000001 gives 2.5 ms.
     */
    private void addSnapshot(Transport.Request request, String name, Snapshot snapshot, double factor,
                             long epoch, List<String> allTags) throws Exception {
        if (expansions.contains(Expansion.MEAN)) {
            addGauge(request, name, Expansion.MEAN, snapshot.getMean() * factor, epoch, allTags);
        }
        if (expansions.contains(Expansion.P95)) {
            addGauge(request, name, Expansion.P95, snapshot.get95thPercentile() * factor, epoch, allTags);
        }
        if (expansions.contains(Expansion.P99)) {
            addGauge(request, name, Expansion.P99, snapshot.get99thPercentile() * factor, epoch, allTags);
        }
    }

    /**
     * Every derived statistic, meter rates included, is sent with gauge type.
     */
    private void addGauge(Transport.Request request, String name, Expansion expansion, double value,
                          long epoch, List<String> allTags) throws Exception {
        request.addGauge(new DatadogGauge(metricNameFormatter.format(name, expansion.getSuffix()),
                value, epoch, host, allTags));
    }

    /**
     * Defaults: every expansion, no host, no fixed tags, the default name formatter, no dynamic
     * tags. A transport must be given.
     */
    public static class Builder {
        private final MetricRegistry registry;
        private Transport transport;
        /**
         * Starts with all four expansions. withExpansions replaces the whole set rather than
         * adding to it.
         */
        private EnumSet<Expansion> expansions = EnumSet.allOf(Expansion.class);
        private String host;
        private List<String> tags = Collections.emptyList();
        private DefaultMetricNameFormatter metricNameFormatter = new DefaultMetricNameFormatter();
        private DynamicTagsCallback tagsCallback;

        /**
         * Package-private, so outside callers start from forRegistry.
         */
        Builder(MetricRegistry registry) {
            this.registry = registry;
        }

        public Builder withHost(String host) {
            this.host = host;
            return this;
        }

        public Builder withTransport(Transport transport) {
            this.transport = transport;
            return this;
        }

        /**
         * The set is stored as given, so changing it later changes what later runs emit.
         */
        public Builder withExpansions(EnumSet<Expansion> expansions) {
            this.expansions = expansions;
            return this;
        }

        public Builder withTags(List<String> tags) {
            this.tags = tags;
            return this;
        }

        public Builder withMetricNameFormatter(DefaultMetricNameFormatter metricNameFormatter) {
            this.metricNameFormatter = metricNameFormatter;
            return this;
        }

        public Builder withDynamicTagCallback(DynamicTagsCallback tagsCallback) {
            this.tagsCallback = tagsCallback;
            return this;
        }

        /**
         * Only the transport is checked. The other options keep their defaults or whatever was
         * set, null included.
         */
        public DatadogReporter build() {
            if (transport == null) {
                throw new IllegalStateException("A transport is required");
            }
            return new DatadogReporter(registry, transport, expansions, host, tags, metricNameFormatter,
                    tagsCallback);
        }
    }
}
