// Stand-in for the DJI Mobile SDK (a device; not available here): the aircraft's camera; remembers its settings, takes photos onto its SD card and reports system, storage, focus and exposure state.
package dji.sdk.camera;

import android.graphics.PointF;

import androidx.exifinterface.media.ExifInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import dji.common.camera.ExposureSettings;
import dji.common.camera.FocusState;
import dji.common.camera.SettingsDefinitions;
import dji.common.camera.StorageState;
import dji.common.camera.SystemState;
import dji.common.camera.WhiteBalance;
import dji.common.error.DJIError;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.util.CommonCallbacks;
import dji.sdk.StandInDrone;
import dji.sdk.StandInThread;
import dji.sdk.base.BaseComponent;
import dji.sdk.media.MediaFile;
import dji.sdk.media.MediaManager;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

public class Camera extends BaseComponent {

    public static final String DisplayNameMavic2EnterpriseCamera = "Mavic2 Enterprise Camera";
    public static final String DisplayNameMavic2ProCamera = "Mavic2 Pro Camera";
    public static final String DisplayNameMavic2ZoomCamera = "Mavic2 Zoom Camera";
    public static final String DisplayNameMavicProCamera = "Mavic Pro Camera";
    public static final String DisplayNameX4S = "Zenmuse X4S";
    public static final String DisplayNameX5 = "Zenmuse X5";
    public static final String DisplayNameX5R = "Zenmuse X5R";
    public static final String DisplayNameX5S = "Zenmuse X5S";
    public static final String DisplayNameZ30 = "Zenmuse Z30";
    public static final String DisplaynamePhantom4PV2Camera = "Phantom4 Pro V2 Camera";
    public static final String DisplaynamePhantom4ProCamera = "Phantom4 Pro Camera";

    /** Interval shooting without interval settings uses this many seconds. */
    private static final int DEFAULT_INTERVAL_SECONDS = 5;

    private final List<MediaFile> sdCardFiles = Collections.synchronizedList(new ArrayList<>());
    private final MediaManager mediaManager = new MediaManager(sdCardFiles);

    private SettingsDefinitions.CameraMode mode = SettingsDefinitions.CameraMode.SHOOT_PHOTO;
    private SettingsDefinitions.ShootPhotoMode shootPhotoMode = SettingsDefinitions.ShootPhotoMode.SINGLE;
    private SettingsDefinitions.PhotoTimeIntervalSettings photoTimeIntervalSettings;
    private SettingsDefinitions.ExposureCompensation exposureCompensation = SettingsDefinitions.ExposureCompensation.N_0_0;
    private SettingsDefinitions.ISO iso = SettingsDefinitions.ISO.AUTO;
    private SettingsDefinitions.ShutterSpeed shutterSpeed = SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_640;
    private WhiteBalance whiteBalance = new WhiteBalance(SettingsDefinitions.WhiteBalancePreset.AUTO);
    private SettingsDefinitions.FocusMode focusMode = SettingsDefinitions.FocusMode.AUTO;
    private SettingsDefinitions.FocusStatus focusStatus = SettingsDefinitions.FocusStatus.IDLE;
    private int focusRingValue;
    private int focalLength = StandInDrone.CAMERA_FOCAL_LENGTH;

    private int remainingSpaceInMB = StandInDrone.SD_CARD_REMAINING_MB;
    private int photoCount;
    private boolean storingPhoto;
    private boolean shootingIntervalPhoto;
    private final Runnable intervalShot = this::shootInterval;

    private SystemState.Callback systemStateCallback;
    private StorageState.Callback storageStateCallback;
    private FocusState.Callback focusStateCallback;
    private ExposureSettings.Callback exposureSettingsCallback;
    private MediaFile.Callback mediaFileCallback;

    public Camera() {
        super(StandInDrone.CAMERA_FIRMWARE, StandInDrone.CAMERA_SERIAL);
    }

    public String getDisplayName() {
        return StandInDrone.CAMERA_DISPLAY_NAME;
    }

    public MediaManager getMediaManager() {
        return mediaManager;
    }

    public boolean isAdjustableApertureSupported() {
        return StandInDrone.CAMERA_ADJUSTABLE_APERTURE;
    }

    public boolean isAdjustableFocalPointSupported() {
        return StandInDrone.CAMERA_ADJUSTABLE_FOCAL_POINT;
    }

    /** The stand-in camera has a fixed lens. */
    public boolean isInterchangeableLensSupported() {
        return false;
    }

