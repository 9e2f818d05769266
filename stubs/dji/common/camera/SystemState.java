// Stand-in for the DJI Mobile SDK (a device; not available here): the camera's mode and shooting/recording state.
package dji.common.camera;

public class SystemState {

    public interface Callback {
        void onUpdate(SystemState state);
    }

    private SettingsDefinitions.CameraMode mode = SettingsDefinitions.CameraMode.UNKNOWN;
    /**
     * Nothing in this stub sets hasError, overheating, recording or the RAW, burst and RAW-burst
     * flags, so their getters always return false; the SDK reports them from the camera.
     */
    private boolean hasError;
    private boolean overheating;
    private boolean recording;
    private boolean shootingSinglePhoto;
    private boolean shootingSinglePhotoInRAWFormat;
    private boolean shootingBurstPhoto;
    private boolean shootingRAWBurstPhoto;
    private boolean shootingIntervalPhoto;
    private boolean storingPhoto;

    public SystemState() {
    }

    public SettingsDefinitions.CameraMode getMode() {
        return mode;
    }

    public void setMode(SettingsDefinitions.CameraMode mode) {
        this.mode = mode;
    }

    public boolean hasError() {
        return hasError;
    }

    public boolean isOverheating() {
        return overheating;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isShootingSinglePhoto() {
        return shootingSinglePhoto;
    }

    public void setShootingSinglePhoto(boolean shootingSinglePhoto) {
        this.shootingSinglePhoto = shootingSinglePhoto;
    }

    public boolean isShootingSinglePhotoInRAWFormat() {
        return shootingSinglePhotoInRAWFormat;
    }

    public boolean isShootingBurstPhoto() {
        return shootingBurstPhoto;
    }

    public boolean isShootingRAWBurstPhoto() {
        return shootingRAWBurstPhoto;
    }

    public boolean isShootingIntervalPhoto() {
        return shootingIntervalPhoto;
    }

    public void setShootingIntervalPhoto(boolean shootingIntervalPhoto) {
        this.shootingIntervalPhoto = shootingIntervalPhoto;
    }

    public boolean isStoringPhoto() {
        return storingPhoto;
    }

    public void setStoringPhoto(boolean storingPhoto) {
        this.storingPhoto = storingPhoto;
    }
}
