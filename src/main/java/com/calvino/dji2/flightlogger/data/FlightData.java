/*
 * Holds one telemetry snapshot of aircraft, remote controller, gimbal, camera, battery and landing
 * gear as public mutable fields that callers fill in directly and writers read through writeBody.
 * The constructor only creates the event stack; every other field starts at its Java default or
 * the literal given beside it. getEventsAsString drains that stack, so reading events empties it.
 * Horizontal speed is not stored but derived on demand from the X and Y velocity fields.
 */
package com.calvino.dji2.flightlogger.data;

import dji.common.flightcontroller.LandingGearMode;
import dji.common.flightcontroller.LandingGearState;
import dji.common.flightcontroller.SmartRTHState;

import java.util.Stack;

public class FlightData {

    public String formattedDate;
    public float elapsedTimeInSecs;

    public long aircraftLastUpdatedInMillis;
    public boolean aircraftIsFlying;
    public boolean aircraftMotorsOn;
    public double aircraftLatitudeInDegrees;
    public double aircraftLongitudeInDegrees;
    public double aircraftHeadingInDegrees;
    public double aircraftRollInDegrees;
    public double aircraftPitchInDegrees;
    public int aircraftModeValue;
    public String aircraftModeString;
    public int aircraftNoFlyValue;
    public String aircraftNoFlyString;
    public double aircraftNoFlyLatitudeInDegrees;
    public double aircraftNoFlyLongitudeInDegrees;
    public double aircraftNoFlyRadius;
    public int aircraftGpsSignalValue;
    public String aircraftGpsSignalString;
    public double aircraftSatellitesCount;

    public float aircraftVelocityXInMph;
    public float aircraftVelocityYInMph;
    public float aircraftVelocityZInMph;

    public float aircraftBarometricAltitudeInFt;
    public boolean aircraftVisionSensorBeingUsed;
    public float aircraftUltrasonicAltitude;
    public boolean aircraftUltrasonicBeingUsed;

    public long aircraftBatteryLastUpdatedInMillis;
    public int aircraftBatteryChargeInMah;
    public int aircraftBatteryVoltageInMv;
    public int aircraftBatteryCurrentInMa;
    public float aircraftBatteryTemperatureInF;
    public long aircraftBatteryCellsLastUpdatedInMillis;
    /**
     * Not created by the constructor, so this stays null until a caller assigns an array; readers
     * must check for null.
     */
    public Integer[] aircraftBatteryCells;

    public double rcLatitudeInDegrees;
    public double rcLongitudeInDegrees;
    public float rcHorizontalAccuracyInFt;
    public int rcSatelliteCount;
    public long rcGpsLastUpdatedTimestamp;
    public long rcSignalLastUpdatedTimestamp;
    public String rcSignalOnePercent;
    public String rcSignalTwoPercent;
    public long lBSignalLastUpdatedTimestamp;
    public String lBSignalOnePercent;
    public String lBSignalTwoPercent;

    public int rcRemainingBatteryEnergyPercent;
    public long rcBatteryLastUpdatedTimestamp;
    public long rcLastUpdatedTimestamp;

    public double distanceBetweenDeviceAndAircraftInFt;
    public double homeLatitude;
    public double homeLongitude;

    public int smartRTHCountdown;
    public SmartRTHState smartRTHState;

    public float gimbalPitchInDegrees;
    public float gimbalRollInDegrees;
    public float gimbalYawInDegrees;
    public boolean gimbalYawAtStop;
    public boolean gimbalPitchAtStop;
    public boolean gimbalRollAtStop;
    public long gimbalStateLastUpdatedInMillis;
    public int gimbalWorkModeValue;
    public String gimbalWorkModeString;

