package com.calvino.dji2.model;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the models sent to JavaScript as JSON objects. toJson writes the runtime class's own
 * fields with Gson, so transient and static fields are left out.
 */
public abstract class Jsonable {

    public JSONObject toJson() {
        try {
            return new JSONObject(new Gson().toJson(this));
        } catch (JSONException e) {
            // Gson always writes a valid JSON object for these models.
            throw new IllegalStateException(e);
        }
    }
}
