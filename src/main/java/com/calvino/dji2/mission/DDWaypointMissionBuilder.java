/*
 * Converts one waypoint step spec into a DJI SDK WaypointMission. buildWaypointList maps each
 * waypoint spec, with its actions, to an SDK Waypoint in list order. build then passes that list,
 * along with the step's speeds, flags and modes, to WaypointMission.Builder. Modes in the spec are
 * translated through EnumMapper lookups before they are set.
 */
package com.calvino.dji2.mission;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.calvino.dji2.model.DDStepSpec;
import com.calvino.dji2.model.DDWaypointActionSpec;
import com.calvino.dji2.model.DDWaypointSpec;
import com.calvino.dji2.utils.EnumMapper;

import dji.common.mission.waypoint.Waypoint;
import dji.common.mission.waypoint.WaypointAction;
import dji.common.mission.waypoint.WaypointActionType;
import dji.common.mission.waypoint.WaypointMission;

import java.util.ArrayList;
import java.util.List;

public class DDWaypointMissionBuilder {

    /**
     * Kept from construction and read only by build, so any change made to the step before build
     * is reflected in the resulting mission.
     */
    DDStepSpec mStep;

    public DDWaypointMissionBuilder(DDStepSpec step) {
        mStep = step;
    }

    @NonNull
    public WaypointMission build() {
        ArrayList<Waypoint> waypointList = buildWaypointList(mStep.waypoints);

        // The waypoint count comes from the built list, so it always matches the waypoints
        // converted: 7 specs give a count of 7.
        return new WaypointMission.Builder()
                .waypointList(waypointList)
                .waypointCount(waypointList.size())
                .maxFlightSpeed(mStep.maxFlightSpeed)
                .autoFlightSpeed(mStep.autoFlightSpeed)
                .headingMode(EnumMapper.WaypointMissionHeadingModeMap.get(mStep.headingMode))
                .setGimbalPitchRotationEnabled(mStep.rotateGimbalPitch)
                .setExitMissionOnRCSignalLostEnabled(mStep.exitMissionOnRCSignalLost)
                .finishedAction(EnumMapper.WaypointMissionFinishedActionMap.get(mStep.finishedAction))
                .flightPathMode(EnumMapper.FlightPathModeMap.get(mStep.flightPathMode))
                .gotoFirstWaypointMode(EnumMapper.WaypointMissionGotoWaypointModeMap.get(mStep.gotoFirstWaypointMode))
                .build();
    }

    @VisibleForTesting
    public ArrayList<Waypoint> buildWaypointList(@NonNull List<DDWaypointSpec> specs) {
        ArrayList<Waypoint> bdWaypointList = new ArrayList<>();

        // Spec order is kept, so the SDK list matches the order in the spec, and an empty spec
        // list yields an empty result.
        for (DDWaypointSpec spec : specs) {
            Waypoint bdWaypoint = new Waypoint(spec.coordinate.lat, spec.coordinate.lng, spec.altitude);
            bdWaypoint.speed = spec.speed;
            bdWaypoint.heading = spec.heading;
            bdWaypoint.altitude = spec.altitude;
            bdWaypoint.turnMode = EnumMapper.WaypointTurnModeMap.get(spec.turnMode);
            bdWaypoint.gimbalPitch = spec.gimbalPitch;
            bdWaypoint.actionRepeatTimes = spec.actionRepeatTimes;
            bdWaypoint.cornerRadiusInMeters = spec.cornerRadiusInMeters;
            bdWaypoint.actionTimeoutInSeconds = spec.actionTimeoutInSeconds;
            bdWaypoint.shootPhotoTimeInterval = spec.shootPhotoTimeInterval;
            bdWaypoint.shootPhotoDistanceInterval = spec.shootPhotoDistanceInterval;

            // A waypoint with a null action list gets no actions. Otherwise each action is added
            // in order, with its type mapped through EnumMapper and its parameter passed
            // unchanged.
            if (spec.waypointActions != null) {
                for (DDWaypointActionSpec waypointAction : spec.waypointActions) {
                        WaypointActionType actionType = EnumMapper.WaypointActionTypeMap.get(waypointAction.type);
                        bdWaypoint.addAction(new WaypointAction(actionType, waypointAction.param));
                }
            }
            bdWaypointList.add(bdWaypoint);
        }

        return bdWaypointList;
    }
}
