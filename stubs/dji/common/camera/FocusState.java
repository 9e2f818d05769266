// Stand-in for the DJI Mobile SDK (a device; not available here): the camera's focus state.
package dji.common.camera;

public class FocusState {

    public interface Callback {
        void onUpdate(FocusState state);
    }

    private SettingsDefinitions.FocusMode focusMode = SettingsDefinitions.FocusMode.UNKNOWN;
    private SettingsDefinitions.FocusStatus focusStatus = SettingsDefinitions.FocusStatus.UNKNOWN;
    private boolean afSwitchOn;
    /**
     * These three flags have no setters, so their getters always give false in this stub, while
     * the SDK reports them from the camera.
     */
    private boolean focusAssistantEnabledForAF;
    private boolean focusAssistantEnabledForMF;
    private boolean focusAssistantWorking;
    private boolean lensMounted;

    public FocusState() {
    }

    public SettingsDefinitions.FocusMode getFocusMode() {
        return focusMode;
    }

    public void setFocusMode(SettingsDefinitions.FocusMode focusMode) {
        this.focusMode = focusMode;
    }

    public SettingsDefinitions.FocusStatus getFocusStatus() {
        return focusStatus;
    }

    public void setFocusStatus(SettingsDefinitions.FocusStatus focusStatus) {
        this.focusStatus = focusStatus;
    }

    public boolean isAFSwitchOn() {
        return afSwitchOn;
    }

    public void setAFSwitchOn(boolean afSwitchOn) {
        this.afSwitchOn = afSwitchOn;
    }

    public boolean isFocusAssistantEnabledForAF() {
        return focusAssistantEnabledForAF;
    }

    public boolean isFocusAssistantEnabledForMF() {
        return focusAssistantEnabledForMF;
    }

    public boolean isFocusAssistantWorking() {
        return focusAssistantWorking;
    }

    public boolean isLensMounted() {
        return lensMounted;
    }

    public void setLensMounted(boolean lensMounted) {
        this.lensMounted = lensMounted;
    }
}
