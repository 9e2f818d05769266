/*
 * Holds the settings for one step of a mission: the mission object itself, gimbal pitch, camera
 * capture delay and distance, current location, and the photo and camera modes. DDWaypoint fills
 * these from a waypoint mission, turning the mode strings into enum values through the EnumMapper
 * maps.
 */
package com.calvino.dji2.mission;

import android.location.Location;

import com.calvino.dji2.utils.EnumMapper;

import dji.common.camera.SettingsDefinitions;
import dji.common.mission.waypoint.WaypointMission;

/**
 * Contains details about each mission step for a DDMission
 */
public abstract class MissionStep<T> {
    public T mission;
    public Double gimbalPitch;
    public float cameraCaptureDelay;
    public float cameraCaptureDistance;
    public Location currentLocation;

    protected SettingsDefinitions.ShootPhotoMode mShootPhotoMode;
    protected SettingsDefinitions.CameraMode mCameraMode;

    /**
     * True only when mission is a WaypointMission instance, so a null mission gives false.
     */
    public boolean isWaypointMission() {
        return mission instanceof WaypointMission;
    }

    public static class DDWaypoint extends MissionStep<WaypointMission> {
        public DDWaypoint(WaypointMission waypointMission, Double gimbalPitch, int cameraCaptureDelay, float cameraCaptureDistance, String shootPhotoModeString, String cameraModeString) {
            mission = waypointMission;
            this.gimbalPitch = gimbalPitch;
            // The int delay from the constructor is widened to float here.
            this.cameraCaptureDelay = cameraCaptureDelay;
            this.cameraCaptureDistance = cameraCaptureDistance;
            mShootPhotoMode = EnumMapper.ShootPhotoModeMap.get(shootPhotoModeString);
            mCameraMode = EnumMapper.CameraModeMap.get(cameraModeString);
        }
    }
}
