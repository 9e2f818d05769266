/*
 * Turns a mission JSON string into a DDMission. parseMission reads the string into a DDMissionSpec
 * with Gson, and buildMission stores that spec in the builder and converts each waypoint step into
 * a MissionStep. buildWaypointMission reads the camera capture delay from the stored spec, so the
 * spec must be set, through buildMission or setDDMissionSpec, before that method runs.
 */
package com.calvino.dji2.mission;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.calvino.dji2.Logger;
import com.calvino.dji2.model.DDMissionSpec;
import com.calvino.dji2.model.DDStepSpec;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import dji.common.mission.waypoint.WaypointMission;

import io.sentry.Sentry;

public class DDMissionBuilder {

    private static final String TAG = DDMissionBuilder.class.getSimpleName();
    DDMissionSpec mDDMissionSpec;

    /**
     * Null when the JSON gives no mission: null, empty or malformed.
     */
    @Nullable
    public DDMission buildMission(@Nullable String mission) {
        // Overwrites the stored spec even when parsing fails, so after bad input getmDDMissionSpec
        // returns null.
        mDDMissionSpec = parseMission(mission);
        if (mDDMissionSpec == null) {
            return null;
        }
        DDMission missions = new DDMission(mDDMissionSpec.planId);

        for (DDStepSpec step : mDDMissionSpec.steps) {
            // Only steps whose type equals "Waypoint" become MissionSteps, and any other type is
            // skipped. The speed of the last waypoint step wins: steps at 5 and 8 leave a mission
            // speed of 8.
            switch (step.type) {
                case WAYPOINT_MISSION:
                    missions.addStep(buildWaypointMission(step));
                    missions.setMissionSpeed(step.autoFlightSpeed);
                    break;
            }
        }
        missions.setDDMissionSpec(mDDMissionSpec);
        return missions;
    }

    public static final String WAYPOINT_MISSION = "Waypoint";

    @NonNull
    public MissionStep buildWaypointMission(@Nullable DDStepSpec stepSpec) {
        DDWaypointMissionBuilder deWaypointMissionBuilder = new DDWaypointMissionBuilder(stepSpec);
        WaypointMission wm = deWaypointMissionBuilder.build();
        return new MissionStep.DDWaypoint(wm,
                stepSpec.cameraConfig.gimbalPitch,
                mDDMissionSpec.camera.capture_delay,
                stepSpec.cameraConfig.captureRate,
                stepSpec.cameraConfig.shootPhotoMode,
                stepSpec.cameraConfig.mode
        );
    }

    @Nullable
    @VisibleForTesting
    public DDMissionSpec parseMission(@Nullable String missionString) {
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        DDMissionSpec missionSpec = null;

        try {
            // Gson returns null for a null or empty string. Malformed JSON throws
            // JsonSyntaxException, a JsonParseException subtype caught below, so each of these
            // cases ends in null.
            missionSpec = gson.fromJson(missionString, DDMissionSpec.class);
        } catch (JsonParseException e) {
            // The failure is reported to Sentry and logged at error level; the caller sees only
            // the null result.
            Sentry.captureException(e);
            Logger.getInstance().log(Log.ERROR, TAG, String.format("Message: %s", e.getMessage()));
        }
        return missionSpec;
    }

    public DDMissionSpec getmDDMissionSpec() {
        return mDDMissionSpec;
    }

    public void setDDMissionSpec(DDMissionSpec mDDMissionSpec) {
        this.mDDMissionSpec = mDDMissionSpec;
    }
}
