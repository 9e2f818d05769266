package com.calvino.beta.metrics.datadog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A metric name that may carry tags encoded after it, e.g. "cpu.app[aircraft:X,version:1]".
 */
public class TaggedName {
    private static final Pattern TAGGED = Pattern.compile("([\\w.-]+)\\[(.+)\\]");

    private final String metricName;
    private final List<String> encodedTags;

    private TaggedName(String metricName, List<String> encodedTags) {
        this.metricName = metricName;
        this.encodedTags = encodedTags;
    }

    /**
     * A name without "[...]" is kept whole, with no tags.
     */
    public static TaggedName decode(String encodedName) {
        List<String> tags = new ArrayList<>();
        Matcher matcher = TAGGED.matcher(encodedName);
        if (!matcher.matches()) {
            return new TaggedName(encodedName, tags);
        }
        for (String tag : matcher.group(2).split(",")) {
            tags.add(tag.trim());
        }
        return new TaggedName(matcher.group(1), tags);
    }

    public String getMetricName() {
        return metricName;
    }

    /**
     * A fresh list the caller may add to.
     */
    public List<String> getEncodedTags() {
        return encodedTags;
    }
}
