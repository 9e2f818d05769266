// Stand-in for the DJI Mobile SDK (a device; not available here): the camera's current exposure reading.
package dji.common.camera;

public class ExposureSettings {

    public interface Callback {
        void onUpdate(ExposureSettings settings);
    }

    private final SettingsDefinitions.ExposureCompensation exposureCompensation;

    public ExposureSettings(SettingsDefinitions.ExposureCompensation exposureCompensation) {
        this.exposureCompensation = exposureCompensation;
    }

    public SettingsDefinitions.ExposureCompensation getExposureCompensation() {
        return exposureCompensation;
    }
}
