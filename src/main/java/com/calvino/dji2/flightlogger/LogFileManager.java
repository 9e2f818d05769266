/*
 * Writes flight log lines to a file through one shared writer. It records the current file in
 * shared preferences so a later session can reopen that file and append to it. It also moves
 * finished logs into the parent folder and uploads every finished log found there. `createLogFile`
 * or `openLogFileFromLatestFileInfo` must run first, or `writeLineIntoFile` does nothing; `close`
 * flushes and drops the writer. `uploadFlightLogs` walks the parent folder and hands each finished
 * file to `FileUploader`. It reports each file's status to the UI callback as JSON and posts a
 * finished event on the event bus once no counted upload is pending.
 */
package com.calvino.dji2.flightlogger;

import android.os.Environment;
import android.util.Log;

import com.calvino.beta.CalviNoApplication;
import com.calvino.dji2.Logger;
import com.calvino.dji2.UiCallbacks;
import com.calvino.dji2.event.UploadFlightLogEvent;
import com.calvino.dji2.model.FileUploadCallback;
import com.calvino.dji2.model.S3UploadsBuckets;
import com.calvino.dji2.model.UploadFileInfo;
import com.calvino.dji2.persistence.SharedPreferencesUtil;
import com.calvino.dji2.upload.FileUploader;
import com.calvino.dji2.utils.FileUtils;
import com.google.common.base.Charsets;
import com.google.common.base.Optional;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import io.sentry.Sentry;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.UUID;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class LogFileManager extends BaseLogFileManager {

    /**
     * Passed as the retry count in every `UploadFileInfo` built by `uploadFlightLogs`.
     */
    public static final int UPLOAD_RETRIES = 5;
    public static final String FOLDER_NAME = "CalviNoLogs";
    public static final String TEMP_FOLDER_NAME = "CalviNoTempLogs";
    static final String TAG = LogFileManager.class.getSimpleName();
    /**
     * Computed once when the class loads: the external storage root, a slash, then `FOLDER_NAME`.
     */
    public static final String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory() + "/" + FOLDER_NAME;
    public static final String EVENT_KEY_STATUS = "status";
    public static final String EVENT_KEY_ERROR = "error";

    /**
     * Created lazily by `getInstance`; every caller shares this one object and therefore the one
     * writer below.
     */
    private static LogFileManager sInstance = null;
    /**
     * Set by `createLogFile` or `openLogFileFromLatestFileInfo` and cleared by `close`; null means
     * no file is open, and writes are then dropped.
     */
    private BufferedWriter bufferedWriter;
    /**
     * When null, `notifyFlightLogUploadEvent` drops every event, but uploads still run.
     */
    private UiCallbacks uiCallbacks;
    private static final String DJI2 = "dji2";

    private LogFileManager() {
    }

    /**
     * Synchronized so that two threads making the first call cannot create two instances.
     */
    public static synchronized LogFileManager getInstance() {
        if (null == sInstance) {
            sInstance = new LogFileManager();
        }
        return sInstance;
    }

    /**
     * Registers the file in preferences before opening it, so the registration stays even if the
     * open fails. `FileOutputStream` truncates any existing file, and text is encoded as UTF-8. On
     * `IOException` the error goes to Sentry and no new writer is set.
     */
    public void createLogFile(FlightLogFileInfo logFileInfo) {
        File logFile = new File(logFileInfo.path());
        registerCurrentFile(logFileInfo);
        Log.d(TAG, String.format("Created flight log file: %s", logFile.getAbsolutePath()));
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(logFile), Charsets.UTF_8);
            bufferedWriter = new BufferedWriter(outputStreamWriter);
        } catch (IOException e) {
            Sentry.captureException(e);
        }
    }

    /**
     * Describes one log for upload events. `fileSize` is `File.length()`, which is 0 for a missing
     * file. `uploadMethod` is "Filestack" when the uploader has no UI callbacks and "Direct to S3"
     * otherwise. Returns null if a `put` throws.
     */
    public JSONObject flightLogEventData(FlightLogFileInfo logFileInfo) {
        String droneModel = SharedPreferencesUtil.getValueFromHashMap(CalviNoApplication.getContext(), "drone_model_for_flight_log_%", logFileInfo.fileName());
        File logFile = new File(logFileInfo.path());
        try {
            JSONObject flightLogEventData = new JSONObject();
            flightLogEventData.put("flightId", logFileInfo.flightId);
            flightLogEventData.put("planId", logFileInfo.planId);
            flightLogEventData.put("fileName", logFileInfo.fileName());
            flightLogEventData.put("fileSize", logFile.length());
            flightLogEventData.put("droneModel", droneModel);
            flightLogEventData.put("uploadMethod", FileUploader.getInstance().getUiCallbacks() == null ? "Filestack" : "Direct to S3");
            return flightLogEventData;
        } catch (JSONException e) {
            return null;
        }

    }

    /**
     * `getLatestFlightLogFileInfo` later reads back the file name stored here.
     */
    public void registerCurrentFile(FlightLogFileInfo logFileInfo) {
        SharedPreferencesUtil.putString(CalviNoApplication.getContext(),
                "last_stored_file",
                logFileInfo.fileName());
        SharedPreferencesUtil.putString(CalviNoApplication.getContext(),
                "last_flight_id",
                logFileInfo.flightId);
    }

    /**
     * Stores null under both keys, so a later lookup no longer finds the last file.
     */
    public void unregisterCurrentFile() {
        SharedPreferencesUtil.putString(CalviNoApplication.getContext(),
                "last_stored_file",
                null);
        SharedPreferencesUtil.putString(CalviNoApplication.getContext(),
                "last_flight_id",
                null);
    }

    /**
     * Writes the string exactly as given, with no line separator added, so callers must include
     * their own. Text stays buffered until the buffer fills or `close` flushes it. On a write
     * failure the error goes to Sentry and the line is lost.
     */
    public void writeLineIntoFile(String dataLine) {
        if (bufferedWriter == null) {
            return;
        }
        try {
            bufferedWriter.write(dataLine);
        } catch (IOException e) {
            Sentry.captureException(e);
        }
    }

    /**
     * The writer is set to null only if both flush and close succeed. A later call with no open
     * writer does nothing.
     */
    public void close() {
        if (bufferedWriter != null) {
            try {
                bufferedWriter.flush();
                bufferedWriter.close();
                bufferedWriter = null;
            } catch (IOException e) {
                Sentry.captureException(e);
            }
        }
    }

    /**
     * An empty string is the default when nothing has been recorded. The factory's result is
     * passed through, and the caller below treats null as no file.
     */
    public FlightLogFileInfo getLatestFlightLogFileInfo() {
        String filePath = SharedPreferencesUtil.getString(CalviNoApplication.getContext(),
                "last_stored_file",
                "");
        return FlightLogFileInfoFactory.getFlightLogFileInfo(filePath);
    }

    @SuppressFBWarnings(value = "DM_DEFAULT_ENCODING", justification = "To be reworked later")
    public FlightLogFileInfo openLogFileFromLatestFileInfo() {
        FlightLogFileInfo logFileInfo = getLatestFlightLogFileInfo();
        if (logFileInfo == null) {
            return null;
        }

        File logFile = new File(logFileInfo.path());
        if (!logFile.exists()) {
            return null;
        }
        Log.d(TAG, String.format("Appending to flight log file: %s", logFile.getAbsolutePath()));
        try {
            FileWriter fstream = new FileWriter(logFile, true);
            bufferedWriter = new BufferedWriter(fstream);
        } catch (IOException e) {
            Sentry.captureException(e);
        }
        return logFileInfo;
    }

    public void checkIfLogsNeedToBeDeleted() {
        // Old-file removal runs over `mTempParentFile`, not the folder that uploads read from.
        FileDeleter.getInstance().removeOldFiles(mTempParentFile);
    }

    /**
     * Returns false for a null path or a missing source. A rename is tried first; copy-then-delete
     * runs only if the rename fails. A copy failure returns false and leaves the source in place.
     * The result of `delete` is ignored, so true can still leave the source behind.
     */
    public boolean moveFile(String oldPath, String newPath) {
        if (oldPath == null || newPath == null) {
            return false;
        }
        File oldFile = new File(oldPath);
        if (!oldFile.exists()) {
            return false;
        }

        File newFile = new File(newPath);
        // Fall back to copying when renaming fails
        if (!oldFile.renameTo(newFile)) {
            try {
                FileUtils.copy(oldFile, newFile);
                oldFile.delete();
            } catch (IOException e) {
                Sentry.captureException(e);
                return false;
            }
        }
        return true;
    }

    /**
     * Works on a copy whose directory is `mParentFile` and whose stop time is set; the new path is
     * derived from these. If the move fails, the untouched original is returned, so the caller
     * keeps a path that still exists.
     */
    public FlightLogFileInfo updateFilePath(FlightLogFileInfo flightLogFileInfo, Date stopTime) {
        FlightLogFileInfo newInfo = flightLogFileInfo.copy();
        newInfo.directory = mParentFile.toString();
        newInfo.setStoppedAt(stopTime);
        boolean success = moveFile(flightLogFileInfo.path(), newInfo.path());
        if (success) {
            return newInfo;
        }
        return flightLogFileInfo;
    }

    public void uploadFlightLogs() {
        Logger.getInstance().log(Log.INFO, DJI2, "Inside uploadFlightLogs" );

        // Despite the local variable's name, uploads read from `mParentFile`.
        File tempFolder = mParentFile;

        // With nothing to upload, listeners get the finished event at once.
        if (!tempFolder.exists()) {
            Logger.getInstance().log(Log.INFO, DJI2, "Inside uploadFlightLogs - NOPE, the dir does not exist: " + mParentFile );
            postUploadEvent(true);
            return;
        }
        if (tempFolder.listFiles().length == 0) {
            Logger.getInstance().log(Log.INFO, DJI2, "Inside uploadFlightLogs - NOPE, the dir is empty: " + mParentFile );
            postUploadEvent(true);
            return;
        }
        // Use an array to utilize onboard logs uploads count in lambda
        final int[] flightLogsUploadCount = { 0 };
        // Every exception is caught inside the lambda, so one bad file only skips that file and
        // the walk continues.
        FileUtils.getTreeFiles(tempFolder.getAbsolutePath(), path -> {
            Logger.getInstance().log(Log.INFO, DJI2, "Inside uploadFlightLogs - processing: " + path );
          try {
              // A path the factory cannot parse yields an `ERROR` event without file details, and
              // that path is skipped.
              FlightLogFileInfo fileInfo = FlightLogFileInfoFactory.getFlightLogFileInfo(path);

              if (fileInfo == null) {
                  Logger.getInstance().log(Log.INFO, DJI2, "Inside uploadFlightLogs - failed to generate logFileInfo for: " + path );
                  JSONObject eventData = new JSONObject();
                  try {
                      eventData.put(EVENT_KEY_STATUS, "ERROR");
                      eventData.put(EVENT_KEY_ERROR, "Unable to generate flight log file info from file path");
                  } catch (JSONException e) { }
                  notifyFlightLogUploadEvent(eventData);
                  return;
              }
              // Unfinished files are neither counted nor reported, so they do not hold back the
              // finished event.
              if (!fileInfo.isFinished()) {
                  Logger.getInstance().log(Log.INFO, DJI2, "Inside uploadFlightLogs - Ignoring the unfinished file: " + path );
                  return; // Ignore the unfinished log files
              }
              // This one JSON object is sent with status `IN_PROGRESS`, then changed in place and
              // sent again by the success or failure callback.
              final JSONObject eventData = flightLogEventData(fileInfo);
              eventData.put(EVENT_KEY_STATUS, "IN_PROGRESS");
              notifyFlightLogUploadEvent(eventData);
              Logger.getInstance().log(Log.INFO, DJI2, "Inside uploadFlightLogs - in progress: " + path );

              Logger.getInstance().log(Log.INFO, DJI2, "Uploading flight log: " + path);
              // Counted only for files handed to the uploader, whose callbacks count it down.
              flightLogsUploadCount[0]++;
              // Each upload gets a fresh random UUID as its id and `UPLOAD_RETRIES` as its retry
              // count.
              FileUploader.getInstance().uploadFile(
                      new UploadFileInfo(
                          S3UploadsBuckets.BucketType.FLIGHT_LOGS,
                          fileInfo.planId,
                          fileInfo.fileName(),
                          ("file://" + path).replaceAll("\\\\", ""),
                          UUID.randomUUID().toString(),
                          UPLOAD_RETRIES,
                              new FileUploadCallback() {
                                  // Adds status `SUCCESS` and the uploaded file's URL to the
                                  // shared event, reports it, then counts this file as done.
                                  @Override
                                  public void success(
                                                      UploadFileInfo uploadedFile
                                  )
                                  {
                                      try {
                                          eventData.put(EVENT_KEY_STATUS, "SUCCESS");
                                          eventData.put("downloadUrl", uploadedFile.url());
                                      } catch (JSONException e) { }
                                      notifyFlightLogUploadEvent(eventData);
                                      flightLogsUploadCount[0]--;
                                      if (flightLogsUploadCount[0] == 0) {
                                          postUploadEvent(true);
                                      }
                                      Log.d(TAG, "Successfully uploaded " + uploadedFile.getFileName());
                                  }

                                  @Override
                                  public void failure(
                                                      String errorMessage,
                                                      UploadFileInfo uploadedFile
                                  )
                                  {
                                      // The error message goes to Sentry and into the event's
                                      // error field before the file is counted as done.
                                      Sentry.captureMessage(errorMessage);
                                      try {
                                          eventData.put(EVENT_KEY_STATUS, "ERROR");
                                          eventData.put(EVENT_KEY_ERROR, errorMessage);
                                      } catch (JSONException e) { }
                                      notifyFlightLogUploadEvent(eventData);
                                      flightLogsUploadCount[0]--;
                                      if (flightLogsUploadCount[0] == 0) {
                                          postUploadEvent(true);
                                        }
                                        Log.e(TAG, "Failed to upload " + uploadedFile.getFileName() + ": error " + errorMessage);
                                    }
                                }
                        )
                    );
              } catch (JSONException jsonException) {
                  Log.d("xxx", String.format("JSON Exception: %s", jsonException.getMessage()));
              } catch (Exception e) {
                  Log.d("xxx", String.format("General exception: %s", e.getMessage()));
              }
        });
        // Covers a walk that handed no file to the uploader.
        if (flightLogsUploadCount[0] == 0) {
            postUploadEvent(true);
        }
    }

    /**
     * Passing null turns off upload notifications to the UI.
     */
    public void setUiCallbacks(UiCallbacks callbacks) {
        uiCallbacks = callbacks;
    }

    /**
     * Each result keeps the callback alive, so the same callback context can receive later events
     * for all files. An error is logged and the event dropped when no flight-log-uploads callback
     * is registered.
     */
    public void notifyFlightLogUploadEvent(JSONObject eventData) {
        if (uiCallbacks == null) {
            return;
        }
        Optional<CallbackContext> flightLogUploadsCallback = uiCallbacks.getFlightLogUploads();
            if (!flightLogUploadsCallback.isPresent()) {
                Logger.getInstance().log(Log.ERROR, TAG, "notifyFlightLogUploadEvent: flightLogUploadsCallback is not defined");
                return;
            }
            PluginResult result = new PluginResult(PluginResult.Status.OK, eventData);
            result.setKeepCallback(true);
            flightLogUploadsCallback.get().sendPluginResult(result);
    }

    /**
     * Every shown caller passes true.
     */
    final void postUploadEvent(boolean areAllUploadsCompleted) {
        UploadFlightLogEvent event = new UploadFlightLogEvent();
        event.setFinished(areAllUploadsCompleted);
        CalviNoApplication.getDjiEventBus().post(event);
    }

}
