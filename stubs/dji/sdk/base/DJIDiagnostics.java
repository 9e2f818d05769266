// Stand-in for the DJI Mobile SDK (a device; not available here): one diagnostic the product reports; the healthy stand-in reports none.
package dji.sdk.base;

import java.util.List;

public class DJIDiagnostics {

    public interface DiagnosticsInformationCallback {
        void onUpdate(List<DJIDiagnostics> diagnostics);
    }

    private final int code;

    public DJIDiagnostics(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
