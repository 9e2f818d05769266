// Stand-in for the DJI Mobile SDK (a device; not available here): a white balance preset with its colour temperature.
package dji.common.camera;

public class WhiteBalance {

    private final SettingsDefinitions.WhiteBalancePreset whiteBalancePreset;
    private final int colorTemperature;

    public WhiteBalance(SettingsDefinitions.WhiteBalancePreset whiteBalancePreset) {
        this(whiteBalancePreset, 0);
    }

    public WhiteBalance(SettingsDefinitions.WhiteBalancePreset whiteBalancePreset, int colorTemperature) {
        this.whiteBalancePreset = whiteBalancePreset;
        this.colorTemperature = colorTemperature;
    }

    public SettingsDefinitions.WhiteBalancePreset getWhiteBalancePreset() {
        return whiteBalancePreset;
    }

    public int getColorTemperature() {
        return colorTemperature;
    }
}
