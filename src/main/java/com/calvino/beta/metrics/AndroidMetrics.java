/*
 * Samples free heap, system CPU and app CPU every five seconds on one daemon thread and exposes
 * their averages as gauges in the shared metrics registry under the "system" prefix. The sampler
 * pushes readings into bounded queues. Each gauge read drains its queue and averages what it
 * removed, so a reported value covers the readings taken since the previous read.
 */
package com.calvino.beta.metrics;

import com.codahale.metrics.Gauge;
import com.codahale.metrics.Metric;
import com.codahale.metrics.MetricSet;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Queues;
import com.google.common.math.Stats;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class AndroidMetrics {
    private final static int METRIC_FREQUENCY_SECONDS = 5;
    private final static int MAX_READINGS = 20;

    private static ScheduledExecutorService scheduler;

    /**
     * Run this only once: a second call starts another sampler, and then register throws
     * IllegalArgumentException because the "system" names already exist.
     */
    public static void initialize() {
        ThreadFactory threadFactory = new ThreadFactoryBuilder()
                .setNameFormat("calvino-" + AndroidMetrics.class.getSimpleName())
                .setDaemon(true)
                .build();

        scheduler = Executors.newScheduledThreadPool(1, threadFactory);

        AndroidMetricSet metricSet = new AndroidMetricSet();
        scheduler.scheduleAtFixedRate(metricSet, 0, METRIC_FREQUENCY_SECONDS, TimeUnit.SECONDS);

        Metrics.get().register("system", metricSet);
    }

    private static class AndroidMetricSet implements MetricSet, Runnable {
        /**
         * Each queue holds at most MAX_READINGS readings, which at one sample every five seconds
         * is 100 seconds of samples between gauge reads.
         */
        final BlockingQueue<Long> appFreeMemory = Queues.newArrayBlockingQueue(MAX_READINGS);
        final BlockingQueue<Long> systemCpu = Queues.newArrayBlockingQueue(MAX_READINGS);
        final BlockingQueue<Long> appCpu = Queues.newArrayBlockingQueue(MAX_READINGS);
        final CpuTracker cpuTracker = new CpuTracker();

        @Override
        public Map<String, Metric> getMetrics() {
            Map<String, Metric> gauges = new HashMap<>();

            gauges.put("memory.free", new QueueAveragingGauge(appFreeMemory));
            gauges.put("cpu.total", new QueueAveragingGauge(systemCpu));
            gauges.put("cpu.app", new QueueAveragingGauge(appCpu));

            return ImmutableMap.copyOf(gauges);
        }

        @Override
        public void run() {
            try {
                // When a queue is full, add throws IllegalStateException, which the empty catch
                // swallows, ending this run; sampling resumes once a gauge read drains the queue.
                appFreeMemory.add(getAppFreeMemory());

                CpuTracker.CpuStats stats = cpuTracker.getStats();
                // CpuTracker returns -1 on its first call or when a stat file can't be read, and
                // those samples are left out of the averages.
                if (stats.cpu >= 0 && stats.appCpu >= 0) {
                    systemCpu.add(stats.cpu);
                    appCpu.add(stats.appCpu);
                }

            } catch (Exception e) {}
        }

        private long getAppFreeMemory() {
            Runtime runtime = Runtime.getRuntime();

            // Example: a max of 256 MB, a total of 64 MB and 16 MB free give 48 MB used, so 208 MB
            // remains below the heap limit.
            long usedMemInMB = (runtime.totalMemory() - runtime.freeMemory()) / 1048576L;
            long maxHeapSizeInMB = runtime.maxMemory() / 1048576L;
            return maxHeapSizeInMB - usedMemInMB;
        }
    }

    private static class QueueAveragingGauge implements Gauge<Double> {
        private final BlockingQueue<Long> queue;

        QueueAveragingGauge(BlockingQueue<Long> queue) {
            this.queue = Preconditions.checkNotNull(queue);
        }

        @Override
        public Double getValue() {
            List<Long> readings = Lists.newArrayListWithCapacity(queue.size());

            queue.drainTo(readings);

            // Example: drained readings of 10, 20 and 30 give 20.0; an empty queue gives 0.0.
            return readings.size() > 0 ? Stats.meanOf(readings) : 0D;
        }
    }
}
