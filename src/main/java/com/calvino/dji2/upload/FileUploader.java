/*
 * Queues file uploads and routes their outcome back to the caller's callback, keyed by call id.
 * uploadFile records the info in pendingCalls, then either hands it as JSON to the Cordova
 * callback that UiCallbacks supplies or, when there is none, uploads it itself through CalviNoAPI.
 * Success arrives at uploadComplete, which fires the stored info's success callback and deletes
 * the local file. Failure arrives at uploadFailed, which either retries through uploadFile or
 * fires the failure callback. Every access to pendingCalls is guarded by locking the map itself.
 */
package com.calvino.dji2.upload;

import android.util.Log;

import androidx.annotation.VisibleForTesting;

import com.calvino.beta.CalviNoApplication;
import com.calvino.dji2.Logger;
import com.calvino.dji2.UiCallbacks;
import com.calvino.dji2.model.UploadFileInfo;
import com.calvino.dji2.networking.CalviNoAPI;
import com.calvino.dji2.persistence.SharedPreferencesUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;

public class FileUploader {
     private static final String TAG = "FileUploader";

    private UiCallbacks uiCallbacks;
    /**
     * Maps call id to the info registered for it; a later uploadFile with the same id, as a retry
     * does, replaces the entry.
     */
    private HashMap<String, UploadFileInfo> pendingCalls = new HashMap<>();

    private static FileUploader instance;

    /**
     * Lazily creates the single shared instance; the method lock keeps two threads from each
     * creating one.
     */
    public synchronized static FileUploader getInstance() {
        if (instance == null) {
            instance = new FileUploader();
        }
        return instance;
    }
    
    public void uploadFile(UploadFileInfo uploadFileInfo) {
        Logger.getInstance().log(Log.INFO, TAG, "Uploading file: " + uploadFileInfo.getFileName());

        CallbackContext callbackContext = null;
        if (uiCallbacks != null) {
            callbackContext = uiCallbacks.getDirectS3Upload();
        }

        synchronized (pendingCalls) {
            pendingCalls.put(uploadFileInfo.getCallId(), uploadFileInfo);
        }

        if (callbackContext != null) {
            uploadFileViaNg2(uploadFileInfo, callbackContext);
        } else {
            legacyUploadFile(uploadFileInfo);
        }
    }

    public void uploadComplete(UploadFileInfo uploadFileInfo) {
        Logger.getInstance().log(Log.INFO, TAG, "S3 upload successful: " + uploadFileInfo.getFileName());
        UploadFileInfo originalFileInfo;
        synchronized (pendingCalls) {
            originalFileInfo = pendingCalls.get(uploadFileInfo.getCallId());
        }
        // Success is reported only through the registered info; with no entry for this id nothing
        // is called back, yet the file is still deleted below.
        if (originalFileInfo != null) {
            originalFileInfo.callCallbackSuccess();
        }
        synchronized (pendingCalls) {
            deleteFile(uploadFileInfo.file());
            pendingCalls.remove(uploadFileInfo.getCallId());
        }
    }

    @VisibleForTesting
    public void deleteFile(File file) {
        if (file == null) return;

        // Drops this file's name from the string map kept in preferences under that key before the
        // file itself is removed.
        SharedPreferencesUtil.removeEntryFromHashMapString(CalviNoApplication.getContext(), "drone_model_for_flight_log_%", file.getName());

        file.delete();
    }

    public void uploadFailed(String message, UploadFileInfo uploadFileInfo) {
        // Worked example: an info with 3 retries fails, 2 remain and it is resent; then 1 remains;
        // on the third failure 0 remain and the failure is reported. So 3 means three attempts,
        // and 1 or 0 means no retry.
        int retriesRemaining = uploadFileInfo.getRetries() - 1;

        if (retriesRemaining > 0) {
            Logger.getInstance().log(Log.INFO, TAG, String.format("Retrying S3 upload (%d retries remaining)", retriesRemaining));
            // The retry uses a copy carrying the lowered count, and it goes back through
            // uploadFile, which may choose the other upload path.
            // Copied from the pending entry when there is one: an info that came back from
            // JavaScript has no callback.
            UploadFileInfo original;
            synchronized (pendingCalls) {
                original = pendingCalls.get(uploadFileInfo.getCallId());
            }
            UploadFileInfo retryInfo = new UploadFileInfo(original != null ? original : uploadFileInfo);
            retryInfo.setRetries(retriesRemaining);
            uploadFile(retryInfo);
        } else {
            Logger.getInstance().log(Log.ERROR, TAG, "Upload failed: " + message);
            UploadFileInfo originalFileInfo;
            synchronized (pendingCalls) {
                originalFileInfo = pendingCalls.get(uploadFileInfo.getCallId());
            }
            if (originalFileInfo != null) {
                originalFileInfo.callCallbackFailure(message);
                // On final failure the local file is kept; only the pending entry is dropped, and
                // only if one existed.
                synchronized (pendingCalls) {
                    pendingCalls.remove(uploadFileInfo.getCallId());
                }
            }
        }
    }

    public void setUiCallbacks(UiCallbacks uiCallbacks) {
        this.uiCallbacks = uiCallbacks;
    }

    @VisibleForTesting
    public UiCallbacks getUiCallbacks() {
        return uiCallbacks;
    }

    @VisibleForTesting
    protected void uploadFileViaNg2(final UploadFileInfo uploadFileInfo, CallbackContext callbackContext) {
        PluginResult result = new PluginResult(PluginResult.Status.OK, uploadFileInfo.toJson());
        // Keeping the callback lets the same Cordova context carry later upload requests instead
        // of being released after this first result. Nothing here waits for the outcome; the
        // pending entry stays until uploadComplete or uploadFailed is called with the same call
        // id.
        result.setKeepCallback(true);
        callbackContext.sendPluginResult(result);
    }

    @VisibleForTesting
    protected void legacyUploadFile(final UploadFileInfo uploadFileInfo) {
        File file = uploadFileInfo.file();
        // With no file, no request is made and the attempt is reported through uploadFailed.
        if (file == null) {
            uploadFailed("File not found", uploadFileInfo);
            return;
        }
        // The request runs asynchronously; its callbacks end in uploadComplete or uploadFailed,
        // and uploadFailed may start another attempt.
        CalviNoAPI.uploadFile(uploadFileInfo.getPathPrefix(), "TEXT", file).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    uploadComplete(uploadFileInfo);
                } else {
                    String answer;
                    try {
                        // A non-success response passes the server's error body text as the
                        // failure message, or the read error's text if the body cannot be read.
                        answer = response.errorBody().string();
                    } catch (IOException e) {
                        answer = e.toString();
                    }
                    uploadFailed(answer, uploadFileInfo);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                uploadFailed(t.toString(), uploadFileInfo);
            }
        });
    }
}