    public void getLensInformation(CommonCallbacks.CompletionCallbackWith<String> callback) {
        StandInThread.failure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    // *** State callbacks: each gets the current state at once, then every change. ***

    public synchronized void setSystemStateCallback(SystemState.Callback callback) {
        systemStateCallback = callback;
        pushSystemState();
    }

    public synchronized void setStorageStateCallBack(StorageState.Callback callback) {
        storageStateCallback = callback;
        pushStorageState();
    }

    public synchronized void setFocusStateCallback(FocusState.Callback callback) {
        focusStateCallback = callback;
        pushFocusState();
    }

    public synchronized void setExposureSettingsCallback(ExposureSettings.Callback callback) {
        exposureSettingsCallback = callback;
        pushExposureSettings();
    }

    public synchronized void setMediaFileCallback(MediaFile.Callback callback) {
        mediaFileCallback = callback;
    }

    // *** Mode and shooting ***

    public synchronized void setMode(SettingsDefinitions.CameraMode mode, CommonCallbacks.CompletionCallback callback) {
        this.mode = mode;
        pushSystemState();
        StandInThread.result(callback, null);
    }

    public synchronized void getMode(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.CameraMode> callback) {
        StandInThread.success(callback, mode);
    }

    public synchronized void setShootPhotoMode(SettingsDefinitions.ShootPhotoMode shootPhotoMode, CommonCallbacks.CompletionCallback callback) {
        this.shootPhotoMode = shootPhotoMode;
        StandInThread.result(callback, null);
    }

    public synchronized void setPhotoTimeIntervalSettings(SettingsDefinitions.PhotoTimeIntervalSettings settings, CommonCallbacks.CompletionCallback callback) {
        if (settings == null || settings.getTimeIntervalInSeconds() < 1) {
            StandInThread.result(callback, new DJIError("The photo interval must be at least 1 second."));
            return;
        }
        photoTimeIntervalSettings = settings;
        StandInThread.result(callback, null);
    }

    /**
     * Takes a photo (in INTERVAL mode: starts taking one every interval until stopShootPhoto). The
     * new file reaches the MediaFile callback before this call's success.
     */
    public synchronized void startShootPhoto(CommonCallbacks.CompletionCallback callback) {
        if (mode != SettingsDefinitions.CameraMode.SHOOT_PHOTO) {
            StandInThread.result(callback, new DJIError("The camera is not in photo mode."));
            return;
        }
        if (shootingIntervalPhoto) {
            StandInThread.result(callback, new DJIError("The camera is busy shooting photos."));
            return;
        }
        if (remainingSpaceInMB < StandInDrone.PHOTO_SIZE_MB) {
            StandInThread.result(callback, new DJIError("The SD card is full."));
            return;
        }
        if (shootPhotoMode == SettingsDefinitions.ShootPhotoMode.INTERVAL) {
            shootingIntervalPhoto = true;
            shootInterval();
        } else {
            takePhoto();
        }
        StandInThread.result(callback, null);
    }

    public synchronized void stopShootPhoto(CommonCallbacks.CompletionCallback callback) {
        if (shootingIntervalPhoto) {
            shootingIntervalPhoto = false;
            StandInThread.handler().removeCallbacks(intervalShot);
            pushSystemState();
        }
        StandInThread.result(callback, null);
    }

    /** Stand-in plumbing, not SDK API: a photo the aircraft takes during a waypoint mission. */
    public synchronized void standInTakePhoto() {
        takePhoto();
    }

    private synchronized void shootInterval() {
        if (!shootingIntervalPhoto) {
            return;
        }
        takePhoto();
        int seconds = photoTimeIntervalSettings != null ? photoTimeIntervalSettings.getTimeIntervalInSeconds() : DEFAULT_INTERVAL_SECONDS;
        StandInThread.postDelayed(intervalShot, seconds * 1000L);
    }

    /** Stores a photo on the SD card: storing state, the new file, idle state, then the card's state. */
    private void takePhoto() {
        if (remainingSpaceInMB < StandInDrone.PHOTO_SIZE_MB) {
            return;
        }
        remainingSpaceInMB -= StandInDrone.PHOTO_SIZE_MB;
        photoCount++;
        storingPhoto = true;
        pushSystemState();

        long now = System.currentTimeMillis();
        LocationCoordinate3D location = null;
        if (DJISDKManager.getInstance().getProduct() instanceof Aircraft) {
            location = ((Aircraft) DJISDKManager.getInstance().getProduct()).getFlightController().getState().getAircraftLocation();
        }
        Map<String, String> exif = new LinkedHashMap<>();
        exif.put(ExifInterface.TAG_MAKE, "DJI");
        exif.put(ExifInterface.TAG_MODEL, StandInDrone.CAMERA_EXIF_MODEL);
        exif.put(ExifInterface.TAG_DATETIME_ORIGINAL, new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(new Date(now)));
        exif.put(ExifInterface.TAG_FOCAL_LENGTH, focalLength + "/10");
        if (shutterSpeed.value() > 0) {
            exif.put(ExifInterface.TAG_EXPOSURE_TIME, String.valueOf(shutterSpeed.value()));
        }
        if (iso.value() >= 100 && iso.value() <= 25600) {
            exif.put(ExifInterface.TAG_ISO_SPEED_RATINGS, String.valueOf(iso.value()));
        }
        final MediaFile file = new MediaFile(photoCount, String.format(Locale.US, "DJI_%04d.JPG", photoCount),
                StandInDrone.PHOTO_SIZE_MB * 1024L * 1024L, now, location, exif);
        sdCardFiles.add(file);
        final MediaFile.Callback callback = mediaFileCallback;
        if (callback != null) {
            StandInThread.post(() -> callback.onNewFile(file));
        }

        storingPhoto = false;
        pushSystemState();
        pushStorageState();
    }

    // *** Exposure, white balance, picture settings ***

    public synchronized void setExposureMode(SettingsDefinitions.ExposureMode exposureMode, CommonCallbacks.CompletionCallback callback) {
        // The exposure mode argument is ignored and nothing stores it, whereas the SDK camera
        // switches to the requested mode.
        pushExposureSettings();
        StandInThread.result(callback, null);
    }

    public synchronized void setExposureCompensation(SettingsDefinitions.ExposureCompensation exposureCompensation, CommonCallbacks.CompletionCallback callback) {
        this.exposureCompensation = exposureCompensation;
        pushExposureSettings();
        StandInThread.result(callback, null);
    }

    public synchronized void getExposureCompensation(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ExposureCompensation> callback) {
        StandInThread.success(callback, exposureCompensation);
    }

    public synchronized void setISO(SettingsDefinitions.ISO iso, CommonCallbacks.CompletionCallback callback) {
        if (iso == null) {
            StandInThread.result(callback, new DJIError("The ISO value is invalid."));
            return;
        }
        this.iso = iso;
        pushExposureSettings();
        StandInThread.result(callback, null);
    }

    public synchronized void getISO(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ISO> callback) {
        StandInThread.success(callback, iso);
    }

    public synchronized void setShutterSpeed(SettingsDefinitions.ShutterSpeed shutterSpeed, CommonCallbacks.CompletionCallback callback) {
        this.shutterSpeed = shutterSpeed;
        pushExposureSettings();
        StandInThread.result(callback, null);
    }

    public synchronized void getShutterSpeed(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ShutterSpeed> callback) {
        StandInThread.success(callback, shutterSpeed);
    }

    public synchronized void setAperture(SettingsDefinitions.Aperture aperture, CommonCallbacks.CompletionCallback callback) {
        // The aperture argument is ignored and the answer is always success, whereas the SDK
        // camera changes the lens aperture.
        pushExposureSettings();
        StandInThread.result(callback, null);
    }

    public synchronized void setWhiteBalance(WhiteBalance whiteBalance, CommonCallbacks.CompletionCallback callback) {
        this.whiteBalance = whiteBalance;
        StandInThread.result(callback, null);
    }

    public synchronized void getWhiteBalance(CommonCallbacks.CompletionCallbackWith<WhiteBalance> callback) {
        StandInThread.success(callback, whiteBalance);
    }

    public synchronized void setWhiteBalancePresetColor(SettingsDefinitions.WhiteBalancePreset preset, CommonCallbacks.CompletionCallback callback) {
        whiteBalance = new WhiteBalance(preset, whiteBalance.getColorTemperature());
        StandInThread.result(callback, null);
    }

    public synchronized void setWhiteBalanceCustomColorTemperature(int colorTemperature, CommonCallbacks.CompletionCallback callback) {
        whiteBalance = new WhiteBalance(SettingsDefinitions.WhiteBalancePreset.CUSTOM, colorTemperature);
        StandInThread.result(callback, null);
    }

    /** Measures the scene's colour temperature, uses it as the custom white balance and answers it. */
    public synchronized void autoAdjustColorTemperature(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        // Answers the fixed SCENE_COLOR_TEMPERATURE (56, that is 5600 K) instead of a value
        // measured from the live image as the SDK camera does.
        whiteBalance = new WhiteBalance(SettingsDefinitions.WhiteBalancePreset.CUSTOM, StandInDrone.SCENE_COLOR_TEMPERATURE);
        StandInThread.success(callback, StandInDrone.SCENE_COLOR_TEMPERATURE);
    }

    public synchronized void setSharpness(int sharpness, CommonCallbacks.CompletionCallback callback) {
        // Ignores the sharpness and always succeeds, unlike the SDK camera, which applies it.
        StandInThread.result(callback, null);
    }

    public synchronized void setImageSharpness(Integer sharpness, CommonCallbacks.CompletionCallback callback) {
        // Like setSharpness, this ignores its value and always succeeds.
        StandInThread.result(callback, null);
    }

    public synchronized void setPhotoAspectRatio(SettingsDefinitions.PhotoAspectRatio photoAspectRatio, CommonCallbacks.CompletionCallback callback) {
        // Ignored: every photo keeps the same size whatever ratio is asked for.
        StandInThread.result(callback, null);
    }

    public synchronized void setPhotoFileFormat(SettingsDefinitions.PhotoFileFormat photoFileFormat, CommonCallbacks.CompletionCallback callback) {
        // Ignored: takePhoto still stores every photo as DJI_nnnn.JPG, whereas the SDK camera
        // writes the requested format, such as RAW.
        StandInThread.result(callback, null);
    }

    // *** Focus and focal length ***

    public synchronized void setFocusMode(SettingsDefinitions.FocusMode focusMode, CommonCallbacks.CompletionCallback callback) {
        this.focusMode = focusMode;
        focusStatus = SettingsDefinitions.FocusStatus.IDLE;
        pushFocusState();
        StandInThread.result(callback, null);
    }

    /** In an autofocus mode the camera focuses on the target: the ring goes to the in-focus value. */
    public synchronized void setFocusTarget(PointF target, CommonCallbacks.CompletionCallback callback) {
        if (focusMode == SettingsDefinitions.FocusMode.AUTO || focusMode == SettingsDefinitions.FocusMode.AFC) {
            // Focus is reached at once. The status goes straight to SUCCESSFUL at the fixed ring
            // value, with no focusing phase and no failure. A real lens can report both.
            focusRingValue = StandInDrone.CAMERA_FOCUS_RING_IN_FOCUS;
            focusStatus = SettingsDefinitions.FocusStatus.SUCCESSFUL;
            pushFocusState();
        }
        StandInThread.result(callback, null);
    }

    public synchronized void setFocusRingValue(int value, CommonCallbacks.CompletionCallback callback) {
        if (value < 0) {
            StandInThread.result(callback, new DJIError("The focus ring value is out of range."));
            return;
        }
        focusRingValue = value;
        pushFocusState();
        StandInThread.result(callback, null);
    }

    public synchronized void getFocusRingValue(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        StandInThread.success(callback, focusRingValue);
    }

    public synchronized void setFocalLength(int focalLength, CommonCallbacks.CompletionCallback callback) {
        this.focalLength = focalLength;
        StandInThread.result(callback, null);
    }

    public synchronized void getFocalLength(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        StandInThread.success(callback, focalLength);
    }

    public synchronized void setOpticalZoomFocalLength(int focalLength, CommonCallbacks.CompletionCallback callback) {
        this.focalLength = focalLength;
        StandInThread.result(callback, null);
    }

    public synchronized void getOpticalZoomFocalLength(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        StandInThread.success(callback, focalLength);
    }

    // *** Pushes (called with the lock held; delivered in order on the stand-in's thread) ***

    private void pushSystemState() {
        final SystemState.Callback callback = systemStateCallback;
        if (callback != null) {
            final SystemState state = new SystemState();
            state.setMode(mode);
            state.setStoringPhoto(storingPhoto);
            state.setShootingIntervalPhoto(shootingIntervalPhoto);
            state.setShootingSinglePhoto(storingPhoto && !shootingIntervalPhoto);
            StandInThread.post(() -> callback.onUpdate(state));
        }
    }

    private void pushStorageState() {
        final StorageState.Callback callback = storageStateCallback;
        if (callback != null) {
            final StorageState state = new StorageState();
            state.setStorageLocation(SettingsDefinitions.StorageLocation.SDCARD);
            state.setInserted(true);
            state.setVerified(true);
            state.setTotalSpaceInMB(StandInDrone.SD_CARD_TOTAL_MB);
            state.setRemainingSpaceInMB(remainingSpaceInMB);
            state.setAvailableCaptureCount(remainingSpaceInMB / StandInDrone.PHOTO_SIZE_MB);
            StandInThread.post(() -> callback.onUpdate(state));
        }
    }

    private void pushFocusState() {
        final FocusState.Callback callback = focusStateCallback;
        if (callback != null) {
            final FocusState state = new FocusState();
            state.setFocusMode(focusMode);
            state.setFocusStatus(focusStatus);
            state.setAFSwitchOn(focusMode != SettingsDefinitions.FocusMode.MANUAL);
            state.setLensMounted(true);
            StandInThread.post(() -> callback.onUpdate(state));
        }
    }

    private void pushExposureSettings() {
        final ExposureSettings.Callback callback = exposureSettingsCallback;
        if (callback != null) {
            // Only the exposure compensation is carried. ISO and shutter speed set on this camera
            // never reach the callback, unlike the SDK, which reports the exposure in use.
            final ExposureSettings settings = new ExposureSettings(exposureCompensation);
            StandInThread.post(() -> callback.onUpdate(settings));
        }
    }
}
