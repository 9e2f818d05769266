/*
 * Reads a fixed list of EXIF tags from an image file into a JSONObject of tag name to string
 * value. Tags the file lacks are left out, so the result may be empty. A file that cannot be
 * opened makes the ExifInterface constructor throw IOException out of getAttributesAsJSON.
 */
package com.calvino.dji2.utils;

import androidx.exifinterface.media.ExifInterface;

import io.sentry.Sentry;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ExifUtils {
    /**
     * Tag names passed to ExifInterface.getAttribute and reused unchanged as JSON keys; adding a
     * name here adds it to the output whenever the file has that tag.
     */
    private static String[] exifAttributes = new String[] {
            "ApertureValue",
            "ColorSpace",
            "ComponentsConfiguration",
            "CompressedBitsPerPixel",
            "Contrast",
            "CustomRendered",
            "DigitalZoomRatio",
            "ExifVersion",
            "ExposureBiasValue",
            "ExposureIndex",
            "ExposureMode",
            "ExposureProgram",
            "ExposureTime",
            "FNumber",
            "FileSource",
            "Flash",
            "FlashpixVersion",
            "FocalLengthIn35mmFilm",
            "FocalLength",
            "GPSAltitude",
            "GPSAltitudeRef",
            "GPSLatitude",
            "GPSLongitude",
            "GPSVersionID",
            "GainControl",
            "ISOSpeedRatings",
            "LightSource",
            "MaxApertureValue",
            "MeteringMode",
            "PixelXDimension",
            "PixelYDimension",
            "Saturation",
            "SceneCaptureType",
            "Sharpness",
            "ShutterSpeedValue",
            "SubjectDistanceRange",
            "SubjectDistance",
            "WhiteBalance"
    };

    public static JSONObject getAttributesAsJSON(String pathName) throws IOException {

        JSONObject jsonObject = new JSONObject();

        ExifInterface ei;
        ei = new ExifInterface(pathName);

        for (String attributeName : exifAttributes) {
            try {
                String attribute = ei.getAttribute(attributeName);
                if (attribute != null) {
                    jsonObject.put(attributeName, attribute);
                }
            } catch (JSONException e) {
                // A put that fails is reported to Sentry and the loop moves on, so one bad tag
                // does not lose the others.
                Sentry.captureException(e);
            }
        }

        return jsonObject;
    }
}
