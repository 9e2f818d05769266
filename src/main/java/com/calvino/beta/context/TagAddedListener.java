package com.calvino.beta.context;

/**
 * Called synchronously by CalviNoContext after the tag is stored.
 */
public interface TagAddedListener {
    void onTagAdded(String key, String value);
}
