// Stand-in for the DJI Mobile SDK (a device; not available here): an OcuSync air link; the stand-in aircraft has none.
package dji.sdk.airlink;

public class OcuSyncLink {
}
