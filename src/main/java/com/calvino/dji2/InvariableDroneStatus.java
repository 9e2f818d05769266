/*
 * Detects a drone that has stayed still. It keeps a baseline of flight time and yaw, and each
 * isNotMoving call compares fresh flight-controller state against it. The result is true only when
 * at least seven seconds of flight time have passed since the baseline, all three velocity
 * components lie within plus or minus 0.005, and yaw exactly equals the baseline yaw. Any movement
 * resets the baseline to the current state. The two annotated fields are what serialize writes
 * with Gson.
 */
package com.calvino.dji2;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import dji.common.flightcontroller.FlightControllerState;

public class InvariableDroneStatus {

    private static final int INTERVAL_BETWEEN_CHECKS = 7;
    private static final float MAX_VELOCITY = 0.005f;
    private static final float MIN_VELOCITY = -0.005f;

    @SerializedName("lastFlightTime")
    private int lastFlightTime;
    @SerializedName("yaw")
    private double yaw;

    public InvariableDroneStatus(FlightControllerState droneState) {
        init(droneState.getFlightTimeInSeconds(), droneState.getAttitude().yaw);
    }

    private void init(int timeInSeconds, double yaw) {
        this.yaw = yaw;
        lastFlightTime = timeInSeconds;
    }

    public boolean isNotMoving(FlightControllerState droneState) {
        int flightTimeInSeconds = droneState.getFlightTimeInSeconds();
        double droneYaw = droneState.getAttitude().yaw;

        float droneVelX = droneState.getVelocityX();
        float droneVelY = droneState.getVelocityY();
        float droneVelZ = droneState.getVelocityZ();

        // check if enough time has elapsed
        if (flightTimeInSeconds - lastFlightTime < INTERVAL_BETWEEN_CHECKS) {
            return false;
        }

        // velocities within the -0.005 to 0.005 band and an unchanged yaw count as not moving
        if (isBetween(droneVelX) && isBetween(droneVelY) && isBetween(droneVelZ) && yaw == droneYaw) {
            return true;
        } else {
            // Restarting the baseline means a drone seen moving at 110 s cannot report stillness
            // before 117 s.
            init(flightTimeInSeconds, droneYaw);
            return false;
        }
    }

    public String serialize() { // used to generate JSON representation
        return new Gson().toJson(this, InvariableDroneStatus.class);
    }

    private boolean isBetween(float value) {
        // Both bounds are inclusive, so exactly 0.005 or -0.005 still counts as still.
        return MIN_VELOCITY <= value && value <= MAX_VELOCITY;
    }
}
