/*
 * Turns flight session data into tab-separated text and hands each piece to the inherited
 * writeToLogFile. The log has four parts: a key/value header block with '#' section lines, one
 * line of column names, one data row per FlightData sample, and a key/value footer. The
 * column-name line and every data row follow the same fixed column order, and both insert one
 * battery-cell column per cell counted by the inherited flightLogMainHeaderData. Rows therefore
 * line up with the names only while that object's numberOfCells stays the same between
 * writeBodyHeader and the writeBody calls. Elapsed time in rows goes through one shared
 * DecimalFormat, while other values are passed straight to append.
 */
package com.calvino.dji2.flightlogger.writer;

import androidx.annotation.VisibleForTesting;

import com.calvino.dji2.flightlogger.data.CustomStringBuilder;
import com.calvino.dji2.flightlogger.data.FlightData;
import com.calvino.dji2.flightlogger.data.FlightLogFooterData;
import com.calvino.dji2.flightlogger.data.FlightLogHeaderData;
import com.calvino.dji2.flightlogger.data.FlightLogMainHeaderData;

import java.text.DecimalFormat;

/**
 * stringifyLogMainHeaderData and serializeFlightData must be changed together, because a column
 * added, removed or moved in one but not the other shifts every later value under the wrong name.
 */
public class FlightLogWriterV1 extends AbstractFlightLogWriter {

    /**
     * Formats row elapsed seconds with at most three fraction digits and no trailing zeros, so
     * 12.34567 becomes 12.346 and 5.0 becomes 5. The pattern has no required integer digit, so 0.5
     * comes out as .5, and the decimal separator follows the default locale. One instance serves
     * every row, and DecimalFormat is not synchronized, so one writer's rows must be built on one
     * thread at a time.
     */
    private DecimalFormat decimalFormat;

    /**
     * Nothing here sets flightLogMainHeaderData; while it is null, serializeFlightData writes no
     * cell columns.
     */
    public FlightLogWriterV1() {
        decimalFormat = new DecimalFormat("#.###");
    }

    /**
     * The whole block goes out in one writeToLogFile call, and the text ends with a newline, so
     * the next part starts on a fresh line.
     */
    @Override
    public void writeHeader(final FlightLogHeaderData flightLogHeaderData) {
        writeToLogFile(stringifyLogHeaderData(flightLogHeaderData));
    }

    /**
     * Takes no argument and reads the inherited flightLogMainHeaderData instead. That field must
     * be non-null here, because stringifyLogMainHeaderData reads its numberOfCells without a
     * check.
     */
    @Override
    public void writeBodyHeader() {
        writeToLogFile(stringifyLogMainHeaderData(flightLogMainHeaderData));
    }

    /**
     * One call writes one row, and each row ends with a newline, so successive calls give one line
     * per sample.
     */
    @Override
    public void writeBody(final FlightData flightData) {
        writeToLogFile(serializeFlightData(flightData));
    }

    /**
     * Writes two label/value lines under a '#' title, in the same tab-separated style as the
     * header block. elapsedTimeInSecs is joined by string concatenation, so it is not shortened by
     * decimalFormat the way row times are. A reference field set to null would appear as the text
     * null.
     */
    @Override
    public void writeFooter(final FlightLogFooterData flightLogFooterData) {
        writeToLogFile("#Flight Recorder Session End"
                + "\nDate/Time (UTC)\t" + flightLogFooterData.sessionEndDate
                + "\nElapsed Time (sec)\t" + flightLogFooterData.elapsedTimeInSecs
                + "\n");
    }

