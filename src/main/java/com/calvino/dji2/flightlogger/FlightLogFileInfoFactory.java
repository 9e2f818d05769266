/*
 * Rebuilds a FlightLogFileInfo from a path by splitting the file name into plan id, stamps and
 * extension.
 */
package com.calvino.dji2.flightlogger;

import java.io.File;

public class FlightLogFileInfoFactory {

    public static FlightLogFileInfo getFlightLogFileInfo(String filePath) {
        File file = new File(filePath);
        String dir = file.getParent();
        // A bare name has no parent, so the root "/" is used as the directory.
        if (dir == null) {
            dir = "/";
        }
        String fileName = file.getName();
        // Stripped twice so "p_A_B.log.gz" becomes "p_A_B"; a name with one extension is
        // unaffected by the second strip.
        String baseFileName = stripFileExtension(stripFileExtension(fileName));

        String[] parts = baseFileName.split("_");
        // Names with fewer than three underscore-separated parts yield null, so callers must
        // handle null.
        if (parts.length < 3) {
            return null;
        }

        // The first segment becomes planId and the last two become the stamps; any middle segments
        // are dropped.
        String planId = parts[0];
        String startedAt = parts[parts.length - 2];
        String stoppedAt = parts[parts.length - 1];
        String ext = getFileExtension(fileName);
        // Keeps the inner extension for compressed logs, e.g. "p_A_B.log.gz" yields ext "log.gz".
        if (ext != null && ext.equals("gz")) {
            ext = getFileExtension(fileName.replaceAll("\\.gz$", "")) + ".gz";
        }

        // flightId is not part of the name, so it comes back empty.
        return new FlightLogFileInfo(dir, "", planId, startedAt, stoppedAt, ext);
    }

    private static String stripFileExtension(String fileName) {
        return splitOnExtension(fileName)[0];
    }

    private static String getFileExtension(String fileName) {
        String[] split = splitOnExtension(fileName);
        return split.length > 1 ? split[1] : null;
    }

    // splits the name at its last dot
    private static String[] splitOnExtension(String fileName) {
        return fileName.split("\\.(?=[^\\\\.]+$)");
    }
}
