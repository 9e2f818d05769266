package com.calvino.dji2.model;

/**
 * Camera settings saved at the end of a mission with where and when they were saved (timestamp in
 * milliseconds), so that a later mission nearby can start from them. Stored as Gson JSON.
 */
public class CameraSetupData {
    private double mLatitude;
    private double mLongitude;
    private int mShutterSpeedIndex;
    private long mTimeStamp;
    private int mColorTemperature;

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public int getShutterSpeedIndex() {
        return mShutterSpeedIndex;
    }

    public void setShutterSpeedIndex(int shutterSpeedIndex) {
        mShutterSpeedIndex = shutterSpeedIndex;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        mTimeStamp = timeStamp;
    }

    public int getColorTemperature() {
        return mColorTemperature;
    }

    public void setColorTemperature(int colorTemperature) {
        mColorTemperature = colorTemperature;
    }
}
