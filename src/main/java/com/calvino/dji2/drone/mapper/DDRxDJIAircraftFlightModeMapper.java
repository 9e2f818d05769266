/*
 * Turns the aircraft and RC hardware streams into a stream of RCFlightMode. It pairs the latest
 * aircraft with the latest flight-mode switch position.
 */
package com.calvino.dji2.drone.mapper;

import com.calvino.dji2.drone.DDRxDJIAircraftImp;
import com.calvino.dji2.drone.mapper.util.AircraftFlightModeUtil;
import com.calvino.drone.remotecontroller.RCFlightMode;

import dji.common.product.Model;

import io.reactivex.Observable;

public class DDRxDJIAircraftFlightModeMapper {

    public Observable<RCFlightMode> getFlightMode(DDRxDJIAircraftImp djiAircraft) {

        // Pairs are dropped while the aircraft is null or its model is null or unknown, so nothing
        // is emitted until a known model is present. The remaining pairs are classified through
        // AircraftFlightModeUtil.
        return Observable.combineLatest(djiAircraft.getAircraft(), djiAircraft.getRCHardware(), (aircraft, state) -> new AircraftFlightModeSwitch(aircraft, state.getFlightModeSwitch()))
                .filter(aircraftFlightModeSwitch -> (aircraftFlightModeSwitch.mAircraft != null &&
                        aircraftFlightModeSwitch.mAircraft.getModel() != null && aircraftFlightModeSwitch.mAircraft.getModel() != Model.UNKNOWN_AIRCRAFT))
                .map(aircraftFlightModeSwitch -> AircraftFlightModeUtil.getFlightModeForAicraftModelFlightModeSwitch(aircraftFlightModeSwitch.mAircraft.getModel(), aircraftFlightModeSwitch.mSwitch));
    }
}
