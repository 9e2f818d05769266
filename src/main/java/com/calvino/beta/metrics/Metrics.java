/*
 * Owns the single MetricRegistry and, when the class loads, starts a Datadog reporter that sends
 * its metrics every 30 seconds. Each report carries a fixed version tag plus the dynamic tags
 * added through setTag, which a callback reads at report time.
 */
package com.calvino.beta.metrics;

import com.codahale.metrics.MetricRegistry;
import com.calvino.beta.metrics.datadog.DatadogReporter;
import com.calvino.beta.metrics.datadog.DefaultMetricNameFormatter;
import com.calvino.beta.metrics.datadog.DynamicTagsCallback;
import com.calvino.beta.metrics.datadog.transport.ConsoleTransport;
import com.calvino.beta.metrics.datadog.transport.OkHttpTransport;
import com.calvino.beta.metrics.datadog.transport.Transport;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Metrics {

    private static final MetricRegistry REGISTRY = new MetricRegistry();

    static {
        // This runs on first use of the class, such as the first get call, so the reporter is
        // already running before anything is registered.
        configureDatadogReporter();
    }

    private Metrics() {
    }

    public static synchronized MetricRegistry get() {
        return REGISTRY;
    }

    private static void configureConsoleReporter() {
        configureReporter(new ConsoleTransport());
    }

    private static void configureDatadogReporter() {
        Transport transport = new OkHttpTransport.Builder()
                .withApiKey("YOUR_DATADOG_API_KEY")
                .build();

        configureReporter(transport);
    }

    private static void configureReporter(Transport transport) {
        // Selects which derived values the reporter emits: the count, the mean and the 95th and
        // 99th percentiles.
        EnumSet<DatadogReporter.Expansion> expansions = EnumSet.of(
                DatadogReporter.Expansion.COUNT,
                DatadogReporter.Expansion.MEAN,
                DatadogReporter.Expansion.P95,
                DatadogReporter.Expansion.P99
        );

        DatadogReporter reporter = DatadogReporter.forRegistry(Metrics.REGISTRY)
                .withHost("android")
                .withTransport(transport)
                .withExpansions(expansions)
                .withTags(ImmutableList.of(makeTag(MetricTags.VERSION, "4.68.0")))
                .withMetricNameFormatter(new MobileMetricNameFormatter())
                .withDynamicTagCallback(new DynamicTagsCallback() {
                    @Override
                    public List<String> getTags() {
                        // Reads the volatile field at each report, so tags set after start appear
                        // in later reports.
                        return dynamicTags;
                    }
                })
                .build();

        reporter.start(30, TimeUnit.SECONDS);
    }

    private static class MobileMetricNameFormatter extends DefaultMetricNameFormatter {
        @Override
        public String format(String s, String... strings) {
            // Prepends "mobile." before the default formatting, so a "system.cpu.app" gauge is
            // formatted from "mobile.system.cpu.app".
            return super.format("mobile." + s, strings);
        }
    }

    private final static Object dynamicTagsLock = new Object();
    private static volatile List<String> dynamicTags = ImmutableList.of();

    /**
     * Copy-on-write under a lock, so concurrent setTag calls don't lose each other's tag and
     * readers only ever see a complete immutable list. An existing key isn't replaced, so setting
     * AIRCRAFT twice keeps both tags.
     */
    public static void setTag(MetricTags key, String value) {
        synchronized (dynamicTagsLock) {
            final List<String> tempTags = Lists.newArrayList(dynamicTags);
            tempTags.add(makeTag(key, value));
            dynamicTags = ImmutableList.copyOf(tempTags);
        }
    }

    private static String makeTag(MetricTags key, String value) {
        // Example: VERSION with "2.1" gives "version:2.1".
        return String.format("%s:%s", key.getName(), value);
    }
}