    /**
     * Builds the session block. Most lines starting with '#' are bare section titles, though
     * #CalviNo also carries appVersion after a tab. The other lines are a label, a tab and a
     * value, each ending in a newline. Device Operating System is the one line with three fields:
     * the label, the fixed word Android and the version, so a reader splitting on tabs gets an
     * extra field there.
     */
    private String stringifyLogHeaderData(FlightLogHeaderData flightLogHeaderData) {

        // One builder collects the whole block so writeHeader makes a single write.
        CustomStringBuilder str = new CustomStringBuilder();

        str.append("#CalviNo").append("\t").append(flightLogHeaderData.appVersion).append("\n")
                .append("#Flight Recorder").append("\n").append("Session ID").append("\t")
                .append(flightLogHeaderData.flightId).append("\n").append("Session Start").append("\t")
                .append(flightLogHeaderData.sessionStart).append("\n").append("#Device").append("\n").append("Device Model")
                .append("\t").append(flightLogHeaderData.deviceModel).append("\n").append("Device Manufacturer")
                .append("\t").append(flightLogHeaderData.deviceManufacturer).append("\n")
                .append("Device Operating System").append("\t").append("Android").append("\t")
                .append(flightLogHeaderData.deviceOperatingSystem).append("\n").append("#Aircraft").append("\n")
                .append("Aircraft Model").append("\t").append(flightLogHeaderData.aircraftModel).append("\n")
                .append("Aircraft Name").append("\t").append(flightLogHeaderData.aircraftName).append("\n")
                .append("Aircraft Firmware").append("\t").append(flightLogHeaderData.aircraftFirmware).append("\n")
                .append("#Aircraft Battery").append("\n").append("Full Charge Volume (mAh)").append("\t")
                .append(flightLogHeaderData.batteryFullChargeVolumeInMah).append("\n")
                .append("Remaining Life (%)").append("\t")
                .append(flightLogHeaderData.batteryRemainingLifePercent).append("\n").append("Discharges")
                .append("\t").append(flightLogHeaderData.batteryDischargesCount).append("\n").append("#Components")
                .append("\n").append("Battery Cells Number").append("\t")
                .append(flightLogHeaderData.batteryCellsNumber).append("\n").append("Battery Serial Number").append("\t")
                .append(flightLogHeaderData.batterySerialNumber).append("\n").append("Battery Firmware").append("\t")
                .append(flightLogHeaderData.batteryFirmware).append("\n").append("Flight Controller Serial Number")
                .append("\t").append(flightLogHeaderData.flightControllerSerialNumber).append("\n")
                .append("Flight Controller Firmware").append("\t").append(flightLogHeaderData.flightControllerFirmware).append("\n")
                .append("Gimbal Firmware").append("\t").append(flightLogHeaderData.gimbalFirmware).append("\n")
                .append("Remote Control Serial Number").append("\t").append(flightLogHeaderData.remoteControllerSerialNumber).append("\n")
                .append("Remote Control Firmware").append("\t").append(flightLogHeaderData.remoteControllerFirmware).append("\n")
                .append("Camera Serial Number").append("\t").append(flightLogHeaderData.cameraSerialNumber).append("\n")
                .append("Camera Firmware").append("\t").append(flightLogHeaderData.cameraFirmware).append("\n");

        return str.toString();
    }

