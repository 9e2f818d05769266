package com.calvino.dji2.loggingmodels;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Metadata of a plain text log line, written under "message". The Logger drops a repeat of the
 * same message for 10 minutes.
 */
public class ErrorLog extends LogMetaDataObject {
    @SerializedName("message")
    String message;

    public ErrorLog(String message) {
        this.message = message;
    }

    @Override
    public String serialize() {
        Gson gson = new Gson();
        return gson.toJson(this, ErrorLog.class);
    }

    public String getMessage() {
        return message;
    }
}
