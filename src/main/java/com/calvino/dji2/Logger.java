/*
 * Writes JSON log entries to one file under external storage and later uploads that file line by
 * line. Each entry wraps its payload with a timestamp and session, plan and flight details in
 * buildLine. Before FeatureFlags is initialized, lines are held in memory; init writes them to the
 * file if debug logging is enabled, and discards them otherwise. After initialization, lines are
 * written only while the debug-logging flag is on, and an identical error message is suppressed
 * for ten minutes. uploadFile posts every stored line on a ten-thread pool and then deletes the
 * file, so the next write recreates it.
 */
package com.calvino.dji2;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.VisibleForTesting;

import com.calvino.beta.CalviNoApplication;
import com.calvino.beta.context.CalviNoContext;
import com.calvino.dji2.loggingmodels.DroneConnectedLog;
import com.calvino.dji2.loggingmodels.DroneInfoObject;
import com.calvino.dji2.loggingmodels.EntryLog;
import com.calvino.dji2.loggingmodels.ErrorLog;
import com.calvino.dji2.loggingmodels.LogMetaDataObject;
import com.calvino.dji2.loggingmodels.PlanInfoLog;
import com.calvino.dji2.loggingmodels.SessionInfoLog;
import com.calvino.dji2.persistence.SharedPreferencesUtil;
import com.google.common.base.Charsets;
import com.google.common.io.Files;

import dji.sdk.products.Aircraft;