    /**
     * Builds the single line of column names. Each name is followed by a tab except the last,
     * which is followed by the newline, so there is no empty field at the end. The line has 114
     * fixed names plus one per cell; with four cells that is 118, which is the same count
     * serializeFlightData writes for four cells. A null argument throws NullPointerException when
     * numberOfCells is read.
     */
    private String stringifyLogMainHeaderData(final FlightLogMainHeaderData flightLogMainHeaderData) {

        // 3000 is only the starting capacity; StringBuilder grows if the names need more room.
        StringBuilder headerString = new StringBuilder(3000);

        // Time and event columns come first; Info holds the text from
        // FlightData.getEventsAsString.
        headerString.append("Date/Time (GMT)");
        headerString.append("\t");
        headerString.append("Elapsed Time (sec)");
        headerString.append("\t");

        headerString.append("Info");
        headerString.append("\t");
        // Battery columns match the row order: remainingBatteryPercentage, charge, current,
        // voltage, temperature and the last-updated time.
        headerString.append("Aircraft Battery Power (%)");
        headerString.append("\t");
        headerString.append("Aircraft Battery Charge (mAh)");
        headerString.append("\t");
        headerString.append("Aircraft Battery Current (mA)");
        headerString.append("\t");
        headerString.append("Aircraft Battery Voltage (mV)");
        headerString.append("\t");
        headerString.append("Aircraft Battery Temperature (Fahrenheit)");
        headerString.append("\t");
        headerString.append("Aircraft Battery Last Updated (ms)");
        headerString.append("\t");

        // Write Header for 'X' number of cells.
        for (int i = 1; i <= flightLogMainHeaderData.numberOfCells ; i++) {
            // Cell names are numbered from 1, so numberOfCells 3 gives Cell 1 through Cell 3, and
            // zero or a negative count adds none. The row loop uses the same count starting at
            // index 0, so Cell 1 holds aircraftBatteryCells[0].
            headerString.append("Aircraft Battery Cell ");
            headerString.append(i);
            headerString.append(" Voltage (mV)");
            headerString.append("\t");
        }

        // Position and attitude columns start right after the last cell column; with no cells they
        // follow the battery last-updated column directly.
        headerString.append("Aircraft Latitude (Degrees)");
        headerString.append("\t");
        headerString.append("Aircraft Longitude (Degrees)");
        headerString.append("\t");
        headerString.append("Aircraft Barometric Altitude (ft)");
        headerString.append("\t");
        headerString.append("Aircraft Heading (Degrees)");
        headerString.append("\t");
        headerString.append("Aircraft Pitch (Degrees)");
        headerString.append("\t");
        headerString.append("Aircraft Roll (Degrees)");
        headerString.append("\t");
        headerString.append("Aircraft Satellites");
        headerString.append("\t");

        headerString.append("Aircraft Motors On");
        headerString.append("\t");
        headerString.append("Aircraft Flying");
        headerString.append("\t");
        headerString.append("Aircraft Flight Mode");
        headerString.append("\t");
        headerString.append("Aircraft Flight Mode Value");
        headerString.append("\t");
        headerString.append("Aircraft IMU Preheating");
        headerString.append("\t");

        headerString.append("Aircraft Ultrasonic On");
        headerString.append("\t");
        headerString.append("Aircraft Ultrasonic Altitude (ft)");
        headerString.append("\t");
        headerString.append("Aircraft Vision On");
        headerString.append("\t");

        headerString.append("Aircraft GPS Signal");
        headerString.append("\t");
        headerString.append("Aircraft GPS Signal Value");
        headerString.append("\t");

        headerString.append("Aircraft No-Fly");
        headerString.append("\t");
        headerString.append("Aircraft No-Fly Value");
        headerString.append("\t");
        headerString.append("Aircraft No-fly Latitude (Degrees)");
        headerString.append("\t");
        headerString.append("Aircraft No-fly Longitude (Degrees)");
        headerString.append("\t");
        headerString.append("Aircraft No-fly Radius (ft)");
        headerString.append("\t");
        headerString.append("Home Latitude (Degrees)");
        headerString.append("\t");
        headerString.append("Home Longitude (Degrees)");
        headerString.append("\t");

        // Smart Go-home names are matched by position. Landing Time holds
        // aircraftSmartGoHomeTimeNeededToGoHomeInSeconds, Return Power holds
        // batteryPercentageNeededToGoHome, and Countdown and State hold smartRTHCountdown and
        // getSmartRTHState.
        headerString.append("Aircraft Smart Go-home Flight Time Remaining (sec)");
        headerString.append("\t");
        headerString.append("Aircraft Smart Go-home Flight Return Time (sec)");
        headerString.append("\t");
        headerString.append("Aircraft Smart Go-home Landing Time (sec)");
        headerString.append("\t");
        headerString.append("Aircraft Smart Go-home Return Power (%)");
        headerString.append("\t");
        // The row always writes the literal N/A in this column, which keeps Radius and every later
        // column at its position.
        headerString.append("Aircraft Smart Go-home Landing Power (%)");
        headerString.append("\t");
        headerString.append("Aircraft Smart Go-home Radius (ft)");
        headerString.append("\t");
        headerString.append("Aircraft Smart Go-home Countdown (sec)");
        headerString.append("\t");
        headerString.append("Aircraft Smart Go-home State");
        headerString.append("\t");
        // This column is filled from aircraftLastUpdatedInMillis.
        headerString.append("Aircraft System State Last Updated (ms)");
        headerString.append("\t");


        headerString.append("Gimbal Pitch (Degrees)");
        headerString.append("\t");
        headerString.append("Gimbal Roll (Degrees)");
        headerString.append("\t");
        headerString.append("Gimbal Yaw (Degrees)");
        headerString.append("\t");
        headerString.append("Gimbal Mode");
        headerString.append("\t");
        headerString.append("Gimbal Mode Value");
        headerString.append("\t");
        headerString.append("Gimbal Pitch at Stop");
        headerString.append("\t");
        headerString.append("Gimbal Roll at Stop");
        headerString.append("\t");
        headerString.append("Gimbal Yaw at Stop");
        headerString.append("\t");
        headerString.append("Gimbal State Last Updated (ms)");
        headerString.append("\t");

        headerString.append("Landing Gear is Movable");
        headerString.append("\t");
        headerString.append("Landing Gear Status");
        headerString.append("\t");
        headerString.append("Landing Gear Status Value");
        headerString.append("\t");
        headerString.append("Landing Gear Mode");
        headerString.append("\t");
        headerString.append("Landing Gear Mode Value");
        headerString.append("\t");

        headerString.append("RC State");
        headerString.append("\t");
        headerString.append("RC State Value");
        headerString.append("\t");
        headerString.append("RC Left Horizontal");
        headerString.append("\t");
        headerString.append("RC Left Vertical");
        headerString.append("\t");
        headerString.append("RC Right Horizontal");
        headerString.append("\t");
        headerString.append("RC Right Vertical");
        headerString.append("\t");
        headerString.append("RC Left Wheel");
        headerString.append("\t");
        headerString.append("RC Right Wheel");
        headerString.append("\t");
        headerString.append("RC Landing Gear");
        headerString.append("\t");
        headerString.append("RC Landing Gear Value");
        headerString.append("\t");

        headerString.append("RC Go Home");
        headerString.append("\t");
        headerString.append("RC Record");
        headerString.append("\t");
        headerString.append("RC Shutter");
        headerString.append("\t");
        headerString.append("RC Playback");
        headerString.append("\t");
        headerString.append("RC Pause");
        headerString.append("\t");
        headerString.append("RC Custom 1");
        headerString.append("\t");
        headerString.append("RC Custom 2");
        headerString.append("\t");
        headerString.append("RC State Last Updated (ms)");
        headerString.append("\t");

        headerString.append("RC Battery (%)");
        headerString.append("\t");
        headerString.append("RC Satellites");
        headerString.append("\t");
        headerString.append("RC Horizontal Accuracy (ft)");
        headerString.append("\t");
        headerString.append("RC Latitude (Degrees)");
        headerString.append("\t");
        headerString.append("RC Longitude (Degrees)");
        headerString.append("\t");
        headerString.append("RC GPS Last Updated (ms)");
        headerString.append("\t");

        headerString.append("RC Signal 1 (%)");
        headerString.append("\t");
        headerString.append("RC Signal 2 (%)");
        headerString.append("\t");
        headerString.append("RC Signal Last Updated (ms)");
        headerString.append("\t");

        // LB columns come from lBSignalOnePercent, lBSignalTwoPercent and
        // lBSignalLastUpdatedTimestamp, right after the RC signal values.
        headerString.append("LB Signal 1 (%)");
        headerString.append("\t");
        headerString.append("LB Signal 2 (%)");
        headerString.append("\t");
        headerString.append("LB Signal Last Updated (ms)");
        headerString.append("\t");

        headerString.append("Aircraft Camera Mode");
        headerString.append("\t");
        headerString.append("Aircraft Camera Mode Value");
        headerString.append("\t");
        headerString.append("Aircraft Camera Overheated");
        headerString.append("\t");
        // Sensor Error is filled from cameraHasError, and the next-but-one Raw Capture from
        // cameraIsShootingSinglePhotoInRAWFormat.
        headerString.append("Aircraft Camera Sensor Error");
        headerString.append("\t");
        headerString.append("Aircraft Camera Recording");
        headerString.append("\t");
        headerString.append("Aircraft Camera Raw Capture");
        headerString.append("\t");
        headerString.append("Aircraft Camera Interval Capture");
        headerString.append("\t");
        headerString.append("Aircraft Camera Burst Capture");
        headerString.append("\t");
        headerString.append("Aircraft Camera Single Capture");
        headerString.append("\t");
        headerString.append("Aircraft Camera Storing Photo");
        headerString.append("\t");
        headerString.append("Aircraft Camera SD Card Exists");
        headerString.append("\t");
        headerString.append("Aircraft Camera SD Card Remaining (%)");
        headerString.append("\t");
        headerString.append("Aircraft Camera Lens Installed");
        headerString.append("\t");
        headerString.append("Aircraft Camera Lens Type");
        headerString.append("\t");
        headerString.append("Aircraft Camera Lens Type Value");
        headerString.append("\t");
        headerString.append("Aircraft Camera Lens AF Enabled");
        headerString.append("\t");
        headerString.append("Aircraft Camera Lens Focus Mode");
        headerString.append("\t");
        headerString.append("Aircraft Camera Lens Focus Mode Value");
        headerString.append("\t");
        headerString.append("Aircraft Camera Lens Focus Status");
        headerString.append("\t");
        headerString.append("Aircraft Camera Lens Focus Status Value");
        headerString.append("\t");
        headerString.append("Aircraft Camera Lens MF Assistant");
        headerString.append("\t");
        headerString.append("Aircraft Camera Lens AF Assistant");
        headerString.append("\t");
        headerString.append("Aircraft Camera Lens Assistant Working");
        headerString.append("\t");

        // Distance and velocity columns close the line; Aircraft Speed comes from the method
        // getAircraftSpeedInMph rather than from a field read.
        headerString.append("Device > Aircraft Distance - XY (ft)");
        headerString.append("\t");
        headerString.append("Aircraft Vel - X (mph)");
        headerString.append("\t");
        headerString.append("Aircraft Vel - Y (mph)");
        headerString.append("\t");
        headerString.append("Aircraft Vel - Z (mph)");
        headerString.append("\t");
        // No tab follows this last name, just as the row ends its last value with a newline
        // instead of a tab.
        headerString.append("Aircraft Speed (mph)");

        headerString.append("\n");       // End of Header line.

        return headerString.toString();
    }

