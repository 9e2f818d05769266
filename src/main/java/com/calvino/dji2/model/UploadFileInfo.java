/*
 * Describes one upload as bucket, path prefix, file name, local file URI, call id and retry count,
 * plus a callback told of the outcome. The bucket is either named directly or chosen by type
 * through a class-wide S3UploadsBuckets that setBuckets replaces. Objects round-trip through Gson,
 * and equals and hashCode rest only on callId.
 */
package com.calvino.dji2.model;

import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONObject;

/**
 * Info for uploading a local file to S3
 */

public class UploadFileInfo extends Jsonable {
    private static final String TAG = "UploadFileInfo";

    private String bucket;
    private String pathPrefix;
    private String fileName;
    private String localUrl;
    private String callId;
    private int retries;

    /**
     * Gson skips transient fields, so an object from fromJson has a null callback, and the
     * callCallback methods then do nothing.
     */
    private transient FileUploadCallback callback;
    /**
     * Shared by every instance; the bucket-type constructor resolves the name when it runs, so
     * objects made before setBuckets keep the old name.
     */
    private static S3UploadsBuckets buckets = new S3UploadsBuckets();

    public UploadFileInfo(String bucket, String pathPrefix, String fileName, String localUrl, String callId, int retries, FileUploadCallback callback) {
        this.bucket = bucket;
        this.pathPrefix = pathPrefix;
        this.fileName = fileName;
        this.localUrl = localUrl;
        this.callId = callId;
        this.retries = retries;
        this.callback = callback;
    }

    public UploadFileInfo(S3UploadsBuckets.BucketType bucketType, String pathPrefix, String fileName, String localUrl, String callId, int retries, FileUploadCallback callback) {
        this(buckets.getBucket(bucketType), pathPrefix, fileName, localUrl, callId, retries, callback);
    }

    public UploadFileInfo(UploadFileInfo o) {
        // Copies every field, but the callback object itself is shared, not duplicated.
        this(o.bucket, o.pathPrefix, o.fileName, o.localUrl, o.callId, o.retries, o.callback);
    }

    public String getBucket() { return bucket; }
    public String getPathPrefix() { return pathPrefix; }
    public String getFileName() { return fileName; }
    public String getLocalUrl() { return localUrl; }
    public String getCallId() { return callId; }
    public int getRetries() { return retries; }
    public void setRetries(int c) { retries = c; }
    public FileUploadCallback getCallback() { return callback; }

    public String url() {
        // Joins bucket, prefix and name with slashes after the fixed S3 host, e.g. "b", "logs",
        // "a.txt" end in "/b/logs/a.txt"; an empty prefix gives a double slash.
        return "https://s3.amazonaws.com/" + bucket + '/' + pathPrefix + '/' + fileName;
    }
    public File file() {
        try {
            // localUrl must be an absolute file URI; only a syntax error is caught here and turned
            // into a logged null, while File(URI) reports other shapes with
            // IllegalArgumentException to the caller.
            return new File(new URI(localUrl));
        } catch (URISyntaxException e) {
            Log.e(TAG, "Unexpected error accessing file: " + localUrl + ": " + e.toString());
            return null;
        }
    }
    public void callCallbackSuccess() {
        if (callback != null) {
            callback.success(this);
        }
    }
    public void callCallbackFailure(String errorMsg) {
        if (callback != null) {
            callback.failure(errorMsg, this);
        }
    }

    public static UploadFileInfo fromJson(String json) {
        return new Gson().fromJson(json, UploadFileInfo.class);
    }

    public static UploadFileInfo fromJson(JSONObject jo) {
        return new Gson().fromJson(jo.toString(), UploadFileInfo.class);
    }

    public static void setBuckets(S3UploadsBuckets s3UploadsBuckets) {
        buckets = s3UploadsBuckets;
    }

    /**
     * Compare UploadFileInfo objects for "logical" equality.
     * They are logically equal if they are the same exact object reference,
     * if both callIds are null, or if both callIds are equal.
     *
     * @param o object to check for equality
     * @return true if they are the same, or logically equal, else false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof UploadFileInfo)) {
            return false;
        }

        UploadFileInfo that = (UploadFileInfo) o;

        boolean same = true;
        // If exactly one callId is null, either the null check fails or equals(null) returns
        // false, so the result is false.
        if (that.callId != null || this.callId != null) {
            same = that.callId != null && that.callId.equals(this.callId);
        }

        return same;
    }

    @Override
    public int hashCode() {
        // Matches equals: null callIds all hash to 0 and equal callIds hash alike.
        return callId != null ? callId.hashCode() : 0;
    }
}
