package com.calvino.dji2.model;

/**
 * Declares an empty type with no fields or methods.
 */
public class Link {
}
