/*
 * Holds one public string constant, v1, naming a writer version.
 */
package com.calvino.dji2.flightlogger.writer;

public class FlightLogWriterVersion {

    public static final String V1 = "v1";
}
