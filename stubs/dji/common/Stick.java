// Stand-in for the DJI Mobile SDK (a device; not available here): one remote-controller stick position.
package dji.common;

public class Stick {

    private final int horizontalPosition;
    private final int verticalPosition;

    public Stick(int horizontalPosition, int verticalPosition) {
        this.horizontalPosition = horizontalPosition;
        this.verticalPosition = verticalPosition;
    }

    public int getHorizontalPosition() {
        return horizontalPosition;
    }

    public int getVerticalPosition() {
        return verticalPosition;
    }
}
