// Stand-in for Crashlytics Answers (a retired analytics service; not available here): a sign up event whose values are only logged.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class SignUpEvent {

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
        return "Sign up " + attributes;
    }
}