    /**
     * Builds one data row without writing it, so tests can check the text directly. Every value is
     * followed by a tab except the last, which is followed by a newline. The cell count comes from
     * the inherited flightLogMainHeaderData, not from the sample, so entries in
     * aircraftBatteryCells beyond numberOfCells are dropped.
     */
    @VisibleForTesting
    public String serializeFlightData(final FlightData flightData) {
        // Values are appended group by group in exactly the column-name order. The Landing Power
        // column gets the literal N/A, so maxRadiusAircraftCanFlyAndGoHome still lands under
        // Radius. Elapsed time is the only value passed through decimalFormat.
        CustomStringBuilder bodyString = new CustomStringBuilder();

        // Time
        bodyString.append(flightData.formattedDate).append("\t").append(decimalFormat.format(flightData.elapsedTimeInSecs)).append("\t")
                .append(flightData.getEventsAsString()).append("\t");

        // Aircraft Battery
        bodyString.append(flightData.remainingBatteryPercentage).append("\t").append(flightData.aircraftBatteryChargeInMah)
                .append("\t").append(flightData.aircraftBatteryCurrentInMa).append("\t")
                .append(flightData.aircraftBatteryVoltageInMv).append("\t")
                .append(flightData.aircraftBatteryTemperatureInF).append("\t")
                .append(flightData.aircraftBatteryLastUpdatedInMillis).append("\t");

        // Individual Battery Cells; missing or null cells leave an empty column
        Integer[] aircraftBatteryCells = flightData.aircraftBatteryCells;
        // A null header gives zero cells, and the row then has no cell columns at all; it lines up
        // with a name line only if that line was also built with zero cells.
        int batteryCellSize = flightLogMainHeaderData != null ? flightLogMainHeaderData.numberOfCells : 0;

        // Exactly batteryCellSize columns are written whatever the array holds. With numberOfCells
        // 4 and cells {3800, 3810, null}, the loop writes 3800 and a tab, then 3810 and a tab. It
        // then writes a lone tab for the null entry and another for the missing fourth cell, so
        // the row still has four cell columns.
        for (int i = 0 ; i < batteryCellSize; i++) {
            try {
                // A null array or null entry throws NullPointerException, and an index past the
                // array end throws ArrayIndexOutOfBoundsException. Either exception comes before
                // anything for this cell is appended, so the catch adds only the separator.
                bodyString.append(aircraftBatteryCells[i].intValue()).append("\t");
            } catch (Exception e) {
                // Only the separator is written, leaving an empty field in this cell's column.
                bodyString.append("\t");
            }
        }

        // Aircraft
        bodyString.append(flightData.aircraftLatitudeInDegrees).append("\t") // Aircraft latitude (Degrees)
                .append(flightData.aircraftLongitudeInDegrees).append("\t") // Aircraft longitude (Degrees)
                .append(flightData.aircraftBarometricAltitudeInFt).append("\t") // Aircraft Barometric Altitude (ft)
                .append(flightData.aircraftHeadingInDegrees).append("\t") // Aircraft Heading (Degrees)
                .append(flightData.aircraftPitchInDegrees).append("\t") // Aircraft pitch
                .append(flightData.aircraftRollInDegrees).append("\t") // Aircraft roll
                .append(flightData.aircraftSatellitesCount).append("\t") // Aircraft satellite count
                .append(flightData.aircraftMotorsOn).append("\t") // Aircraft motors on
                .append(flightData.aircraftIsFlying).append("\t") // Aircraft is flying
                .append(flightData.aircraftModeString).append("\t") // Aircraft FlightModeString
                .append(flightData.aircraftModeValue).append("\t") // Aircraft flight mode value
                .append(flightData.imuPreheating).append("\t") // Aircraft IMU preheating
                .append(flightData.aircraftUltrasonicBeingUsed).append("\t") // Aircraft is using ultrasonic
                .append(flightData.aircraftUltrasonicAltitude).append("\t") // Aircraft Ultrasonic altitude
                .append(flightData.aircraftVisionSensorBeingUsed).append("\t")
                .append(flightData.aircraftGpsSignalString).append("\t")
                .append(flightData.aircraftGpsSignalValue).append("\t")
                .append(flightData.aircraftNoFlyString).append("\t")
                .append(flightData.aircraftNoFlyValue).append("\t")
                .append(flightData.aircraftNoFlyLatitudeInDegrees).append("\t")
                .append(flightData.aircraftNoFlyLongitudeInDegrees).append("\t")
                .append(flightData.aircraftNoFlyRadius).append("\t")
                .append(flightData.homeLatitude).append("\t")
                .append(flightData.homeLongitude).append("\t")
                .append(flightData.aircraftSmartGoHomeFlightTimeRemainingInSeconds).append("\t") // Secs of flight time remaining
                .append(flightData.aircraftSmartGoHomeFlightReturnTimeInSeconds).append("\t") // Secs Flight Return Time
                .append(flightData.aircraftSmartGoHomeTimeNeededToGoHomeInSeconds).append("\t") // Secs to go back home
                .append(flightData.batteryPercentageNeededToGoHome).append("\t") // Battery percentage need to go back home
                .append("N/A").append("\t") // Landing power is not available
                .append(flightData.maxRadiusAircraftCanFlyAndGoHome).append("\t")
                .append(flightData.smartRTHCountdown).append("\t")
                .append(flightData.getSmartRTHState()).append("\t")
                .append(flightData.aircraftLastUpdatedInMillis).append("\t"); // Aircraft last updated timestamp

        // Gimbal
        bodyString.append(flightData.gimbalPitchInDegrees).append("\t") // Gimbal pitch (Degrees)
                .append(flightData.gimbalRollInDegrees).append("\t") // Gimbal roll
                .append(flightData.gimbalYawInDegrees).append("\t") // Gimbal yaw
                .append(flightData.gimbalWorkModeString).append("\t") // Gimbal work mode string
                .append(flightData.gimbalWorkModeValue).append("\t") // Gimbal value
                .append(flightData.gimbalPitchAtStop).append("\t")
                .append(flightData.gimbalRollAtStop).append("\t")
                .append(flightData.gimbalYawAtStop).append("\t")
                .append(flightData.gimbalStateLastUpdatedInMillis).append("\t");

        // Landing Gear
        bodyString.append(flightData.landingGearIsMovable).append("\t")
                .append(flightData.landingGearStatusString).append("\t") // landing gear status
                .append(flightData.landingGearStatusValue).append("\t") // landing gear status value
                .append(flightData.landingGearModeString).append("\t") // Landing Gear Mode
                .append(flightData.landingGearModeValue).append("\t");

        // Remote Controller
        bodyString.append(flightData.rcStateString).append("\t") // RC Status String
                .append(flightData.rcStateValue).append("\t") // RC Status Val
                .append(flightData.rcLeftHorizontal).append("\t") // RC lh stick
                .append(flightData.rcLeftVertical).append("\t") // RC lv stick
                .append(flightData.rcRightHorizontal).append("\t") // RC rh stick
                .append(flightData.rcRightVertical).append("\t") // RC rv stick
                .append(flightData.rcLeftWheel).append("\t")
                .append(flightData.rcRightWheel).append("\t")
                .append(flightData.rcLandingGearString).append("\t")
                .append(flightData.rcLandingGearValue).append("\t")
                .append(flightData.rcGoHomeOn).append("\t") // RC home button on
                .append(flightData.rcRecordOn).append("\t") // RC record button on
                .append(flightData.rcShutterButtonOn).append("\t") // RC shutter button on
                .append(flightData.rcPlaybackButtonOn).append("\t") // RC playback button on
                .append(flightData.rcPauseButtonOn).append("\t") // RC pause button on
                .append(flightData.rcCustomButton1On).append("\t") // RC Custom Button 1
                .append(flightData.rcCustomButton2On).append("\t") // RC Custom Button 2
                .append(flightData.rcLastUpdatedTimestamp).append("\t"); // RC last updated timestamp

        //RC Battery + GPS Info
        bodyString.append(flightData.rcRemainingBatteryEnergyPercent).append("\t") // Remaining Battery Percent
                .append(flightData.rcSatelliteCount).append("\t")
                .append(flightData.rcHorizontalAccuracyInFt).append("\t")
                .append(flightData.rcLatitudeInDegrees).append("\t")
                .append(flightData.rcLongitudeInDegrees).append("\t")
                .append(flightData.rcGpsLastUpdatedTimestamp).append("\t");

        //RC Signal + Last Updated Timestamp
        bodyString.append(flightData.rcSignalOnePercent).append("\t")
                .append(flightData.rcSignalTwoPercent).append("\t")
                .append(flightData.rcSignalLastUpdatedTimestamp).append("\t")
                .append(flightData.lBSignalOnePercent).append("\t")
                .append(flightData.lBSignalTwoPercent).append("\t")
                .append(flightData.lBSignalLastUpdatedTimestamp).append("\t");

        // Camera

        bodyString.append(flightData.cameraModeString).append("\t") // Camera Mode String
                .append(flightData.cameraModeValue).append("\t") // Camera Mode Value
                .append(flightData.cameraOverheated).append("\t") // Camera Overheated
                .append(flightData.cameraHasError).append("\t") // Camera Has Error
                .append(flightData.cameraIsRecording).append("\t") // Camera is Recording
                .append(flightData.cameraIsShootingSinglePhotoInRAWFormat).append("\t") // Camera is Shooting Single Photo in RAW
                .append(flightData.cameraIsShootingIntervalPhoto).append("\t") // Camera is Shooting Interval Photo
                .append(flightData.cameraIsShootingBurstPhoto).append("\t") // Camera is Shooting Burst Photo
                .append(flightData.cameraIsShootingSinglePhoto).append("\t") // Camera is Shooting Single Photo
                .append(flightData.cameraIsStoringPhoto).append("\t") // Camera is Storing Photo
                .append(flightData.cameraSDCardExists).append("\t") // Camera SD Card Exists
                .append(flightData.cameraSDCardRemainingPercentage).append("\t")
                .append(flightData.cameraLensInstalled).append("\t")
                .append(flightData.cameraLensTypeString).append("\t")
                .append(flightData.cameraLensTypeValue).append("\t")
                .append(flightData.cameraLensAFEnabled).append("\t")
                .append(flightData.cameraLensFocusModeString).append("\t")
                .append(flightData.cameraLensFocusModeValue).append("\t")
                .append(flightData.cameraLensFocusStatusString).append("\t")
                .append(flightData.cameraLensFocusStatusValue).append("\t")
                .append(flightData.cameraFocusAssistantEnabledForMF).append("\t")
                .append(flightData.cameraFocusAssistantEnabledForAF).append("\t")
                .append(flightData.cameraLensFocusAssistantWorking).append("\t");

        // Device - Aircraft distance and aircraft velocity
        bodyString.append(flightData.distanceBetweenDeviceAndAircraftInFt).append("\t")
                .append(flightData.aircraftVelocityXInMph).append("\t")
                .append(flightData.aircraftVelocityYInMph).append("\t")
                .append(flightData.aircraftVelocityZInMph).append("\t")
                .append(flightData.getAircraftSpeedInMph()).append("\n"); // Aircraft speed

        // The text already ends in the newline after the speed value, so writeBody passes it
        // straight to writeToLogFile.
        return bodyString.toString();
    }
}
