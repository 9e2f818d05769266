/*
 * Maps the three upload kinds to bucket names, with defaults set in the field initializers.
 * fromJson goes through Gson, which fills an instance made by the no-argument constructor, so
 * names missing from the JSON keep their defaults. The JSONObject overload turns the object into
 * text and reuses the String one.
 */
package com.calvino.dji2.model;

import com.google.gson.Gson;

import org.json.JSONObject;

public class S3UploadsBuckets extends Jsonable {

    private String fieldScans = "example-s3-upload-fieldscans";
    private String flightLogs = "example-s3-upload-flight-logs";
    private String images = "example-s3-upload-images";
    public enum BucketType {
        FIELDSCANS, FLIGHT_LOGS, IMAGES
    }

    public String getFieldScans() {
        return fieldScans;
    }

    public String getFlightLogs() {
        return flightLogs;
    }

    public String getImages() {
        return images;
    }

    public String getBucket(BucketType type) {
        // A null type throws NullPointerException at the switch; each current constant has a case,
        // so default isn't reached.
        switch (type) {
            case FIELDSCANS:
                return fieldScans;
            case FLIGHT_LOGS:
                return flightLogs;
            case IMAGES:
                return images;
            default:
                return null;
        }
    }

    public static S3UploadsBuckets fromJson(String json) {
        return new Gson().fromJson(json, S3UploadsBuckets.class);
    }

    public static S3UploadsBuckets fromJson(JSONObject jo) {
        return S3UploadsBuckets.fromJson(jo.toString());
    }
}
