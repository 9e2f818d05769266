package com.calvino.dji2.model;

import java.util.List;

/**
 * Holds a video crop as a list of boxed integers, which may be null.
 */
public class DDVideoSpec {
    public List<Integer> crop;
}
