// Stand-in for the DJI Mobile SDK (a device; not available here): the hot-point mission operator; the project only holds it, so it does nothing.
package dji.sdk.mission.hotpoint;

public class HotpointMissionOperator {
}
