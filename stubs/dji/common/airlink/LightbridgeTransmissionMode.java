// Stand-in for the DJI Mobile SDK (a device; not available here): Lightbridge transmission mode setting.
package dji.common.airlink;

public enum LightbridgeTransmissionMode {
    LOW_LATENCY
}
