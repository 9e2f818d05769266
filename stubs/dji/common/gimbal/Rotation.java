// Stand-in for the DJI Mobile SDK (a device; not available here): a gimbal rotation request, made with its Builder; the stand-in gimbal turns to its pitch.
package dji.common.gimbal;

public class Rotation {

    private final float pitch;

    private Rotation(Builder builder) {
        this.pitch = builder.pitch;
    }

    public float getPitch() {
        return pitch;
    }

    public static class Builder {

        private float pitch;

        public Builder() {
        }

        public Builder mode(RotationMode mode) {
            return this;
        }

        public Builder pitch(float pitch) {
            this.pitch = pitch;
            return this;
        }

        public Builder roll(float roll) {
            return this;
        }

        public Builder yaw(float yaw) {
            return this;
        }

        public Builder time(double time) {
            return this;
        }

        public Rotation build() {
            return new Rotation(this);
        }
    }
}
