/*
 * Defines the base for flight-log formats. Subclasses implement the header, body-header,
 * per-sample body and footer writers, and the base class routes its output through writeToLogFile
 * to the LogFileManager singleton. Tab separator and newline constants are shared for building
 * lines. Main header data lives in a field that starts null until setMainHeaderData is called.
 */
package com.calvino.dji2.flightlogger.writer;

import com.calvino.dji2.flightlogger.LogFileManager;
import com.calvino.dji2.flightlogger.data.FlightData;
import com.calvino.dji2.flightlogger.data.FlightLogFooterData;
import com.calvino.dji2.flightlogger.data.FlightLogHeaderData;
import com.calvino.dji2.flightlogger.data.FlightLogMainHeaderData;

public abstract class AbstractFlightLogWriter {

    public final static String END_OF_LINE = "\n";
    public final static String SEPARATOR = "\t";

    /**
     * Null until setMainHeaderData runs, so subclasses reading it must have it set first.
     */
    protected FlightLogMainHeaderData flightLogMainHeaderData;

    public void setMainHeaderData(FlightLogMainHeaderData flightLogMainHeaderData) {
        this.flightLogMainHeaderData = flightLogMainHeaderData;
    }

    public void writeEmptyLineToLogFile() {
        writeToLogFile(END_OF_LINE);
    }

    /**
     * All writes share one LogFileManager instance, so every writer instance appends to the same
     * target.
     */
    protected void writeToLogFile(String logEvent) {
        LogFileManager.getInstance().writeLineIntoFile(logEvent);
    }

    public abstract void writeHeader(FlightLogHeaderData headerData);

    public abstract void writeBodyHeader();

    public abstract void writeBody(FlightData flightData);

    public abstract void writeFooter(FlightLogFooterData footerData);

}
