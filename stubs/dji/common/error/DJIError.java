// Stand-in for the DJI Mobile SDK (a device; not available here): an error with a readable description; the common errors are shared constants.
package dji.common.error;

public class DJIError {

    public static final DJIError COMMON_EXECUTION_FAILED = new DJIError("Execution failed. Please try again or check the status.");
    public static final DJIError COMMON_TIMEOUT = new DJIError("Execution of this process has timed out.");
    public static final DJIError COMMON_UNSUPPORTED = new DJIError("Not supported.");

    private String description;

    public DJIError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
