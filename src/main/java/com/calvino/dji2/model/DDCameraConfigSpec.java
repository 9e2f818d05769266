/*
 * Holds the camera settings for one mission step; gimbalPitch is boxed, so it can be left null.
 */
package com.calvino.dji2.model;

public class DDCameraConfigSpec {
    public String mode;
    public float captureRate;
    public String shootPhotoMode;
    public Double gimbalPitch;
}
