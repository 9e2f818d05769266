package com.calvino.dji2.model;

/**
 * A waypoint as written to the logs and to JavaScript. Only lat and lng are always set; the other
 * values stay null unless set, and Gson leaves null fields out, so a no-fly-zone center is just
 * {lat, lng}.
 */
public class DDWaypoint {
    private double lat;
    private double lng;
    private Float altitude;
    private Float speed;
    private Float cornerRadiusInMeters;
    private Integer heading;
    private Float shootPhotoDistanceInterval;
    private Float shootPhotoTimeInterval;
    private Float gimbalPitch;

    public DDWaypoint(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setCornerRadiusInMeters(float cornerRadiusInMeters) {
        this.cornerRadiusInMeters = cornerRadiusInMeters;
    }

    public void setHeading(int heading) {
        this.heading = heading;
    }

    public void setShootPhotoDistanceInterval(float shootPhotoDistanceInterval) {
        this.shootPhotoDistanceInterval = shootPhotoDistanceInterval;
    }

    public void setShootPhotoTimeInterval(float shootPhotoTimeInterval) {
        this.shootPhotoTimeInterval = shootPhotoTimeInterval;
    }

    public void setGimbalPitch(float gimbalPitch) {
        this.gimbalPitch = gimbalPitch;
    }
}
