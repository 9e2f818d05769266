package com.calvino.dji2.loggingmodels;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * An app life-cycle event, such as the plugin ending during a flight, carrying one message under
 * "message".
 */
public class AppEvent extends LogMetaDataObject {
    @SerializedName("message")
    String message;

    @Override
    public String serialize() {
        Gson gson = new Gson();
        return gson.toJson(this, AppEvent.class);
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
