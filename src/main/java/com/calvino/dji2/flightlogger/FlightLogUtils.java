/*
 * Converts flight-log values to text and back: dates to and from the fixed string used in log file
 * names, and DJI SDK enum states to readable labels. Each date method shares one of two static UTC
 * formatters built once when the class loads. Each enum converter starts from N/A, so a null
 * argument, or a constant its switch does not list, comes back as N/A. The remote-controller
 * flight mode instead goes through the application's mapping and yields null when that mapping has
 * no result.
 */
package com.calvino.dji2.flightlogger;

import com.calvino.beta.CalviNoApplication;

import dji.common.camera.SettingsDefinitions;
import dji.common.flightcontroller.GPSSignalLevel;
import dji.common.flightcontroller.LandingGearMode;
import dji.common.flightcontroller.LandingGearState;
import dji.common.flightcontroller.RemoteControllerFlightMode;
import dji.common.flightcontroller.flyzone.FlyZoneState;
import dji.common.gimbal.GimbalMode;
import dji.common.remotecontroller.HardwareState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FlightLogUtils {

    /**
     * Pieces for building log file names: FORMAT joins three parts with the separator and adds an
     * extension, so String.format(FORMAT, "a", "b", "c", EXTENSION) gives "a_b_c.log".
     */
    public static class FILE_NAME {
        public static final String SEPARATOR = "_";
        /**
         * Sentinel used in place of a missing date; it has the same 21-character shape as
         * FILE_DATE_PATTERN output, so names built with it keep the same layout.
         */
        public static final String EMPTY_DATE_STRING = "0000-00-00-000000-000";
        public static final String FORMAT = "%s" + SEPARATOR + "%s" + SEPARATOR + "%s.%s";
        public static final String EXTENSION = "log";
    }

    /**
     * Pattern for dates shown to people, with slashes and colons; it is served by
     * getDefaultDateFormat and not used for file names.
     */
    public static final String DATE_PATTERN = "MM/dd/yyyy HH:mm:ss";

    /**
     * Pattern for file-name dates: digits and hyphens only, with hours, minutes and seconds run
     * together and milliseconds last, so the result has no characters that are awkward in a path.
     */
    public static final String FILE_DATE_PATTERN = "yyyy-MM-dd-HHmmss-SSS";

    /**
     * Default label returned by the enum converters for null or unlisted input.
     */
    public static final String NA = "N/A";

    public static final String ZERO = "0";

    /**
     * Built in a static initializer, so both formatters exist before any static method runs.
     */
    private static SimpleDateFormat sDateFormat = initializeSDateFormat();

    private static SimpleDateFormat fileNameFormat = initializeFileDateFormat();

    /**
     * Locale.US keeps the pattern's digits and field order independent of the device's locale, and
     * UTC keeps the same instant mapping to the same text on any device time zone.
     */
    private static SimpleDateFormat initializeSDateFormat() {
        sDateFormat = new SimpleDateFormat(DATE_PATTERN, Locale.US);
        sDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sDateFormat;
    }

    private static SimpleDateFormat initializeFileDateFormat() {
        fileNameFormat = new SimpleDateFormat(FILE_DATE_PATTERN, Locale.US);
        fileNameFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return fileNameFormat;
    }

    /**
     * Hands out the shared display formatter itself, so a caller that changes its time zone or
     * pattern changes it for every other user.
     */
    public static SimpleDateFormat getDefaultDateFormat() {
        return sDateFormat;
    }

    /**
     * A null date becomes EMPTY_DATE_STRING rather than an exception, so a log without an end date
     * can still be named.
     */
    public static String dateToString(Date date) {
        return date != null ? fileNameFormat.format(date) : FILE_NAME.EMPTY_DATE_STRING;
    }

    /**
     * Inverse of dateToString: null or the sentinel gives null, so a null date survives the round
     * trip through a file name.
     */
    public static Date stringToDate(String dateString) {
        if (dateString == null || dateString.equals(FILE_NAME.EMPTY_DATE_STRING)) {
            return null;
        }
        try {
            return fileNameFormat.parse(dateString);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Maps the six GPS levels from LEVEL_0 (worst) to LEVEL_5 (best), plus NONE, onto labels; for
     * example LEVEL_3 gives "Good".
     */
    public static String getGpsSignalAsString(final GPSSignalLevel objectOfType) {
        String result = NA;

        if (null != objectOfType) {
            switch (objectOfType) {
                case LEVEL_0:
                    result = "Very bad";
                    break;
                case LEVEL_1:
                    result = "Very weak";
                    break;
                case LEVEL_2:
                    result = "Weak";
                    break;
                case LEVEL_3:
                    result = "Good";
                    break;
                case LEVEL_4:
                    result = "Very good";
                    break;
                case LEVEL_5:
                    result = "Very strong";
                    break;
                case NONE:
                    result = "None";
                    break;
            }
        }
        return result;
    }

    /**
     * Labels keep the constant's words in CamelCase, for example IN_RESTRICTED_ZONE gives
     * "InRestrictedZone".
     */
    public static String getNoFlyAsString(final FlyZoneState objectOfType) {
        String result = NA;

        if (null != objectOfType) {
            switch (objectOfType) {
                case CLEAR:
                    result = "Clear";
                    break;
                case NEAR_RESTRICTED_ZONE:
                    result = "NearRestrictedZone";
                    break;
                case IN_RESTRICTED_ZONE:
                    result = "InRestrictedZone";
                    break;
                case IN_WARNING_ZONE_WITH_HEIGHT_LIMITATION:
                    result = "InWarningZoneWithHeightLimitation";
                    break;
                case UNKNOWN:
                    result = "Unknown";
                    break;
            }
        }
        return result;
    }

    /**
     * Labels append "Mode" for the known modes, for example YAW_FOLLOW gives "YawFollowMode",
     * while UNKNOWN gives "Unknown".
     */
    public static String getWorkModeAsString(final GimbalMode objectOfType) {
        String result = NA;

        if (null != objectOfType) {
            switch (objectOfType) {
                case FPV:
                    result = "FpvMode";
                    break;
                case FREE:
                    result = "FreeMode";
                    break;
                case UNKNOWN:
                    result = "Unknown";
                    break;
                case YAW_FOLLOW:
                    result = "YawFollowMode";
                    break;
            }
        }
        return result;
    }

    public static String getGearStatusAsString(final LandingGearState objectOfType) {
        String result = NA;

        if (null != objectOfType) {
            switch (objectOfType) {
                case DEPLOYED:
                    result = "Deployed";
                    break;
                case DEPLOYING:
                    result = "Deploying";
                    break;
                case RETRACTED:
                    result = "Retracted";
                    break;
                case RETRACTING:
                    result = "Retracting";
                    break;
                case STOPPED:
                    result = "Stopped";
                    break;
                case UNKNOWN:
                    result = "Unknown";
                    break;
            }
        }
        return result;
    }

    public static String getLandingGearModeAsString(final LandingGearMode objectOfType) {
        String result = NA;

        if (null != objectOfType) {
            switch (objectOfType) {
                case AUTO:
                    result = "Auto";
                    break;
                case MANUAL:
                    result = "Manual";
                    break;
                case UNKNOWN:
                    result = "Unknown";
                    break;
                case TRANSPORT:
                    result = "Transport";
                    break;
            }
        }
        return result;
    }

    /**
     * Unlike the other converters, this one returns null, not NA, when the application's mapping
     * yields no flight mode; otherwise it returns the enum constant's name as declared.
     */
    public static String getRcStateAsString(HardwareState.FlightModeSwitch remoteControllerMode) {

        String result = null;
        RemoteControllerFlightMode value = CalviNoApplication.getRCFlightMode(remoteControllerMode);

        if (null != value) {
            result = value.name();
        }
        return result;
    }

    /**
     * Only DEPLOY and RETRACT are listed, so every other switch state comes back as NA.
     */
    public static String getRcLandingGearAsString(final HardwareState.TransformationSwitch.State objectOfType) {
        String result = NA;

        if (null != objectOfType) {
            switch (objectOfType) {
                case DEPLOY:
                    result = "Deploy";
                    break;
                case RETRACT:
                    result = "Retract";
                    break;
            }
        }
        return result;
    }

    /**
     * Turns a camera mode into a CamelCase label, for example SHOOT_PHOTO gives "ShootPhoto".
     */
    public static String getCameraModeAsString(final SettingsDefinitions.CameraMode objectOfType) {
        String result = NA;

        if (null != objectOfType) {
            switch (objectOfType) {
                case MEDIA_DOWNLOAD:
                    result = "MediaDownload";
                    break;
                case PLAYBACK:
                    result = "Playback";
                    break;
                case RECORD_VIDEO:
                    result = "RecordVideo";
                    break;
                case SHOOT_PHOTO:
                    result = "ShootPhoto";
                    break;
                case UNKNOWN:
                    result = "Unknown";
                    break;
            }
        }
        return result;
    }

    public static String getCameraLensFocusModeAsString(final SettingsDefinitions.FocusMode objectOfType) {
        String result = NA;

        if (null != objectOfType) {
            switch (objectOfType) {
                case AUTO:
                    result = "Auto";
                    break;
                case MANUAL:
                    result = "Manual";
                    break;
                case AFC:
                    result = "Afc";
                    break;
                case UNKNOWN:
                    result = "Unknown";
                    break;
            }
        }
        return result;
    }

    /**
     * Turns a focus state into a label, for example SUCCESSFUL gives "Successful".
     */
    public static String getCameraLensFocusStatusAsString(final SettingsDefinitions.FocusStatus objectOfType) {
        String result = NA;

        if (null != objectOfType) {
            switch (objectOfType) {
                case FAILED:
                    result = "Failed";
                    break;
                case FOCUSING:
                    result = "Focusing";
                    break;
                case IDLE:
                    result = "Idle";
                    break;
                case SUCCESSFUL:
                    result = "Successful";
                    break;
                case UNKNOWN:
                    result = "Unknown";
                    break;
            }
        }
        return result;
    }
}
