package com.calvino.beta.metrics.datadog;

import java.util.List;

/**
 * Asked on every report for the tags to add to each series, on top of the reporter's fixed tags.
 */
public interface DynamicTagsCallback {
    List<String> getTags();
}
