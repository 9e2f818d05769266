// Stand-in for the DJI Mobile SDK (a device; not available here): diagnostics error codes; find maps a code to its name.
package dji.internal.diagnostics;

public class DiagnosticsBaseHandler {

    public enum DJIDiagnosticsError {
        UNKNOWN(-1);

        private final int code;

        DJIDiagnosticsError(int code) {
            this.code = code;
        }

        public static DJIDiagnosticsError find(int code) {
            for (DJIDiagnosticsError item : values()) {
                if (item.code == code) {
                    return item;
                }
            }
            return UNKNOWN;
        }
    }
}
