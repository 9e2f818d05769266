// Stand-in for the DJI Mobile SDK (a device; not available here): the camera's setting values, with their codes.
package dji.common.camera;

public class SettingsDefinitions {

    /**
     * Only one aperture is defined in this stub, while the SDK lists the camera's full range of
     * f-numbers.
     */
    public enum Aperture {
        F_6_DOT_3
    }

    public enum CameraMode {
        SHOOT_PHOTO(0),
        RECORD_VIDEO(1),
        PLAYBACK(2),
        MEDIA_DOWNLOAD(3),
        BROADCAST(4),
        UNKNOWN(255);

        private final int value;

        CameraMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /** Codes rise with the EV: N_5_0 is 1, N_0_0 is 16, P_5_0 is 31, in steps of 1/3 EV. */
    public enum ExposureCompensation {
        N_5_0(1), N_4_7(2), N_4_3(3), N_4_0(4), N_3_7(5), N_3_3(6), N_3_0(7), N_2_7(8),
        N_2_3(9), N_2_0(10), N_1_7(11), N_1_3(12), N_1_0(13), N_0_7(14), N_0_3(15), N_0_0(16),
        P_0_3(17), P_0_7(18), P_1_0(19), P_1_3(20), P_1_7(21), P_2_0(22), P_2_3(23), P_2_7(24),
        P_3_0(25), P_3_3(26), P_3_7(27), P_4_0(28), P_4_3(29), P_4_7(30), P_5_0(31),
        FIXED(255),
        UNKNOWN(65535);

        private final int value;

        ExposureCompensation(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static ExposureCompensation find(int value) {
            for (ExposureCompensation item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Only PROGRAM exists here; the SDK also has manual and priority exposure modes.
     */
    public enum ExposureMode {
        PROGRAM
    }

    public enum FocusMode {
        MANUAL(0),
        AUTO(1),
        AFC(2),
        UNKNOWN(255);

        private final int value;

        FocusMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum FocusStatus {
        IDLE(0),
        FOCUSING(1),
        SUCCESSFUL(2),
        FAILED(3),
        UNKNOWN(255);

        private final int value;

        FocusStatus(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /** value() is the ISO number; AUTO is 0, FIXED and UNKNOWN have codes outside the ISO numbers. */
    public enum ISO {
        AUTO(0),
        ISO_100(100),
        ISO_200(200),
        ISO_400(400),
        ISO_800(800),
        ISO_1600(1600),
        ISO_3200(3200),
        ISO_6400(6400),
        ISO_12800(12800),
        ISO_25600(25600),
        FIXED(65534),
        UNKNOWN(65535);

        private final int value;

        ISO(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum PhotoAspectRatio {
        RATIO_4_3
    }

    public enum PhotoFileFormat {
        JPEG
    }

    /**
     * This stub has no getter for captureCount, which the SDK class offers; here the count shows
     * only through toString.
     */
    public static class PhotoTimeIntervalSettings {

        private final int captureCount;
        private final int timeIntervalInSeconds;

        public PhotoTimeIntervalSettings(int captureCount, int timeIntervalInSeconds) {
            this.captureCount = captureCount;
            this.timeIntervalInSeconds = timeIntervalInSeconds;
        }

        public int getTimeIntervalInSeconds() {
            return timeIntervalInSeconds;
        }

        @Override
        public String toString() {
            return "PhotoTimeIntervalSettings{captureCount=" + captureCount
                    + ", timeIntervalInSeconds=" + timeIntervalInSeconds + "}";
        }
    }

    public enum ShootPhotoMode {
        SINGLE,
        HDR,
        BURST,
        AEB,
        INTERVAL,
        TIME_LAPSE,
        RAW_BURST,
        SHALLOW_FOCUS,
        PANORAMA,
        UNKNOWN
    }

    /**
     * value() is the exposure time in seconds. The run from 1/8000 to 1/200 is contiguous, fastest
     * first, because the project steps through it by ordinal.
     */
    public enum ShutterSpeed {
        SHUTTER_SPEED_1_8000(1f / 8000),
        SHUTTER_SPEED_1_6400(1f / 6400),
        SHUTTER_SPEED_1_6000(1f / 6000),
        SHUTTER_SPEED_1_5000(1f / 5000),
        SHUTTER_SPEED_1_4000(1f / 4000),
        SHUTTER_SPEED_1_3200(1f / 3200),
        SHUTTER_SPEED_1_3000(1f / 3000),
        SHUTTER_SPEED_1_2500(1f / 2500),
        SHUTTER_SPEED_1_2000(1f / 2000),
        SHUTTER_SPEED_1_1600(1f / 1600),
        SHUTTER_SPEED_1_1500(1f / 1500),
        SHUTTER_SPEED_1_1250(1f / 1250),
        SHUTTER_SPEED_1_1000(1f / 1000),
        SHUTTER_SPEED_1_800(1f / 800),
        SHUTTER_SPEED_1_725(1f / 725),
        SHUTTER_SPEED_1_640(1f / 640),
        SHUTTER_SPEED_1_500(1f / 500),
        SHUTTER_SPEED_1_400(1f / 400),
        SHUTTER_SPEED_1_350(1f / 350),
        SHUTTER_SPEED_1_320(1f / 320),
        SHUTTER_SPEED_1_250(1f / 250),
        SHUTTER_SPEED_1_240(1f / 240),
        SHUTTER_SPEED_1_200(1f / 200),
        SHUTTER_SPEED_1_180(1f / 180),
        SHUTTER_SPEED_1_160(1f / 160),
        SHUTTER_SPEED_1_125(1f / 125),
        SHUTTER_SPEED_1_120(1f / 120),
        SHUTTER_SPEED_1_100(1f / 100),
        SHUTTER_SPEED_1_90(1f / 90),
        /**
         * The stub stops at 1/90 s, so find gives UNKNOWN for any slower exposure, while the SDK
         * also lists slower speeds up to whole seconds.
         */
        UNKNOWN(-1f);

        private final float value;

        ShutterSpeed(float value) {
            this.value = value;
        }

        public float value() {
            return value;
        }

        public static ShutterSpeed find(float value) {
            for (ShutterSpeed item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return UNKNOWN;
        }
    }

    public enum StorageLocation {
        SDCARD,
        INTERNAL_STORAGE
    }

    public enum WhiteBalancePreset {
        AUTO(0),
        SUNNY(1),
        CLOUDY(2),
        WATER_SURFACE(3),
        INDOOR_INCANDESCENT(4),
        INDOOR_FLUORESCENT(5),
        CUSTOM(6),
        UNKNOWN(255);

        private final int value;

        WhiteBalancePreset(int value) {
            this.value = value;
        }

        /**
         * find maps a code to a preset, but this stub has no value() for the reverse, which the
         * SDK enum provides.
         */
        public static WhiteBalancePreset find(int value) {
            for (WhiteBalancePreset item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return UNKNOWN;
        }
    }
}
