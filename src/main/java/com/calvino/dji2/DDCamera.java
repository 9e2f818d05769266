/*
 * Wraps an SDK Camera so the app can configure it, shoot interval and single sample photos, tune
 * shutter speed from exposure reports and download media, while keeping its own record of the
 * camera's state, mode and storage. Nearly every camera call is wrapped in a CameraCommand that
 * names a required camera state and mode and goes through runCameraCommand to a
 * CameraCommandQueue, or runs inline in testing mode; command bodies end their paths with
 * completeCommand or a retry helper. The camera pushes system, storage, exposure, focus and
 * new-file updates into the onUpdate and onNewFile overloads. Those handlers refresh the tracked
 * state and mode, which two PublishSubjects pass to the queue, drive the shutter loop and the
 * sample-photo check, and fan events out to one main subscriber and a list of others. initDDCamera
 * must run before anything else, because it builds the queue, subjects, atomics and handler thread
 * the other methods rely on.
 */
package com.calvino.dji2;

import android.graphics.PointF;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.calvino.dji2.loggingmodels.CameraExposureLog;
import com.calvino.dji2.loggingmodels.SDCard;

import dji.common.camera.ExposureSettings;
import dji.common.camera.FocusState;
import dji.common.camera.SettingsDefinitions;
import dji.common.camera.StorageState;
import dji.common.camera.SystemState;
import dji.common.camera.WhiteBalance;
import dji.common.error.DJIError;
import dji.common.product.Model;
import dji.common.util.CommonCallbacks;
import dji.sdk.camera.Camera;
import dji.sdk.media.DownloadListener;
import dji.sdk.media.MediaFile;
import rx.subjects.PublishSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built empty by injection. initDDCamera must run before other methods, because the queue, the
 * subjects, the atomic fields and the sample-photo handler stay null until it does. The five
 * callback interfaces implemented here receive camera updates only after initDDCamera has
 * registered this instance with a non-null camera.
 */
