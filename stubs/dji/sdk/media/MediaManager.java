// Stand-in for the DJI Mobile SDK (a device; not available here): lists the photos on the camera's SD card; the list is a snapshot taken at the last refresh.
package dji.sdk.media;

import java.util.ArrayList;
import java.util.List;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.StandInThread;

public class MediaManager {

    public enum FileListState {
        UP_TO_DATE,
        INCOMPLETE
    }

    private final List<MediaFile> sdCardFiles;
    private volatile List<MediaFile> snapshot = new ArrayList<>();

    /** sdCardFiles is the camera's SD card content (a synchronized list). */
    public MediaManager(List<MediaFile> sdCardFiles) {
        this.sdCardFiles = sdCardFiles;
    }

    public void refreshFileListOfStorageLocation(SettingsDefinitions.StorageLocation location, CommonCallbacks.CompletionCallback callback) {
        if (location != SettingsDefinitions.StorageLocation.SDCARD) {
            StandInThread.result(callback, new DJIError("The camera has no internal storage."));
            return;
        }
        synchronized (sdCardFiles) {
            snapshot = new ArrayList<>(sdCardFiles);
        }
        StandInThread.result(callback, null);
    }

    public List<MediaFile> getSDCardFileListSnapshot() {
        return new ArrayList<>(snapshot);
    }

    public FileListState getSDCardFileListState() {
        return snapshot.size() == sdCardFiles.size() ? FileListState.UP_TO_DATE : FileListState.INCOMPLETE;
    }
}
