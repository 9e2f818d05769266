// Stand-in for Crashlytics Answers (a retired analytics service; not available here): an event's values, only logged.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent {

    private final Map<String, Object> attributes = new LinkedHashMap<>();

    public void putMethod(String method) {
        attributes.put("method", method);
    }

    public void putSuccess(boolean success) {
        attributes.put("success", success);
    }

    public void putCustomAttribute(String key, String value) {
        attributes.put(key, value);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + attributes;
    }
}
