/*
 * Shared string constants: status and error codes, camelCase keys and result words. The class
 * cannot be instantiated.
 */
package com.calvino.dji2;

public class Constants {
    public static final String NOT_A_NUMBER = "NaN";
    public static final String EMPTY = "";
    public static final String INFO = "info";
    public static final String STATUS = "status";
    /**
     * Each error code's value is spelled the same as its constant name.
     */
    public static final String PHOTO_CAPTURE_FAILED = "PHOTO_CAPTURE_FAILED";
    public static final String NO_FPV = "NO_FPV";
    public static final String NO_FPV_FRAMES = "NO_FPV_FRAMES";
    public static final String NO_CAMERA = "NO_CAMERA";

    /**
     * Each key's value is the constant name written in camelCase.
     */
    public static final String CONTROL_MODE = "controlMode";
    public static final String IS_RC_MANUAL = "isRcManual";
    public static final String IN_FLIGHT = "inFlight";
    public static final String MOTORS_ON = "motorsOn";
    public static final String FLIGHT_TIME = "flightTime";
    public static final String ALTITUDE = "altitude";
    public static final String HEADING = "heading";
    public static final String SPEED = "speed";
    public static final String VERTICAL_SPEED = "verticalSpeed";
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String GIMBAL = "gimbal";
    public static final String HOME = "home";
    public static final String SATELLITES = "satellites";
    public static final String COMPASS_HAS_ERROR = "compassHasError";
    public static final String IS_IMU_PREHEATING = "isIMUPreheating";

    public static final String FAILED = "failed";
    public static final String PASSED = "passed";

    public static final String RUNNING = "running";
    public static final String UNUSED = "unused";
    public static final String NAME = "name";

    /**
     * The private constructor keeps this class a holder of constants only.
     */
    private Constants() {}

    /**
     * A non-static inner class, but COMPASS_ERROR is a compile-time constant, so
     * Constants.LogCompass.COMPASS_ERROR can be read without any instance.
     */
    public class LogCompass {
        public static final String COMPASS_ERROR = "Compass error";
    }
}
