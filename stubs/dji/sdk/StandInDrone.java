// Stand-in for the DJI Mobile SDK (a device; not available here): the stand-in aircraft's starting state, all in this one class; afterwards it changes only as a drone would.
package dji.sdk;

import dji.common.flightcontroller.GPSSignalLevel;
import dji.common.flightcontroller.RemoteControllerFlightMode;
import dji.common.flightcontroller.flyzone.FlyZoneCategory;
import dji.common.product.Model;
import dji.common.remotecontroller.HardwareState;
import dji.sdk.camera.Camera;

public final class StandInDrone {

    /**
     * Set to true before the connection starts to connect a HandHeld instead of the aircraft, so
     * that the project's handheld branch can be run.
     */
    public static boolean connectHandHeld = false;

    // Aircraft: model, name, firmware package and where it stands when switched on (this is also
    // its home point until it takes off).
    public static final Model MODEL = Model.PHANTOM_4_PRO;
    public static final String AIRCRAFT_NAME = "Stand-in Phantom";
    public static final String FIRMWARE_PACKAGE_VERSION = "01.05.0600";
    public static final double LATITUDE = 40.0521;
    public static final double LONGITUDE = -88.2363;
    public static final float ALTITUDE = 0f;
    public static final double HEADING = 0;
    public static final int SATELLITE_COUNT = 14;
    public static final GPSSignalLevel GPS_SIGNAL_LEVEL = GPSSignalLevel.LEVEL_5;

    // Flight controller and its settings.
    public static final String FLIGHT_CONTROLLER_FIRMWARE = "03.02.44.07";
    public static final String FLIGHT_CONTROLLER_SERIAL = "0AXDE6B0010042";
    public static final int GO_HOME_HEIGHT_METERS = 30;
    public static final int LOW_BATTERY_WARNING_THRESHOLD = 15;
    public static final int MAX_FLIGHT_HEIGHT_METERS = 120;
    public static final boolean MAX_FLIGHT_RADIUS_LIMITATION_ENABLED = false;
    public static final int MAX_FLIGHT_RADIUS_METERS = 500;
    public static final boolean FLIGHT_ASSISTANT_SUPPORTED = true;
    public static final boolean COLLISION_AVOIDANCE_ENABLED = true;
    public static final boolean LANDING_PROTECTION_ENABLED = true;
    public static final boolean LANDING_GEAR_MOVABLE = false;

    // Battery. Its charge stays at BATTERY_PERCENT (no draining).
    public static final String BATTERY_FIRMWARE = "01.02.0040";
    public static final String BATTERY_SERIAL = "0MQDE4D0010022";
    public static final int BATTERY_PERCENT = 87;
    public static final int BATTERY_FULL_CHARGE_CAPACITY_MAH = 5870;
    public static final int BATTERY_VOLTAGE_MV = 15820;
    public static final Integer[] BATTERY_CELL_VOLTAGES_MV = {3955, 3955, 3956, 3954};
    public static final float BATTERY_TEMPERATURE = 27.5f;
    public static final int BATTERY_DISCHARGES = 12;
    public static final int BATTERY_LIFETIME_REMAINING_PERCENT = 96;

    // Camera, its SD card and lens.
    public static final String CAMERA_FIRMWARE = "01.09.0155";
    public static final String CAMERA_SERIAL = "08QDE5A00101AB";
    public static final String CAMERA_DISPLAY_NAME = Camera.DisplaynamePhantom4ProCamera;
    public static final String CAMERA_EXIF_MODEL = "FC6310";
    public static final boolean CAMERA_ADJUSTABLE_APERTURE = true;
    public static final boolean CAMERA_ADJUSTABLE_FOCAL_POINT = true;
    /** In 0.1 mm (8.8 mm). */
    public static final int CAMERA_FOCAL_LENGTH = 88;
    /** Where autofocus puts the focus ring for the (distant) scene below the aircraft. */
    public static final int CAMERA_FOCUS_RING_IN_FOCUS = 8;
    /** Colour temperature of the daylight scene, in 100 K (56 is 5600 K). */
    public static final int SCENE_COLOR_TEMPERATURE = 56;
    public static final int SD_CARD_TOTAL_MB = 30436;
    public static final int SD_CARD_REMAINING_MB = 28120;
    public static final int PHOTO_SIZE_MB = 8;

    // Gimbal.
    public static final String GIMBAL_FIRMWARE = "01.06.0310";
    public static final String GIMBAL_SERIAL = "07HDE5H00200EE";

    // Remote controller, held by the pilot at the aircraft's start; its switch stands in the
    // position the aircraft flies missions in (P).
    public static final String REMOTE_CONTROLLER_FIRMWARE = "01.04.0300";
    public static final String REMOTE_CONTROLLER_SERIAL = "0PWDE6E0010077";
    public static final float REMOTE_CONTROLLER_GPS_ACCURACY = 2.5f;
    public static final HardwareState.FlightModeSwitch FLIGHT_MODE_SWITCH = HardwareState.FlightModeSwitch.POSITION_THREE;
    public static final RemoteControllerFlightMode[] SWITCH_FLIGHT_MODES = {
            RemoteControllerFlightMode.A, RemoteControllerFlightMode.S, RemoteControllerFlightMode.P};

    // Air link (Lightbridge): signal strength of the two antennas on each side, in percent.
    public static final String AIR_LINK_FIRMWARE = "01.01.0920";
    public static final String AIR_LINK_SERIAL = "0LBDE7A0030112";
    public static final int[] AIRCRAFT_ANTENNA_RSSI = {96, 94};
    public static final int[] REMOTE_CONTROLLER_ANTENNA_RSSI = {98, 97};

    // Vendor account the account manager logs in with.
    public static final String ACCOUNT_NAME = "pilot@example.com";

    /** The fly zones around the aircraft, placed at fixed offsets (metres) from its start. */
    public static final FlyZone[] FLY_ZONES = {
            new FlyZone(4201, FlyZoneCategory.AUTHORIZATION, 1200, 800, 500),
            new FlyZone(4202, FlyZoneCategory.WARNING, -600, -900, 300),
            new FlyZone(4203, FlyZoneCategory.ENHANCED_WARNING, 2500, -1500, 700),
            new FlyZone(4204, FlyZoneCategory.RESTRICTED, -3000, 2500, 1000)
    };

    public static final class FlyZone {
        public final int id;
        public final FlyZoneCategory category;
        public final double northMeters;
        public final double eastMeters;
        public final double radiusMeters;

        FlyZone(int id, FlyZoneCategory category, double northMeters, double eastMeters, double radiusMeters) {
            this.id = id;
            this.category = category;
            this.northMeters = northMeters;
            this.eastMeters = eastMeters;
            this.radiusMeters = radiusMeters;
        }
    }

    private StandInDrone() {
    }
}
