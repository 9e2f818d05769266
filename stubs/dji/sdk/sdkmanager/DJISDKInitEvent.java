// Stand-in for the DJI Mobile SDK (a device; not available here): a step of the SDK's start-up; the stand-in reports none.
package dji.sdk.sdkmanager;

public class DJISDKInitEvent {
}
