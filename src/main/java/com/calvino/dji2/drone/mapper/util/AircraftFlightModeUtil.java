/*
 * Decides whether the remote controller's flight-mode switch is in the automated position for a
 * given aircraft model. It uses a static table that maps each listed model to the one switch
 * position treated as automated. Any other position is reported as manual.
 */
package com.calvino.dji2.drone.mapper.util;

import com.calvino.drone.remotecontroller.RCFlightMode;

import dji.common.product.Model;
import dji.common.remotecontroller.HardwareState;

import java.util.HashMap;
import java.util.Map;

public class AircraftFlightModeUtil {

    /**
     * Models whose automated position is POSITION_ONE; the next two arrays do the same for
     * POSITION_TWO and POSITION_THREE.
     */
    protected static final Model[] switchModeOneModels = {
            Model.INSPIRE_1,
            Model.INSPIRE_1_PRO,
            Model.INSPIRE_1_RAW,
            Model.PHANTOM_3_ADVANCED,
            Model.PHANTOM_3_PROFESSIONAL,
            Model.PHANTOM_3_STANDARD,
            Model.Phantom_3_4K,
            Model.MATRICE_100,
            Model.MATRICE_600,
            Model.MATRICE_600_PRO
    };

    protected static final Model[] switchModeTwoModels = {
            Model.MAVIC_PRO,
            Model.MAVIC_AIR
    };

    protected static final Model[] switchModeThreeModels = {
            Model.PHANTOM_4,
            Model.PHANTOM_4_ADVANCED,
            Model.PHANTOM_4_PRO,
            Model.PHANTOM_4_PRO_V2,
            Model.PHANTOM_4_RTK,
            Model.INSPIRE_2,
            Model.MATRICE_200,
            Model.MATRICE_210,
            Model.MATRICE_210_RTK,
            Model.MATRICE_200_V2,
            Model.MATRICE_210_V2,
            Model.MATRICE_210_RTK_V2,
            Model.MAVIC_2,
            Model.MAVIC_2_PRO,
            Model.MAVIC_2_ZOOM,
            Model.MAVIC_2_ENTERPRISE,
            Model.MAVIC_2_ENTERPRISE_DUAL
    };

    protected static final Map<Model, HardwareState.FlightModeSwitch> switchModeMap = new HashMap<>();

    static {
        for (Model model : switchModeOneModels) {
            switchModeMap.put(model, HardwareState.FlightModeSwitch.POSITION_ONE);
        }
        for (Model model : switchModeTwoModels) {
            switchModeMap.put(model, HardwareState.FlightModeSwitch.POSITION_TWO);
        }
        for (Model model : switchModeThreeModels) {
            switchModeMap.put(model, HardwareState.FlightModeSwitch.POSITION_THREE);
        }
    }

    public static RCFlightMode getFlightModeForAicraftModelFlightModeSwitch(Model aircraftModel, HardwareState.FlightModeSwitch switchState) {

        // A model not in the table yields null here, so any non-null switch state is classed as
        // MANUAL. For example, MAVIC_AIR with POSITION_TWO gives AUTOMATED, while MAVIC_AIR with
        // POSITION_ONE gives MANUAL.
        HardwareState.FlightModeSwitch autoFlightSwitchState = switchModeMap.get(aircraftModel);

        return switchState == autoFlightSwitchState ? RCFlightMode.AUTOMATED : RCFlightMode.MANUAL;
    }
}
