/*
 * Drives the aircraft camera during a waypoint mission by reacting to mission, flight-controller
 * and camera callbacks. Waypoint progress from onWaypointReached sets the target index, waypoint
 * count and current waypoint, which onStatusUpdate then uses to decide when the aircraft is within
 * 50 m of the camera's starting waypoint and interval shooting may begin. Mission end, stop or
 * landing force the camera off and set an ended flag that a later status update uses to finish
 * stopping and send a notice. Around take-off and stop it reads and writes persisted shutter speed
 * and color temperature keyed by home location and time, and it can also fetch a taken photo and
 * return its metadata to a Cordova caller.
 */
package com.calvino.dji2.mission;

import android.location.Location;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvino.beta.CalviNoApplication;
import com.calvino.dji2.AircraftInformationManager;
import com.calvino.dji2.DDCamera;
import com.calvino.dji2.DroneStatusMonitor;
import com.calvino.dji2.Logger;
import com.calvino.dji2.eventtracker.EventTracker;
import com.calvino.dji2.model.CameraSetupData;
import com.calvino.dji2.model.GenericNotice;
import com.calvino.dji2.utils.ExifUtils;
import com.calvino.dji2.utils.WaypointUtils;
import com.calvino.dji2.warning.WarningManager;

import dji.common.camera.FocusState;
import dji.common.camera.SettingsDefinitions;
import dji.common.camera.StorageState;
import dji.common.camera.SystemState;
import dji.common.error.DJIError;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.FlightMode;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.mission.waypoint.Waypoint;
import dji.common.model.LocationCoordinate2D;
import dji.common.product.Model;
import dji.common.util.CommonCallbacks;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.media.MediaFile;

