/*
 * Reports waypoint upload progress either as an SDK error or as a state, a summary flag and a
 * waypoint index out of a total, and serializes itself to JSON with Gson.
 */
package com.calvino.dji2.mission;

import com.google.gson.Gson;

import dji.common.error.DJIError;

public class DDWaypointUploadProgress {
    private String currentState;
    private boolean isSummaryUploaded;
    private int uploadedWaypointIndex;
    private int totalWaypointCount;

    /**
     * transient keeps the error out of the JSON, so an error-only instance serializes to false and
     * zero defaults for the progress fields, and currentState is omitted while it is null.
     */
    private transient DJIError error = null;

    public DDWaypointUploadProgress(DJIError error) {
        this.error = error;
    }

    public DDWaypointUploadProgress(String currentState, boolean summaryUploaded, int uploadedWaypointIndex, int totalWaypointCount) {
        this.currentState = currentState;
        this.isSummaryUploaded = summaryUploaded;
        this.uploadedWaypointIndex = uploadedWaypointIndex;
        this.totalWaypointCount = totalWaypointCount;
    }

    public boolean hasError() {
        return error != null;
    }

    public String getDjiError() {
        return error == null ? "" : error.toString();
    }

    public String serialize() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
