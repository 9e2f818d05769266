/*
 * Wraps a StringBuilder behind chainable append overloads, each returning the same instance, so
 * mixed values can be joined in one expression. Booleans are written as the digits 1 and 0 rather
 * than true and false, and toString returns the text built so far.
 */
package com.calvino.dji2.flightlogger.data;

public class CustomStringBuilder {

    private StringBuilder stringBuilder;

    public CustomStringBuilder() {
        this.stringBuilder = new StringBuilder();
    }

    /**
     * Example: append(true).append(false).append(7) builds "107".
     */
    public CustomStringBuilder append(boolean boolean1_or_0) {
        this.stringBuilder.append(boolean1_or_0 ? "1" : "0");
        return this;
    }

    public CustomStringBuilder append(int integerValue) {
        this.stringBuilder.append(integerValue);
        return this;
    }

    public CustomStringBuilder append(String stringValue) {
        this.stringBuilder.append(stringValue);
        return this;
    }

    public CustomStringBuilder append(long longValue) {
        this.stringBuilder.append(longValue);
        return this;
    }

    public CustomStringBuilder append(float floatValue) {
        this.stringBuilder.append(floatValue);
        return this;
    }

    public CustomStringBuilder append(double doubleValue) {
        this.stringBuilder.append(doubleValue);
        return this;
    }

    @Override
    public String toString() {
        return this.stringBuilder.toString();
    }

}
