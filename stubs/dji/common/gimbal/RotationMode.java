// Stand-in for the DJI Mobile SDK (a device; not available here): how a gimbal rotation's angles are read.
package dji.common.gimbal;

public enum RotationMode {
    ABSOLUTE_ANGLE
}
