package com.calvino.dji2.loggingmodels;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class WaypointsUploadError extends WaypointsEvent {
    @SerializedName("errorDescription")
    private String errorDescription;

    /**
     * Must pass this class, because the inherited serialize would leave errorDescription out of
     * the JSON.
     */
    @Override
    public String serialize() {
        Gson gson = new Gson();
        return gson.toJson(this, WaypointsUploadError.class);
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }
}
