/*
 * Describes a camera by sensor size, focal length, resolution, capture timing, projection values
 * and an optional video spec, all as public fields.
 */
package com.calvino.dji2.model;

public class DDCameraSpec {
    public String name;

    public float sensor_height;
    public float sensor_width;
    public float focal;
    public float xres;
    public float yres;

    public float min_capture_period;

    public float h_proj;
    public float v_proj;

    public int capture_delay;
    public DDVideoSpec video;
}
