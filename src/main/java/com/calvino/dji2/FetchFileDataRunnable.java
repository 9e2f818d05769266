/*
 * Downloads one media file from the camera into a local directory as a queued camera command, and
 * reports start, success and failure to the caller's fetch callback. The SDK's download listener
 * drives the whole flow: onStart forwards to onFetchStart, onSuccess hands the result string to
 * onFileFetched, and onFailure goes through the retry logic of CameraRunnable. Both success and
 * final failure end with completeCommand. Rate, realtime and progress updates are accepted and
 * ignored.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.error.DJIError;
import dji.sdk.media.DownloadListener;
import dji.sdk.media.MediaFile;

import java.io.File;

class FetchFileDataRunnable extends CameraCommand.CameraRunnable {

    final DDCamera camera;
    final MediaFile djiMedia;
    final File destinationDir;
    final DDCamera.FetchMediaCallBack fetchMediaCallBack;

    FetchFileDataRunnable(DDCamera camera, int retryCount, MediaFile djiMedia, File destinationDir, DDCamera.FetchMediaCallBack fetchMediaCallBack) {
        super(retryCount);
        this.camera = camera;
        this.djiMedia = djiMedia;
        this.destinationDir = destinationDir;
        this.fetchMediaCallBack = fetchMediaCallBack;
    }

    @Override
    public void run() {
        // The name is "sample_image_" followed by the camera's current time stamp. No extension is
        // added here, and two fetches that read the same time stamp get the same name.
        final String customFileName = String.format("sample_image_%s", String.valueOf(camera.getCurrentTimeStamp()));
        // The listener runs after run returns, so the command is only finished when onSuccess or
        // onFailure calls completeCommand.
        djiMedia.fetchFileData(destinationDir, customFileName, new DownloadListener<String>() {
            @Override
            public void onStart() {
                Log.d(DDCamera.TAG, "start download media");
                fetchMediaCallBack.onFetchStart();
            }

            @Override
            public void onRateUpdate(long total, long current, long persize) {

            }

            @Override
            public void onRealtimeDataUpdate(byte[] bytes, long l, boolean b) {

            }

            @Override
            public void onProgress(long l, long l1) {

            }

            @Override
            public void onSuccess(String data) {
                Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Fetch file data succeeded " + data);
                fetchMediaCallBack.onFileFetched(data);
                completeCommand();
            }

            @Override
            public void onFailure(DJIError error) {
                Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format("Fetch file data failed with error: %s",
                        error.getDescription()));
                // When retryCommand returns true, nothing is reported to the caller and the
                // command is not completed here, because the caller should only hear about the
                // failure once. onFetchFail fires only when retryCommand returns false.
                if (!retryCommand()) {
                    fetchMediaCallBack.onFetchFail(error);
                    completeCommand();
                }
            }
        });
    }
}
