/*
 * Holds one app-wide user name and a map of string tags, and pushes each change to registered
 * listeners. setUser and addTag store the value first and then call every matching listener
 * synchronously on the caller's thread, so a listener that reads the context sees the new value.
 */
package com.calvino.beta.context;

import androidx.annotation.VisibleForTesting;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class CalviNoContext {

    private String username;
    private static CalviNoContext instance;
    /**
     * These are copy-on-write lists, so a dispatch loop walks a snapshot and a listener added
     * during dispatch is first called on the next event; duplicates are kept, so a listener added
     * twice runs twice.
     */
    private List<UserChangedListener> userChangedListeners = new CopyOnWriteArrayList<>();
    private List<TagAddedListener> tagAddedListeners = new CopyOnWriteArrayList<>();
    private ConcurrentHashMap<String, String> tags = new ConcurrentHashMap<>();

    public static synchronized CalviNoContext getInstance() {
        if (instance == null) {
            instance = new CalviNoContext();
        }

        return instance;
    }

    @VisibleForTesting
    public static synchronized void clear() {
        // After this, the next getInstance call builds a fresh context with no user, tags or
        // listeners.
        instance = null;
    }

    private CalviNoContext() {

    }

    public void setUser(String username) {
        // Null is ignored, so once a user is set it can't be cleared through this method.
        if (username != null) {
            this.username = username;
            onUserChanged(username);
        }
    }

    public Optional<String> getUser() {
        return Optional.fromNullable(this.username);
    }

    public void addUserChangedListener(@Nullable UserChangedListener listener) {
        if (listener != null) {
            userChangedListeners.add(listener);
        }
    }

    public void addTag(@Nullable String key, @Nullable String value) {
        if (key != null && value != null) {
            // put overwrites an existing key, and the listeners are told again even when the value
            // is unchanged.
            tags.put(key, value);
            onTagAdded(key, value);
        }
    }

    /**
     * Returns null for an unknown key; a null key makes ConcurrentHashMap.get throw
     * NullPointerException.
     */
    public String getTag(@Nonnull String key) {
        return tags.get(key);
    }

    public Map<String, String> getTags() {
        // This is a snapshot copy, so later addTag calls don't show up in a map that was already
        // returned.
        return ImmutableMap.copyOf(tags);
    }

    public void addTagAddedListener(@Nullable TagAddedListener listener) {
        if (listener != null) {
            tagAddedListeners.add(listener);
        }
    }

    private void onUserChanged(String username) {
        for (UserChangedListener listener : userChangedListeners) {
            listener.onUserChanged(username);
        }
    }

    private void onTagAdded(String key, String value) {
        for (TagAddedListener listener : tagAddedListeners) {
            listener.onTagAdded(key, value);
        }
    }
}
