// Stand-in for the DJI Mobile SDK (a device; not available here): the aircraft's compass, which works.
package dji.sdk.flightcontroller;

public class Compass {

    public boolean hasError() {
        return false;
    }
}
