// Stand-in for the DJI Mobile SDK (a device; not available here): a gimbal rotation request, made with its Builder.
package dji.common.gimbal;

public class Rotation {

    private final RotationMode mode;
    private final float pitch;
    private final float roll;
    private final float yaw;
    private final double time;

    private Rotation(Builder builder) {
        this.mode = builder.mode;
        this.pitch = builder.pitch;
        this.roll = builder.roll;
        this.yaw = builder.yaw;
        this.time = builder.time;
    }

    public float getPitch() {
        return pitch;
    }

    public static class Builder {

        private RotationMode mode;
        private float pitch;
        private float roll;
        private float yaw;
        private double time;

        public Builder() {
        }

        public Builder mode(RotationMode mode) {
            this.mode = mode;
            return this;
        }

        public Builder pitch(float pitch) {
            this.pitch = pitch;
            return this;
        }

        public Builder roll(float roll) {
            this.roll = roll;
            return this;
        }

        public Builder yaw(float yaw) {
            this.yaw = yaw;
            return this;
        }

        public Builder time(double time) {
            this.time = time;
            return this;
        }

        public Rotation build() {
            return new Rotation(this);
        }
    }
}
