/*
 * Queues warnings, errors and notices in three separate lists on one shared instance, and pushes
 * them as JSON to a single registered callback. Each send method appends to its list and, if a
 * callback is set, serialises the whole list with Gson under its key. When the array is non-empty
 * it hands the result to the callback and empties that list. The add methods only queue, so their
 * items go out with the next send of the same kind. JSON failures go to Sentry instead of being
 * thrown.
 */
package com.calvino.dji2.warning;

import com.calvino.dji2.model.GenericNotice;
import com.google.gson.Gson;

import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WarningManager {

    /**
     * Each list is a synchronized wrapper, so single calls are atomic, but multi-step work such as
     * iterating must hold the list's own lock.
     */
    private final List<GenericNotice> mErrors;
    private final List<GenericNotice> mWarnings;
    private final List<GenericNotice> mNotices;

    private static final String TAG = "WarningManager";

    private static WarningManager sInstance = null;
    /**
     * While this is null, the send methods only queue and nothing is cleared.
     */
    private WarningUpdateCallback mWarningUpdateCallback;

    public static final String WARNINGS_KEY = "warnings";
    public static final String NOTICES_KEY = "notices";
    public static final String ERRORS_KEY = "errors";

    private WarningManager() {
        mErrors = Collections.synchronizedList(new ArrayList<GenericNotice>());
        mWarnings = Collections.synchronizedList(new ArrayList<GenericNotice>());
        mNotices = Collections.synchronizedList(new ArrayList<GenericNotice>());
    }

    /**
     * The class lock makes concurrent first calls share one instance.
     */
    public static synchronized WarningManager getInstance() {
        if (sInstance == null) {
            sInstance = new WarningManager();
        }
        return sInstance;
    }

    public void addWarning(GenericNotice warning) {
        mWarnings.add(warning);
    }

    public void addError(GenericNotice error) {
        mErrors.add(error);
    }

    public void addNotice(GenericNotice notice) {
        mNotices.add(notice);
    }

    /**
     * Example: with one queued warning, sending a second yields {"warnings":[w1,w2]} for the
     * callback and leaves the list empty. Sending only a null gives an empty array, so the
     * callback is not called and the null stays queued.
     */
    public void sendWarning(GenericNotice warning) {
        addWarning(warning);
        if (mWarningUpdateCallback != null) {
            try {
                JSONObject warningsJSONObject;
                boolean hasWarnings;
                // The snapshot and the clear share the list lock, so nothing added in between is lost.
                synchronized (mWarnings) {
                    warningsJSONObject = warningsToJsonObject();
                    // getJSONArray throws JSONException when the key is missing, which happens
                    // only if the list was empty. The catch below reports it to Sentry.
                    hasWarnings = warningsJSONObject.getJSONArray(WARNINGS_KEY).length() > 0;
                    if (hasWarnings) {
                        // Only the warnings list is cleared; queued errors and notices stay.
                        mWarnings.clear();
                    }
                }
                // The callback runs after the lock is released, so it can call back into this
                // class without holding the list.
                if (hasWarnings) {
                    mWarningUpdateCallback.onWarningReceived(warningsJSONObject);
                }
            } catch (JSONException e) {
                Sentry.captureException(e);
            }
        }
    }

    /**
     * Here the callback runs before the errors list is cleared, and the build and the clear are
     * not under one lock.
     */
    public void sendError(GenericNotice error) {
        addError(error);
        if (mWarningUpdateCallback != null) {
            try {
                JSONObject errorsJSONObject = errorsToJsonObject();
                if (errorsJSONObject.getJSONArray(ERRORS_KEY).length() > 0) {
                    mWarningUpdateCallback.onWarningReceived(errorsJSONObject);
                    // Only the errors list is cleared; queued warnings and notices stay.
                    mErrors.clear();
                }
            } catch (JSONException e) {
                Sentry.captureException(e);
            }
        }
    }

    public void sendNotice(GenericNotice notice) {
        addNotice(notice);
        if (mWarningUpdateCallback != null) {
            try {
                JSONObject noticesJSONObject = noticesToJsonObject();
                if (noticesJSONObject.getJSONArray(NOTICES_KEY).length() > 0) {
                    mWarningUpdateCallback.onWarningReceived(noticesJSONObject);
                    // Only the notices list is cleared; queued warnings and errors stay.
                    mNotices.clear();
                }
            } catch (JSONException e) {
                Sentry.captureException(e);
            }
        }
    }

    /**
     * Empties all three queues without notifying the callback.
     */
    public void clearWarnings() {
        if (mWarnings != null && !mWarnings.isEmpty()) {
            mWarnings.clear();
        }
        if (mErrors != null && !mErrors.isEmpty()) {
            mErrors.clear();
        }
        if (mNotices != null && !mNotices.isEmpty()) {
            mNotices.clear();
        }
    }

    public void setWarningUpdateCallback(WarningUpdateCallback callback) {
        mWarningUpdateCallback = callback;
    }

    /**
     * Returns the live shared list, not a copy. Callers that iterate it must synchronize on it.
     */
    public List<GenericNotice> getErrors() {
        return mErrors;
    }

    public List<GenericNotice> getWarnings() {
        return mWarnings;
    }

    public List<GenericNotice> getNotices() {
        return mNotices;
    }

    /**
     * An empty list returns {} with no warnings key. Otherwise each entry is turned into a Gson
     * string and parsed back into a JSONObject.
     */
    public JSONObject warningsToJsonObject() throws JSONException {
        JSONObject warningsJSONObject = new JSONObject();
        if (mWarnings != null && !mWarnings.isEmpty()) {
            JSONArray warnings = new JSONArray();
            synchronized (mWarnings) {
                for (GenericNotice warning : mWarnings) {
                    // Null entries are skipped, so a list holding only nulls produces an empty
                    // array.
                    if (warning != null) {
                        warnings.put(new JSONObject(new Gson().toJson(warning)));
                    }
                }
            }
            warningsJSONObject.put(WarningManager.WARNINGS_KEY, warnings);
        }
        return warningsJSONObject;
    }

    public JSONObject errorsToJsonObject() throws JSONException {
        JSONObject errorsJSONObject = new JSONObject();
        if (mErrors != null && !mErrors.isEmpty()) {
            JSONArray errors = new JSONArray();
            synchronized (mErrors) {
                for (GenericNotice error : mErrors) {
                    if (error != null) {
                        errors.put(new JSONObject(new Gson().toJson(error)));
                    }
                }
            }
            errorsJSONObject.put(WarningManager.ERRORS_KEY, errors);
        }
        return errorsJSONObject;
    }

    public JSONObject noticesToJsonObject() throws JSONException {
        JSONObject noticesJSONObject = new JSONObject();
        if (mNotices != null && !mNotices.isEmpty()) {
            JSONArray notices = new JSONArray();
            synchronized (mNotices) {
                for (GenericNotice notice : mNotices) {
                    if (notice != null) {
                        notices.put(new JSONObject(new Gson().toJson(notice)));
                    }
                }
            }
            noticesJSONObject.put(WarningManager.NOTICES_KEY, notices);
        }
        return noticesJSONObject;
    }

    /**
     * Each call receives an object with exactly one of the warnings, errors or notices keys.
     */
    public interface WarningUpdateCallback {
        void onWarningReceived(final JSONObject warningObject);
    }
}
