/*
 * Carries the session end date and elapsed time, both as preformatted strings, for writeFooter.
 */
package com.calvino.dji2.flightlogger.data;

public class FlightLogFooterData {

    public String sessionEndDate;
    public String elapsedTimeInSecs;

}
