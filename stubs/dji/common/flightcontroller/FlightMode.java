// Stand-in for the DJI Mobile SDK (a device; not available here): the flight controller's flight mode, with its code.
package dji.common.flightcontroller;

public enum FlightMode {
    MANUAL(0),
    ATTI(1),
    ATTI_COURSE_LOCK(2),
    GPS_ATTI(6),
    GPS_COURSE_LOCK(7),
    GPS_HOME_LOCK(8),
    GPS_HOT_POINT(9),
    ASSISTED_TAKEOFF(10),
    AUTO_TAKEOFF(11),
    AUTO_LANDING(12),
    GPS_WAYPOINT(14),
    GO_HOME(15),
    JOYSTICK(17),
    GPS_ATTI_WRISTBAND(18),
    DRAW(24),
    GPS_FOLLOW_ME(25),
    ACTIVE_TRACK(26),
    TAP_FLY(27),
    GPS_SPORT(31),
    GPS_NOVICE(32),
    CONFIRM_LANDING(33),
    TERRAIN_FOLLOW(35),
    TRIPOD(38),
    TRACK_SPOTLIGHT(39),
    MOTORS_JUST_STARTED(41),
    UNKNOWN(255);

    private final int value;

    FlightMode(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