import io.sentry.Sentry;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissionCameraController implements MissionStatusMonitor.MissionStatusCallback,
        DroneStatusMonitor.DroneStatusUpdateCallback, DDCamera.CameraEventsCallback {

    /**
     * Set by onStatusUpdate once the aircraft is near the starting waypoint; gates photo-interval
     * start and picture counting.
     */
    private boolean mCameraStartingPointReached;
    /**
     * Radius in meters around the current target waypoint; the check is strict, so exactly 50 m
     * does not count.
     */
    private static final int METERS_TO_STARTING_POINT = 50;
    private DDMission mMission;
    private AircraftInformationManager mAircraftInformationManager = AircraftInformationManager.getInstance();
    private MissionPersistenceInfo mMissionPersistenceInfo = MissionPersistenceInfo.getInstance();
    private static final String TAG = MissionCameraController.class.getSimpleName();
    private DDCamera mCamera;
    private int mTotalWaypoints, mTargetWaypointIndex;
    private FlightMode mCurrentFlightMode;
    private boolean mIsWaitingUserInput;
    private boolean mAlreadyPaused;
    private boolean mIsMissionEnded;
    private boolean mIsCameraCapturing;
    private boolean mIsCameraExposureStable;
    private com.calvino.dji2.eventtracker.EventTracker mEventTracker;
    private boolean mNewFlightControllerMode;
    private Waypoint mCurrentWayPoint;
    private FlightController mFlightController;
    /**
     * Resolved once at class load from the application context; fetched media go under a
     * subdirectory named after the plan id.
     */
    public static final String PATH_METADATA =
            CalviNoApplication.getContext().getFilesDir().getAbsolutePath() + "/MediaDownload";

    // Waypoint indexes at which the camera is checked and started
    public static final int WAYPOINT_CHECK_CAMERA_INDEX = 3;
    /**
     * Resolves to 2, so proximity checks run while heading to the waypoint just before the check
     * index.
     */
    public static final int WAYPOINT_START_CAMERA_INDEX = WAYPOINT_CHECK_CAMERA_INDEX - 1;

    public MissionCameraController(@NonNull DDCamera camera,
                                   @NonNull DDMission mission,
                                   @NonNull FlightController flightController,
                                   boolean newFlightControllerMode) {
        mCamera = camera;
        setCurrentFlightMode(FlightMode.UNKNOWN);
        setTargetWaypointIndex(0);
        mTotalWaypoints = 0;
        mIsWaitingUserInput = false;
        mAlreadyPaused = false;
        mIsCameraCapturing = false;
        mIsCameraExposureStable = false;
        mMission = mission;
        // Subscribes for camera events; stopTakingPictures is the only place in this class that
        // unsubscribes.
        mCamera.addSubscriber(this, true);
        mFlightController = flightController;
        mNewFlightControllerMode = newFlightControllerMode;
        mEventTracker = com.calvino.dji2.eventtracker.EventTracker.getInstance();
        // The shared event tracker is handed the same flight controller used for home-location
        // lookups.
        mEventTracker.setFlightController(mFlightController);
    }

    /**
     * Resets progress and camera flags for a new mission but leaves the camera subscription,
     * flight controller, mission-ended flag and starting-point flag as they are.
     */
    public void reconnect(@NonNull DDMission mission) {
        setCurrentFlightMode(FlightMode.UNKNOWN);
        setTargetWaypointIndex(0);
        mTotalWaypoints = 0;
        mIsWaitingUserInput = false;
        mAlreadyPaused = false;
        mIsCameraCapturing = false;
        mIsCameraExposureStable = false;
        mMission = mission;
    }

    public void setCurrentFlightMode(FlightMode flightMode) {
        mCurrentFlightMode = flightMode;
    }

    public void setTargetWaypointIndex(int index) {
        mTargetWaypointIndex = index;
    }

    public void setCameraStartingPointReached(boolean cameraStartingPointReached) {
        mCameraStartingPointReached = cameraStartingPointReached;
    }

    /**
     * All four conditions must hold: starting point reached, target index before the last waypoint
     * (with 10 waypoints, index 2 passes as 2 < 9), waypoint flight mode, and a camera state other
     * than the one compared here. The flight mode used is the one stored by earlier callbacks.
     */
    public void checkNeedToStartCamera() {
        if (mCameraStartingPointReached &&
                mTargetWaypointIndex < mTotalWaypoints - 1 &&
                mCurrentFlightMode == FlightMode.GPS_WAYPOINT
                && mCamera.getCameraState() != 2) {
            mCamera.startPhotoInterval(10);
            // Marks capturing so onStatusUpdate knows to stop the camera once the mission has
            // ended.
            mIsCameraCapturing = true;
        }
    }

    @Override
    public void onWaypointReached(int targetWaypointIndex,
                                  int totalWaypoints,
                                  Waypoint targetWaypoint) {
        // At the check index, auto exposure calibration is enabled only for the four listed models
        // and only when automatic camera settings are allowed; every other case disables it.
        if (targetWaypointIndex == WAYPOINT_CHECK_CAMERA_INDEX) {
            Model model = mAircraftInformationManager.getModel();
            if (!mCamera.isAutoCameraSettingsDisabled() && (model == Model.PHANTOM_4_PRO ||
                                                            model == Model.PHANTOM_4_PRO_V2 ||
                                                            model == Model.PHANTOM_4_ADVANCED ||
                                                            model == Model.MAVIC_PRO)) {
                mCamera.setEnableAutoCalibrateExposure(true);
            } else {
                mCamera.setEnableAutoCalibrateExposure(false);
            }

        }

        // Stored after the model check; these values feed checkNeedToStartCamera and
        // isCameraStartingPointReached.
        mTargetWaypointIndex = targetWaypointIndex;
        mTotalWaypoints = totalWaypoints;
        mCurrentWayPoint = targetWaypoint;
    }

    @Override
    public void onMissionReachedAltitude() {
        // Without a camera, or with automatic settings disabled, the camera is left untouched at
        // mission altitude.
        if (!mCamera.hasCamera() || mCamera.isAutoCameraSettingsDisabled()) {
            return;
        }
        if (mCamera.isSetAutoColorTemperature()) {
            mCamera.autoAdjustColorTemperature();
        }
        mCamera.setEnableAutoCalibrateExposure(true);
        // Turns on the stable shutter speed that prepareCameraForMission switched off before
        // flight.
        mCamera.setEnableStableShutterSpeed(true);

    }

    @Override
    public void onMissionWillEnd() {
        stopTakingPictures();
    }

    @Override
    public void onMissionStopped() {
        stopTakingPictures();
        // Home location is fetched asynchronously, so persistence happens after this method
        // returns and is skipped on failure.
        mFlightController.getHomeLocation(new CommonCallbacks.CompletionCallbackWith<LocationCoordinate2D>() {
            @Override
            public void onSuccess(LocationCoordinate2D result) {
                CameraSetupData cameraDataRead = mMissionPersistenceInfo.readCameraMissionInfo();
                CameraSetupData cameraDataAfterMission = saveCurrentMissionInfo(cameraDataRead, result.getLatitude(), result.getLongitude());
                // A null result means the existing record is kept or there was too little exposure
                // data to save.
                if (cameraDataAfterMission != null) {
                    mMissionPersistenceInfo.saveCameraMissionInfo(cameraDataAfterMission);
                }
            }

            @Override
            public void onFailure(DJIError djiError) {
                Logger.getInstance().log(Log.ERROR, TAG, String.format("Get home location failed with error: %s", djiError.getDescription()));
            }
        });
    }

    @Override
    public void onMissionStart() {

    }

    @Override
    public void onStatusUpdate(FlightControllerState state) {
        FlightMode flightMode = state.getFlightMode();
        // The proximity test runs only while the starting point is not yet reached and the
        // aircraft is heading to the start index.
        if (!mCameraStartingPointReached && mTargetWaypointIndex == WAYPOINT_START_CAMERA_INDEX) {
            mCameraStartingPointReached = isCameraStartingPointReached(state.getAircraftLocation());
            // In the new flight-controller mode the camera is not started here, and processing
            // continues normally.
            if (mCameraStartingPointReached && !mNewFlightControllerMode) {
                checkNeedToStartCamera();
                // Returning early skips this tick's flight-mode update and stop check; the next
                // status update handles them.
                return;
            }
        }

        // Updated after the start check, so checkNeedToStartCamera above sees the mode from an
        // earlier update.
        if (mCurrentFlightMode != flightMode) {
            setCurrentFlightMode(flightMode);
        }

        // Clearing the capturing flag before stopCamera ensures later status ticks do not stop the
        // camera or send the notice again.
        if (mIsMissionEnded && mIsCameraCapturing) {
            mIsCameraCapturing = false;
            mCamera.stopCamera(() -> {
                WarningManager.getInstance().sendNotice(new GenericNotice("UPLOAD_PHOTOS_ON_DESKTOP",
                        "image_count", String.valueOf(mMission.getPicturesTaken())));
                Logger.getInstance().logConsole(Log.DEBUG, TAG, "Stopped camera due to mission stopped");
            });
        }
    }

    @Override
    public void onDroneTookOff() {
        // Sample-photo state is reset on every take-off before persisted settings are applied.
        mCamera.resetSamplePhotoVariables();
        mFlightController.getHomeLocation(new CommonCallbacks.CompletionCallbackWith<LocationCoordinate2D>() {
            @Override
            public void onSuccess(LocationCoordinate2D result) {
                CameraSetupData cameraDataRead = mMissionPersistenceInfo.readCameraMissionInfo();
                // Runs in the async callback, so camera settings are applied only after the home
                // location arrives.
                loadPreviousMissionInfo(cameraDataRead, result.getLatitude(), result.getLongitude());
            }

            @Override
            public void onFailure(DJIError djiError) {
                Logger.getInstance().log(Log.ERROR, TAG, String.format("Get home location failed with error: %s", djiError.getDescription()));
            }
        });
    }

    @Override
    public void onDroneLanded() {
        stopTakingPictures();
    }

    @Override
    public void onStatusUpdate(JSONObject status) {

    }

    /**
     * Measures from the given position, which onStatusUpdate supplies as the aircraft location, to
     * the current target waypoint; mCurrentWayPoint must have been set by onWaypointReached before
     * this is called.
     */
    public boolean isCameraStartingPointReached(LocationCoordinate3D homeCoordinate) {
        Waypoint startingWayPoint =
                new Waypoint(homeCoordinate.getLatitude(), homeCoordinate.getLongitude(),
                        homeCoordinate.getAltitude());
        Waypoint currentWayPoint =
                new Waypoint(mCurrentWayPoint.coordinate.getLatitude(),
                        mCurrentWayPoint.coordinate.getLongitude(),
                        mCurrentWayPoint.altitude);
        double distanceMeters = WaypointUtils.distanceFromPoints(startingWayPoint, currentWayPoint);
        return distanceMeters < METERS_TO_STARTING_POINT;
    }

    /**
     * Capture mode, photo ratio and format are applied even when automatic settings are disabled;
     * only the exposure, aperture, sharpness and white-balance steps depend on that flag.
     */
    public void prepareCameraForMission() {
        if (!mCamera.hasCamera()) {
            return;
        }
        mCamera.setMode(DDCamera.CAPTURE_MODE);
        if (!mCamera.isAutoCameraSettingsDisabled()) {
            mCamera.setExposureMode(DDCamera.EXPOSURE_MODE_DEFAULT);
            mCamera.setAperture(DDCamera.APERTURE);
            mCamera.setImageSharpness(1);
            mCamera.setWhiteBalance();
            mCamera.setEnableAutoCalibrateExposure(true);
        } else {
            mCamera.setEnableAutoCalibrateExposure(false);
        }
        mCamera.setPhotoSize(SettingsDefinitions.PhotoAspectRatio.RATIO_4_3);
        mCamera.setPhotoFormat(DDCamera.PHOTO_FORMAT);
        mCamera.setEnableStableShutterSpeed(false);
        // Clears the starting-point flag so each mission must reach its starting waypoint again
        // before shooting.
        setCameraStartingPointReached(false);
    }

    public void loadPreviousMissionInfo(CameraSetupData cameraDataRead, double lat, double lon) {
        // With no saved record, shutter speed is left automatic and color temperature is not
        // changed.
        if (cameraDataRead == null) {
            mCamera.setSetAutoShutterSpeed(true);
            return;
        }
        double timeStampMills = getCurrentTimeMillis();
        Location aircraftLocation = new Location("Waypoint A");
        Location persistedLocation = new Location("Waypoint B");
        aircraftLocation.setLatitude(lat);
        aircraftLocation.setLongitude(lon);
        persistedLocation.setLatitude(cameraDataRead.getLatitude());
        persistedLocation.setLongitude(cameraDataRead.getLongitude());
        // Android returns the distance in meters; the two locations use latitude and longitude
        // only.
        double distance = aircraftLocation.distanceTo(persistedLocation);
        double timeDiffSeconds = (timeStampMills - cameraDataRead.getTimeStamp()) / 1000.0;
        // Reuse the persisted camera settings only when close in place and time
        if (distance < 5000 && timeDiffSeconds < 3600.0) {
            mCamera.setSetAutoShutterSpeed(false);
            mCamera.setSetAutoColorTemperature(false);
            mCamera.setCurrentShutterSpeedIndex(cameraDataRead.getShutterSpeedIndex());
            mCamera.setColorTemperature(cameraDataRead.getColorTemperature());
        } else {
            mCamera.setSetAutoShutterSpeed(true);
            mCamera.setSetAutoColorTemperature(true);
        }
    }

    /**
     * Returns a record to save, or null when nothing should be written; the caller persists a
     * non-null result.
     */
    public CameraSetupData saveCurrentMissionInfo(CameraSetupData cameraDataRead, double lat, double lon) {
        long timestampMills = getCurrentTimeMillis();
        // With automatic shutter speed and fewer than 5 exposure samples (for example 3), nothing
        // is saved because the readings are too few.
        if (mCamera.isSetAutoShutterSpeed() && mCamera.getCameraExposureCounter() < 5) {
            return null;
        }

        // A first record is created from the current camera values and the given home location.
        if (cameraDataRead == null) {
            CameraSetupData cameraData = new CameraSetupData();
            cameraData.setLatitude(lat);
            cameraData.setLongitude(lon);
            cameraData.setShutterSpeedIndex(mCamera.getCurrentShutterSpeedIndex());
            cameraData.setTimeStamp(timestampMills);
            cameraData.setColorTemperature(mCamera.getColorTemperature());
            return cameraData;
        } else {
            Location aircraftLocation = new Location("Waypoint A");
            Location persistedLocation = new Location("Waypoint B");
            aircraftLocation.setLatitude(lat);
            aircraftLocation.setLongitude(lon);
            persistedLocation.setLatitude(cameraDataRead.getLatitude());
            persistedLocation.setLongitude(cameraDataRead.getLongitude());
            double distance = aircraftLocation.distanceTo(persistedLocation);
            double timeDiffSeconds = (timestampMills - cameraDataRead.getTimeStamp()) / 1000;
            // Limits use greater-than, so a record exactly 5000 m away or 3600 s old is kept; for
            // example a record 2 hours old (7200 s) is replaced.
            if (distance > 5000 || timeDiffSeconds > 3600) {
                CameraSetupData cameraData = new CameraSetupData();
                cameraData.setLatitude(lat);
                cameraData.setLongitude(lon);
                cameraData.setShutterSpeedIndex(mCamera.getCurrentShutterSpeedIndex());
                cameraData.setTimeStamp(timestampMills);
                cameraData.setColorTemperature(mCamera.getColorTemperature());
                return cameraData;
            }
        }
        // A recent, nearby record is left as it is, so its original timestamp keeps counting
        // toward the hour limit.
        return null;
    }

    /**
     * Kept as an instance method so time-based decisions can be driven by a substitute clock.
     */
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public void onCameraLensStateUpdated(FocusState focusState) {

    }

    @Override
    public void onCameraSDCardStateUpdated(StorageState storageState) {
    }

    @Override
    public void onCameraUpdateState(SystemState systemState) {
    }

    @Override
    public void onCameraGeneratedNewMediaFile(MediaFile newMedia) {
        // Real media files are collected on the mission so a sample can be chosen and their names
        // listed later.
        if (newMedia != null) {
            mMission.addMediaFile(newMedia);
        }
        // A null media file counts as a picture only after the starting point is reached; earlier
        // ones are ignored.
        if (mCameraStartingPointReached && newMedia == null) {
            mMission.incrementStatusPicturesCount();
        }
    }

    @Override
    public void cameraExposureCompensationIsStable() {
        mIsCameraExposureStable = true;
    }

    @Override
    public void onMissionChangedStatus(@Nullable MissionStatusMonitor.MissionStatus oldStatus,
                                       @Nullable MissionStatusMonitor.MissionStatus newStatus) {

    }

    @Override
    public void onWaypointMissionUploadProgress(DDWaypointUploadProgress progress) {

    }

    public boolean isWaitingUserInput() {
        return mIsWaitingUserInput;
    }

    public boolean isAlreadyPaused() {
        return mAlreadyPaused;
    }

    public void setAlreadyPaused(boolean alreadyPaused) {
        mAlreadyPaused = alreadyPaused;
    }

    public void setIsWaitingUserInput(boolean isWaitingUserInput) {
        mIsWaitingUserInput = isWaitingUserInput;
    }

    /**
     * Called on mission end, stop and landing; after it, this controller no longer receives camera
     * events, and onStatusUpdate completes the stop if capturing was flagged.
     */
    private void stopTakingPictures() {
        mIsMissionEnded = true;
        mCamera.forceStopCamera();
        mCamera.removeSubscriber(this);
    }

    public void setIsCameraExposureStable(boolean isCameraExposureStable) {
        mIsCameraExposureStable = isCameraExposureStable;
    }

    /**
     * Public callable method from javascript. It chooses a taken photo, downloads it and
     * sends back its metadata.
     */
    @SuppressWarnings("unused")
    public void getSampleImageData(final CallbackContext callbackContext) {
        if (!mCamera.hasCamera()) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "No camera detected"));
            return;
        }
        Logger.getInstance().logConsole(Log.DEBUG, TAG, "Called getSampleImageData");

        // Interval shooting is rejected because the message says the camera is still taking pictures.
        if (mCamera.getCameraState() == DDCamera.CAMERA_STATE_SHOOTING_PHOTO_INTERVAL) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "Camera is taking pictures. Wait until camera is in a valid state."));
            return;
        }
        // The chosen photo is passed to downloadMedia as returned, without a check here.
        MediaFile mediaFile = mMission.chooseTakenPhoto();
        downloadMedia(callbackContext, mediaFile);
    }

    /**
     * Downloads the image selected to the local path specified to be managed after.
     *
     * @param callbackContext callback
     * @param mediaFile       selected image to download
     */
    private void downloadMedia(final CallbackContext callbackContext, MediaFile mediaFile) {
        Logger.getInstance().logConsole(Log.DEBUG, TAG, "Called download media");
        // Files land in a directory named after the plan id under PATH_METADATA.
        File metaDataDirectory = new File(PATH_METADATA, mMission.getPlanId());
        mCamera.fetchMedia(mediaFile, metaDataDirectory, new DDCamera.FetchMediaCallBack() {
            @Override
            public void onFileFetched(String mediaPath) {
                Logger.getInstance().log(Log.DEBUG, TAG, "Saved bitmap in path: " + mediaPath);
                // Capture mode is restored both after a successful fetch and after a failure.
                mCamera.setMode(DDCamera.CAPTURE_MODE);
                File file = new File(mediaPath);
                // If the fetch produced a directory, its first listed entry is used; listFiles
                // gives no guaranteed order.
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files != null && files.length > 0) {
                        file = files[0];
                    }
                }
                // A null result means reading EXIF or building JSON failed and is sent back as an
                // error.
                final JSONObject metaData = buildMetaData(file.getPath());
                if (metaData != null) {
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, metaData));
                } else {
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "Unable to build metadata properly."));
                }
            }

            @Override
            public void onFetchFail(DJIError djiError) {
                String message = "Fetch failed with error: " + djiError.getDescription();
                Logger.getInstance().log(Log.ERROR, TAG, message);
                // The caller receives only the SDK error description; the longer message goes to
                // the log.
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, djiError.getDescription()));
                mCamera.setMode(DDCamera.CAPTURE_MODE);
            }

            @Override
            public void onFetchStart() {
                Logger.getInstance().logConsole(Log.DEBUG, TAG, "Camera file fetch started");
            }
        });
    }

    @Nullable
    private JSONObject buildMetaData(String imagePath) {
        JSONObject data = new JSONObject();
        try {
            // EXIF reading can throw IOException, which is caught below together with JSON errors.
            data.put("exif", ExifUtils.getAttributesAsJSON(imagePath));
            data.put("localPath", imagePath);

            JSONArray images = getMediaNamesAsJSONArray(mMission.getMedias());
            // The images key is omitted when the mission has no media.
            if (images != null) {
                data.put("images", images);
            }
        } catch (JSONException | IOException e) {
            Sentry.captureException(e);
            // Returning null lets downloadMedia report a metadata error instead of a partial
            // object.
            return null;
        }

        return data;
    }

    @Nullable
    private JSONArray getMediaNamesAsJSONArray(List<MediaFile> mediaList) {
        // Both null and empty lists give null so callers can omit the field entirely.
        if (mediaList != null && !mediaList.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (MediaFile media : mediaList) {
                jsonArray.put(media.getFileName());
            }
            return jsonArray;
        }
        return null;
    }

    public DDMission getMission() {
        return mMission;
    }

    public FlightMode getCurrentFlightMode() {
        return mCurrentFlightMode;
    }

    public int getTargetWaypointIndex() {
        return mTargetWaypointIndex;
    }

    public int getTotalWaypoints() {
        return mTotalWaypoints;
    }

    public boolean isCameraCapturing() {
        return mIsCameraCapturing;
    }

    public boolean isCameraExposureStable() {
        return mIsCameraExposureStable;
    }

    public void setAircraftInformationManager(
            final AircraftInformationManager aircraftInformationManager) {
        mAircraftInformationManager = aircraftInformationManager;
    }

    public void setMissionEnded(boolean missionEnded) {
        mIsMissionEnded = missionEnded;
    }

    public void setCameraCapturing(boolean cameraCapturing) {
        mIsCameraCapturing = cameraCapturing;
    }

    public boolean isMissionEnded() {
        return mIsMissionEnded;
    }

    public void setEventTracker(EventTracker eventTracker) {
        mEventTracker = eventTracker;
    }

    public void setMissionPersistenceInfo(
            final MissionPersistenceInfo missionPersistenceInfo) {
        mMissionPersistenceInfo = missionPersistenceInfo;
    }

    public boolean isCameraStartingPointReached() {
        return mCameraStartingPointReached;
    }

    public void setUseWaypointParams(boolean useWaypoints) {
        // Sets the flag that, when true, keeps onStatusUpdate from starting the camera when the
        // starting point is reached.
        mNewFlightControllerMode = useWaypoints;
    }
}
