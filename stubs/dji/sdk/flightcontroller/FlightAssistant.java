// Stand-in for the DJI Mobile SDK (a device; not available here): the aircraft's flight assistant; remembers collision avoidance and landing protection.
package dji.sdk.flightcontroller;

import dji.common.util.CommonCallbacks;
import dji.sdk.StandInDrone;
import dji.sdk.StandInThread;

public class FlightAssistant {

    private boolean collisionAvoidanceEnabled = StandInDrone.COLLISION_AVOIDANCE_ENABLED;
    private boolean landingProtectionEnabled = StandInDrone.LANDING_PROTECTION_ENABLED;

    public synchronized void getCollisionAvoidanceEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        StandInThread.success(callback, collisionAvoidanceEnabled);
    }

    /**
     * Here the value is only stored and the callback always reports success; the SDK sends the
     * setting to the aircraft, which can answer with an error.
     */
    public synchronized void setCollisionAvoidanceEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        collisionAvoidanceEnabled = enabled;
        StandInThread.result(callback, null);
    }

    public synchronized void getLandingProtectionEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        StandInThread.success(callback, landingProtectionEnabled);
    }

    public synchronized void setLandingProtectionEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        landingProtectionEnabled = enabled;
        StandInThread.result(callback, null);
    }
}
