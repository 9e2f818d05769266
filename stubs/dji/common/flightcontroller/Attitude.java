// Stand-in for the DJI Mobile SDK (a device; not available here): the aircraft's attitude in degrees.
package dji.common.flightcontroller;

public class Attitude {

    public final double pitch;
    public final double roll;
    public final double yaw;

    public Attitude(double pitch, double roll, double yaw) {
        this.pitch = pitch;
        this.roll = roll;
        this.yaw = yaw;
    }
}
