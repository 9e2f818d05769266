// Stand-in for the DJI Mobile SDK (a device; not available here): a part of the product that answers its firmware version and serial number.
package dji.sdk.base;

import dji.common.util.CommonCallbacks;
import dji.sdk.StandInThread;

public class BaseComponent {

    private final String firmwareVersion;
    private final String serialNumber;

    protected BaseComponent(String firmwareVersion, String serialNumber) {
        this.firmwareVersion = firmwareVersion;
        this.serialNumber = serialNumber;
    }

    public void getFirmwareVersion(CommonCallbacks.CompletionCallbackWith<String> callback) {
        StandInThread.success(callback, firmwareVersion);
    }

    public void getSerialNumber(CommonCallbacks.CompletionCallbackWith<String> callback) {
        StandInThread.success(callback, serialNumber);
    }
}
