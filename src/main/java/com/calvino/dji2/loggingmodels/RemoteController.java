package com.calvino.dji2.loggingmodels;

import com.calvino.dji2.Logger;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Remote controller log entry: a message and the controller's flight mode name.
 */
public class RemoteController extends LogMetaDataObject {
    @SerializedName("message")
    String message;

    @SerializedName("mode")
    String mode;

    @Override
    public String serialize() {
        Gson gson = new Gson();
        return gson.toJson(this, RemoteController.class);
    }

    /**
     * Builds a fresh instance per call and logs it.
     */
    public static void log(String message, String mode) {
        RemoteController remoteController = new RemoteController();
        remoteController.message = message;
        remoteController.mode = mode;
        Logger.getInstance().log(remoteController);
    }
}
