/*
 * Records SD card state as either a text message or a remaining-space number. One of two static
 * log overloads builds the record and passes it to the Logger singleton, and serialize writes it
 * as JSON with Gson.
 */
package com.calvino.dji2.loggingmodels;

import com.calvino.dji2.Logger;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class SDCard extends LogMetaDataObject {
    @SerializedName("remainingSpace")
    int remainingSpace;

    @SerializedName("message")
    String message;

    @Override
    public String serialize() {
        Gson gson = new Gson();
        return gson.toJson(this, SDCard.class);
    }

    /**
     * In a message-only record, remainingSpace stays at the int default 0 and is still written, so
     * the JSON shows remainingSpace 0 next to the message.
     */
    public static void log(String message) {
        SDCard sdcard = new SDCard();
        sdcard.setMessage(message);
        Logger.getInstance().log(sdcard);
    }

    /**
     * In a space-only record, message stays null, so Gson omits it.
     */
    public static void log(int remainingCapacity) {
        SDCard sdcard = new SDCard();
        sdcard.setRemainingSpace(remainingCapacity);
        Logger.getInstance().log(sdcard);
    }

    public int getRemainingSpace() {
        return remainingSpace;
    }

    public void setRemainingSpace(int remainingSpace) {
        this.remainingSpace = remainingSpace;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