    public boolean cameraIsStoringPhoto;
    public boolean cameraIsShootingSinglePhoto;
    public boolean cameraIsShootingSinglePhotoInRAWFormat;
    public boolean cameraIsRecording;
    public boolean cameraIsShootingIntervalPhoto;
    public boolean cameraIsShootingBurstPhoto;
    public boolean cameraHasError;
    public boolean cameraOverheated;
    public boolean imuPreheating;
    public boolean cameraSDCardExists;
    public int cameraSDCardRemainingPercentage;
    public int cameraModeValue;
    public String cameraModeString;
    public int cameraLensTypeValue;
    public String cameraLensTypeString;
    public int remainingBatteryPercentage;
    public int batteryPercentageNeededToGoHome;
    public int aircraftSmartGoHomeFlightTimeRemainingInSeconds;
    public int aircraftSmartGoHomeTimeNeededToGoHomeInSeconds;
    public int aircraftSmartGoHomeFlightReturnTimeInSeconds;
    public int batteryCellsNumber;
    public String landingGearStatusString = "Unknown";
    public boolean landingGearIsMovable;
    /**
     * Starts at the SDK's UNKNOWN state so a snapshot with no landing-gear update still carries a
     * defined value, consistent with the "Unknown" string above.
     */
    public byte landingGearStatusValue = LandingGearState.UNKNOWN.value();
    public String landingGearModeString = "Unknown";
    public int landingGearModeValue = LandingGearMode.UNKNOWN.value();
    public String rcLandingGearString = "Not present";
    /**
     * Starts at 254 alongside the "Not present" string, so both fields describe the same default
     * until an update sets them.
     */
    public int rcLandingGearValue = 254;
    /**
     * A stack, so events come back last-in first-out: getEventsAsString lists the newest event
     * first.
     */
    public Stack<String> events;
    public float maxRadiusAircraftCanFlyAndGoHome;
    public long cameraStateLastUpdatedTimestamp;
    public String cameraLensFocusModeString = "N/A";
    public String cameraLensFocusStatusString = "N/A";
    public int cameraLensFocusStatusValue;
    public boolean cameraLensInstalled;
    public boolean cameraFocusAssistantEnabledForAF;
    public boolean cameraLensAFEnabled;
    public boolean cameraFocusAssistantEnabledForMF;
    public boolean cameraLensFocusAssistantWorking;
    public int cameraLensFocusModeValue;
    public long cameraLensStateLastUpdatedTimestamp;
    public long cameraSDCardStateLastUpdatedTimestamp;

    public int rcStateValue;
    public String rcStateString;

    public int rcLeftVertical;
    public int rcLeftHorizontal;
    public int rcLeftWheel;
    public int rcRightVertical;
    public int rcRightHorizontal;
    public int rcRightWheel;
    public boolean rcGoHomeOn;
    public boolean rcShutterButtonOn;
    public boolean rcRecordOn;
    public boolean rcPauseButtonOn;
    public boolean rcPlaybackButtonOn;
    public boolean rcCustomButton1On;
    public boolean rcCustomButton2On;

    public String getSmartRTHState() {
        // Returns placeholder text instead of throwing when no Smart RTH state has been set.
        return (this.smartRTHState != null) ? this.smartRTHState.toString() : "Null Smart RTH State";
    }

    /**
     * Pops every event, joining them with ", ", so a second call returns an empty string until new
     * events are pushed. Example: push "A" then "B" builds ", B, A", and trimming gives "B, A".
     */
    public String getEventsAsString() {
        StringBuilder result = new StringBuilder();
        while (!this.events.isEmpty()) {
            result.append(", ");
            result.append(this.events.pop());
        }
        // Removes the leading ", " added before the first event; on an empty stack delete clamps
        // its end to the length, so the result is "" without an exception.
        result.delete(0, 2);
        return result.toString();
    }

    /**
     * Only the event stack needs creating here; getEventsAsString would throw NullPointerException
     * on a null stack.
     */
    public FlightData() {
        this.events = new Stack<>();
    }

    /**
     * Uses only the X and Y components, so vertical velocity Z is ignored. Example: X = 3, Y = 4
     * gives sqrt(9 + 16) = 5.
     */
    public float getAircraftSpeedInMph() {
        return (float) Math.sqrt(this.aircraftVelocityXInMph * this.aircraftVelocityXInMph + this.aircraftVelocityYInMph * this.aircraftVelocityYInMph);
    }

}
