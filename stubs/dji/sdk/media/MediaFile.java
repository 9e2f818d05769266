// Stand-in for the DJI Mobile SDK (a device; not available here): a photo on the camera's SD card; fetching it writes a small JPEG with the photo's EXIF (where and how it was taken) into the given folder.
package dji.sdk.media;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;
import java.util.Map;

import dji.common.error.DJIError;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.sdk.StandInThread;

public class MediaFile {

    public interface Callback {
        void onNewFile(MediaFile mediaFile);
    }

    public enum MediaType {
        JPEG("JPEG");

        private final String displayName;

        MediaType(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    /** The stand-in camera's picture: a tiny JPEG of green field. */
    private static final String IMAGE_BASE64 = "/9j/4AAQSkZJRgABAgAAAQABAAD/2wBDABALDA4MChAODQ4SERATGCgaGBYWGDEjJR0oOjM9PDkzODdASFxOQERXRTc4UG1R"
            + "V19iZ2hnPk1xeXBkeFxlZ2P/2wBDARESEhgVGC8aGi9jQjhCY2NjY2NjY2NjY2NjY2NjY2NjY2NjY2NjY2NjY2NjY2NjY2Nj"
            + "Y2NjY2NjY2NjY2NjY2P/wAARCAAGAAgDASIAAhEBAxEB/8QAHwAAAQUBAQEBAQEAAAAAAAAAAAECAwQFBgcICQoL/8QAtRAA"
            + "AgEDAwIEAwUFBAQAAAF9AQIDAAQRBRIhMUEGE1FhByJxFDKBkaEII0KxwRVS0fAkM2JyggkKFhcYGRolJicoKSo0NTY3ODk6"
            + "Q0RFRkdISUpTVFVWV1hZWmNkZWZnaGlqc3R1dnd4eXqDhIWGh4iJipKTlJWWl5iZmqKjpKWmp6ipqrKztLW2t7i5usLDxMXG"
            + "x8jJytLT1NXW19jZ2uHi4+Tl5ufo6erx8vP09fb3+Pn6/8QAHwEAAwEBAQEBAQEBAQAAAAAAAAECAwQFBgcICQoL/8QAtREA"
            + "AgECBAQDBAcFBAQAAQJ3AAECAxEEBSExBhJBUQdhcRMiMoEIFEKRobHBCSMzUvAVYnLRChYkNOEl8RcYGRomJygpKjU2Nzg5"
            + "OkNERUZHSElKU1RVVldYWVpjZGVmZ2hpanN0dXZ3eHl6goOEhYaHiImKkpOUlZaXmJmaoqOkpaanqKmqsrO0tba3uLm6wsPE"
            + "xcbHyMnK0tPU1dbX2Nna4uPk5ebn6Onq8vP09fb3+Pn6/9oADAMBAAIRAxEAPwBlFFFecYn/2Q==";

    private final int index;
    private final String fileName;
    private final long fileSize;
    private final long timeCreated;
    private final LocationCoordinate3D location;
    private final Map<String, String> exifTags;

    /** Made by the stand-in camera for each photo; location may be null. */
    public MediaFile(int index, String fileName, long fileSize, long timeCreated, LocationCoordinate3D location, Map<String, String> exifTags) {
        this.index = index;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.timeCreated = timeCreated;
        this.location = location;
        this.exifTags = exifTags;
    }

    public int getIndex() {
        return index;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getTimeCreated() {
        return timeCreated;
    }

    /**
     * Every file reports JPEG here, whatever its name, where the DJI SDK reports each file's own
     * type.
     */
    public MediaType getMediaType() {
        return MediaType.JPEG;
    }

    /** Writes the photo into destDir as fileName + ".JPG" (its own name when fileName is null). */
    public void fetchFileData(final File destDir, final String fileName, final DownloadListener<String> listener) {
        // Every fetch writes the same fixed picture, stamped with this file's EXIF tags and
        // location, and reports a single progress step without calling onRateUpdate or
        // onRealtimeDataUpdate; the DJI SDK instead downloads the photo's own data from the
        // camera.
        StandInThread.post(() -> {
            listener.onStart();
            File file = new File(destDir, fileName != null ? fileName + ".JPG" : this.fileName);
            try {
                destDir.mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(Base64.getDecoder().decode(IMAGE_BASE64));
                }
                ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                for (Map.Entry<String, String> tag : exifTags.entrySet()) {
                    exif.setAttribute(tag.getKey(), tag.getValue());
                }
                if (location != null) {
                    exif.setLatLong(location.getLatitude(), location.getLongitude());
                    exif.setAltitude(location.getAltitude());
                }
                exif.saveAttributes();
            } catch (IOException e) {
                listener.onFailure(new DJIError("Could not write " + file + ": " + e.getMessage()));
                return;
            }
            listener.onProgress(file.length(), file.length());
            listener.onSuccess(file.getAbsolutePath());
        });
    }
}
