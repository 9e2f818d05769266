/*
 * Interface for a step applied to a flight log file, given its path.
 */
package com.calvino.dji2.flightlogger;

public interface FlightLogPostProcessor {
    void postProcessFlightLogFile(String filePath);
}
