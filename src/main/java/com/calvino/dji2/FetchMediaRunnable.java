/*
 * Hands the camera's SD card file list to camera.fetchRandomMediaData as one queued command. It
 * first refreshes that list when the media manager says it is not up to date. Every path reports
 * to or passes on the caller's fetch callback and then calls completeCommand once, including the
 * path with no media manager, which reports COMMON_UNSUPPORTED. No retry count is passed to the
 * base class, and no path here calls retryCommand.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.media.MediaManager;

import java.io.File;

class FetchMediaRunnable extends CameraCommand.CameraRunnable {

    final DDCamera camera;
    final File destinationDir;
    final DDCamera.FetchMediaCallBack fetchMediaCallBack;

    FetchMediaRunnable(DDCamera camera, File destinationDir, DDCamera.FetchMediaCallBack fetchMediaCallBack) {
        this.camera = camera;
        this.destinationDir = destinationDir;
        this.fetchMediaCallBack = fetchMediaCallBack;
    }

    @Override
    public void run() {
        final MediaManager mediaManager = camera.mDJICamera.getMediaManager();
        if (mediaManager != null) {
            // When the list is already UP_TO_DATE, no refresh is needed, so the snapshot is used
            // at once and the command finishes in the same call.
            if (mediaManager.getSDCardFileListState() == MediaManager.FileListState.UP_TO_DATE) {
                camera.fetchRandomMediaData(mediaManager.getSDCardFileListSnapshot(), destinationDir, fetchMediaCallBack);
                // completeCommand runs as soon as fetchRandomMediaData returns. Any asynchronous
                // work that method starts goes on after this command is already finished.
                completeCommand();
            } else {
                mediaManager.refreshFileListOfStorageLocation(SettingsDefinitions.StorageLocation.SDCARD, new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError djiError) {
                        if (djiError == null) {
                            // The snapshot is read again inside the callback so that it reflects
                            // the refreshed list, not the stale one.
                            camera.fetchRandomMediaData(mediaManager.getSDCardFileListSnapshot(), destinationDir, fetchMediaCallBack);
                        } else {
                            Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format("List medias failed with error: %s",
                                    djiError.getDescription()));
                            fetchMediaCallBack.onFetchFail(djiError);
                        }
                        // The command completes after a refresh failure as well as after a
                        // success. A failed refresh is not retried.
                        completeCommand();
                    }
                });
            }
        } else {
            // With no media manager the caller is told the fetch failed.
            fetchMediaCallBack.onFetchFail(DJIError.COMMON_UNSUPPORTED);
            completeCommand();
        }
    }
}
