/*
 * Uploads every file found under the app's MediaDownload directory to the flight-logs bucket and
 * reports each outcome through a caller-supplied callback. One shared instance holds the camera
 * and drone model strings, which are set through chained setters and copied into each result when
 * its upload finishes. Each file's parent directory name becomes the upload path prefix, and the
 * result echoes that prefix back as the plan id. Results are builder objects that serialize only
 * their annotated fields into a JSONObject.
 */
package com.calvino.dji2.mission;

import android.util.Log;

import com.calvino.beta.CalviNoApplication;
import com.calvino.dji2.model.FileUploadCallback;
import com.calvino.dji2.model.S3UploadsBuckets;
import com.calvino.dji2.model.UploadFileInfo;
import com.calvino.dji2.upload.FileUploader;
import com.calvino.dji2.utils.FileUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.sentry.Sentry;

import java.io.File;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

//Manager class to control upload of the files in the metadata directory.
//Traverses that directory and uploads the files to the Cloud.
public class QaPhotoManager {

    /**
     * Evaluated when the class loads, so the application context must already be available the
     * first time this class is touched.
     */
    public static final String PATH_METADATA = CalviNoApplication.getContext().getFilesDir()
            .getAbsolutePath() + "/MediaDownload";

    /**
     * Retry count handed to every upload started by the traversal.
     */
    public static final int UPLOAD_RETRIES = 5;
    static final String TAG = QaPhotoManager.class.getSimpleName();
    /**
     * Created eagerly at class load; getInstance only returns this object.
     */
    private static QaPhotoManager ourInstance = new QaPhotoManager();
    /**
     * Stays "Unknown" until cameraModel is called, and a result gets whatever value is set when
     * its upload callback runs, not when the upload started.
     */
    private String mCameraModel = Keys.UNKNOWN;
    private String mDroneModel = Keys.UNKNOWN;

    private QaPhotoManager() {

    }

    public synchronized static QaPhotoManager getInstance() {
        return ourInstance;
    }

    public QaPhotoManager cameraModel(String cameraModel) {
        mCameraModel = cameraModel;
        return this;
    }

    public QaPhotoManager droneModel(String droneModel) {
        mDroneModel = droneModel;
        return this;
    }

    //Reports one result per uploaded file; the parent directory name is used as the plan id.
    public void traverseDownloadedFilesDirectoryAndUploadFiles(final QaPhotoManagerCallback callback) {
        // Each path handed to this lambda starts one independent upload.
        FileUtils.getTreeFiles(PATH_METADATA, filePath -> {
            File file = new File(filePath);
            // For a file at MediaDownload/p1/a.jpg, the plan id is p1.
            String planId = file.getParentFile().getName();

            FileUploader.getInstance().uploadFile(new UploadFileInfo(
                    S3UploadsBuckets.BucketType.FLIGHT_LOGS,
                    planId,
                    file.getName(),
                    ("file://" + file.getPath()).replaceAll("\\\\", ""),
                    UUID.randomUUID().toString(),
                    UPLOAD_RETRIES,
                    new FileUploadCallback() {
                        @Override
                        public void success(UploadFileInfo uploadFileInfo) {
                            Log.d(TAG, "Successfully uploaded " + uploadFileInfo.getFileName());
                            // Plan id comes from the upload info's path prefix rather than the
                            // local planId variable, and only successful results carry a url.
                            callback.onPhotoUploadedResult(new QaPhotoManagerResult()
                                    .success(true)
                                    .planId(uploadFileInfo.getPathPrefix())
                                    .url(uploadFileInfo.url())
                                    .cameraModel(QaPhotoManager.this.mCameraModel)
                                    .droneModel(QaPhotoManager.this.mDroneModel));
                        }

                        @Override
                        public void failure(String reason, UploadFileInfo uploadFileInfo) {
                            // Failures are sent to Sentry as well as reported back, with the
                            // reason text as the result's error and no url.
                            Sentry.captureMessage(reason);
                            Log.e(TAG, "Failed to upload " + uploadFileInfo.getFileName() + ": error " + reason);
                            callback.onPhotoUploadedResult(new QaPhotoManagerResult().success(false)
                                    .planId(uploadFileInfo.getPathPrefix())
                                    .error(reason)
                                    .cameraModel(QaPhotoManager.this.mCameraModel)
                                    .droneModel(QaPhotoManager.this.mDroneModel));
                        }
                    }));
        });
    }

    /**
     * Called once per finished upload, whether it succeeded or failed.
     */
    public interface QaPhotoManagerCallback {
        void onPhotoUploadedResult(QaPhotoManagerResult photoUploadResult);
    }

    public static class QaPhotoManagerResult {

        @Expose
        @SerializedName(Keys.PLAN_ID)
        private String mPlanId;
        @Expose
        @SerializedName(Keys.URL)
        private String mUrl;
        @Expose
        @SerializedName(Keys.CAMERA_MODEL_KEY)
        private String mCameraModel;
        @Expose
        @SerializedName(Keys.DRONE_MODEL_KEY)
        private String mDroneModel;
        /**
         * Gson skips null fields by default, so successful results have no error key.
         */
        @Expose
        @SerializedName(Keys.ERROR)
        private String mError = null;

        private boolean mSuccess;

        public QaPhotoManagerResult() {
        }

        public QaPhotoManagerResult success(boolean success) {
            mSuccess = success;
            return this;
        }

        public QaPhotoManagerResult cameraModel(String cameraModel) {
            mCameraModel = cameraModel;
            return this;
        }

        public QaPhotoManagerResult droneModel(String droneModel) {
            mDroneModel = droneModel;
            return this;
        }

        public QaPhotoManagerResult planId(String planId) {
            this.mPlanId = planId;
            return this;
        }

        public QaPhotoManagerResult url(String url) {
            this.mUrl = url;
            return this;
        }

        public QaPhotoManagerResult error(String error) {
            this.mError = error;
            return this;
        }

        public boolean isSuccess() {
            return mSuccess;
        }

        public JSONObject getResult() {
            try {
                // Only @Expose fields are written, under the Keys names; a success for plan p1
                // yields planId, url, cameraModel and droneModel keys.
                final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                final String serialized = gson.toJson(this, QaPhotoManagerResult.class);
                return new JSONObject(serialized);
            } catch (JSONException e) {
                Sentry.captureException(e);
                return null;
            }
        }
    }

    public static class Keys {

        public static final String PLAN_ID = "planId";
        public static final String URL = "url";
        public static final String ERROR = "error";
        public static final String CAMERA_MODEL_KEY = "cameraModel";
        public static final String DRONE_MODEL_KEY = "droneModel";
        /**
         * Format pattern with one placeholder; formatting it with 7 gives sample_image_7.
         */
        public static final String FILENAME_FORMAT_METADATA = "sample_image_%s";
        /**
         * Private, yet the outer class can read it because Keys is nested inside it.
         */
        private static final String UNKNOWN = "Unknown";

    }
}
