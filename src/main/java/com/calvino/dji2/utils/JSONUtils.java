/*
 * Wraps org.json lookups so that a missing or wrongly typed entry yields a caller-supplied default
 * instead of a thrown JSONException. It also loads one bundled firmware-versions JSON asset into a
 * JSONObject. Each method is static and independent, and no state is shared.
 */
package com.calvino.dji2.utils;

import android.content.Context;

import io.sentry.Sentry;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

    static public int getInt(JSONArray data, int index, int def) {
        try {
            return data.getInt(index);
        } catch (JSONException e) {
            // don't worry about this
            return def;
        }
    }

    static public int getInt(JSONObject data, String key, int def) {
        try {
            return data.getInt(key);
        } catch (JSONException e) {
            // don't worry about this
            return def;
        }
    }

    static public double getDouble(JSONArray data, int index, double def) {
        try {
            return data.getDouble(index);
        } catch (JSONException e) {
            // don't worry about this
            return def;
        }
    }

    static public String getString(JSONArray data, int index, String def) {
        try {
            return data.getString(index);
        } catch (JSONException e) {
            // don't worry about this
            return def;
        }
    }

    /**
     * Has no default parameter: a failed lookup gives a new empty JSONObject, so callers never get
     * null from it, but anything put into that object is not stored in the array.
     */
    static public JSONObject getJSONObject(JSONArray data, int index) {
        try {
            return data.getJSONObject(index);
        } catch (JSONException e) {
            // don't worry about this
            return new JSONObject();
        }
    }

    static public Object get(JSONArray data, int index, Object def) {
        try {
            return data.get(index);
        } catch (JSONException e) {
            // don't worry about this
            return def;
        }
    }

    /**
     * Reads the whole asset, decodes it as UTF-8 and parses it. An IOException is reported to
     * Sentry and turned into a null return, so callers must null-check; malformed JSON still
     * propagates as JSONException.
     */
    static public JSONObject loadJSONFromAsset(Context context) throws JSONException {
        String json;
        String fileName = "firmware-versions/firmwareVersions.json";
        try {
            InputStream is = context.getAssets().open(fileName);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            Sentry.captureException(e);
            return null;
        }

        return new JSONObject(json);
    }
}
