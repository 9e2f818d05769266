// Stand-in for the DJI Mobile SDK (a device; not available here): the gimbal's attitude and mode.
package dji.common.gimbal;

public class GimbalState {

    public interface Callback {
        void onUpdate(GimbalState state);
    }

    private Attitude attitudeInDegrees = new Attitude(0, 0, 0);
    private GimbalMode mode = GimbalMode.UNKNOWN;
    private boolean pitchAtStop;
    /**
     * The roll and yaw stop flags have no setters in this stub, so they stay false; the SDK
     * reports them.
     */
    private boolean rollAtStop;
    private boolean yawAtStop;

    public GimbalState() {
    }

    public Attitude getAttitudeInDegrees() {
        return attitudeInDegrees;
    }

    public void setAttitudeInDegrees(Attitude attitudeInDegrees) {
        this.attitudeInDegrees = attitudeInDegrees;
    }

    public GimbalMode getMode() {
        return mode;
    }

    public void setMode(GimbalMode mode) {
        this.mode = mode;
    }

    public boolean isPitchAtStop() {
        return pitchAtStop;
    }

    public void setPitchAtStop(boolean pitchAtStop) {
        this.pitchAtStop = pitchAtStop;
    }

    public boolean isRollAtStop() {
        return rollAtStop;
    }

    public boolean isYawAtStop() {
        return yawAtStop;
    }
}
