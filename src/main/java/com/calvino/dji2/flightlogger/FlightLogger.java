/*
 * Runs one flight log from start to finish. Starting creates the log file, and once the collector
 * has the header data it writes the header and body header. A 100 ms task on a single daemon
 * thread then appends one body row per tick. Stopping cancels that task, waits for any row in
 * progress, writes the footer and closes the file. The file is then handed to an optional
 * post-processor, and when that reports back the file is renamed with its end date, optionally
 * gzipped and copied to external storage. initLogCollector must run before starting, since most
 * paths dereference the collector without a null check.
 */
package com.calvino.dji2.flightlogger;

import android.content.Context;
import android.util.Log;

import androidx.annotation.VisibleForTesting;

import com.calvino.beta.CalviNoApplication;
import com.calvino.dji2.DDAirLink;
import com.calvino.dji2.DDAircraft;
import com.calvino.dji2.DDBattery;
import com.calvino.dji2.DDCamera;
import com.calvino.dji2.DDRemoteController;
import com.calvino.dji2.DroneStatusMonitor;
import com.calvino.dji2.FeatureFlags;
import com.calvino.dji2.Logger;
import com.calvino.dji2.eventtracker.EventTracker;
import com.calvino.dji2.flightlogger.data.FlightData;
import com.calvino.dji2.flightlogger.data.FlightLogHeaderData;
import com.calvino.dji2.flightlogger.writer.AbstractFlightLogWriter;
import com.calvino.dji2.flightlogger.writer.FlightLogWriterV1;
import com.calvino.dji2.mission.MissionGimbalController;
import com.calvino.dji2.persistence.SharedPreferencesUtil;
import com.calvino.dji2.utils.FileUtils;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import io.sentry.Sentry;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class FlightLogger {

    private static final String DJI2 = "dji2";
    /**
     * Created lazily by getInstance; the public constructor still lets other code create separate
     * loggers.
     */
    private static FlightLogger instance = null;

    /**
     * One thread means each body write, the stop drain and the footer run one after another. The
     * daemon flag keeps this thread from holding the process open.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactoryBuilder()
                    .setNameFormat("calvino-flight-logger-%d")
                    .setDaemon(true)
                    .build()
    );

    /**
     * Handle of the repeating body-write task, set by initWriterScheduler; stopLogging treats null
     * as "never scheduled".
     */
    private ScheduledFuture<?> writerScheduleHandler;

    private FlightLogCollector logCollector;
    private boolean paused = false;
    private boolean logging = false;
    private boolean logEnabled = true;
    /**
     * Both flags are read once when the logger is built, so later flag changes do not affect this
     * instance.
     */
    private boolean gzipEnabled = FeatureFlags.getInstance().isGzipFlightLogsEnabled();
    private boolean isSDKLoggingEnabled = FeatureFlags.getInstance().isSDKLoggingEnabled();

    private FlightLogPostProcessor postProcessor;

    /**
     * Callbacks waiting for the post-processor, keyed by log file path. postProcessLogFile adds
     * them and onFinishedFlightLogPostProcessing removes them, both while holding this map's lock.
     */
    private HashMap<String, PostProcessingCallback> pendingPostProcessingCalls = new HashMap<>();
    private AbstractFlightLogWriter flightLogWriter = new FlightLogWriterV1();
    private FlightLogFileInfo flightLogFileInfo;

    /**
     * Must be called before startLogging or resumeLogging, which use the collector without
     * checking for null.
     */
    public void initLogCollector(DroneStatusMonitor droneStatusMonitor, DDBattery battery, MissionGimbalController missionGimbalController, DDRemoteController ddRemoteController, DDCamera camera, DDAircraft aircraft, DDAirLink airLink) {
        logCollector = new FlightLogCollector(droneStatusMonitor, battery, missionGimbalController, ddRemoteController, camera, aircraft, airLink);
    }

    public FlightLogger() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized FlightLogger getInstance() {
        if (instance == null) {
            instance = new FlightLogger();
        }
        return instance;
    }

    public void startLogging(String flightIdString, String flightName) {
        Logger.getInstance().log(Log.INFO, DJI2, "startLogging");
        if (!isLogEnabled()) {
            Logger.getInstance().log(Log.INFO, DJI2, "startLogging - but the permission is not there :(");
            return;
        }

        Logger.getInstance().log(Log.INFO, DJI2, "startLogging - full steam ahead!");
        // A pause left by a disconnect belongs to the previous log.
        paused = false;
        // New file info in the temp directory; the three trailing nulls leave the later fields
        // unset until the file is finalized.
        flightLogFileInfo = new FlightLogFileInfo(getLogManagerInstance().getTempParentFile().toString(), flightIdString, flightName, null, null, null);


        // Old logs are pruned before the new file is created, so the new file is not counted.
        getLogManagerInstance().checkIfLogsNeedToBeDeleted();
        getLogManagerInstance().createLogFile(flightLogFileInfo);
        // The collector takes its start date from the file info, so the rows and the file name
        // agree on when logging began.
        getLogCollector().setLogStartDate(flightLogFileInfo.startedAtDate());
        getLogCollector().setLogFlightId(flightIdString);
        // The scheduler starts only inside this callback, so body rows always follow the header
        // and body header. Until the callback runs, logging stays false and stopLogging returns
        // early.
        getLogCollector().getHeaderData(new FlightLogCallback.FlightLogMainHeaderDataCallback() {
            @Override
            public void onHeaderReady(final FlightLogHeaderData headerData) {
                flightLogWriter.writeHeader(headerData);
                flightLogWriter.setMainHeaderData(getLogCollector().getMainHeaderData());
                flightLogWriter.writeBodyHeader();
                Logger.getInstance().log(Log.INFO, DJI2, "startLogging - calling initWriterScheduler");
                initWriterScheduler();
            }
        });

        // The creation event is tracked right away, without waiting for the header callback.
        JSONObject data = getLogManagerInstance().flightLogEventData(flightLogFileInfo);
        EventTracker.getInstance().trackFlightLogCreated(data);
    }

    public FlightLogCollector getLogCollector() {
        return logCollector;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isGzipEnabled() {
        return gzipEnabled;
    }

    public LogFileManager getLogManagerInstance() {
        return LogFileManager.getInstance();
    }

    public void initWriterScheduler() {
        Logger.getInstance().log(Log.INFO, DJI2, "initWriterScheduler - initializing logging");
        // The isRegistered check keeps a resume from registering the collector on the event bus
        // twice.
        if (getLogCollector() != null && !CalviNoApplication.getDjiEventBus().isRegistered(getLogCollector()))
            CalviNoApplication.getDjiEventBus().register(getLogCollector());

        // Starts immediately and repeats every 100 ms, which is about ten rows a second. On one
        // thread, a row that takes longer than 100 ms delays the next one instead of overlapping
        // it.
        writerScheduleHandler = scheduler.scheduleAtFixedRate(
            new Runnable() {
                @Override
                public void run() {
                    // While paused the task keeps ticking but writes nothing, so resuming needs no
                    // rescheduling.
                    if (!isPaused()) {
                        try {
                            FlightData resultData = getLogCollector().getFlightData();
                            flightLogWriter.writeBody(resultData);
                        } catch (Exception e) {
                            Sentry.captureException(e);
                        }
                    }
                }
            },
            0,
            100,
            TimeUnit.MILLISECONDS);

        Logger.getInstance().log(Log.INFO, DJI2, "initWriterScheduler - we are logging now");
        logging = true;
    }

    /**
     * Returns early unless enabled and currently logging.
     */
    public void stopLogging() {
        Logger.getInstance().log(Log.INFO, DJI2, "stopLogging");
        if (!isLogEnabled() || !isLogging()) {
            Logger.getInstance().log(Log.INFO, DJI2, "stopLogging - oops, we were not logging!");
            return;
        }

        // SDK logs are archived only when the feature flag was on when this logger was built.
        if (isSDKLoggingEnabled) {
            SDKLogFileManager.getInstance().archiveLogs();
        }

        final FlightLogCollector collector = getLogCollector();
        // The collector is unregistered first, so no more events reach it while the footer is
        // written.
        if (collector != null && CalviNoApplication.getDjiEventBus().isRegistered(collector))
            CalviNoApplication.getDjiEventBus().unregister(collector);

        if(getWriterScheduleHandler() != null) {
            // A body write already in progress is allowed to finish; waiting for an empty task on
            // the same single thread keeps the footer from mixing with a running write.
            getWriterScheduleHandler().cancel(false);
            try {
                scheduler.submit(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).get();
            } catch (InterruptedException e) {
                // The interrupt flag is restored for the caller, and the footer is still written.
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                Sentry.captureException(e);
            }
            Logger.getInstance().log(Log.INFO, DJI2, "stopLogging - calling finalizeFlightLog");
            finalizeFlightLog(collector);
        } else{
            Logger.getInstance().log(Log.INFO, DJI2, "stopLogging - NO WriterScheduleHandler, WTF");
        }

        // Runs even when no task was scheduled, so a later start does not find a stale current
        // file.
        getLogManagerInstance().unregisterCurrentFile();
        Logger.getInstance().log(Log.INFO, DJI2, "stopLogging - done");
        logging = false;
    }

    /**
     * Looks up the callback stored for this path, runs it and only then removes it, all under the
     * map's lock. This means the rename and copy work in the callback also runs while the lock is
     * held.
     */
    public void onFinishedFlightLogPostProcessing(String filePath) {
        Logger.getInstance().log(Log.INFO, DJI2, "onFinishedFlightLogPostProcessing: "+filePath);
        PostProcessingCallback callback;
        synchronized (pendingPostProcessingCalls) {
            callback = pendingPostProcessingCalls.get(filePath);
            callback.onProcessed(filePath);
            pendingPostProcessingCalls.remove(filePath);
        }
    }

    public void setPostProcessor(FlightLogPostProcessor postProcessor) {
        this.postProcessor = postProcessor;
    }

    /**
     * The callback is stored before the post-processor is called, so a processor that finishes
     * synchronously still finds it. With no processor, the callback runs at once on the calling
     * thread.
     */
    private void postProcessLogFile(String filename, PostProcessingCallback callback) {
        Logger.getInstance().log(Log.INFO, DJI2, "postProcessLogFile "+filename+"; postProcessor available? "+(postProcessor == null ? "nope" : "sure"));
        if (postProcessor != null) {
            synchronized (pendingPostProcessingCalls) {
                pendingPostProcessingCalls.put(filename, callback);
            }
            postProcessor.postProcessFlightLogFile(filename);
        } else {
            callback.onProcessed(filename);
        }
    }

    /**
     * Footer first, then close, then post-process, so the processor sees a complete, closed file.
     */
    private void finalizeFlightLog(FlightLogCollector collector) {
        Logger.getInstance().log(Log.INFO, DJI2, "finalizeFlightLog - writing footer");
        flightLogWriter.writeFooter(collector.getFooterData());
        getLogManagerInstance().close();

        if(flightLogFileInfo != null) {
            // Captures the info being finished, because a new startLogging can replace
            // flightLogFileInfo before the post-processor calls back.
            final FlightLogFileInfo finishedInfo = flightLogFileInfo;
            Logger.getInstance().log(Log.INFO, DJI2, "finalizeFlightLog - calling postprocess with "+flightLogFileInfo.path());
            postProcessLogFile(flightLogFileInfo.path(), new PostProcessingCallback() {
                @Override
                public void onProcessed(String filePath) {
                    // updateFilePath returns the same object when it does not rename. The identity
                    // check below relies on that, and only a renamed file is gzipped and copied.
                    FlightLogFileInfo flightLogFileInfoUpdated = getLogManagerInstance().updateFilePath(finishedInfo, collector.getLogEndDate());

                    final boolean updated = flightLogFileInfoUpdated != finishedInfo;
                    Logger.getInstance().log(Log.INFO, DJI2, "finalizeFlightLog - updated path? "+ (updated ? "Yes" : "No"));
                    if (updated) {
                        String fileToCopy = flightLogFileInfoUpdated.path();
                        if (isGzipEnabled()) {
                            try {
                                // If gzip fails, fileToCopy keeps the uncompressed path, so the
                                // plain log is recorded and copied instead.
                                fileToCopy = gzipFile(fileToCopy);
                            } catch (IOException e) {
                                Sentry.captureException(e);
                            }
                        }
                        // Keyed by the name of the file kept, as the upload reads and removes it.
                        putEntryToHashMapString(CalviNoApplication.getContext(), "drone_model_for_flight_log_%", new File(fileToCopy).getName(), getDroneModelName());
                        try {
                            Logger.getInstance().log(Log.INFO, DJI2, "finalizeFlightLog - copying to external storage "+fileToCopy);
                            // Copy failures are reported to Sentry and not rethrown, so the field
                            // is still cleared below.
                            fileUtilsCopy(fileToCopy, LogFileManager.EXTERNAL_STORAGE_PATH);
                        } catch (Exception e) {
                            Sentry.captureException(e);
                        }
                        // Cleared only if no newer log has replaced it in the meantime.
                        if (flightLogFileInfo == finishedInfo) flightLogFileInfo = null;
                    } else {
                        if (flightLogFileInfo == finishedInfo) flightLogFileInfo = null;
                    }
                }
            });
        }
    }

    /**
     * Returns an empty string when the aircraft, its SDK object or its model is missing.
     */
    private String getDroneModelName() {
        String droneModelName = "";
        if (getLogCollector().getAircraft() != null && getLogCollector().getAircraft().getDjiAircraft() != null && getLogCollector().getAircraft().getDjiAircraft().getModel() != null) {
            droneModelName = getLogCollector().getAircraft().getDjiAircraft().getModel().getDisplayName();
        }
        return droneModelName;
    }

    @VisibleForTesting
    public void fileUtilsCopy(String source, String destination) throws IOException {
        FileUtils.copy(source, destination);
    }

    @VisibleForTesting
    public void putEntryToHashMapString(Context context, String listKey, String entryKey, String value) {
        SharedPreferencesUtil.putEntryToHashMapString(context, listKey, entryKey, value);

    }

    public ScheduledFuture<?> getWriterScheduleHandler() {
        return writerScheduleHandler;
    }

    /**
     * Reopens the most recent log file and appends to it, without writing a new header. The paused
     * flag is left as it is, so rows resume only once it is false.
     */
    public void resumeLogging() {
        if (!isLogEnabled()) return;

        // get log file from storage
        FlightLogFileInfo info = getLogManagerInstance().openLogFileFromLatestFileInfo();
        if (info == null) return;

        getLogCollector().setLogStartDate(info.startedAtDate());

        // An empty line separates the rows written before and after the gap.
        flightLogWriter.writeEmptyLineToLogFile();

        initWriterScheduler();

    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        Logger.getInstance().log(Log.INFO, DJI2, "Paused logging");
    }

    public boolean isLogging() {
        return logging;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * The text is passed to the collector, which keeps it for later rows.
     */
    public void logEvent(String flightLogEventEndAtlLand) {
        getLogCollector().addEvent(flightLogEventEndAtlLand);
    }

    /**
     * Reads the whole file into memory, using its length as the buffer size, and writes the
     * compressed bytes to the same path with ".gz" added. It then deletes the original and returns
     * the new path, so "x.log" becomes "x.log.gz".
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public String gzipFile(String flightFilePath) throws IOException {
        File currentFile = new File(flightFilePath);
        byte[] buffer = new byte[(int) currentFile.length()];
        BufferedInputStream f = new BufferedInputStream(new FileInputStream(currentFile));
        f.read(buffer, 0, buffer.length);
        f.close();

        String path = flightFilePath + ".gz";
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(path));
        try {
            out.write(compress(buffer));
            out.flush();
        } finally {
            out.close();
        }
        currentFile.delete();
        return path;
    }

    /**
     * Closing gzipOut before toByteArray finishes the stream and writes the gzip trailer; read
     * earlier, the bytes would be an incomplete archive.
     */
    private static byte[] compress(byte[] content) throws IOException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream(content.length);
        GZIPOutputStream gzipOut = new GZIPOutputStream(byteOut);
        gzipOut.write(content);
        gzipOut.close();
        byte[] gzipBytes = byteOut.toByteArray();
        byteOut.close();
        return gzipBytes;
    }

    /**
     * Lets tests set the file info that finalizeFlightLog will process.
     */
    @VisibleForTesting
    public void setFlightLogFileInfo(FlightLogFileInfo flightLogFileInfo) {
        this.flightLogFileInfo = flightLogFileInfo;
    }
}
