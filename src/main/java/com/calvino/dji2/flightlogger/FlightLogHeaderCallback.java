/*
 * Callback that receives a parsed FlightLogHeaderData through onResult.
 */
package com.calvino.dji2.flightlogger;

import com.calvino.dji2.flightlogger.data.FlightLogHeaderData;

public interface FlightLogHeaderCallback {
    void onResult(FlightLogHeaderData logHeader);
}
