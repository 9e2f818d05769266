// Stand-in for the DJI Mobile SDK (a device; not available here): an action done at a waypoint.
package dji.common.mission.waypoint;

public enum WaypointActionType {
    STAY,
    START_TAKE_PHOTO,
    START_RECORD,
    STOP_RECORD,
    ROTATE_AIRCRAFT,
    GIMBAL_PITCH,
    CAMERA_ZOOM,
    CAMERA_FOCUS
}
