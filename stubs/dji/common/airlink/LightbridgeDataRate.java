// Stand-in for the DJI Mobile SDK (a device; not available here): Lightbridge video bandwidth setting.
package dji.common.airlink;

public enum LightbridgeDataRate {
    BANDWIDTH_4_MBPS
}
