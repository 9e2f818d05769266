// Stand-in for the DJI Mobile SDK (a device; not available here): errors of SDK registration; REGISTRATION_SUCCESS reports a successful one.
package dji.common.error;

public class DJISDKError extends DJIError {

    public static final DJISDKError REGISTRATION_SUCCESS = new DJISDKError("The application is registered.");

    public DJISDKError(String description) {
        super(description);
    }
}
