// Stand-in for the DJI Mobile SDK (a device; not available here): the camera gimbal; turns its pitch as asked and reports its state when set and when it changes.
package dji.sdk.gimbal;

import dji.common.error.DJIError;
import dji.common.gimbal.Attitude;
import dji.common.gimbal.GimbalMode;
import dji.common.gimbal.GimbalState;
import dji.common.gimbal.Rotation;
import dji.common.util.CommonCallbacks;
import dji.sdk.StandInDrone;
import dji.sdk.StandInThread;
import dji.sdk.base.BaseComponent;

public class Gimbal extends BaseComponent {

    // The Phantom's gimbal pitches from straight down to 30 degrees up; it turns only with the aircraft.
    private static final float MIN_PITCH = -90f;
    private static final float MAX_PITCH = 30f;

    private float pitch;
    private GimbalMode mode = GimbalMode.YAW_FOLLOW;
    private GimbalState.Callback stateCallback;

    public Gimbal() {
        super(StandInDrone.GIMBAL_FIRMWARE, StandInDrone.GIMBAL_SERIAL);
    }

    public synchronized void setStateCallback(GimbalState.Callback callback) {
        stateCallback = callback;
        pushState();
    }

    public synchronized void setMode(GimbalMode mode, CommonCallbacks.CompletionCallback callback) {
        this.mode = mode;
        pushState();
        StandInThread.result(callback, null);
    }

    /** Angles of Float.MAX_VALUE are left as they are. */
    public synchronized void rotate(Rotation rotation, CommonCallbacks.CompletionCallback callback) {
        if (rotation == null) {
            StandInThread.result(callback, new DJIError("No rotation given."));
            return;
        }
        if (rotation.getPitch() != Float.MAX_VALUE) {
            pitch = Math.max(MIN_PITCH, Math.min(MAX_PITCH, rotation.getPitch()));
        }
        pushState();
        StandInThread.result(callback, null);
    }

    private void pushState() {
        final GimbalState.Callback callback = stateCallback;
        if (callback != null) {
            final GimbalState state = new GimbalState();
            state.setAttitudeInDegrees(new Attitude(pitch, 0, 0));
            state.setMode(mode);
            state.setPitchAtStop(pitch == MIN_PITCH || pitch == MAX_PITCH);
            StandInThread.post(() -> callback.onUpdate(state));
        }
    }
}
