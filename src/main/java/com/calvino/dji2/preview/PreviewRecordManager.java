/*
 * Saves raw preview frame bytes as files in a per-drone directory on external storage, writing
 * them one at a time on a background thread. The droneId constructor builds a single-thread pool
 * and the directory under CalviNoFrames, then records the parent path through
 * SharedPreferencesUtil.addFolder. recordFrame queues a write and returns at once; storeFameOnDisk
 * does the write and names the file from the frame's metadata. Setup and write failures are
 * reported to Sentry, not thrown. The no-argument constructor leaves the pool and the directory
 * null, so setFrameStoreThreadPool must be called before recordFrame.
 */
package com.calvino.dji2.preview;

import android.os.Environment;

import com.calvino.beta.CalviNoApplication;
import com.calvino.dji2.persistence.SharedPreferencesUtil;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import io.sentry.Sentry;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PreviewRecordManager {
    private static final String TAG = PreviewRecordManager.class.getSimpleName();

    /**
     * Stays null unless the droneId constructor reaches this assignment.
     */
    private File mSessionDirectory = null;
    private ExecutorService mFrameStoreThreadPool;

    public PreviewRecordManager() {

    }

    /**
     * The steps share one try, so an exception skips the rest; the pool is built first, so a later
     * failure still leaves a usable pool.
     */
    public PreviewRecordManager(String droneId) {
        try {
            mFrameStoreThreadPool = buildExecutorService();
            final File parentDirectory = new File(Environment.getExternalStorageDirectory(), "CalviNoFrames");
            mSessionDirectory = new File(parentDirectory, droneId);
            // mkdirs also creates CalviNoFrames if needed, and it returns false instead of
            // throwing when it creates nothing.
            mSessionDirectory.mkdirs();
            SharedPreferencesUtil.addFolder(CalviNoApplication.getContext(), parentDirectory.getPath());
        } catch (Exception e) {
            Sentry.captureException(e);
        }
    }

    /**
     * The buffer is written later on the pool thread, so the caller must not change or reuse it
     * until that write runs.
     */
    public void recordFrame(final byte[] videoBuffer, final PreviewCaptureConfiguration configuration) {
        mFrameStoreThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                storeFameOnDisk(videoBuffer, configuration);
            }
        });
    }

    public void storeFameOnDisk(byte[] videoBuffer, PreviewCaptureConfiguration configuration) {
        try {
            // For example, timestamp T, latitude 45.1, longitude 7.6, speed "3", altitude 12.0f
            // and heading 90.0 give T_45.1_7.6_3_12.0_90.0.frame; a frame with the same values
            // overwrites that file.
            String frameName = String.format("%s_%s_%s_%s_%s_%s.frame",
                    configuration.getFrameTimeStamp(),
                    configuration.getFrameLocation().latitude,
                    configuration.getFrameLocation().longitude,
                    configuration.getAircraftSpeed(),
                    configuration.getAircraftAltitude(),
                    configuration.getAircraftHeading());
            File file = new File(mSessionDirectory, frameName);

            FileOutputStream stream = new FileOutputStream(file);
            try {
                stream.write(videoBuffer);
            } finally {
                // finally closes the stream even when write throws, and the exception then reaches
                // the outer catch.
                stream.close();
            }
        } catch (Exception e) {
            Sentry.captureException(e);
        }
    }

    public ExecutorService getFrameStoreThreadPool() {
        return mFrameStoreThreadPool;
    }

    public void setFrameStoreThreadPool(ExecutorService frameStoreThreadPool) {
        mFrameStoreThreadPool = frameStoreThreadPool;
    }

    private ExecutorService buildExecutorService() {
        // One daemon thread writes frames in the order they were submitted, and it does not keep
        // the JVM running at exit.
        return Executors.newSingleThreadExecutor(new ThreadFactoryBuilder()
                .setNameFormat("calvino-preview-record-manager-%s")
                .setDaemon(true).build());
    }
}
