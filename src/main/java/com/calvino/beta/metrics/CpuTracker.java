/*
 * Computes CPU usage percentages from the Linux /proc stat files by comparing tick counters with
 * the ones saved on the previous getStats call. The system share is busy ticks over all ticks
 * since the last call. The app share is the process's ticks over that same system interval. Both
 * results are -1 on the first call or when a file can't be read.
 */
package com.calvino.beta.metrics;

import androidx.annotation.VisibleForTesting;

import java.io.IOException;
import java.io.RandomAccessFile;

public class CpuTracker {

    private final String statLocation;
    private final String appStatLocation;
    private long previousCpu = -1;
    private long previousAppCpu = -1;
    private long previousIdle = -1;

    @VisibleForTesting
    public CpuTracker(String statLocation, String appStatLocation) {
        this.statLocation = statLocation;
        this.appStatLocation = appStatLocation;
    }

    public CpuTracker() {
        this("/proc/stat", "/proc/" + android.os.Process.myPid() + "/stat");
    }


    /**
     * Only IOException is caught here; a malformed line throws a parse or index exception out to
     * the caller.
     */
    public CpuStats getStats() {
        long cpuValue = -1;
        long appCpuValue = -1;
        long idleValue = -1;
        float totalTicks = -1;

        // read system cpu stats
        try(RandomAccessFile sampleFile = new RandomAccessFile(statLocation, "r")) {
            String line = sampleFile.readLine();
            // The aggregate "cpu" line has two spaces after its label, so values[1] is empty and
            // the counters start at values[2].
            String[] values = line.split(" ");
            long user = Long.parseLong(values[2]);
            long nice = Long.parseLong(values[3]);
            long system = Long.parseLong(values[4]);
            idleValue = Long.parseLong(values[5]);
            long iowait = Long.parseLong(values[6]);
            long irq = Long.parseLong(values[7]);
            long softirq = Long.parseLong(values[8]);

            long cpu = user + nice + system + iowait + irq + softirq;
            // Example: busy 1000 and idle 9000 last time, and busy 1100 and idle 9300 now, give
            // 100 busy out of 400 total ticks, which is 25.
            cpuValue = previousCpu >= 0 ?
                    ((long)((cpu-previousCpu)/(float)((cpu + idleValue) - (previousCpu + previousIdle)) * 100)) :
                    -1;

            totalTicks = (cpu + idleValue) - (previousCpu + previousIdle);
            previousCpu = cpu;
        } catch (IOException ex) {
            // Ignore exceptions as the stat file may be unavailable on some devices
        }

        // read app cpu stats
        try (RandomAccessFile sampleFile = new RandomAccessFile(appStatLocation, "r")){
            String line = sampleFile.readLine();
            String[] values = line.split(" ");
            // These are fields 14 to 17 of the process stat line: user and system ticks, plus the
            // user and system ticks of waited-for children.
            long appUserTime = Long.parseLong(values[13]);
            long appSysTime = Long.parseLong(values[14]);
            long appCpuTime = Long.parseLong(values[15]);
            long appCpuTime2 = Long.parseLong(values[16]);

            // Example: 40 more app ticks over a 400-tick system interval give 10.
            long appCpu = appUserTime + appSysTime + appCpuTime + appCpuTime2;
            // Uses this call's system tick interval, so it is only meaningful when the system read
            // above succeeded.
            appCpuValue = previousAppCpu >= 0 ? ((long)((appCpu - previousAppCpu)/totalTicks * 100)) : -1;
            previousAppCpu = appCpu;

        } catch (IOException ex) {
            // Ignore exceptions as the stat file may be unavailable on some devices
        }

        // This is updated last because both percentages above need the previous idle count; a
        // failed system read leaves it at -1.
        previousIdle = idleValue;

        return new CpuStats(cpuValue, appCpuValue);
    }

    public static class CpuStats {
        public long cpu;
        public long appCpu;

        public CpuStats(long cpu, long appCpu) {
            this.cpu = cpu;
            this.appCpu = appCpu;
        }
    }
}
