// Stand-in for the DJI Mobile SDK (a device; not available here): the camera's storage (SD card) state.
package dji.common.camera;

public class StorageState {

    public interface Callback {
        void onUpdate(StorageState state);
    }

    private SettingsDefinitions.StorageLocation storageLocation = SettingsDefinitions.StorageLocation.SDCARD;
    /**
     * Only these values are kept; the SDK's storage state also reports whether the card is full or
     * being formatted, which this stub lacks.
     */
    private boolean inserted;
    private boolean verified;
    private int totalSpaceInMB;
    private int remainingSpaceInMB;
    private long availableCaptureCount;

    public StorageState() {
    }

    public SettingsDefinitions.StorageLocation getStorageLocation() {
        return storageLocation;
    }

    public void setStorageLocation(SettingsDefinitions.StorageLocation storageLocation) {
        this.storageLocation = storageLocation;
    }

    public boolean isInserted() {
        return inserted;
    }

    public void setInserted(boolean inserted) {
        this.inserted = inserted;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public int getTotalSpaceInMB() {
        return totalSpaceInMB;
    }

    public void setTotalSpaceInMB(int totalSpaceInMB) {
        this.totalSpaceInMB = totalSpaceInMB;
    }

    public int getRemainingSpaceInMB() {
        return remainingSpaceInMB;
    }

    public void setRemainingSpaceInMB(int remainingSpaceInMB) {
        this.remainingSpaceInMB = remainingSpaceInMB;
    }

    public long getAvailableCaptureCount() {
        return availableCaptureCount;
    }

    public void setAvailableCaptureCount(long availableCaptureCount) {
        this.availableCaptureCount = availableCaptureCount;
    }
}
