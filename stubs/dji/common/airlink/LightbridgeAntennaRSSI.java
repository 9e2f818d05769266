// Stand-in for the DJI Mobile SDK (a device; not available here): signal strength of the two Lightbridge antennas.
package dji.common.airlink;

public class LightbridgeAntennaRSSI {

    private final int antenna1;
    private final int antenna2;

    public LightbridgeAntennaRSSI(int antenna1, int antenna2) {
        this.antenna1 = antenna1;
        this.antenna2 = antenna2;
    }

    public int getAntenna1() {
        return antenna1;
    }

    public int getAntenna2() {
        return antenna2;
    }
}
