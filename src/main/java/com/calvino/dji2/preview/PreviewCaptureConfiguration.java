/*
 * Holds the metadata of one captured preview frame: where and when it was taken, plus the
 * aircraft's speed, altitude and heading. Instances come only from Builder. Its constructor takes
 * the three required values, its setters add the optional heading and altitude, and build copies
 * its fields into an object that has getters only, so later builder changes do not affect a built
 * object. PreviewRecordManager reads these values to name stored frame files.
 */
package com.calvino.dji2.preview;

import androidx.annotation.NonNull;

import com.calvino.dji2.Location;

public class PreviewCaptureConfiguration {
    private Location mFrameLocation;
    private String mFrameTimeStamp;
    private String mAircraftSpeed;
    private float mAircraftAltitude;
    private double mAircraftHeading;

    private PreviewCaptureConfiguration(Builder builder) {
        mFrameLocation = builder.mFrameLocation;
        mFrameTimeStamp = builder.mFrameTimestamp;
        mAircraftSpeed = builder.mAircraftSpeed;
        mAircraftHeading = builder.mAircraftHeading;
        mAircraftAltitude = builder.mAircraftAltitude;
    }

    public Location getFrameLocation() {
        return mFrameLocation;
    }

    public String getFrameTimeStamp() {
        return mFrameTimeStamp;
    }

    public String getAircraftSpeed() {
        return mAircraftSpeed;
    }

    public float getAircraftAltitude() {
        return mAircraftAltitude;
    }

    public double getAircraftHeading() {
        return mAircraftHeading;
    }

    public static class Builder {
        private Location mFrameLocation;
        private String mFrameTimestamp;
        private String mAircraftSpeed;
        private double mAircraftHeading;
        private float mAircraftAltitude;

        /**
         * If heading and altitude are never set, they stay 0.0 and 0.0f, and those zeros appear in
         * the frame file name.
         */
        public Builder(@NonNull Location frameLocation,
                       @NonNull String frameTimeStamp,
                       @NonNull String aircraftSpeed) {
            mFrameLocation = frameLocation;
            mFrameTimestamp = frameTimeStamp;
            mAircraftSpeed = aircraftSpeed;
        }

        /**
         * Returns the builder so calls chain, for example new Builder(loc, ts,
         * speed).setAircraftHeading(90).build().
         */
        public Builder setAircraftHeading(double value) {
            mAircraftHeading = value;
            return this;
        }

        public Builder setAircraftAltitude(float value) {
            mAircraftAltitude = value;
            return this;
        }

        public PreviewCaptureConfiguration build() {
            return new PreviewCaptureConfiguration(this);
        }
    }
}
