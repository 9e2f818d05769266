/*
 * Holds the battery cell count as an int, handed to writers through
 * AbstractFlightLogWriter.setMainHeaderData.
 */
package com.calvino.dji2.flightlogger.data;

public class FlightLogMainHeaderData {

    public int numberOfCells;

}
