// Stand-in for the DJI Mobile SDK (a device; not available here): the aircraft's air link, which is a Lightbridge link (no OcuSync or Wi-Fi link).
package dji.sdk.airlink;

public class AirLink {

    private final LightbridgeLink lightbridgeLink = new LightbridgeLink();

    public LightbridgeLink getLightbridgeLink() {
        return lightbridgeLink;
    }

    public OcuSyncLink getOcuSyncLink() {
        return null;
    }

    public WiFiLink getWiFiLink() {
        return null;
    }
}
