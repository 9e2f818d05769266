package com.calvino.dji2;

/**
 * Completion signal with no arguments; it carries no error or result.
 */
public interface CameraCompletionCallback {

    void onResult();

    /**
     * Called once retries have run out. Does nothing unless overridden, so a lambda can still
     * implement this interface.
     */
    default void onFailure(String errorDescription) {
    }
}