@Singleton
public class DDCamera implements
        ExposureSettings.Callback,
        SystemState.Callback,
        StorageState.Callback,
        MediaFile.Callback,
        FocusState.Callback {

    public static final String FILENAME_FORMAT_METADATA = "sample_image_%s";
    /**
     * Log tag for the focus auto-calibration sequence; only the entry call
     * setFocusByAutoCalibration logs under it, and the later steps log under TAG.
     */
    public static final String FOCUS_TAG = "Calibrate Camera Focus";
    static final String TAG = DDCamera.class.getSimpleName();
    /**
     * Key for the detail string in the JSON that checkIsReady returns, next to the "passed" key.
     */
    public static final String INFO = "info";
    /**
     * Mode that nearly all setting and capture commands declare as required, and the mode
     * checkPhotoCaptured asks for before its sample shot.
     */
    public static final SettingsDefinitions.CameraMode CAPTURE_MODE = SettingsDefinitions.CameraMode.SHOOT_PHOTO;
    public static final SettingsDefinitions.Aperture APERTURE = SettingsDefinitions.Aperture.F_6_DOT_3;
    public static final SettingsDefinitions.ExposureMode EXPOSURE_MODE_DEFAULT = SettingsDefinitions.ExposureMode.PROGRAM;
    public static final SettingsDefinitions.ISO ISO_DEFAULT = SettingsDefinitions.ISO.ISO_100;
    public static final SettingsDefinitions.PhotoFileFormat PHOTO_FORMAT = SettingsDefinitions.PhotoFileFormat.JPEG;
    public static final SettingsDefinitions.FocusMode FOCUS_MODE = SettingsDefinitions.FocusMode.MANUAL;
    /**
     * Mode declared as required by the three fetch commands; fetchMedia requests it through
     * setMode before queueing any of them.
     */
    public static final SettingsDefinitions.CameraMode DOWNLOAD_MODE = SettingsDefinitions.CameraMode.MEDIA_DOWNLOAD;
    /**
     * Number of exposure updates, counted in mShutterUnchangedSeconds, that must pass without a
     * shutter command being sent before the exposure loop may declare itself stable.
     */
    private static final int SHUTTER_SPEED_STABLE_TIME = 5;
    /**
     * Target compensation for the two drone models checked in getExpectedExposureCompensation;
     * every other model aims at N_0_0.
     */
    private static final SettingsDefinitions.ExposureCompensation EXPOSURE_COMPENSATION_P4P = SettingsDefinitions.ExposureCompensation.N_1_7;
    /**
     * Lower bound of the shutter walk, as an ordinal of the SDK ShutterSpeed enum; the loop stops
     * stepping down when it reaches it, and isValidShutterSpeed rejects anything below it.
     */
    private static final int MIN_SHUTTER_SPEED_INDEX = SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_8000.ordinal();
    /**
     * Upper bound of the shutter walk, also an enum ordinal; stepping up stops here, and
     * isValidShutterSpeed rejects anything above it.
     */
    private static final int MAX_SHUTTER_SPEED_INDEX = SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_200.ordinal();
    public static final int IMAGE_SHARPNESS = 1;

    /**
     * Preset written by setWhiteBalance and passed to the test hook on success.
     */
    static final SettingsDefinitions.WhiteBalancePreset customizationPreset = SettingsDefinitions.WhiteBalancePreset.AUTO;
    /**
     * Sentinel passed to onSuccess by the focus methods when focus cannot be set or read;
     * setFocusByModel also treats an input equal to it as a request to do nothing.
     */
    public static final int FOCUS_NOT_SUPPORTED = -1;
    /**
     * Milliseconds waited after switching to AUTO focus and again after setting the focus target,
     * before the auto-focus chain moves on.
     */
    public static final int WAIT_FOR_FOCUS = 3000;
    /**
     * Try count passed on by the convenience overloads and internal callers; whether a failed
     * command is retried is decided inside each command by canRetryCommand.
     */
    public static final int MAX_TRY_COUNTER = 10;

    /**
     * Values of mCameraState, derived by updateCameraStateAndMode from each SystemState; commands
     * name one of them as their required state, and UNKNOWN holds until the first SystemState
     * arrives.
     */
    public static final int CAMERA_STATE_UNKNOWN = 0;
    public static final int CAMERA_STATE_IDLE = 1;
    public static final int CAMERA_STATE_SHOOTING_PHOTO_INTERVAL = 2;
    public static final int CAMERA_STATE_RECORDING_VIDEO = 3;

    /**
     * Assigned for burst and RAW burst shooting; no command here declares it as its required
     * state.
     */
    public static final int CAMERA_STATE_INVALID = 4;

    /**
     * Milliseconds used twice: as the delay before the sample-photo check gives a timeout verdict,
     * and as the minimum gap between two force-start checks in checkNeedToForceStartCamera.
     */
    public static final int SD_CARD_TIMEOUT = 10000;

    /**
     * Secondary subscribers in insertion order. The notify methods hold this list's own lock while
     * iterating, as a synchronized list requires for safe iteration, and read
     * mMainEventsSubscriber under the same lock.
     */
    private final List<CameraEventsCallback> mEventsSubscribers = Collections.synchronizedList(new ArrayList<CameraEventsCallback>());
    /**
     * SDK camera; may be null, in which case initDDCamera registers no callbacks and checkIsReady
     * reports NO_CAMERA.
     */
    Camera mDJICamera;
    SettingsDefinitions.WhiteBalancePreset mWhiteBalance;
    SettingsDefinitions.PhotoTimeIntervalSettings mCaptureIntervalParam;
    SettingsDefinitions.ExposureMode mExposureMode;
    SettingsDefinitions.ExposureCompensation mExposureCompensation;
    SettingsDefinitions.ISO mISO;
    SettingsDefinitions.ShutterSpeed mShutterSpeed;
    String mLensInformation;
    /**
     * Ordinal of the shutter speed the exposure loop last chose; starts at the 1/640 constant and
     * moves one valid step per correction, staying between the two bound constants.
     */
    int mCurrentShutterSpeedIndex;
    /**
     * True from the moment an exposure update starts a correction until the queued shutter
     * command's SDK result arrives; updates that come in meanwhile return early without a second
     * correction.
     */
    boolean mCompensating;
    /**
     * Counts exposure updates rather than time: incremented on each update that is not yet stable,
     * reset to 0 when a shutter command's body runs.
     */
    int mShutterUnchangedSeconds;
    /**
     * Set when stability is first reached so subscribers hear of it once; reconnect and the setter
     * clear it so the next stable period is announced again.
     */
    private boolean mExposureCompensationReachedStableState;
    /**
     * The stability check fires only while this is true; when it is false the loop keeps
     * correcting whenever the reported compensation differs from the target.
     */
    private boolean mEnableStableShutterSpeed;

    /**
     * SD capture count taken as the baseline by the sample-photo and force-start checks; -1 until
     * setInitialRemainingImageCount sets it, since no other code here writes it after
     * initDDCamera.
     */
    AtomicLong mInitialRemainingImageCount;
    int mColorTemperature;
    /**
     * Optional primary subscriber, notified before every list member; addSubscriber fills it only
     * when asked to and while it is empty.
     */
    private CameraEventsCallback mMainEventsSubscriber;
    /**
     * Gate for the whole exposure loop; false after initDDCamera until
     * setEnableAutoCalibrateExposure turns it on.
     */
    private boolean mEnableAutoCalibrateExposure;
    /**
     * Last state derived from SystemState; setCurrentCameraState writes and publishes it only when
     * the value changes.
     */
    private AtomicInteger mCameraState;
    /**
     * Most recent non-internal storage update; null until one arrives, and getAvailableImageCount
     * and checkIsReady both read from it.
     */
    private StorageState mLastStorageState;
    /**
     * Tracked camera mode, written from each SystemState and by a successful setCameraMode, and
     * published through mCameraModeSubject on change.
     */
    private AtomicReference<SettingsDefinitions.CameraMode> mCameraMode;
    /**
     * Aspect ratio last requested through setPhotoSize; it is recorded before the command runs, so
     * it may differ from the camera if that command fails.
     */
    private SettingsDefinitions.PhotoAspectRatio mPhotoSize;
    String autoFocuserrorMessage = "Failed to Calibrate Camera Focus %s";
    /**
     * isStoringPhoto as reported by the previous SystemState, kept so checkImagesCaptured can spot
     * the update where storing ends.
     */
    private AtomicBoolean mStateStoringPhotos;
    /**
     * Wall-clock milliseconds of the last force-start check; 0 after init, so the first
     * SystemState always passes the 10 s gate.
     */
    private long mLastCameraStateUpdateTimestamp;
    float mCaptureDelay;
    int mCameraExposureCounter;
    /**
     * True while a sample-photo check is running; it routes new files into the sample slot instead
     * of to subscribers, and it suppresses the store-finished notification.
     */
    private AtomicBoolean mShootingSamplePhoto;
    /**
     * Latch so only the first capture signal of a sample check runs onSamplePhotoCaptured's
     * verdict; cleared with the other sample fields.
     */
    AtomicBoolean mSamplePhotoMediaTaken;
    /**
     * Result of the latest saved check, read by notifyPhotoCapturedResult to choose success or
     * failure.
     */
    private AtomicBoolean mSamplePhotoMediaSavedInSdCard;
    /**
     * Media file reported by the camera during the current sample check, if any; non-empty here
     * counts as proof that the photo was saved.
     */
    private AtomicReference<MediaFile> mSamplePhotoMedia;
    /**
     * Camera display name, empty with the no-camera feature or a null camera; isZ30 searches it.
     */
    String mName;
    private boolean mSetAutoShutterSpeed;
    private boolean mSetAutoColorTemperature;
    private boolean mAutoCameraSettingsDisabled;
    private Model mDroneModel;
    /**
     * Optional hook told of SDK successes and final errors of individual commands; every use is
     * null-checked.
     */
    CameraTestCallback mTestCameraCallback;
    /**
     * Receiver of the current sample-photo verdict; set by checkPhotoCaptured and cleared once a
     * verdict is given.
     */
    private PhotoCapturedCheckCallback mPhotoCapturedCheckCallback;
    /**
     * When true, most public methods return at once or report a neutral success without touching
     * mDJICamera.
     */
    private boolean mFeatureNoCamera;
    /**
     * Handler on the dedicated thread; it runs the sample-photo timeout, and onSamplePhotoCaptured
     * clears it when the capture arrives first.
     */
    private Handler mSamplePhotoHandler;
    /**
     * Receives every command from runCameraCommand outside testing mode; built in initDDCamera
     * together with the state and mode subjects.
     */
    private CameraCommandQueue mCameraCommandQueue;
    /**
     * When true, runCameraCommand runs command bodies inline instead of handing them to the queue;
     * set only through setTesting.
     */
    private boolean mTesting;
    private String mFirmwareVersion;
    /**
     * Name of the last reported media file, used to drop an onNewFile call that repeats the file
     * just before it.
     */
    private String lastKnownFilename = "";
    /**
     * Change stream of the tracked mode, fed by setCurrentCameraMode and passed to the command
     * queue.
     */
    private PublishSubject<SettingsDefinitions.CameraMode> mCameraModeSubject;
    /**
     * Change stream of the tracked state, fed by setCurrentCameraState and passed to the command
     * queue.
     */
    private PublishSubject<Integer> mCameraStateSubject;
    /**
     * Background thread whose looper backs mSamplePhotoHandler; getThreadLooper starts a new one
     * if it is missing or has died.
     */
    private HandlerThread mHandlerThread;

    /**
     * Injection constructor; all setup is done later by initDDCamera.
     */
    @Inject
    public DDCamera() {
    }

    /**
     * Call once before anything else. When featureNoCamera is false, camera must be non-null,
     * because getLensInformation calls it directly outside any command. The two calls at the end
     * queue commands, so they come last, after the queue, the feature flag and the camera are set.
     */
    public void initDDCamera(Camera camera, Model droneModel, boolean featureNoCamera) {
        Logger.getInstance().buildFile();

        // State and mode start as UNKNOWN, so the first SystemState always counts as a change and
        // is published.
        mCameraState = new AtomicInteger(CAMERA_STATE_UNKNOWN);
        mCameraMode = new AtomicReference<>(SettingsDefinitions.CameraMode.UNKNOWN);

        // Both subjects must exist before the queue, which takes them as constructor arguments.
        mCameraStateSubject = PublishSubject.create();
        mCameraModeSubject = PublishSubject.create();

        mCameraCommandQueue = new CameraCommandQueue(mCameraStateSubject, mCameraModeSubject, true);
        mFeatureNoCamera = featureNoCamera;
        mDJICamera = camera;
        mDroneModel = droneModel;
        mTesting = false;

        // With the no-camera feature the name stays empty even if a camera was passed in.
        if (mFeatureNoCamera) {
            mName = "";
        } else {
            mName = mDJICamera != null ? mDJICamera.getDisplayName() : "";
        }

        // Starts or reuses the handler thread, so the sample-photo timeout runs off the caller's
        // thread.
        mSamplePhotoHandler = new Handler(getThreadLooper());

        mAutoCameraSettingsDisabled = false;
        mCaptureDelay = 2.0f;
        // -1 is also what getAvailableImageCount returns before any storage update, so with
        // neither set, the sample check's less-than test is false while the force-start equality
        // test holds.
        mInitialRemainingImageCount = new AtomicLong(-1);
        mEnableAutoCalibrateExposure = false;
        mStateStoringPhotos = new AtomicBoolean(false);
        mShootingSamplePhoto = new AtomicBoolean(false);
        mSamplePhotoMediaTaken = new AtomicBoolean(false);
        mSamplePhotoMediaSavedInSdCard = new AtomicBoolean(false);
        mSamplePhotoMedia = new AtomicReference<>();
        mWantToStartCapturing = false;
        // The exposure loop starts from the 1/640 ordinal, inside the range set by the two bound
        // constants.
        mCurrentShutterSpeedIndex = SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_640.ordinal();
        mLastCameraStateUpdateTimestamp = 0;
        mCompensating = false;

        // Callbacks are registered only with a real camera; without it none of the onUpdate or
        // onNewFile paths ever run.
        if (mDJICamera != null) {
            mDJICamera.setExposureSettingsCallback(this);
            mDJICamera.setSystemStateCallback(this);
            mDJICamera.setStorageStateCallBack(this);
            mDJICamera.setMediaFileCallback(this);
            mDJICamera.setFocusStateCallback(this);

            mDJICamera.getMediaManager();
        }

        mSetAutoShutterSpeed = true;
        mSetAutoColorTemperature = true;
        mShutterUnchangedSeconds = 0;
        mExposureCompensationReachedStableState = false;
        mExposureMode = EXPOSURE_MODE_DEFAULT;
        mISO = ISO_DEFAULT;

        // Queues the lens query, or stores an empty string right away when lenses are not
        // interchangeable or there is no camera.
        getLensInformation();

        // Clears mFirmwareVersion and queues the version query that fills it.
        setFirmwareVersion();
    }

    /**
     * Clears only the stable flag, so the next stable exposure is announced again; the shutter
     * index and the update counter carry over.
     */
    public void reconnect() {
        mExposureCompensationReachedStableState = false;
    }

    /**
     * With require set and the main slot empty, the subscriber becomes the main one. In every
     * other case it joins the list unless contains already finds it. Example: a second subscriber
     * added with require set while the slot is taken goes into the list instead.
     */
    public void addSubscriber(CameraEventsCallback mainSubscriber, boolean require) {
        if (require && mMainEventsSubscriber == null) {
            mMainEventsSubscriber = mainSubscriber;
        } else if (!mEventsSubscribers.contains(mainSubscriber)) {
            mEventsSubscribers.add(mainSubscriber);
        }
    }

    public void addSubscriber(CameraEventsCallback subscriber) {
        addSubscriber(subscriber, false);
    }

    /**
     * The main slot is cleared only for the identical object; the subscriber is also removed from
     * the list if present there.
     */
    public void removeSubscriber(CameraEventsCallback subscriber) {
        if (mMainEventsSubscriber == subscriber) {
            mMainEventsSubscriber = null;
        }
        if (mEventsSubscribers.contains(subscriber)) {
            mEventsSubscribers.remove(subscriber);
        }
    }

    /**
     * Main subscriber first, then the list in insertion order, all under the list's lock. A null
     * file is passed on unchanged; checkImagesCaptured sends null when photo storing ends.
     */
    public void notifyOnCameraGeneratedNewMediaFile(MediaFile mediaFile) {
        synchronized (mEventsSubscribers) {
            if (mMainEventsSubscriber != null) {
                mMainEventsSubscriber.onCameraGeneratedNewMediaFile(mediaFile);
            }
            for (CameraEventsCallback eventsSubscriber : mEventsSubscribers) {
                eventsSubscriber.onCameraGeneratedNewMediaFile(mediaFile);
            }
        }
    }


    /**
     * index must be a valid ShutterSpeed ordinal, otherwise indexing values() throws.
     */
    private SettingsDefinitions.ShutterSpeed getShutterSpeedByIndex(int index) {
        return SettingsDefinitions.ShutterSpeed.values()[index];
    }

    /**
     * Outside testing mode the command goes to the queue with its required state and mode. In
     * testing mode the body runs right away on the caller's thread, with no state or mode check,
     * and a null command or runnable is skipped without error.
     */
    private void runCameraCommand(CameraCommand command) {
        if (!mTesting) {
            mCameraCommandQueue.enqueueCommand(command);
        } else {
            // we're testing, run the command synchronously
            if (command != null && command.getRunnable() != null) {
                command.getRunnable().run();
            }
        }
    }


    public CameraTestCallback getCameraTestCallback() {
        return mTestCameraCallback;
    }

    public void setCameraTestCallback(CameraTestCallback testCameraCallback) {
        mTestCameraCallback = testCameraCallback;
    }

    /**
     * Queries only cameras that support interchangeable lenses. Otherwise, or with no camera,
     * mLensInformation is set to an empty string at once. A failed query is logged and leaves
     * mLensInformation as it was, with no retry.
     */
    public void getLensInformation() {
        if (!mFeatureNoCamera && mDJICamera.isInterchangeableLensSupported()) {
            runCameraCommand(
                    new CameraCommand.Builder()
                            .name("getLensInformation")
                            .requiredCameraState(CAMERA_STATE_IDLE)
                            .requiredCameraMode(CAPTURE_MODE)
                            .runnable(
                                    new CameraCommand.CameraRunnable() {
                                        @Override
                                        public void run() {
                                            mDJICamera.getLensInformation(new CommonCallbacks.CompletionCallbackWith<String>() {
                                                @Override
                                                public void onSuccess(final String info) {
                                                    setLensInfo(info);

                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onGetLensInformation(info);
                                                    }
                                                    completeCommand();
                                                }

                                                @Override
                                                public void onFailure(DJIError djiError) {
                                                    // Logged as the JSON object {LOG_TEXT: message}
                                                    // under the CAMERA category.
                                                    logJSONWithCategoryString(Logger.LOG_TEXT, Logger.CAMERA, "Could not get lens information");

                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onGetLensInformationError(djiError.getDescription());
                                                    }
                                                    completeCommand();
                                                }
                                            });
                                        }
                                    }
                            )
                            .build()
            );
        } else {
            setLensInfo("");
        }
    }

    public String getLensInfo() {
        return mLensInformation;
    }

    public void setLensInfo(String lensInformation) {
        mLensInformation = lensInformation;
    }

    /**
     * Queues three commands back to back without waiting for any result: interval shoot mode, the
     * interval length, then start shooting with the capture flag set.
     */
    public void startPhotoInterval(final int intervals) {
        if (mFeatureNoCamera) return;
        setIntervalPhotoMode(intervals);
        setCaptureIntervalParam(intervals);
        startCamera(true, intervals);
    }

    public void setIntervalPhotoMode(final int intervals) {
        runCameraCommand(
                new CameraCommand.Builder()
                        .name("setIntervalPhotoMode")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(CAPTURE_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {
                                        // A failed result is retried at once while canRetryCommand
                                        // allows; after that it is logged, the test hook hears of
                                        // it and the command completes anyway.
                                        mDJICamera.setShootPhotoMode(SettingsDefinitions.ShootPhotoMode.INTERVAL, new CommonCallbacks.CompletionCallback() {
                                            @Override
                                            public void onResult(DJIError djiError) {
                                                if (djiError == null) {
                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onSetIntervalPhotoMode();
                                                    }
                                                    completeCommand();
                                                } else {
                                                    // retry again
                                                    if (canRetryCommand()) {
                                                        retryCommandImmediately(DDCamera.this, "setIntervalPhotoMode");
                                                    } else {
                                                        logGenericHandlerErrorCode(DDCamera.TAG, djiError, "set photo shot mode: INTERVAL");
                                                        if (mTestCameraCallback != null) {
                                                            mTestCameraCallback.onSetIntervalPhotoModeError(djiError.getDescription());
                                                        }
                                                        completeCommand();
                                                    }

                                                }
                                            }
                                        });
                                    }
                                }
                        )
                        .build()
        );
    }

    /**
     * This command only queues shootSinglePhoto's own command and completes at once, so the actual
     * shot runs later as a separate command.
     */
    public void shootSamplePhoto() {
        if (mFeatureNoCamera) return;

        runCameraCommand(
                new CameraCommand.Builder()
                        .name("shootSamplePhoto")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(CAPTURE_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {

                                    @Override
                                    public void run() {
                                        shootSinglePhoto(MAX_TRY_COUNTER);
                                        completeCommand();
                                    }
                                }
                        )
                        .build()
        );
    }

    /**
     * wantToStartCapturing is stored when the body runs, not when it is queued.
     * checkNeedToForceStartCamera reads the flag, and its forced restart passes false, which
     * clears the flag once that restart runs.
     */
    private void startCamera(final boolean wantToStartCapturing, final int maxTryCounter) {
        if (mFeatureNoCamera) return;

        runCameraCommand(
                new CameraCommand.Builder()
                        .name("startCamera")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(CAPTURE_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {
                                        mWantToStartCapturing = wantToStartCapturing;
                                        mDJICamera.startShootPhoto(new CommonCallbacks.CompletionCallback() {
                                            @Override
                                            public void onResult(DJIError djiError) {
                                                if (djiError == null) {
                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onStartCamera();
                                                    }
                                                    completeCommand();
                                                } else {
                                                    if (canRetryCommand()) {
                                                        // Immediate retry while canRetryCommand allows; only
                                                        // the final failure is logged and reported to the
                                                        // test hook.
                                                        retryCommandImmediately(DDCamera.this, "startCamera");
                                                    } else {
                                                        logGenericHandlerErrorCode(DDCamera.TAG, djiError, "start camera");
                                                        if (mTestCameraCallback != null) {
                                                            mTestCameraCallback.onStartCameraError(djiError.getDescription());
                                                        }
                                                        completeCommand();
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                        )
                        .build()
        );
    }

    public void forceStopCamera() {
        forceStopCamera(MAX_TRY_COUNTER);
    }

    /**
     * Wraps stopCamera's command, whose body runs within this command's turn (queued, it would wait
     * behind this command for good). Both declare interval shooting as their required state.
     * stopCamera reports failure only after its own immediate retries; this method then retries
     * the whole stop after 2000 ms.
     */
    public void forceStopCamera(final int maxTryCounter) {
        if (mFeatureNoCamera) return;

        runCameraCommand(
                new CameraCommand.Builder()
                        .name("forceStopCamera")
                        .requiredCameraState(CAMERA_STATE_SHOOTING_PHOTO_INTERVAL)
                        .requiredCameraMode(CAPTURE_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {
                                        // The inner stop body reports through this callback:
                                        // success completes the force stop, while a failure that
                                        // has used up the inner retries leads to the delayed retry
                                        // below or to a final error.
                                        stopCameraCommand(new CameraCompletionCallback() {
                                            @Override
                                            public void onResult() {
                                                if (mTestCameraCallback != null) {
                                                    mTestCameraCallback.onForceStopCamera();
                                                }
                                                completeCommand();
                                            }

                                            @Override
                                            public void onFailure(String errorDescription) {

                                                if (canRetryCommand()) {
                                                    retryCommandAfterDelay(DDCamera.this, 2000, "forceStopCamera");
                                                } else {
                                                    logGenericHandlerErrorCode(DDCamera.TAG, errorDescription, "stop camera");
                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onForceStopCameraError(errorDescription);
                                                    }
                                                    completeCommand();
                                                }
                                            }
                                        }).getRunnable().run();
                                    }
                                }
                        )
                        .build()
        );
    }

    /**
     * With no camera the callback hears success at once and nothing is queued. Otherwise the
     * callback gets onResult on success or onFailure once the immediate retries are used up;
     * callback must be non-null on both paths.
     */
    public void stopCamera(final CameraCompletionCallback callback, final int maxTryCounter) {
        if (mFeatureNoCamera) {
            callback.onResult();
            return;
        }

        runCameraCommand(stopCameraCommand(callback));
    }

    /**
     * Builds the stop command without queueing it, so stopCamera can queue it while
     * forceStopCamera runs only its body. The required state is interval shooting, so the queued
     * form is declared for a camera that is shooting intervals.
     */
    private CameraCommand stopCameraCommand(final CameraCompletionCallback callback) {
        return new CameraCommand.Builder()
                        .name("stopCamera")
                        .requiredCameraState(CAMERA_STATE_SHOOTING_PHOTO_INTERVAL)
                        .requiredCameraMode(CAPTURE_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {
                                        mDJICamera.stopShootPhoto(new CommonCallbacks.CompletionCallback() {
                                            @Override
                                            public void onResult(final DJIError djiError) {
                                                if (djiError == null) {
                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onStopCamera();
                                                    }
                                                    // The caller's callback is told before this command
                                                    // completes.
                                                    callback.onResult();
                                                    completeCommand();
                                                } else {
                                                    if (canRetryCommand()) {
                                                        retryCommandImmediately(DDCamera.this, "stopCamera");
                                                    } else {
                                                        logGenericHandlerErrorCode(TAG, djiError, "stop camera");
                                                        // The caller receives only the description text, not
                                                        // the SDK error object.
                                                        callback.onFailure(djiError.getDescription());
                                                        if (mTestCameraCallback != null) {
                                                            mTestCameraCallback.onStopCameraError(djiError.getDescription());
                                                        }
                                                        completeCommand();
                                                    }

                                                }
                                            }
                                        });
                                    }
                                }
                        )
                        .build();
    }

    /**
     * Sends the requested mode to the camera; retries immediately on error while canRetryCommand
     * allows, and the test hook hears only the final outcome.
     */
    public void setExposureMode(final SettingsDefinitions.ExposureMode exposureMode, final int maxTryCounter) {
        if (mFeatureNoCamera) return;
        runCameraCommand(
                new CameraCommand.Builder()
                        .name("setExposureMode")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(CAPTURE_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {
                                        mDJICamera.setExposureMode(exposureMode, new CommonCallbacks.CompletionCallback() {
                                            @Override
                                            public void onResult(DJIError djiError) {
                                                if (djiError == null) {
                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onSetExposureMode(exposureMode);
                                                    }
                                                    completeCommand();
                                                } else {
                                                    if (canRetryCommand()) {
                                                        retryCommandImmediately(DDCamera.this, "setExposureMode");
                                                    } else {
                                                        logGenericHandlerErrorCode(TAG, djiError, "set exposure mode:" + exposureMode.name());
                                                        if (mTestCameraCallback != null) {
                                                            mTestCameraCallback.onSetExposureModeError(djiError.getDescription());
                                                        }
                                                        completeCommand();
                                                    }

                                                }
                                            }
                                        });
                                    }
                                }
                        )
                        .build()
        );
    }

    /**
     * Same as the two-argument form with no callback, so the outcome is only logged.
     */
    public void setMode(@NonNull final SettingsDefinitions.CameraMode cameraMode) {
        setMode(cameraMode, null);
    }

    /**
     * Declares no required state or mode, unlike setCameraMode, which requires IDLE and updates
     * the tracked mode itself. A null mode or no camera counts as success, onResult(null). The
     * tracked mode changes only when a later SystemState reports it.
     */
    public void setMode(final SettingsDefinitions.CameraMode cameraMode, final CommonCallbacks.CompletionCallback callback) {
        if (mFeatureNoCamera || cameraMode == null) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }

        runCameraCommand(
                new CameraCommand.Builder()
                        .name("setMode " + cameraMode.name())
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {
                                        mDJICamera.setMode(cameraMode, new CommonCallbacks.CompletionCallback() {
                                            @Override
                                            public void onResult(DJIError djiError) {
                                                if (djiError == null) {
                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onSetCaptureMode(cameraMode);
                                                    }
                                                    if (callback != null) {
                                                        callback.onResult(null);
                                                    }
                                                    completeCommand();
                                                } else {
                                                    if (canRetryCommand()) {
                                                        // Immediate retry while canRetryCommand allows; the
                                                        // caller's callback is not called until the final
                                                        // outcome.
                                                        retryCommandImmediately(DDCamera.this, "setMode");
                                                    } else {
                                                        logGenericHandlerErrorCode(TAG, djiError, "set camera mode:" + cameraMode.name());
                                                        if (mTestCameraCallback != null) {
                                                            mTestCameraCallback.onSetCaptureModeError(djiError.getDescription());
                                                        }
                                                        if (callback != null) {
                                                            callback.onResult(djiError);
                                                        }
                                                        completeCommand();
                                                    }

                                                }
                                            }
                                        });
                                    }
                                }
                        )
                        .build()
        );
    }

    /**
     * Delegates with counter 0, which only shows up in the failure log line.
     */
    public void setISO(@NonNull SettingsDefinitions.ISO iso, CommonCallbacks.CompletionCallback callback) {
        setISO(iso, callback, 0);
    }

    /**
     * callback must be non-null: it is called on the no-camera shortcut, on success and on the
     * final failure. counter only appears in the failure log text.
     */
    public void setISO(final SettingsDefinitions.ISO iso, final CommonCallbacks.CompletionCallback callback, final int counter) {
        if (mFeatureNoCamera) {
            callback.onResult(null);
            return;
        }
        runCameraCommand(
                new CameraCommand.Builder()
                        .name("setISO")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(CAPTURE_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {
                                        mDJICamera.setISO(iso, new CommonCallbacks.CompletionCallback() {
                                            @Override
                                            public void onResult(final DJIError djiError) {
                                                if (djiError == null) {
                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onSetISO(iso);
                                                    }
                                                    callback.onResult(null);
                                                    completeCommand();
                                                } else {
                                                    if (canRetryCommand()) {
                                                        // Immediate retry; the callback waits for the final
                                                        // outcome.
                                                        retryCommandImmediately(DDCamera.this, "setISO");
                                                    } else {
                                                        logGenericHandlerErrorCode(TAG, djiError, counter, "set ISO");
                                                        if (mTestCameraCallback != null) {
                                                            mTestCameraCallback.onSetISOError(djiError.getDescription());
                                                        }
                                                        callback.onResult(djiError);
                                                        completeCommand();
                                                    }

                                                }
                                            }
                                        });
                                    }
                                }
                        )
                        .build()
        );
    }

    /**
     * Returns whether the change was attempted, not whether it worked: true when queued or with no
     * camera, false when the aperture is not adjustable. The SDK result reaches only the test hook
     * and the log.
     */
    public boolean setAperture(@NonNull final SettingsDefinitions.Aperture aperture) {
        if (mFeatureNoCamera) return true;

        if (mDJICamera.isAdjustableApertureSupported()) {
            runCameraCommand(
                    new CameraCommand.Builder()
                            .name("setAperture")
                            .requiredCameraState(CAMERA_STATE_IDLE)
                            .requiredCameraMode(CAPTURE_MODE)
                            .runnable(
                                    new CameraCommand.CameraRunnable() {
                                        @Override
                                        public void run() {
                                            mDJICamera.setAperture(aperture, new CommonCallbacks.CompletionCallback() {
                                                @Override
                                                public void onResult(DJIError djiError) {
                                                    if (djiError == null) {
                                                        if (mTestCameraCallback != null) {
                                                            mTestCameraCallback.onSetAperture(aperture);
                                                        }
                                                        completeCommand();
                                                    } else {
                                                        if (canRetryCommand()) {
                                                            retryCommandImmediately(DDCamera.this, "setAperture");
                                                        } else {
                                                            logGenericHandlerErrorCode(TAG, djiError, "set aperture");
                                                            if (mTestCameraCallback != null) {
                                                                mTestCameraCallback.onSetApertureError(djiError.getDescription());
                                                            }
                                                            completeCommand();
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }
                            )
                            .build()
            );
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes customizationPreset; an error is logged and reported to the test hook without retry.
     */
    public void setWhiteBalance() {
        if (mFeatureNoCamera) return;

        runCameraCommand(
                new CameraCommand.Builder()
                        .name("setWhiteBalance")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(CAPTURE_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {

                                    @Override
                                    public void run() {
                                        mDJICamera.setWhiteBalancePresetColor(customizationPreset, new CommonCallbacks.CompletionCallback() {
                                            @Override
                                            public void onResult(DJIError djiError) {
                                                if (djiError == null) {
                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onSetWhiteBalance(customizationPreset);
                                                    }
                                                    completeCommand();
                                                } else {
                                                    logGenericHandlerErrorCode(TAG, djiError, "set white balance");
                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onSetWhiteBalanceError(djiError.getDescription());
                                                    }
                                                    completeCommand();
                                                }
                                            }
                                        });
                                    }
                                }
                        )
                        .build()
        );
    }

    /**
     * Two chained SDK calls inside one command: switch the preset to CUSTOM, then ask the camera
     * to auto-adjust its temperature. A failure at either step ends the command. The measured
     * temperature goes only to the test hook.
     */
    public void autoAdjustColorTemperature() {
        if (mFeatureNoCamera) return;

        runCameraCommand(
                new CameraCommand.Builder()
                        .name("autoAdjustColorTemperature")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(CAPTURE_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {
                                        mDJICamera.setWhiteBalancePresetColor(SettingsDefinitions.WhiteBalancePreset.CUSTOM, new CommonCallbacks.CompletionCallback() {
                                            @Override
                                            public void onResult(DJIError djiError) {
                                                if (djiError == null) {
                                                    // Runs only after the CUSTOM preset is accepted; the
                                                    // command completes in this nested callback, not in
                                                    // the outer one.
                                                    mDJICamera.autoAdjustColorTemperature(new CommonCallbacks.CompletionCallbackWith<Integer>() {
                                                        @Override
                                                        public void onSuccess(Integer val) {
                                                            if (mTestCameraCallback != null) {
                                                                mTestCameraCallback.onAutoAdjustColorTemperature(val);
                                                            }
                                                            completeCommand();
                                                        }

                                                        @Override
                                                        public void onFailure(DJIError djiError) {
                                                            logGenericHandlerErrorCode(TAG, djiError, "set white balance auto");
                                                            if (mTestCameraCallback != null) {
                                                                mTestCameraCallback.onAutoAdjustColorTemperatureError(djiError.getDescription());
                                                            }
                                                            completeCommand();
                                                        }
                                                    });
                                                } else {
                                                    logGenericHandlerErrorCode(TAG, djiError, "set white balance custom");
                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onAutoAdjustColorTemperatureError(djiError.getDescription());
                                                    }
                                                    completeCommand();
                                                }
                                            }
                                        });
                                    }
                                }
                        )
                        .build()
        );
    }

    /**
     * callback must be non-null. With no camera, or without an adjustable focal point, it hears
     * success without any SDK call. SDK errors are passed through without retry.
     */
    public void setFocusMode(@NonNull final SettingsDefinitions.FocusMode focusMode, final CommonCallbacks.CompletionCallback callback) {
        if (mFeatureNoCamera) {
            callback.onResult(null);
            return;
        }

        if (mDJICamera.isAdjustableFocalPointSupported()) {

            runCameraCommand(
                    new CameraCommand.Builder()
                            .name("setFocusMode")
                            .requiredCameraState(CAMERA_STATE_IDLE)
                            .requiredCameraMode(CAPTURE_MODE)
                            .runnable(
                                    new CameraCommand.CameraRunnable() {
                                        @Override
                                        public void run() {
                                            mDJICamera.setFocusMode(focusMode, new CommonCallbacks.CompletionCallback() {
                                                @Override
                                                public void onResult(DJIError djiError) {
                                                    if (djiError == null) {
                                                        if (mTestCameraCallback != null) {
                                                            mTestCameraCallback.onSetFocusMode(focusMode);
                                                        }
                                                        callback.onResult(null);
                                                        completeCommand();
                                                    } else {
                                                        logGenericHandlerErrorCode(DDCamera.TAG, djiError, "set focus mode");
                                                        if (mTestCameraCallback != null) {
                                                            mTestCameraCallback.onSetFocusModeError(djiError.getDescription());
                                                        }
                                                        callback.onResult(djiError);
                                                        completeCommand();
                                                    }
                                                }
                                            });
                                        }
                                    }
                            )
                            .build()
            );

        } else {
            // Unsupported focus is reported as success with a null error, the same as the
            // no-camera case.
            callback.onResult(null);
        }
    }

    /**
     * Writes a ring value directly, with no retry on error. With no camera, no adjustable focal
     * point or no known value (-1), the callback gets onSuccess(FOCUS_NOT_SUPPORTED), not a failure.
     */
    public void setFocusByModel(final int val, final CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        if (mFeatureNoCamera || val == FOCUS_NOT_SUPPORTED || !mDJICamera.isAdjustableFocalPointSupported()) {
            if (callback != null) {
                callback.onSuccess(FOCUS_NOT_SUPPORTED);
            }
            return;
        }

        runCameraCommand(
                new CameraCommand.Builder()
                        .name("setFocusByModel")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(CAPTURE_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {
                                        mDJICamera.setFocusRingValue(val, new CommonCallbacks.CompletionCallback() {
                                            @Override
                                            public void onResult(DJIError djiError) {
                                                if (djiError == null) {
                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onSetFocusRingValue(val);
                                                    }
                                                    // callback is called here without a null check, so
                                                    // null is acceptable only on the early-return path
                                                    // above.
                                                    callback.onSuccess(val);
                                                    completeCommand();
                                                } else {
                                                    // Failures are logged and passed on without retry.
                                                    logGenericHandlerErrorCode(TAG, djiError, "set focus by model");
                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onSetFocusRingValueError(djiError.getDescription());
                                                    }
                                                    callback.onFailure(djiError);
                                                    completeCommand();
                                                }
                                            }
                                        });
                                    }
                                }
                        )
                        .build()
        );
    }

    /**
     * Starts a five-command chain: AUTO focus mode, a fixed focus target, a ring-value read,
     * MANUAL mode, then writing back the value read. Two WAIT_FOR_FOCUS pauses of 3000 ms separate
     * the first three steps, so success comes at least 6 s after the AUTO result. The final ring
     * value goes to onSuccess; a failing step sends its error to onFailure. The callback may be
     * null only when focus is unsupported.
     */
    public void setFocusByAutoCalibration(final CommonCallbacks.CompletionCallbackWith<Integer> focusByAutoCalibrationCallback) {
        Logger.getInstance().log(android.util.Log.VERBOSE, FOCUS_TAG, "setFocusByAutoCalibration");

        if (mFeatureNoCamera) {
            if (focusByAutoCalibrationCallback != null) {
                focusByAutoCalibrationCallback.onSuccess(FOCUS_NOT_SUPPORTED);
            }
            return;
        }
        if (mDJICamera.isAdjustableFocalPointSupported()) {
            runCameraCommand(
                    new CameraCommand.Builder().
                            name("setFocusModeToAuto")
                            .requiredCameraState(CAMERA_STATE_IDLE)
                            .requiredCameraMode(CAPTURE_MODE)
                            .runnable(
                                    new CameraCommand.CameraRunnable() {
                                        @Override
                                        public void run() {
                                            mDJICamera.setFocusMode(SettingsDefinitions.FocusMode.AUTO, new CommonCallbacks.CompletionCallback() {
                                                @Override
                                                public void onResult(DJIError djiError) {
                                                    if (djiError == null) {
                                                        if (mTestCameraCallback != null) {
                                                            mTestCameraCallback.onSetFocusMode(SettingsDefinitions.FocusMode.AUTO);
                                                        }
                                                        // Completed before waiting, so the 3000 ms pause is
                                                        // not spent inside this command; the next step is
                                                        // queued as a new command when the pause ends.
                                                        completeCommand();
                                                        // we need to wait for the setFocusMode work on the
                                                        // device side to finish.
                                                        Handler handler = new Handler();
                                                        // new Handler() binds to the calling thread's
                                                        // Looper, so the thread delivering this SDK result
                                                        // must have one; the delayed step runs on that
                                                        // thread.
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                setFocusTargetForAutoFocus(focusByAutoCalibrationCallback);
                                                            }
                                                        }, WAIT_FOR_FOCUS);
                                                    } else {
                                                        if (canRetryCommand()) {
                                                            // Only this first step retries; every later step in
                                                            // the chain fails straight to the callback.
                                                            retryCommandImmediately(DDCamera.this, "setFocusModeToAuto");
                                                        } else {
                                                            logGenericHandlerErrorCode(DDCamera.TAG, djiError, "set focus mode auto");
                                                            if (mTestCameraCallback != null) {
                                                                mTestCameraCallback.onSetFocusModeError(djiError.getDescription());
                                                            }
                                                            focusByAutoCalibrationCallback.onFailure(djiError);
                                                            completeCommand();
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }
                            )
                            .build()
            );
        } else if (focusByAutoCalibrationCallback != null) {
            focusByAutoCalibrationCallback.onSuccess(FOCUS_NOT_SUPPORTED);
        }
    }

    /**
     * Second step: points focus at a fixed target, then after another WAIT_FOR_FOCUS pause queues
     * the read of the resulting ring value.
     */
    final void setFocusTargetForAutoFocus(final CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        runCameraCommand(
                new CameraCommand.Builder()
                        .name("setFocusTarget")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(CAPTURE_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {
                                        // Same fixed point on every calibration; it is not taken
                                        // from any input.
                                        PointF point = new PointF(0.5f, 0.5f);
                                        mDJICamera.setFocusTarget(point, new CommonCallbacks.CompletionCallback() {
                                            @Override
                                            public void onResult(DJIError djiError) {
                                                if (djiError == null) {
                                                    completeCommand();
                                                    // we need to wait for the setFocusTarget work on the
                                                    // device side to finish. In this case we can reuse WAIT_FOR_FOCUS
                                                    Handler handler = new Handler();
                                                    // Same Looper requirement as the first step: the
                                                    // thread delivering the setFocusTarget result must
                                                    // have one.
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            getFocusRingValueForAutoFocus(callback);
                                                        }
                                                    }, WAIT_FOR_FOCUS);
                                                } else {
                                                    logGenericHandlerErrorCode(DDCamera.TAG, djiError, "set focus target");
                                                    callback.onFailure(djiError);
                                                    completeCommand();
                                                }
                                            }
                                        });

                                    }
                                }
                        )
                        .build()
        );
    }

    /**
     * Third step: reads the ring value the camera reached in AUTO mode and passes it on to the
     * MANUAL switch.
     */
    final void getFocusRingValueForAutoFocus(final CommonCallbacks.CompletionCallbackWith<Integer> callback) {

        runCameraCommand(
                new CameraCommand.Builder()
                        .name("getFocusRingValue")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(CAPTURE_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {
                                        mDJICamera.getFocusRingValue(new CommonCallbacks.CompletionCallbackWith<Integer>() {
                                            @Override
                                            public void onSuccess(final Integer value) {
                                                if (mTestCameraCallback != null) {
                                                    mTestCameraCallback.onSetFocusRingValue(value);
                                                }
                                                completeCommand();
                                                // The read command completes before the next step is
                                                // queued, carrying the value just read.
                                                setFocusModeForAutoFocus(callback, value);
                                            }

                                            @Override
                                            public void onFailure(DJIError djiError) {
                                                logGenericHandlerErrorCode(DDCamera.TAG, djiError, "get focus ring value");
                                                if (mTestCameraCallback != null) {
                                                    mTestCameraCallback.onSetFocusRingValueError(djiError.getDescription());
                                                }
                                                callback.onFailure(djiError);
                                                completeCommand();
                                            }
                                        });
                                    }
                                }
                        )
                        .build()
        );
    }

    /**
     * Fourth step: switches to MANUAL, then queues the write of focusRingValue before completing
     * itself; a failure ends the chain with onFailure.
     */
    final void setFocusModeForAutoFocus(final CommonCallbacks.CompletionCallbackWith<Integer> callback, final Integer focusRingValue) {
        runCameraCommand(
                new CameraCommand.Builder()
                        .name("setFocusMode")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(CAPTURE_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {
                                        mDJICamera.setFocusMode(SettingsDefinitions.FocusMode.MANUAL,
                                                new CommonCallbacks.CompletionCallback() {
                                                    @Override
                                                    public void onResult(DJIError djiError) {
                                                        if (djiError == null) {
                                                            if (mTestCameraCallback != null) {
                                                                mTestCameraCallback.onSetFocusMode(SettingsDefinitions.FocusMode.MANUAL);
                                                            }
                                                            setFocusRingValueForAutoFocus(callback, focusRingValue);
                                                            completeCommand();
                                                        } else {
                                                            logGenericHandlerErrorCode(DDCamera.TAG, djiError, "set focus mode manual");
                                                            if (mTestCameraCallback != null) {
                                                                mTestCameraCallback.onSetFocusModeError(djiError.getDescription());
                                                            }
                                                            callback.onFailure(djiError);
                                                            completeCommand();
                                                        }
                                                    }
                                                });
                                    }
                                }
                        )
                        .build()
        );
    }

    /**
     * Last step: writes back the ring value read during AUTO, then reports that same value, not a
     * new reading, as the calibration result.
     */
    final void setFocusRingValueForAutoFocus(final CommonCallbacks.CompletionCallbackWith<Integer> callback, final Integer focusRingValue) {
        runCameraCommand(
                new CameraCommand.Builder()
                        .name("setFocusFromAutoFocus")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(CAPTURE_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {
                                        mDJICamera.setFocusRingValue(focusRingValue, new CommonCallbacks.CompletionCallback() {
                                            @Override
                                            public void onResult(DJIError djiError) {
                                                if (djiError == null) {
                                                    callback.onSuccess(focusRingValue);
                                                    completeCommand();
                                                } else {
                                                    logGenericHandlerErrorCode(DDCamera.TAG, djiError, "set focus ring value");
                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onSetFocusRingValueError(djiError.getDescription());
                                                    }
                                                    callback.onFailure(djiError);
                                                    completeCommand();
                                                }
                                            }
                                        });
                                    }
                                }
                        )
                        .build()
        );
    }

    /**
     * Gives FOCUS_NOT_SUPPORTED through onSuccess when focus cannot be adjusted.
     */
    public void getFocusRingValue(final CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        if (mFeatureNoCamera || !mDJICamera.isAdjustableFocalPointSupported()) {
            if (callback != null) {
                callback.onSuccess(FOCUS_NOT_SUPPORTED);
            }
            return;
        }

        runCameraCommand(
                new CameraCommand.Builder()
                        .name("getFocusRingValue")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(CAPTURE_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {
                                        mDJICamera.getFocusRingValue(new CommonCallbacks.CompletionCallbackWith<Integer>() {
                                            @Override
                                            public void onSuccess(Integer integer) {
                                                if (mTestCameraCallback != null) {
                                                    mTestCameraCallback.onSetFocusRingValue(integer);
                                                }
                                                // callback is called without a null check here, so
                                                // it must be non-null whenever focus is adjustable.
                                                callback.onSuccess(integer);
                                                completeCommand();
                                            }

                                            @Override
                                            public void onFailure(DJIError djiError) {
                                                logGenericHandlerErrorCode(DDCamera.TAG, djiError, "get focus ring value");
                                                if (mTestCameraCallback != null) {
                                                    mTestCameraCallback.onSetFocusRingValueError(djiError.getDescription());
                                                }
                                                callback.onFailure(djiError);
                                                completeCommand();
                                            }
                                        });
                                    }
                                }
                        )
                        .build()
        );

    }

    public boolean isAutoCameraSettingsDisabled() {
        return mAutoCameraSettingsDisabled;
    }

    public void setAutoCameraSettingsDisabled(boolean autoCameraSettingsDisabled) {
        mAutoCameraSettingsDisabled = autoCameraSettingsDisabled;
    }

    /**
     * -1 until the first non-internal storage update, then the available capture count from the
     * latest one.
     */
    public long getAvailableImageCount() {
        if (mLastStorageState == null) {
            return -1;
        }
        return mLastStorageState.getAvailableCaptureCount();
    }

    /**
     * Returns {"passed": ..., "info": ...}. "failed" comes with NO_CAMERA, NO_SD_CARD or
     * NO_SPACE_SD_CARD; "running" with empty info while no storage state has arrived; otherwise
     * "passed". An unverified card is only logged and can still pass. Example: threshold 500 with
     * 320 MB left gives failed and NO_SPACE_SD_CARD; exactly 500 MB passes, because the test is
     * strict less-than.
     */
    public JSONObject checkIsReady(int imageFreeSpaceThresholdMB) throws JSONException {
        JSONObject result = new JSONObject();
        // Only a null camera gives NO_CAMERA here; the no-camera feature flag is not consulted.
        if (mDJICamera == null) {
            result.put("passed", "failed").put(INFO, "NO_CAMERA");
        } else if (mLastStorageState == null) {
            result.put("passed", "running");
            result.put(INFO, "");
        } else if (!mLastStorageState.isInserted()) {
            SDCard.log("Missing SD Card");
            result.put("passed", "failed");
            result.put(INFO, "NO_SD_CARD");
        } else {
            if (!mLastStorageState.isVerified()) {
                SDCard.log("Invalid SD Card");
            }
            int remainingSpaceMB = mLastStorageState.getRemainingSpaceInMB();
            if (remainingSpaceMB < imageFreeSpaceThresholdMB) {
                SDCard.log(remainingSpaceMB);
                result.put("passed", "failed");
                result.put(INFO, "NO_SPACE_SD_CARD");
            } else {
                result.put("passed", "passed");
                result.put(INFO, "");
            }
        }
        return result;
    }

    /**
     * Starts a sample-photo check whose verdict reaches callback. A null callback does nothing,
     * and with no camera success is reported at once. Otherwise the first of several signals
     * decides the verdict: the shot's SDK result, a new file, a capture count below the baseline,
     * or the 10 s timeout.
     */
    public void checkPhotoCaptured(PhotoCapturedCheckCallback callback) {
        if (callback != null) {
            if (mFeatureNoCamera) {
                callback.onPhotoCaptureSuccess();
            } else {
                Logger.getInstance().logConsole(android.util.Log.DEBUG, TAG, "Checking photo captured");

                // Stored before the shot, so every verdict path finds the receiver in place.
                mPhotoCapturedCheckCallback = callback;

                if (mSamplePhotoHandler != null) {
                    // Posted before the shot is queued, so the 10 s timeout also covers time spent
                    // waiting in the queue.
                    mSamplePhotoHandler.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // The timeout path recomputes the saved flag before judging,
                                    // so a count drop that arrived without a capture signal still
                                    // counts as success.
                                    checkIfSamplePhotoWasSaved();
                                    notifyPhotoCapturedResult();
                                }
                            },
                            SD_CARD_TIMEOUT
                    );
                }
                // Raised before the shot so that onNewFile and storage updates route their results
                // into this check.
                mShootingSamplePhoto.set(true);
                // Mode request and shot are queued in this order; the shot's command declares
                // CAPTURE_MODE as required.
                setMode(CAPTURE_MODE);
                shootSamplePhoto();
            }
        }
    }

    /**
     * Takes one photo through startShootPhoto. On success it calls onSamplePhotoCaptured right
     * away, which judges "saved" from whatever media or count change has arrived by then. Errors
     * retry after 1000 ms while canRetryCommand allows.
     */
    public void shootSinglePhoto(final int maxTryCounter) {
        runCameraCommand(
                new CameraCommand.Builder()
                        .name("shootSinglePhoto")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(CAPTURE_MODE)
                        .runnable(new CameraCommand.CameraRunnable() {
                            @Override
                            public void run() {
                                mDJICamera.startShootPhoto(new CommonCallbacks.CompletionCallback() {
                                    @Override
                                    public void onResult(DJIError djiError) {
                                        if (djiError == null) {
                                            if (mTestCameraCallback != null) {
                                                mTestCameraCallback.onStartCamera();
                                            }

                                            onSamplePhotoCaptured();
                                            completeCommand();
                                        } else {
                                            // retry again
                                            if (canRetryCommand()) {
                                                // Delayed rather than immediate retry, unlike most
                                                // setters here.
                                                retryCommandAfterDelay(DDCamera.this, 1000, "shootSinglePhoto");
                                            } else {
                                                logGenericHandlerErrorCode(TAG, djiError, "start photo shoot");
                                                if (mTestCameraCallback != null) {
                                                    mTestCameraCallback.onStartCameraError(djiError.getDescription());
                                                }
                                                completeCommand();
                                            }

                                        }
                                    }
                                });
                            }
                        })
                        .build()
        );
    }

    @VisibleForTesting
    public void checkIfSamplePhotoWasSaved() {
        // Saved means a media file was recorded for this check or the capture count fell below the
        // baseline. Example: baseline 120 and now 119 gives true; with both still -1, the count
        // test is false.
        mSamplePhotoMediaSavedInSdCard.set((mSamplePhotoMedia != null && mSamplePhotoMedia.get() != null) || (getAvailableImageCount() < mInitialRemainingImageCount.get()));
    }

    /**
     * Acts only while a sample check is running, then resets the sample fields, so a later call
     * from the other path finds the flag cleared and does nothing.
     */
    public void notifyPhotoCapturedResult() {
        if (mShootingSamplePhoto.get()) {
            if (mSamplePhotoMediaSavedInSdCard.get()) {
                Logger.getInstance().logConsole(android.util.Log.DEBUG, TAG, "Image Captured Check Succeeded");
                notifyPhotoCapturedSuccess();
            } else {
                Logger.getInstance().log(android.util.Log.ERROR, TAG, "Image Captured Check Failed");
                notifyPhotoCapturedFailure();
            }
            // Resetting also drops mPhotoCapturedCheckCallback, so each check reports to its
            // receiver once.
            resetSamplePhotoVariables();
        }
    }

    public void notifyPhotoCapturedSuccess() {
        if (mPhotoCapturedCheckCallback != null) {
            mPhotoCapturedCheckCallback.onPhotoCaptureSuccess();
        }
    }

    public void notifyPhotoCapturedFailure() {
        if (mPhotoCapturedCheckCallback != null) {
            mPhotoCapturedCheckCallback.onPhotoCaptureFailure();
        }
    }

    /**
     * Internal-storage updates are dropped, so only non-internal storage is tracked, counted and
     * forwarded.
     */
    @Override
    public void onUpdate(@NonNull StorageState storageState) {
        if (storageState.getStorageLocation() == SettingsDefinitions.StorageLocation.INTERNAL_STORAGE) {
            return;
        }

        mLastStorageState = storageState;

        // Subscribers are notified before the sample check, with the state just stored.
        notifySubscribers(storageState);

        // Currently requires only for checking photo capture
        if (mShootingSamplePhoto.get() && getAvailableImageCount() < mInitialRemainingImageCount.get()) {
            onSamplePhotoCaptured();
        }

    }

    private void notifySubscribers(StorageState storageState) {
        synchronized (mEventsSubscribers) {
            if (mMainEventsSubscriber != null) {
                mMainEventsSubscriber.onCameraSDCardStateUpdated(storageState);
            }
            for (CameraEventsCallback eventsSubscriber : mEventsSubscribers) {
                eventsSubscriber.onCameraSDCardStateUpdated(storageState);
            }
        }
    }

    /**
     * Focus updates are only forwarded; nothing is stored.
     */
    @Override
    public void onUpdate(@NonNull FocusState focusState) {
        notifySubscribers(focusState);
    }

    /**
     * Same order as the other notifications: main subscriber first, then the list, under the
     * list's lock.
     */
    private void notifySubscribers(FocusState focusState) {
        synchronized (mEventsSubscribers) {
            if (mMainEventsSubscriber != null) {
                mMainEventsSubscriber.onCameraLensStateUpdated(focusState);
            }
            for (CameraEventsCallback eventsSubscriber : mEventsSubscribers) {
                eventsSubscriber.onCameraLensStateUpdated(focusState);
            }
        }
    }

    public String getWhiteBalance() {
        return mWhiteBalance == null ? null : mWhiteBalance.name();
    }

    public String getCaptureIntervalParam() {
        return mCaptureIntervalParam == null ? null : mCaptureIntervalParam.toString();
    }

    /**
     * intervals goes in as the second argument of PhotoTimeIntervalSettings, with the first fixed
     * at -1. Errors are logged without retry.
     */
    public void setCaptureIntervalParam(final int intervals) {
        if (mFeatureNoCamera) return;

        runCameraCommand(
                new CameraCommand.Builder()
                        .name("setCaptureIntervalParam")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(CAPTURE_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {
                                        SettingsDefinitions.PhotoTimeIntervalSettings intervalParam = new SettingsDefinitions.PhotoTimeIntervalSettings(-1, intervals);
                                        mDJICamera.setPhotoTimeIntervalSettings(intervalParam, new CommonCallbacks.CompletionCallback() {
                                            @Override
                                            public void onResult(DJIError djiError) {
                                                if (djiError == null) {
                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onSetCaptureIntervalParam(intervals);
                                                    }
                                                    completeCommand();
                                                } else {
                                                    logGenericHandlerErrorCode(TAG, djiError, "set capture interval param");
                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onSetCaptureIntervalParamError(djiError.getDescription());
                                                    }
                                                    completeCommand();
                                                }
                                            }
                                        });
                                    }
                                }
                        )
                        .build()
        );

    }

    public String getExposureMode() {
        return mExposureMode.name();
    }

    public void setExposureMode(@NonNull SettingsDefinitions.ExposureMode mode) {
        setExposureMode(mode, 0);
    }

    /**
     * Reports the FOCUS_MODE constant, not the focus mode read from the camera.
     */
    public String getFocusMode() {
        return FOCUS_MODE.name();
    }

    /**
     * Reports the CAPTURE_MODE constant, not the tracked mode; getCameraMode gives the tracked
     * one.
     */
    public String getCaptureMode() {
        return CAPTURE_MODE.name();
    }

    public String getPhotoFormat() {
        return PHOTO_FORMAT.name();
    }

    /**
     * Sends the format to the camera without retry; getPhotoFormat keeps reporting the
     * PHOTO_FORMAT constant.
     */
    public void setPhotoFormat(@NonNull final SettingsDefinitions.PhotoFileFormat photoFileFormat) {
        if (mFeatureNoCamera) return;
        runCameraCommand(
                new CameraCommand.Builder()
                        .name("setPhotoFormat")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(CAPTURE_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {
                                        mDJICamera.setPhotoFileFormat(photoFileFormat, new CommonCallbacks.CompletionCallback() {
                                            @Override
                                            public void onResult(DJIError djiError) {
                                                if (djiError == null) {
                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onSetPhotoFormat(photoFileFormat);
                                                    }
                                                    completeCommand();
                                                } else {
                                                    logGenericHandlerErrorCode(TAG, djiError, "set photo format");
                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onSetPhotoFormatError(djiError.getDescription());
                                                    }
                                                    completeCommand();
                                                }
                                            }
                                        });
                                    }
                                }
                        )
                        .build()
        );
    }

    public String getPhotoSize() {
        return mPhotoSize == null ? null : mPhotoSize.name();
    }

    /**
     * mPhotoSize is recorded before queueing; if the camera is null when the body runs, no SDK
     * call is made.
     */
    public void setPhotoSize(@NonNull final SettingsDefinitions.PhotoAspectRatio photoSize) {
        if (mFeatureNoCamera) return;

        mPhotoSize = photoSize;
        runCameraCommand(
                new CameraCommand.Builder()
                        .name("setPhotoSize")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(CAPTURE_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {
                                        if (mDJICamera != null) {
                                            mDJICamera.setPhotoAspectRatio(photoSize, new CommonCallbacks.CompletionCallback() {
                                                @Override
                                                public void onResult(DJIError djiError) {
                                                    if (djiError == null) {
                                                        if (mTestCameraCallback != null) {
                                                            mTestCameraCallback.onSetPhotoSize(photoSize);
                                                        }
                                                        completeCommand();
                                                    } else {
                                                        logGenericHandlerErrorCode(DDCamera.TAG, djiError, "set photo size");
                                                        if (mTestCameraCallback != null) {
                                                            mTestCameraCallback.onSetPhotoSizeError(djiError.getDescription());
                                                        }
                                                        completeCommand();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                        )
                        .build()
        );
    }

    /**
     * Reports the APERTURE constant, whatever setAperture last sent.
     */
    public String getAperture() {
        return APERTURE.name();
    }

    public String getImageSharpness() {
        return String.valueOf(IMAGE_SHARPNESS);
    }

    /**
     * Sends the value unchanged; getImageSharpness reports the IMAGE_SHARPNESS constant instead.
     */
    public void setImageSharpness(@NonNull final Integer imageSharpness) {
        if (mFeatureNoCamera) return;

        runCameraCommand(
                new CameraCommand.Builder()
                        .name("setImageSharpness")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(CAPTURE_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {
                                        mDJICamera.setImageSharpness(imageSharpness, new CommonCallbacks.CompletionCallback() {
                                            @Override
                                            public void onResult(DJIError djiError) {
                                                if (djiError == null) {
                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onSetImageSharpness(imageSharpness);
                                                    }
                                                    completeCommand();
                                                } else {
                                                    logGenericHandlerErrorCode(DDCamera.TAG, djiError, "set image sharpness");
                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onSetImageSharpnessError(djiError.getDescription());
                                                    }
                                                    completeCommand();
                                                }
                                            }
                                        });
                                    }
                                }
                        )
                        .build()
        );
    }

    /**
     * Plain query: no retry, errors logged and handed to callback, which must be non-null; no
     * no-camera shortcut, so it reaches mDJICamera when the body runs.
     */
    public void getFocalLength(final CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        runCameraCommand(
                new CameraCommand.Builder()
                        .name("getFocalLength")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(CAPTURE_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {
                                        mDJICamera.getFocalLength(new CommonCallbacks.CompletionCallbackWith<Integer>() {
                                            @Override
                                            public void onSuccess(Integer integer) {
                                                callback.onSuccess(integer);
                                                completeCommand();
                                            }

                                            @Override
                                            public void onFailure(DJIError djiError) {
                                                logGenericHandlerErrorCode(DDCamera.TAG, djiError, "get focal length");
                                                callback.onFailure(djiError);
                                                completeCommand();
                                            }
                                        });
                                    }
                                }
                        )
                        .build()
        );
    }

    /**
     * Reads the camera's current speed; this does not update mShutterSpeed or the exposure loop's
     * index.
     */
    public void getShutterSpeed(final CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ShutterSpeed> callback) {
        runCameraCommand(new CameraCommand.Builder()
                .name("getShutterSpeed")
                .requiredCameraState(CAMERA_STATE_IDLE)
                .requiredCameraMode(CAPTURE_MODE)
                .runnable(new CameraCommand.CameraRunnable() {
                    @Override
                    public void run() {
                        mDJICamera.getShutterSpeed(new CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ShutterSpeed>() {
                            @Override
                            public void onSuccess(final SettingsDefinitions.ShutterSpeed shutterSpeed) {
                                callback.onSuccess(shutterSpeed);
                                completeCommand();
                            }

                            @Override
                            public void onFailure(DJIError error) {
                                logGenericHandlerErrorCode(DDCamera.TAG, error, "get Shutter Speed");
                                callback.onFailure(error);
                                completeCommand();
                            }
                        });
                    }
                }
                )
                .build()
        );
    }

    /**
     * Reads the live compensation on demand; the exposure loop instead uses the values pushed
     * through onUpdate.
     */
    public void getExposureCompensation(final CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ExposureCompensation> callback) {
        runCameraCommand(
                new CameraCommand.Builder()
                        .name("getExposureCompensation")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(CAPTURE_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {
                                        mDJICamera.getExposureCompensation(new CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ExposureCompensation>() {
                                            @Override
                                            public void onSuccess(SettingsDefinitions.ExposureCompensation exposureCompensation) {
                                                callback.onSuccess(exposureCompensation);
                                                completeCommand();
                                            }

                                            @Override
                                            public void onFailure(DJIError djiError) {
                                                logGenericHandlerErrorCode(DDCamera.TAG, djiError, "get exposure compensation");
                                                callback.onFailure(djiError);
                                                completeCommand();
                                            }
                                        });
                                    }
                                }
                        )
                        .build()
        );
    }

    /**
     * Despite requiring CAPTURE_MODE like the setters, this only reads; errors go to callback
     * without retry.
     */
    public void getCameraWhiteBalancePresetColor(final CommonCallbacks.CompletionCallbackWith<WhiteBalance> callback) {
        runCameraCommand(
                new CameraCommand.Builder()
                        .name("getCameraWhiteBalancePresetColor")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(CAPTURE_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {
                                        mDJICamera.getWhiteBalance(new CommonCallbacks.CompletionCallbackWith<WhiteBalance>() {
                                            @Override
                                            public void onSuccess(WhiteBalance whiteBalance) {
                                                callback.onSuccess(whiteBalance);
                                                completeCommand();
                                            }

                                            @Override
                                            public void onFailure(DJIError djiError) {
                                                logGenericHandlerErrorCode(DDCamera.TAG, djiError, "get camera WB preset color");
                                                callback.onFailure(djiError);
                                                completeCommand();
                                            }
                                        });
                                    }
                                }
                        )
                        .build()
        );
    }

    /**
     * Live ISO from the camera, as opposed to getISO(), which returns the name held in mISO.
     */
    public void getISO(final CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ISO> callback) {
        runCameraCommand(
                new CameraCommand.Builder()
                        .name("getISO")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(CAPTURE_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {
                                        mDJICamera.getISO(new CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ISO>() {
                                            @Override
                                            public void onSuccess(SettingsDefinitions.ISO iso) {
                                                callback.onSuccess(iso);
                                                completeCommand();
                                            }

                                            @Override
                                            public void onFailure(DJIError djiError) {
                                                logGenericHandlerErrorCode(DDCamera.TAG, djiError, "get ISO");
                                                callback.onFailure(djiError);
                                                completeCommand();
                                            }
                                        });
                                    }
                                }
                        )
                        .build()
        );
    }

    /**
     * With no camera the callback hears an empty string at once; callback may be null only on that
     * path.
     */
    public void getSerialNumber(final CommonCallbacks.CompletionCallbackWith<String> callback) {
        if (mFeatureNoCamera) {
            if (callback != null) {
                callback.onSuccess("");
            }
            return;
        }
        runCameraCommand(
                new CameraCommand.Builder()
                        .name("getSerialNumber")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(CAPTURE_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {
                                        mDJICamera.getSerialNumber(new CommonCallbacks.CompletionCallbackWith<String>() {
                                            @Override
                                            public void onSuccess(final String value) {
                                                callback.onSuccess(value);
                                                completeCommand();
                                            }

                                            @Override
                                            public void onFailure(DJIError djiError) {
                                                logGenericHandlerErrorCode(DDCamera.TAG, djiError, "get serial number");
                                                callback.onFailure(djiError);
                                                completeCommand();
                                            }
                                        });
                                    }
                                }
                        )
                        .build()
        );
    }

    /**
     * The only command here with its own timeout, 3000 ms. With no camera, success with an empty
     * string is reported at once.
     */
    public void getFirmwareVersion(final CommonCallbacks.CompletionCallbackWith<String> callback) {
        if (mFeatureNoCamera) {
            if (callback != null) {
                callback.onSuccess("");
            }
            return;
        }

        runCameraCommand(
                new CameraCommand.Builder()
                        .name("getFirmwareVersion")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(CAPTURE_MODE)
                        .timeoutInMillis(3000L)
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {
                                        mDJICamera.getFirmwareVersion(new CommonCallbacks.CompletionCallbackWith<String>() {
                                            @Override
                                            public void onSuccess(String version) {
                                                callback.onSuccess(version);

                                                completeCommand();
                                            }

                                            @Override
                                            public void onFailure(DJIError djiError) {
                                                logGenericHandlerErrorCode(DDCamera.TAG, djiError, "get firmware version");
                                                callback.onFailure(djiError);

                                                completeCommand();
                                            }
                                        });
                                    }
                                }
                        )
                        .build()
        );
    }

    /**
     * Requires IDLE but no particular mode, so it can be used to leave any mode. Unlike setMode it
     * has no retry and updates the tracked mode itself on success.
     */
    public void setCameraMode(final SettingsDefinitions.CameraMode cameraMode) {
        if (mFeatureNoCamera) return;
        runCameraCommand(
                new CameraCommand.Builder()
                        .name("setCameraMode")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {

                                        mDJICamera.setMode(cameraMode, new CommonCallbacks.CompletionCallback() {
                                            @Override
                                            public void onResult(DJIError djiError) {
                                                if (djiError == null) {
                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onSetCaptureMode(cameraMode);
                                                    }
                                                    // Updates the tracked mode without waiting for the
                                                    // next SystemState; publishing happens only if the
                                                    // mode actually changed.
                                                    setCurrentCameraMode(cameraMode);
                                                    completeCommand();
                                                } else {
                                                    logGenericHandlerErrorCode(TAG, djiError, "set camera mode:" + cameraMode.name());
                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onSetCaptureModeError(djiError.getDescription());
                                                    }
                                                    completeCommand();
                                                }
                                            }
                                        });
                                    }
                                }
                        )
                        .build()
        );
    }

    /**
     * Sends the focal length unchanged; errors are logged and reported to the test hook without
     * retry.
     */
    public void setFocalLength(final int val) {
        if (mFeatureNoCamera) return;
        runCameraCommand(
                new CameraCommand.Builder()
                        .name("setFocalLength")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(CAPTURE_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {
                                        mDJICamera.setFocalLength(val, new CommonCallbacks.CompletionCallback() {
                                            @Override
                                            public void onResult(DJIError djiError) {
                                                if (djiError == null) {
                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onSetFocalLength(val);
                                                    }
                                                    completeCommand();
                                                } else {
                                                    logGenericHandlerErrorCode(TAG, djiError, "set focal length");
                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onSetFocalLengthError(djiError.getDescription());
                                                    }
                                                    completeCommand();
                                                }
                                            }
                                        });
                                    }
                                }
                        )
                        .build()
        );
    }

    /**
     * Sets the custom white-balance temperature; no preset is selected here, and errors are not
     * retried.
     */
    public void setWhiteBalanceColorTemperature(final int val) {
        if (mFeatureNoCamera) return;
        runCameraCommand(
                new CameraCommand.Builder()
                        .name("setWhiteBalanceColorTemperature")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(CAPTURE_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {
                                        mDJICamera.setWhiteBalanceCustomColorTemperature(val, new CommonCallbacks.CompletionCallback() {
                                            @Override
                                            public void onResult(DJIError djiError) {
                                                if (djiError == null) {
                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onSetWhiteBalanceColorTemperature(val);
                                                    }
                                                    completeCommand();
                                                } else {
                                                    logGenericHandlerErrorCode(TAG, djiError, "set white balance color temperature");
                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onSetWhiteBalanceColorTemperatureError(djiError.getDescription());
                                                    }
                                                    completeCommand();
                                                }
                                            }
                                        });
                                    }
                                }
                        )
                        .build()
        );
    }

    /**
     * The int is looked up through WhiteBalancePreset.find before sending; the test hook receives
     * the original int.
     */
    public void setWhiteBalanceMode(final int djiWhiteBalancePresetColor) {
        if (mFeatureNoCamera) return;
        runCameraCommand(
                new CameraCommand.Builder()
                        .name("setWhiteBalanceMode")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(CAPTURE_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {
                                        mDJICamera.setWhiteBalancePresetColor(SettingsDefinitions.WhiteBalancePreset.find(djiWhiteBalancePresetColor), new CommonCallbacks.CompletionCallback() {
                                            @Override
                                            public void onResult(DJIError djiError) {
                                                if (djiError == null) {
                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onSetWhiteBalanceMode(djiWhiteBalancePresetColor);
                                                    }
                                                    completeCommand();
                                                } else {
                                                    logGenericHandlerErrorCode(TAG, djiError, "set white balance mode");
                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onSetWhiteBalanceModeError(djiError.getDescription());
                                                    }
                                                    completeCommand();
                                                }
                                            }
                                        });
                                    }
                                }
                        )
                        .build()
        );
    }


    public String getISO() {
        return mISO.name();
    }

    public String getExposureCompensation() {
        return mExposureCompensation == null ? null : mExposureCompensation.name();
    }

    /**
     * val is looked up through ExposureCompensation.find before sending. This does not change the
     * target compensation, which getExpectedExposureCompensation derives from the drone model.
     */
    public void setExposureCompensation(final int val) {
        if (mFeatureNoCamera) return;

        runCameraCommand(
                new CameraCommand.Builder()
                        .name("setExposureCompensation")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(CAPTURE_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {
                                        mDJICamera.setExposureCompensation(SettingsDefinitions.ExposureCompensation.find(val), new CommonCallbacks.CompletionCallback() {
                                            @Override
                                            public void onResult(DJIError djiError) {
                                                if (djiError == null) {
                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onSetExposureCompensation(val);
                                                    }
                                                    completeCommand();
                                                } else {
                                                    logGenericHandlerErrorCode(TAG, djiError, "set exposure compensation");
                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onSetExposureCompensationError(djiError.getDescription());
                                                    }
                                                    completeCommand();
                                                }
                                            }
                                        });
                                    }
                                }
                        )
                        .build()
        );
    }

    public String getShutterSpeed() {
        return mShutterSpeed == null ? null : mShutterSpeed.name();
    }

    /**
     * val is looked up through ShutterSpeed.find when the body runs. mShutterSpeed and
     * mCurrentShutterSpeedIndex are not touched, so the exposure loop keeps stepping from its own
     * index.
     */
    public void setShutterSpeed(final float val) {
        if (mFeatureNoCamera) return;

        runCameraCommand(
                new CameraCommand.Builder()
                        .name("setShutterSpeed")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(CAPTURE_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {
                                        final SettingsDefinitions.ShutterSpeed shutterSpeed = SettingsDefinitions.ShutterSpeed.find(val);
                                        mDJICamera.setShutterSpeed(shutterSpeed, new CommonCallbacks.CompletionCallback() {
                                            @Override
                                            public void onResult(DJIError djiError) {
                                                if (djiError == null) {
                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onSetShutterSpeed(val);
                                                        // The test hook gets both the requested float and
                                                        // the matched speed's value cast to int.
                                                        mTestCameraCallback.onSetShutterSpeed((int) shutterSpeed.value());
                                                    }
                                                    completeCommand();
                                                } else {
                                                    logGenericHandlerErrorCode(TAG, djiError, "set shutter speed");
                                                    if (mTestCameraCallback != null) {
                                                        mTestCameraCallback.onSetShutterSpeedError(djiError.getDescription());
                                                    }
                                                    completeCommand();
                                                }
                                            }
                                        });
                                    }
                                }
                        )
                        .build()
        );
    }

    /**
     * Ignored with the no-camera feature; otherwise each exposure report runs one step of the
     * shutter loop.
     */
    @Override
    public void onUpdate(@NonNull ExposureSettings exposureSettings) {
        if (mFeatureNoCamera) return;
        updateShutterSpeedBasedOnExposureParameters(exposureSettings);
    }

    /**
     * One step of a feedback loop. It compares the reported compensation with the expected one
     * and, if they differ, moves mCurrentShutterSpeedIndex by one valid step and queues that
     * speed. It does nothing while disabled, while a correction is pending, or once stable.
     * Example of stability: counter at 0, five quiet updates bring it to 5, and the sixth declares
     * stability.
     */
    private void updateShutterSpeedBasedOnExposureParameters(ExposureSettings exposureSettings) {
        // When the value of exposure compensation is different than the expected value,
        // we need to change shutter speed. If exposure compensation is above the expected value,
        // move one level to a faster shutter speed, otherwise one level to a slower one.
        if (!mEnableAutoCalibrateExposure) {
            mCompensating = false;
            return;
        }

        // Stability needs the stable mode on and at least SHUTTER_SPEED_STABLE_TIME counted
        // updates; once reached, every later update returns here until a shutter command resets
        // the counter.
        if (mEnableStableShutterSpeed && mShutterUnchangedSeconds >= SHUTTER_SPEED_STABLE_TIME) {
            if (!mExposureCompensationReachedStableState) {
                mExposureCompensationReachedStableState = true;
                informSubscribersOfCameraExposureCompensation();
            }
            mCompensating = false;
            return;
        } else {
            // Counts even while a correction is pending, since it runs before the mCompensating
            // check.
            mShutterUnchangedSeconds++;
        }

        // If it's already a compensating action, don't disturb
        if (mCompensating)
            return;

        // Claimed before the compensation is read; each early return below releases it again.
        mCompensating = true;

        SettingsDefinitions.ExposureCompensation exposureCompensation = exposureSettings.getExposureCompensation();
        // Equal compensation needs no change, but the counter keeps rising, which lets stability
        // be reached.
        if (exposureCompensation.equals(getExpectedExposureCompensation())) {
            mCompensating = false;
            return;
        }

        // Higher than expected steps toward MIN_SHUTTER_SPEED_INDEX, lower steps toward
        // MAX_SHUTTER_SPEED_INDEX. At a bound the step is skipped and nothing is sent. Example:
        // index one above MIN with compensation too high moves to MIN; a second too-high report
        // then sends nothing.
        if (exposureCompensation.value() > getExpectedExposureCompensation().value()) {
            if (mCurrentShutterSpeedIndex == MIN_SHUTTER_SPEED_INDEX) {
                mCompensating = false;
                return;
            }
            mCurrentShutterSpeedIndex--;
            // Skips ordinals that isValidShutterSpeed rejects, such as the speeds excluded when
            // isZ30 is true, but never walks past the bound.
            while (!isValidShutterSpeed(mCurrentShutterSpeedIndex) && mCurrentShutterSpeedIndex > MIN_SHUTTER_SPEED_INDEX) {
                mCurrentShutterSpeedIndex--;
            }
        } else {
            if (mCurrentShutterSpeedIndex == MAX_SHUTTER_SPEED_INDEX) {
                mCompensating = false;
                return;
            }
            mCurrentShutterSpeedIndex++;
            while (!isValidShutterSpeed(mCurrentShutterSpeedIndex) && mCurrentShutterSpeedIndex < MAX_SHUTTER_SPEED_INDEX) {
                mCurrentShutterSpeedIndex++;
            }
        }

        mCompensating = true;

        // The queued body reads this field when it runs; mCompensating holds off further steps
        // until its result, so the field keeps this value until then.
        mShutterSpeed = getShutterSpeedByIndex(mCurrentShutterSpeedIndex);


        runCameraCommand(
                new CameraCommand.Builder()
                        .name("updateShutterSpeedBasedOnExposureParameters")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(CAPTURE_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {
                                        mDJICamera.setShutterSpeed(mShutterSpeed,
                                                new CommonCallbacks.CompletionCallback() {
                                                    @Override
                                                    public void onResult(DJIError djiError) {
                                                        if (djiError == null) {
                                                            if (mTestCameraCallback != null) {
                                                                mTestCameraCallback.onSetShutterSpeed((int) (mShutterSpeed.value()));
                                                            }
                                                            // Released on success and on failure alike, so the
                                                            // next exposure update can correct again.
                                                            mCompensating = false;
                                                            completeCommand();
                                                        } else {
                                                            logGenericHandlerErrorCode(TAG, djiError, "set shutter speed in updateShutterSpeedBasedOnExposureParameters");
                                                            if (mTestCameraCallback != null) {
                                                                mTestCameraCallback.onSetShutterSpeedError(djiError.getDescription());
                                                            }
                                                            mCompensating = false;
                                                            completeCommand();
                                                        }
                                                    }
                                                });
                                        // Reset as soon as the command is sent, before its result
                                        // arrives, which restarts the stability count.
                                        mShutterUnchangedSeconds = 0;
                                    }
                                }
                        )
                        .build()
        );
    }

    /**
     * mDroneModel must be non-null. Two specific models aim at EXPOSURE_COMPENSATION_P4P; every
     * other model aims at N_0_0.
     */
    public SettingsDefinitions.ExposureCompensation getExpectedExposureCompensation() {
        if (mDroneModel.equals(Model.PHANTOM_4_PRO) || mDroneModel.equals(Model.PHANTOM_4_ADVANCED)) {
            return EXPOSURE_COMPENSATION_P4P;
        }
        return SettingsDefinitions.ExposureCompensation.N_0_0;
    }

    /**
     * An ordinal is valid when it lies within the two bounds and, when isZ30 is true, is not one
     * of the nine listed speeds.
     */
    private boolean isValidShutterSpeed(int index) {
        if ((index > MAX_SHUTTER_SPEED_INDEX) || index < MIN_SHUTTER_SPEED_INDEX) {
            return false;
        }

        if (isZ30()) {
            if ((index == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_6000.ordinal())
                    || (index == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_3000.ordinal())
                    || (index == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1500.ordinal())
                    || (index == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_725.ordinal())
                    || (index == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_350.ordinal())
                    || (index == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_250.ordinal())
                    || (index == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_180.ordinal())
                    || (index == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_125.ordinal())
                    || (index == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_90.ordinal())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Substring match of the display name against the SDK's name constant; a null name gives
     * false.
     */
    private boolean isZ30() {
        return mName != null && mName.contains(Camera.DisplayNameZ30);
    }

    /**
     * Logs the current shutter speed name, then notifies the main subscriber and the list under
     * the list's lock.
     */
    private void informSubscribersOfCameraExposureCompensation() {
        CameraExposureLog.log("Camera Exposure Mode is stable", getShutterSpeed());
        synchronized (mEventsSubscribers) {
            if (mMainEventsSubscriber != null) {
                mMainEventsSubscriber.cameraExposureCompensationIsStable();
            }
            for (CameraEventsCallback eventsSubscriber : mEventsSubscribers) {
                eventsSubscriber.cameraExposureCompensationIsStable();
            }
        }
    }

    /**
     * Order matters: state and mode are published first, so the queue sees the new state before
     * the force-start check may queue a command and before subscribers hear of the update.
     */
    @Override
    public void onUpdate(@NonNull SystemState systemState) {

        updateCameraStateAndMode(systemState);
        checkNeedToForceStartCamera();
        checkImagesCaptured(systemState);
        notifySubscribers(systemState);
    }

    @VisibleForTesting
    public void notifySubscribers(SystemState systemState) {
        synchronized (mEventsSubscribers) {
            if (mMainEventsSubscriber != null) {
                mMainEventsSubscriber.onCameraUpdateState(systemState);
            }
            for (CameraEventsCallback eventsSubscriber : mEventsSubscribers) {
                eventsSubscriber.onCameraUpdateState(systemState);
            }
        }
    }

    /**
     * Precedence: recording, then interval shooting, then burst or RAW burst (INVALID), else IDLE.
     * Example: a report that is both recording and shooting intervals gives RECORDING_VIDEO.
     */
    private void updateCameraStateAndMode(SystemState systemState) {
        setCurrentCameraState(systemState.isRecording() ? CAMERA_STATE_RECORDING_VIDEO :
                (systemState.isShootingIntervalPhoto() ? CAMERA_STATE_SHOOTING_PHOTO_INTERVAL :
                        (systemState.isShootingBurstPhoto() || systemState.isShootingRAWBurstPhoto() ? CAMERA_STATE_INVALID : CAMERA_STATE_IDLE)));
        setCurrentCameraMode(systemState.getMode());
    }

    /**
     * Runs at most once per SD_CARD_TIMEOUT. Example: last check at 0, an update at 12000 ms
     * passes and stamps 12000; an update at 20000 is skipped. If capture was wanted and the count
     * still equals the baseline, startCamera is queued again with the flag false.
     */
    private void checkNeedToForceStartCamera() {
        if (getCurrentTimeStamp() - mLastCameraStateUpdateTimestamp > SD_CARD_TIMEOUT) {

            // Stamped before the test, so the gate restarts whether or not a restart is queued.
            setCameraUpdateTimeStamp();
            if (mWantToStartCapturing && (mInitialRemainingImageCount.get() == getAvailableImageCount())) {
                Logger.getInstance().logConsole(android.util.Log.DEBUG, TAG,
                        "Forcing start capture because remaining photos on sd card hasn't changed");
                startCamera(false, MAX_TRY_COUNTER);
            }

        }
    }

    /**
     * Wall-clock milliseconds used for the force-start gate.
     */
    public long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }

    /**
     * Detects the update where isStoringPhoto goes from true to false and then announces a new
     * media file as null, except during a sample check. Example: previous true, now false gives
     * one notification; true then true gives none.
     */
    private void checkImagesCaptured(SystemState systemState) {
        // Null only before initDDCamera has run.
        if (mStateStoringPhotos != null) {
            if (mStateStoringPhotos.get() && !systemState.isStoringPhoto() && !mShootingSamplePhoto.get()) {
                notifyOnCameraGeneratedNewMediaFile(null);
            }
            mStateStoringPhotos.set(systemState.isStoringPhoto());
        }
    }

    public void setCameraUpdateTimeStamp() {
        mLastCameraStateUpdateTimestamp = getCurrentTimeStamp();
    }

    public long getLastCameraStateUpdateTimestamp() {
        return mLastCameraStateUpdateTimestamp;
    }

    /**
     * Drops a file whose name repeats the immediately previous one; only back-to-back repeats are
     * caught. Example: A, A, B, A passes A, B, A.
     */
    @Override
    public void onNewFile(@NonNull MediaFile newMediaFile) {
        if (newMediaFile != null) {
            String filename = newMediaFile.getFileName();
            if (lastKnownFilename != null && lastKnownFilename.equals(filename)) {
                // Sometimes onNewFile is called twice with the same data. We're intercepting this
                // scenario and preventing the system from running on newFile twice.
                return;
            } else {
                lastKnownFilename = filename;
            }
        }

        // During a sample check the file settles the check and is not forwarded to subscribers.
        if (mShootingSamplePhoto.get()) {
            mSamplePhotoMedia.set(newMediaFile);
            onSamplePhotoCaptured();
        } else {
            notifyOnCameraGeneratedNewMediaFile(newMediaFile);
        }
    }

    /**
     * Runs the verdict for the first capture signal only; later ones are ignored until
     * resetSamplePhotoVariables clears the latch.
     */
    public void onSamplePhotoCaptured() {
        if (!mSamplePhotoMediaTaken.get()) {
            mSamplePhotoMediaTaken.set(true);
            Logger.getInstance().logConsole(android.util.Log.DEBUG, TAG, "Single photo has been shot");

            if (mSamplePhotoHandler != null) {
                // Removes the pending timeout post so it does not judge a second time.
                mSamplePhotoHandler.removeCallbacksAndMessages(null);
            }

            checkIfSamplePhotoWasSaved();
            notifyPhotoCapturedResult();
        }
    }

    /**
     * The DOWNLOAD_MODE request is queued first, then a fetch command that declares DOWNLOAD_MODE
     * as required. A null djiMedia means download the newest file on the card.
     */
    public void fetchMedia(final MediaFile djiMedia, final File destinationDir, final FetchMediaCallBack fetchMediaCallBack) {
        setMode(DOWNLOAD_MODE);

        runCameraCommand(
                new CameraCommand.Builder()
                        .name("fetchMedia")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(DOWNLOAD_MODE)
                        .runnable(new CameraCommand.CameraRunnable() {
                            @Override
                            public void run() {

                                if (djiMedia != null) {
                                    // Queues the actual download as its own command and completes
                                    // this one at once, without waiting for the download.
                                    fetchFileData(djiMedia, destinationDir, MAX_TRY_COUNTER, fetchMediaCallBack);

                                    completeCommand();
                                } else {
                                    Logger.getInstance().logConsole(android.util.Log.DEBUG, TAG,
                                            "Media is null, start fetching all medias from the drone");
                                    fetchLastFileData(destinationDir, fetchMediaCallBack);
                                    completeCommand();
                                }
                            }
                        })
                        .build()
        );
    }

    /**
     * Refreshes the SD card's file list and downloads the newest file in it. Refresh errors are
     * retried at once while canRetryCommand allows, then reported through onFetchFail.
     */
    @VisibleForTesting
    public void fetchLastFileData(final File destinationDir, final FetchMediaCallBack fetchMediaCallBack) {
        runCameraCommand(
                new CameraCommand.Builder()
                        .name("fetchLastFileData")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(DOWNLOAD_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {

                                    @Override
                                    public void run() {
                                        // With no media manager the caller is told the fetch failed.
                                        if (mDJICamera.getMediaManager() == null) {
                                            // With no media manager the caller is told the fetch
                                            // failed with COMMON_UNSUPPORTED.
                                            fetchMediaCallBack.onFetchFail(DJIError.COMMON_UNSUPPORTED);
                                            completeCommand();
                                            return;
                                        }
                                        mDJICamera.getMediaManager().refreshFileListOfStorageLocation(SettingsDefinitions.StorageLocation.SDCARD, new CommonCallbacks.CompletionCallback() {
                                            @Override
                                            public void onResult(DJIError djiError) {
                                                if (djiError == null) {
                                                    List<MediaFile> medias = mDJICamera.getMediaManager().getSDCardFileListSnapshot();
                                                    Logger.getInstance().logConsole(android.util.Log.DEBUG, TAG, "List medias succeeded");

                                                    // Queues the download of the newest file and
                                                    // completes the refresh command without waiting for
                                                    // it.
                                                    fetchRandomMediaData(medias, destinationDir, fetchMediaCallBack);
                                                    completeCommand();
                                                } else {
                                                    if (canRetryCommand()) {
                                                        retryCommandImmediately(DDCamera.this, "fetchLastFileData");
                                                    } else {
                                                        Logger.getInstance().logConsole(android.util.Log.ERROR,
                                                                TAG,
                                                                "Unable to refresh file list of storage location. Error: " + djiError.toString());
                                                        fetchMediaCallBack.onFetchFail(djiError);
                                                        completeCommand();
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                        )
                        .build()
        );
    }

    /**
     * Sorts the given list in place, newest creation time first, and downloads the first entry.
     * Example: times 100, 300, 200 sort to 300, 200, 100, so the 300 file is fetched. An empty
     * list fetches nothing and calls no callback.
     */
    @VisibleForTesting
    public void fetchRandomMediaData(final List<MediaFile> medias, final File destinationDir, final FetchMediaCallBack fetchMediaCallBack) {
        if (!medias.isEmpty()) {
            Collections.sort(medias, new Comparator<MediaFile>() {
                @Override
                public int compare(final MediaFile object1, final MediaFile object2) {
                    // Arguments swapped relative to ascending order, which makes the sort
                    // descending.
                    return Long.compare(object2.getTimeCreated(), object1.getTimeCreated());
                }
            });

            final MediaFile mostRecentMedia = medias.get(0);

            Logger.getInstance().logConsole(android.util.Log.DEBUG, TAG, "List medias succeeded");
            Logger.getInstance().logConsole(android.util.Log.DEBUG, TAG, "last media timestamp: " + mostRecentMedia.getTimeCreated());

            fetchFileData(mostRecentMedia, destinationDir, MAX_TRY_COUNTER, fetchMediaCallBack);
        }
    }

    /**
     * Downloads one file into destinationDir. onFetchStart and onFileFetched follow the SDK
     * listener directly; onFetchFail comes only after retries, each 3000 ms apart, are used up.
     */
    @VisibleForTesting
    public void fetchFileData(final MediaFile mediaFile, final File destinationDir, final int maxTryCounter, final FetchMediaCallBack fetchMediaCallBack) {
        runCameraCommand(
                new CameraCommand.Builder()
                        .name("fetchMediaData")
                        .requiredCameraState(CAMERA_STATE_IDLE)
                        .requiredCameraMode(DOWNLOAD_MODE)
                        .runnable(
                                new CameraCommand.CameraRunnable() {
                                    @Override
                                    public void run() {
                                        mediaFile.fetchFileData(destinationDir, null, new DownloadListener<String>() {
                                            @Override
                                            public void onFailure(DJIError error) {
                                                if (canRetryCommand()) {
                                                    retryCommandAfterDelay(DDCamera.this, 3000, "fetchFileData");
                                                } else {
                                                    fetchMediaCallBack.onFetchFail(error);
                                                    logGenericHandlerErrorCode(DDCamera.TAG, error, "fetch media from camera");
                                                    completeCommand();
                                                }
                                            }

                                            // Progress and raw-data callbacks are ignored; only
                                            // start, success and failure reach the caller.
                                            @Override
                                            public void onRateUpdate(long total, long current, long persize) {
                                            }

                                            @Override
                                            public void onRealtimeDataUpdate(byte[] bytes, long l, boolean b) {
                                            }

                                            @Override
                                            public void onProgress(long total, long curr) {

                                            }

                                            @Override
                                            public void onStart() {
                                                fetchMediaCallBack.onFetchStart();
                                            }

                                            @Override
                                            public void onSuccess(String filePath) {
                                                // The caller gets the path the SDK reports for the
                                                // saved file, then the command completes.
                                                fetchMediaCallBack.onFileFetched(filePath);

                                                Logger.getInstance().logConsole(android.util.Log.DEBUG, TAG + "fetch media", "FileData fetched succeeded");
                                                completeCommand();
                                            }


                                        });
                                    }
                                }
                        )
                        .build()
        );

    }

    /**
     * Writes and publishes only on change, so repeated identical SystemStates send nothing to the
     * queue's subject.
     */
    public void setCurrentCameraState(int currentCameraState) {
        if (mCameraState.get() != currentCameraState) {
            mCameraState.set(currentCameraState);
            mCameraStateSubject.onNext(currentCameraState);
        }
    }

    /**
     * Enum values compare by identity, so publishing happens only when the mode really changes.
     */
    public void setCurrentCameraMode(SettingsDefinitions.CameraMode cameraMode) {
        if (mCameraMode.get() != cameraMode) {
            mCameraMode.set(cameraMode);
            mCameraModeSubject.onNext(cameraMode);
        }
    }

    public void setEnableAutoCalibrateExposure(boolean enableAutoCalibrateExposure) {
        mEnableAutoCalibrateExposure = enableAutoCalibrateExposure;
    }

    public StorageState getLastStorageState() {
        return mLastStorageState;
    }

    /**
     * Replaces the tracked storage state that onUpdate otherwise maintains; checkIsReady and the
     * capture counts read the new value.
     */
    public void setLastSDCardState(StorageState lastSDCardState) {
        mLastStorageState = lastSDCardState;
    }

    public int getCameraExposureCounter() {
        return mCameraExposureCounter;
    }

    public boolean isSetAutoShutterSpeed() {
        return mSetAutoShutterSpeed;
    }

    public void setSetAutoShutterSpeed(boolean mSetAutoShutterSpeed) {
        this.mSetAutoShutterSpeed = mSetAutoShutterSpeed;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public boolean isSetAutoColorTemperature() {
        return mSetAutoColorTemperature;
    }

    public void setSetAutoColorTemperature(boolean mSetAutoColorTemperature) {
        this.mSetAutoColorTemperature = mSetAutoColorTemperature;
    }

    /**
     * Leaves the saved flag as it was; both verdict paths recompute it before judging.
     */
    public void resetSamplePhotoVariables() {
        mShootingSamplePhoto.set(false);
        mSamplePhotoMediaTaken.set(false);
        mPhotoCapturedCheckCallback = null;
        mSamplePhotoMedia.set(null);
    }

    public boolean hasCamera() {
        return !mFeatureNoCamera;
    }

    /**
     * Stored inverted; the flag is checked per call, so changing it takes effect on the next call.
     */
    public void setCameraEnabled(boolean cameraEnabled) {
        mFeatureNoCamera = !cameraEnabled;
    }

    public void setCaptureDelay(float captureDelay) {
        mCaptureDelay = captureDelay;
    }

    public void stopCamera(CameraCompletionCallback callback) {
        stopCamera(callback, MAX_TRY_COUNTER);
    }

    public int getCameraState() {
        return mCameraState.get();
    }

    public PhotoCapturedCheckCallback getPhotoCapturedCheckCallback() {
        return mPhotoCapturedCheckCallback;
    }

    public void setPhotoCapturedCheckCallback(PhotoCapturedCheckCallback photoCapturedCheckCallback) {
        mPhotoCapturedCheckCallback = photoCapturedCheckCallback;
    }

    public MediaFile getSamplePhotoMedia() {
        return mSamplePhotoMedia.get();
    }

    public void setSamplePhotoMedia(MediaFile samplePhotoMedia) {
        mSamplePhotoMedia.set(samplePhotoMedia);
    }

    public Handler getSamplePhotoHandler() {
        return mSamplePhotoHandler;
    }

    public void setSamplePhotoHandler(Handler samplePhotoHandler) {
        mSamplePhotoHandler = samplePhotoHandler;
    }

    public AtomicBoolean getShootingSamplePhoto() {
        return mShootingSamplePhoto;
    }

    public void setShootingSamplePhoto(boolean mShootingSamplePhoto) {
        this.mShootingSamplePhoto.set(mShootingSamplePhoto);
    }

    public boolean isSamplePhotoMediaTaken() {
        return mSamplePhotoMediaTaken.get();
    }

    public void setSamplePhotoMediaTaken(boolean mSamplePhotoMediaTaken) {
        this.mSamplePhotoMediaTaken.set(mSamplePhotoMediaTaken);
    }

    /**
     * Resetting first means getFirmwareVersion() returns an empty string until the query succeeds,
     * and stays empty if it fails. With no camera the callback runs at once and stores an empty
     * string.
     */
    public void setFirmwareVersion() {
        // Reset any previous firmware version
        mFirmwareVersion = "";
        getFirmwareVersion(new CommonCallbacks.CompletionCallbackWith<String>() {
            @Override
            public void onSuccess(String s) {
                mFirmwareVersion = s;
            }

            @Override
            public void onFailure(DJIError djiError) {
                Logger.getInstance().log(
                        android.util.Log.ERROR,
                        TAG,
                        String.format("Cannot get Camera firmware version: %s", djiError.getDescription())
                );
            }
        });
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public void setEnableStableShutterSpeed(boolean enableStableShutterSpeed) {
        mEnableStableShutterSpeed = enableStableShutterSpeed;
    }

    public int getCurrentShutterSpeedIndex() {
        return mCurrentShutterSpeedIndex;
    }

    public void setCurrentShutterSpeedIndex(int currentShutterSpeedIndex) {
        mCurrentShutterSpeedIndex = currentShutterSpeedIndex;
    }

    public int getColorTemperature() {
        return mColorTemperature;
    }

    public void setColorTemperature(int mColorTemperature) {
        this.mColorTemperature = mColorTemperature;
    }

    public void setTesting(boolean mTesting) {
        this.mTesting = mTesting;
    }

    public boolean isExposureCompensationReachedStableState() {
        return mExposureCompensationReachedStableState;
    }

    public void setExposureCompensationReachedStableState(boolean mExposureCompensationReachedStableState) {
        this.mExposureCompensationReachedStableState = mExposureCompensationReachedStableState;
    }

    /**
     * Swaps the camera without registering callbacks or refreshing the name, lens information or
     * firmware version.
     */
    public void setDJICamera(Camera camera) {
        mDJICamera = camera;
    }

    public boolean isCompensating() {
        return mCompensating;
    }

    public void setCompensating(boolean compensating) {
        mCompensating = compensating;
    }

    public int getShutterUnchangedSeconds() {
        return mShutterUnchangedSeconds;
    }

    public void setShutterUnchangedSeconds(int shutterUnchangedSeconds) {
        mShutterUnchangedSeconds = shutterUnchangedSeconds;
    }

    public void setDroneModel(Model droneModel) {
        mDroneModel = droneModel;
    }

    public SettingsDefinitions.CameraMode getCameraMode() {
        return mCameraMode.get();
    }

    /**
     * Set by the startCamera body and by its setter; when true, checkNeedToForceStartCamera may
     * restart shooting if the SD count has not moved from the baseline.
     */
    boolean mWantToStartCapturing;

    public void setWantToStartCapturing(boolean wantToStartCapturing) {
        mWantToStartCapturing = wantToStartCapturing;
    }

    public boolean isStateStoringPhotos() {
        return mStateStoringPhotos.get();
    }

    public void setStateStoringPhotos(boolean stateStoringPhotos) {
        mStateStoringPhotos.set(stateStoringPhotos);
    }

    public void setInitialRemainingImageCount(long initialRemainingImageCount) {
        mInitialRemainingImageCount.set(initialRemainingImageCount);
    }

    public void setmSamplePhotoMediaSavedInSdCardValue(boolean isSamplePhotoMediaSavedInSdCard) {
        this.mSamplePhotoMediaSavedInSdCard.set(isSamplePhotoMediaSavedInSdCard);
    }

    /**
     * Logs a failed camera call as an error line, e.g. "Failed to set ISO: <description>".
     */
    private static void logGenericHandlerErrorCode(String tag, DJIError djiError, String action) {
        // Reduces the SDK error to its description and logs through the string form.
        logGenericHandlerErrorCode(tag, djiError.getDescription(), action);
    }

    private static void logGenericHandlerErrorCode(String tag, String errorDescription, String action) {
        // Example line: "Failed to set aperture: <description>", logged at ERROR level.
        Logger.getInstance().log(android.util.Log.ERROR, tag, String.format("Failed to %s: %s", action, errorDescription));
    }

    /**
     * counter only goes into the text.
     */
    private static void logGenericHandlerErrorCode(String tag, DJIError djiError, int counter, String action) {
        // Example: counter 0 for action "set ISO" gives "Failed to set ISO (counter 0):
        // <description>".
        Logger.getInstance().log(android.util.Log.ERROR, tag, String.format("Failed to %s (counter %d): %s", action, counter, djiError.getDescription()));
    }

    /**
     * Logs text as the JSON object {key: text}, under category as the event name.
     */
    private static void logJSONWithCategoryString(String key, String category, String text) {
        Logger.getInstance().log(android.util.Log.INFO, category, new JSONObject(Collections.singletonMap(key, text)).toString());
    }

    /**
     * Starts a new thread on first use or after the old one died. HandlerThread.getLooper blocks
     * until the new thread's looper exists, so the returned looper is ready.
     */
    private Looper getThreadLooper() {
        if (mHandlerThread == null || !mHandlerThread.isAlive()) {
            mHandlerThread = new HandlerThread("DDCameraThread");
            mHandlerThread.start();
        }

        return mHandlerThread.getLooper();
    }

    /**
     * Fixed labels for indices 0 to 16; any other index, negative ones included, returns "1/200",
     * the same label as 16.
     */
    public String getShutterSpeedStringByIndex(int index) {
        switch (index) {
            case 0:
                return "1/8000";
            case 1:
                return "1/6400";
            case 2:
                return "1/5000";
            case 3:
                return "1/4000";
            case 4:
                return "1/3200";
            case 5:
                return "1/2500";
            case 6:
                return "1/2000";
            case 7:
                return "1/1600";
            case 8:
                return "1/1250";
            case 9:
                return "1/1000";
            case 10:
                return "1/800";
            case 11:
                return "1/640";
            case 12:
                return "1/500";
            case 13:
                return "1/400";
            case 14:
                return "1/320";
            case 15:
                return "1/240";
            case 16:
                return "1/200";
            default:
                return "1/200";
        }
    }

    /**
     * One of these is called per verdict from notifyPhotoCapturedResult; with no camera,
     * checkPhotoCaptured reports success directly.
     */
    public interface PhotoCapturedCheckCallback {
        void onPhotoCaptureSuccess();

        void onPhotoCaptureFailure();
    }

    /**
     * Subscriber events; the main subscriber receives each event before the list, and all of them
     * are delivered under the list's lock.
     */
    public interface CameraEventsCallback {
        void onCameraSDCardStateUpdated(StorageState storageState);

        void onCameraLensStateUpdated(FocusState focusState);

        void onCameraUpdateState(SystemState systemState);

        /**
         * newMediaFile is null when the event comes from the end of photo storing rather than from
         * onNewFile.
         */
        void onCameraGeneratedNewMediaFile(MediaFile newMediaFile);

        /**
         * Sent once per stable period; reconnect or clearing the stable flag allows it again.
         */
        void cameraExposureCompensationIsStable();
    }

    /**
     * onFetchStart and onFileFetched follow the SDK download listener; onFetchFail comes after
     * retries are used up or when there is no media manager.
     */
    public interface FetchMediaCallBack {
        void onFetchFail(DJIError djiError);

        void onFetchStart();

        void onFileFetched(String s);
    }

    /**
     * Hook that receives each command's SDK outcome; for commands that retry, only the final
     * outcome arrives.
     */
    public interface CameraTestCallback {
        void onGetLensInformation(String value);

        void onGetLensInformationError(String error);

        void onForceStopCamera();

        void onForceStopCameraError(String error);

        void onStartCamera();

        void onStartCameraError(String error);

        void onStopCamera();

        void onStopCameraError(String error);

        void onSetFocusMode(SettingsDefinitions.FocusMode value);

        void onSetFocusModeError(String error);

        /**
         * Called both for a value written and for a value read back from the ring.
         */
        void onSetFocusRingValue(int value);

        void onSetFocusRingValueError(String error);

        void onSetExposureMode(SettingsDefinitions.ExposureMode value);

        void onSetExposureModeError(String error);

        void onSetCaptureMode(SettingsDefinitions.CameraMode value);

        void onSetCaptureModeError(String error);

        void onSetISO(SettingsDefinitions.ISO value);

        void onSetISOError(String error);

        void onSetAperture(SettingsDefinitions.Aperture value);

        void onSetApertureError(String error);

        void onSetWhiteBalance(SettingsDefinitions.WhiteBalancePreset value);

        void onSetWhiteBalanceError(String error);

        void onSetPhotoSize(SettingsDefinitions.PhotoAspectRatio value);

        void onSetPhotoSizeError(String error);

        void onSetExposureCompensation(int value);

        void onSetExposureCompensationError(String error);

        /**
         * Called twice on a manual set: once with the requested float and once with the matched
         * speed's int value.
         */
        void onSetShutterSpeed(float value);

        void onSetShutterSpeed(int value);

        void onSetISOFromJavascript(int value);

        void onSetISOFromJavascript(String value);

        void onSetShutterSpeedError(String error);

        void onAutoAdjustColorTemperature(Integer value);

        void onAutoAdjustColorTemperatureError(String error);

        void onSetIntervalPhotoMode();

        void onSetIntervalPhotoModeError(String error);

        void onSetCaptureIntervalParam(int value);

        void onSetCaptureIntervalParamError(String error);

        void onSetPhotoFormat(SettingsDefinitions.PhotoFileFormat value);

        void onSetPhotoFormatError(String error);

        void onSetImageSharpness(Integer value);

        void onSetImageSharpnessError(String error);

        void onSetFocalLength(int value);

        void onSetFocalLengthError(String error);

        void onSetWhiteBalanceColorTemperature(int value);

        void onSetWhiteBalanceColorTemperatureError(String error);

        void onSetWhiteBalanceMode(int value);

        void onSetWhiteBalanceModeError(String error);
    }
}
