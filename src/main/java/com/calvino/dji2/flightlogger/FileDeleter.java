package com.calvino.dji2.flightlogger;

import java.io.File;
import java.util.Arrays;
import java.util.Stack;

/**
 * Trims a log folder in two passes: first by file count, then by total size.
 */
public class FileDeleter {

    // singleton class
    public static FileDeleter sInstance;

    private static final int MAX_LOG_FILES_AMOUNT = 50;
    /**
     * 1024*1024*20 = 20,971,520 bytes.
     */
    private static final long LOG_FOLDER_SIZE_LIMIT = 1024*1024*20; // 20 MB

    public Stack<File> mFilesToBeDeleted = new Stack<File>();

    public static synchronized FileDeleter getInstance() {
        if(sInstance == null){
            sInstance = new FileDeleter();
        }
        return sInstance;
    }

    /**
     * Deletes nothing when the folder is empty or cannot be listed.
     */
    public void removeOldFiles(File waypointFileDirectory) {
        File[] files = waypointFileDirectory.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        int filesAmount = files.length;
        // if there are more than 50 files, then start deleting
        sortFiles(files);
        // Queues the oldest entries beyond 50. With 53 files, the three oldest are queued.
        if (filesAmount - MAX_LOG_FILES_AMOUNT > 0) {
            for (int i = 0; i < filesAmount - MAX_LOG_FILES_AMOUNT; i++) {
                mFilesToBeDeleted.push(files[i]);
            }
        }
        // filesToBeDeleted stack now contains a set of files to delete
        // pop from stack and delete until stack is empty
        int size = mFilesToBeDeleted.size();
        for (int i = 0; i < size; i++) {
            mFilesToBeDeleted.pop().delete();
        }
        // now we have to remove old files to get folder size lower than LOG_FOLDER_SIZE_LIMIT
        mFilesToBeDeleted.clear();
        // Lists the folder again so the size pass sees only the files that are left.
        files = waypointFileDirectory.listFiles();
        sortFiles(files);

        long folderSize = getFolderSize(waypointFileDirectory);
        if (folderSize < LOG_FOLDER_SIZE_LIMIT) {
            return;
        }

        // push files into stack until we find set of files
        // that create folder of size less than LOG_FOLDER_SIZE_LIMIT
        for (int i = 0; i < files.length; i++) {
            // Walks from the oldest file, subtracting each queued file's length until the running
            // total falls below the limit.
            if (folderSize >= LOG_FOLDER_SIZE_LIMIT) {
                File f = files[i];
                long fileLength = f.length();
                folderSize -= fileLength;
                mFilesToBeDeleted.push(f);
            } else {
                break;
            }
        }
        // delete files in filesToBeDeleted
        for (int i = mFilesToBeDeleted.size() - 1; i >= 0; i--) {
            File file = mFilesToBeDeleted.pop();
            file.delete();
        }

        return;
    }

    /**
     * Sorts in place by lastModified, oldest first. Arrays.sort on objects is stable, so ties keep
     * their listing order.
     */
    public void sortFiles(File[] files) {
        Pair[] p = new Pair[files.length];

        for (int i = 0; i < files.length; i++) {
            p[i] = new Pair(files[i]);
        }

        Arrays.sort(p);

        for (int i = 0; i < files.length; i++) {
            files[i] = p[i].f;
        }
    }

    /**
     * Sums only the lengths of direct children. The contents of subfolders are not counted.
     */
    public static long getFolderSize(File dir) {
        long size = 0;

        File[] files = dir.listFiles();
        for (File file : files)
            size += file.length();

        return size;
    }

    /**
     * Orders files by the modification time captured when the Pair is constructed.
     */
    public static class Pair implements Comparable {
        public long t;
        public File f;

        public Pair(File file) {
            this.f = file;
            t = file.lastModified();
        }

        public int compareTo(Object o) {
            long u = ((Pair) o).t;
            return t < u ? -1 : t == u ? 0 : 1;
        }
    };

}