import io.sentry.Sentry;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class Logger {

    public static final String SERVER_HOST = "mobile-logs.example";
    /**
     * Key of the text in a JSON message; CAMERA is the category (event name) of camera lines.
     */
    public static final String LOG_TEXT = "text";
    public static final String CAMERA = "Camera";
    /**
     * Window in milliseconds, 600000, during which an ErrorLog with the same message text is not
     * logged again.
     */
    private static final int REPEATED_LOG_BUFFER = 10 * 60 * 1000; // 10 minutes
    private static final String FILE_PATH = Environment.getExternalStorageDirectory() + "/DebugLogs";
    private static final String FILE_NAME = "Debug_Log_File";
    private static final String FILE_EXTENSION = ".log";
    private static final int NUM_UPLOAD_THREADS = 10;

    private FileHandler mFileHandler = null;
    /**
     * Holds lines built before FeatureFlags is initialized; it is guarded by synchronizing on the
     * list itself and emptied by init.
     */
    private List<String> mLines = new ArrayList<>();
    private static Logger instance;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZZ", Locale.US);
    private File mFile;
    private String mEmail;
    private String mSessionID;
    private String mPlanId;
    private String mFlightId;
    public DroneInfoObject mDroneInfoObject;
    /**
     * Last logged time for each error message text, kept in a concurrent map so it can be updated
     * from several threads.
     */
    private Map<String, Long> mErrorEventsTimestamps;
    /**
     * Runs the upload tasks queued by uploadFile; reset shuts it down.
     */
    private ExecutorService executorService;

    private static final String TAG = Logger.class.getSimpleName();
    private static final String DATE_FORMAT_TIMESTAMP = "yyyy-MM-dd HH:mm:ss.SSSZZ";

    private Logger() {
        mDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        mErrorEventsTimestamps = new ConcurrentHashMap<>();
        executorService = Executors.newFixedThreadPool(NUM_UPLOAD_THREADS);
        SharedPreferencesUtil.addFolder(CalviNoApplication.getContext(), FILE_PATH);
    }

    public static synchronized Logger getInstance() {
        if (instance == null) {
            instance = new Logger();
            // The listener keeps mEmail current for later session info; it is registered only when
            // the instance is first created.
            CalviNoContext.getInstance().addUserChangedListener( user -> instance.setEmail(user));
        }

        return instance;
    }

    @VisibleForTesting
    public static synchronized void clearInstance() {
        instance = null;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void reset() {
        try {
            close();

            if (mFile != null) {
                mFile.getCanonicalFile().delete();
                mFile = null;
            }

            // After shutdownNow the executor accepts no more uploads; clearInstance lets the next
            // getInstance build a new Logger.
            executorService.shutdownNow();
        } catch (Exception e) {
            // Eat the exception
        }
    }

    public void log(int priority, String eventName, String message) {
        // Error-priority messages are filed under the event name "Error", while the console call
        // keeps the original name. The message is wrapped in an ErrorLog, so repeat suppression
        // applies to it.
        String finalEventName = priority == Log.ERROR ? "Error" : eventName;
        logConsole(priority, eventName, message);
        logFile(priority, finalEventName, new ErrorLog(message));
    }

    public void log(String eventName, LogMetaDataObject logObject) {
        logFile(Log.INFO, eventName, logObject);
    }

    public void log(LogMetaDataObject logObject) {
        logFile(Log.INFO, logObject.getEventName(), logObject);
    }

    private void logFile(int priority, String eventName, LogMetaDataObject logObject) {
        boolean isInit = isInit();
        boolean isActive = isActive();
        // Before initialization every non-null payload is accepted for buffering; afterwards only
        // while debug logging is on.
        boolean isLoggingEvent = logObject != null && (!isInit || isActive);
        if (!isLoggingEvent) {
            return;
        }

        long timestamp = System.currentTimeMillis();

        if (shouldLogFile(logObject, timestamp)) {
            // The time is recorded only when an entry is accepted, so suppressed repeats do not
            // extend the window. Example: an error at 0, 5 and 11 minutes is logged at 0 and 11.
            updateTimeStamp(logObject, timestamp);

            String line = buildLine(eventName, logObject);

            // if the logger is not initialized, add it to the temporary buffer
            // and it will be added to the file once init is called.
            if (!isInit) {
                // Synchronizing on mLines matches init, so a line cannot be added while init is
                // flushing and clearing the buffer.
                synchronized (mLines) {
                    mLines.add(line);
                }
            } else {
                synchronized (this) {
                    // buildFile recreates the file and handler when uploadFile has deleted and
                    // closed them, so writes after an upload go to a new file.
                    buildFile();
                    write(line);
                }
            }
        }
    }

    private boolean shouldLogFile(LogMetaDataObject errorObject, long timestamp) {
        // Only ErrorLog entries are filtered. Those with no message are dropped, and so are those
        // whose message was last logged less than REPEATED_LOG_BUFFER ago.
        if (errorObject instanceof ErrorLog) {
            ErrorLog errorLog = (ErrorLog) errorObject;

            boolean hasMessage = errorLog.getMessage() != null;

            if (!hasMessage) {
                return false;
            }

            boolean hasTimestamped = mErrorEventsTimestamps.get(errorLog.getMessage()) != null;

            if (hasTimestamped) {
                boolean isImmineent = timestamp - mErrorEventsTimestamps.get(errorLog.getMessage()) < REPEATED_LOG_BUFFER;
                if (isImmineent) {
                    return false;
                }
            }
        }

        return true;
    }

    private void updateTimeStamp(LogMetaDataObject logObject, long timestamp) {
        if (logObject instanceof ErrorLog) {
            ErrorLog errorLog = (ErrorLog) logObject;

            mErrorEventsTimestamps.put(errorLog.getMessage(), timestamp);
        }
    }

    public String buildLine(String eventName, LogMetaDataObject logObject) {

        // The timestamp is taken when the line is built, not from the timestamp in logFile, and is
        // formatted with mDateFormat.
        String timestamp = mDateFormat.format(new Date());
        SessionInfoLog sessionInfo = new SessionInfoLog("4.68.0", mSessionID, Build.MODEL, Build.VERSION.RELEASE, Build.MANUFACTURER, mEmail);
        PlanInfoLog planInfoLog = new PlanInfoLog(mPlanId);
        EntryLog logEntry = new EntryLog(timestamp, eventName, logObject, sessionInfo, planInfoLog, mFlightId);

        return logEntry.serialize();
    }

    public synchronized void write(String line) {
        try {
            // The newline is added here because the handler's formatter returns the message
            // unchanged. Any failure, including no handler having been built, is reported to
            // Sentry rather than thrown.
            mFileHandler.publish(new LogRecord(Level.INFO, line + "\n"));
        } catch (Exception exception) {
            Sentry.captureException(exception);
        }
    }

    public void close() {
        if (mFileHandler != null) {
            mFileHandler.close();
            mFileHandler = null;
        }
    }

    public void init() {
        // Writes the buffered lines in the order they were logged, but only if debug logging is
        // enabled. The buffer is then cleared in every case, so lines logged while the flag is off
        // are discarded.
        synchronized (mLines) {
            if (isActive()) {
                buildFile();

                for (String line : mLines) {
                    write(line);
                }
            }

            mLines.clear();
        }
    }

    // Synchronized: lines come from several threads, and a second FileHandler on the same file
    // would write to another file (".1") that is never uploaded.
    public synchronized void buildFile() {
        try {
            File file = new File(FILE_PATH, FILE_NAME + FILE_EXTENSION);

            // When the file does not exist, it and its parent directory are created and a new
            // handler is opened on it.
            if (!file.exists()) {
                mFile = file;

                mFile.getParentFile().mkdirs();

                mFile.createNewFile();

                buildFileWriter();
            }

            // Covers a file left on disk from an earlier run: mFile adopts it and a handler is
            // opened on it below.
            if (mFile == null) {
                mFile = file;
            }

            if (mFileHandler == null) {
                buildFileWriter();
            }
        } catch (IOException exception) {
            Sentry.captureException(exception);
        }
    }

    /**
     * The method will upload the debugging data to the server and also delete the File after
     * uploading the data
     */
    public synchronized void uploadFile() {
        // While debug logging is off nothing is uploaded, and the file stays on disk.
        if (!isActive() || mFile == null || !mFile.exists()) {
            return;
        }

        try {
            // Each line is one serialized entry and becomes its own POST. The tasks run
            // concurrently on the pool, so the server may receive them in any order.
            List<String> lines = Files.asCharSource(mFile, Charsets.UTF_8).readLines();

            for (String line : lines) {
                // The calvino.debugLogUrl system property, when set, overrides SERVER_HOST.
                UploadDebugDataTask uploadDebugDataTask = new UploadDebugDataTask(System.getProperty("calvino.debugLogUrl", SERVER_HOST));
                uploadDebugDataTask.executeOnExecutor(executorService, line + "\n");
            }

            // The file is deleted as soon as the tasks are queued, because each task already holds
            // its own line. The handler is then closed, so the next logFile call builds a new
            // file.
            mFile.getCanonicalFile().delete();

            close();

        } catch (Exception exception) {
            Sentry.captureException(exception);
        }
    }

    private void buildFileWriter() {
        try {
            // Opens in append mode, so entries already in the file are kept.
            mFileHandler = new FileHandler(mFile.getAbsolutePath(), true);

            // The pass-through formatter keeps each record as exactly the serialized line, instead
            // of FileHandler's default XML formatting.
            mFileHandler.setFormatter(new Formatter() {
                public String format(LogRecord record) {
                    return record.getMessage();
                }
            });
        } catch (Exception exception) {
            Sentry.captureException(exception);
        }
    }

    public boolean isActive() {
        // The flag is read on every call, so turning debug logging off stops file writes at once.
        return FeatureFlags.getInstance().isDebugLoggingEnabled();
    }

    public boolean isInit() {
        return FeatureFlags.getInstance().isInitialized();
    }

    public void setDateFormat(SimpleDateFormat dateFormat) {
        mDateFormat = dateFormat;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setSessionID(String SessionID) {
        mSessionID = SessionID;
    }

    public void cleanDroneInfo() {
        mDroneInfoObject = null;
    }

    public void createNewDroneInfo() {
        // The drone-info setters below do nothing while no DroneInfoObject exists, that is before
        // this call or after cleanDroneInfo.
        mDroneInfoObject = new DroneInfoObject();
    }

    public void setFlightControllerFirmware(String flightControllerFirmware) {
        if (mDroneInfoObject != null) {
            mDroneInfoObject.flightControllerFirmware = flightControllerFirmware;
        }
    }

    public void setCameraName(String cameraName) {
        if (mDroneInfoObject != null) {
            mDroneInfoObject.cameraName = cameraName;
        }
    }

    public void setDroneType(String droneType) {
        if (mDroneInfoObject != null) {
            mDroneInfoObject.droneType = droneType;
        }
    }

    public void setRemoteControllerFirmware(String remoteControllerFirmware) {
        if (mDroneInfoObject != null) {
            mDroneInfoObject.remoteControllerFirmware = remoteControllerFirmware;
        }
    }

    public void startDroneInfoLoggin(Aircraft product) {
        // A fresh DroneInfoObject replaces any earlier one before the connection entry is logged.
        createNewDroneInfo();
        new DroneConnectedLog.Helper().log(product);
    }

    public void setPlanId(String planId) {
        mPlanId = planId;
    }

    public void setFlightId(String flightId) {
        mFlightId = flightId;
    }

    public void logConsole(int priority, String tag, String message) {
    }
}
