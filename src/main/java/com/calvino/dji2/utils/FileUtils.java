/*
 * Recursive file helpers built on java.io.File and Guava's Files.copy: moving a directory tree,
 * copying a file into a directory, deleting a tree and walking a tree with a callback. copy always
 * treats its second argument as a directory and keeps the source file's name, and moveDirectory
 * uses it for each file.
 */
package com.calvino.dji2.utils;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    public static void moveDirectory(File src, File dest) throws IOException {

        // A missing source, or one that is not a directory, returns without changes or error.
        if (!src.exists() || !src.isDirectory() || !(src.length() > 0)) {
            return;
        }

        // Files are copied into dest and subdirectories are moved into dest under their own names.
        // Each source is deleted only after its copy returns, so a throwing copy keeps that file.
        for (File file : src.listFiles()) {
            if (file.isDirectory()) {
                moveDirectory(file, new File(dest, file.getName()));
            } else {
                copy(file, dest);
            }
            file.delete();
        }

    }

    public static void copy(String src, String dest) throws IOException {
        File inputFile = new File(src);
        File outputFile = new File(dest);
        copy(inputFile, outputFile);
    }

    public static void copy(File inputFile, File outputDirectory) throws IOException {
        if (!inputFile.exists()) {
            return;
        }

        // mkdirs also creates missing parents. Its result is not checked, so if it fails, the
        // failure surfaces as an IOException from Files.copy.
        if (!outputDirectory.exists()) {
            outputDirectory.mkdirs();
        }

        File outputFile = new File(outputDirectory, inputFile.getName());

        Files.copy(inputFile, outputFile);
    }

    public static boolean deleteDir(File dir) {
        // Depth first: children are deleted before their parent. The first failure stops the walk
        // and returns false, leaving the remaining entries in place.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }


    public static void getTreeFiles(String folderPath, FoundFile callback) {
        File folder = new File(folderPath);
        // Only non-directory entries reach the callback, as absolute paths. Directories are
        // descended into in the order File.list returns, which is not sorted.
        if (!folder.isDirectory()) return;

        for (String fileName : folder.list()) {
            File file = new File(folder, fileName);
            String path = file.getAbsolutePath();
            if (file.isDirectory()) {
                getTreeFiles(path, callback);
            } else {
                callback.onFile(path);
            }
        }
    }
}
