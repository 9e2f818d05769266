package com.calvino.dji2;

/**
 * Completion signal with no arguments; it carries no error or result.
 */
public interface CameraCompletionCallback {

    void onResult();
}
