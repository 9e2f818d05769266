/*
 * Marks a sign-in as a log event that has no fields of its own and is named "Signed In" by
 * getEventName.
 */
package com.calvino.dji2.loggingmodels;

import com.google.gson.Gson;

public class SignInEvent extends LogMetaDataObject {

    @Override
    public String serialize() {
        Gson gson = new Gson();
        return gson.toJson(this, SignInEvent.class);
    }

    @Override
    public String getEventName() {
        return "Signed In";
    }
}
