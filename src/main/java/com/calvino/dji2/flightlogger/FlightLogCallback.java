package com.calvino.dji2.flightlogger;

import com.calvino.dji2.flightlogger.data.FlightLogHeaderData;

/**
 * Callbacks of the flight logger.
 */
public interface FlightLogCallback {

    /**
     * Header callback for FlightLogCollector.getHeaderData: the collected header arrives in
     * onHeaderReady.
     */
    interface FlightLogMainHeaderDataCallback extends FlightLogHeaderCallback {

        void onHeaderReady(FlightLogHeaderData headerData);

        @Override
        default void onResult(FlightLogHeaderData logHeader) {
            onHeaderReady(logHeader);
        }
    }
}
