/*
 * Holds a snapshot of camera settings, together with a message and a user distance, for
 * serialization to JSON with Gson. Every camera setting is kept as a String, so values are written
 * exactly as given, with no parsing or range check. Records are filled either through the
 * fourteen-argument constructor or through the no-argument constructor followed by setters. The
 * class does not send anything to a logger itself.
 */
package com.calvino.dji2.loggingmodels;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ReadyForTakeOff extends LogMetaDataObject {
    @SerializedName("whiteBalance") String whiteBalance;
    @SerializedName("iso") String iso;
    @SerializedName("shutterSpeed") String shutterSpeed;
    @SerializedName("exposureCompensation") String exposureCompensation;
    @SerializedName("exposureMode") String exposureMode;
    @SerializedName("aperture") String aperture;
    @SerializedName("imageSharpness") String imageSharpness;
    @SerializedName("photoSize") String photoSize;
    @SerializedName("photoFormat") String photoFormat;
    @SerializedName("focusMode") String focusMode;
    @SerializedName("captureInterval") String captureInterval;
    @SerializedName("captureMode") String captureMode;
    @SerializedName("message") String message;
    /**
     * The only non-String field here; when it is null, Gson's default settings leave the
     * userDistance key out instead of writing a number.
     */
    @SerializedName("userDistance") Double userDistance;

    /**
     * Leaves every field null, so none of these keys appears in the JSON until the setters run.
     */
    public ReadyForTakeOff() {
    }

    /**
     * The first thirteen parameters are all Strings assigned by position, so swapping two
     * arguments at a call site still compiles and quietly writes values under the wrong keys.
     */
    public ReadyForTakeOff(
            String whiteBalance,
            String iso,
            String shutterSpeed,
            String exposureCompensation,
            String exposureMode,
            String aperture,
            String imageSharpness,
            String photoSize,
            String photoFormat,
            String focusMode,
            String captureInterval,
            String captureMode,
            String message,
            Double userDistance) {
        this.whiteBalance = whiteBalance;
        this.iso = iso;
        this.shutterSpeed = shutterSpeed;
        this.exposureCompensation = exposureCompensation;
        this.exposureMode = exposureMode;
        this.aperture = aperture;
        this.imageSharpness = imageSharpness;
        this.photoSize = photoSize;
        this.photoFormat = photoFormat;
        this.focusMode = focusMode;
        this.captureInterval = captureInterval;
        this.captureMode = captureMode;
        this.message = message;
        this.userDistance = userDistance;
    }

    /**
     * Passing ReadyForTakeOff.class makes Gson reflect over this class and its superclass, so
     * every field declared here is written.
     */
    @Override
    public String serialize() {
        Gson gson = new Gson();
        return gson.toJson(this, ReadyForTakeOff.class);
    }

    /**
     * The getters and setters below only read and write the fields and do no conversion.
     */
    public String getWhiteBalance() {
        return whiteBalance;
    }

    public void setWhiteBalance(String whiteBalance) {
        this.whiteBalance = whiteBalance;
    }

    public String getIso() {
        return iso;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

    public String getShutterSpeed() {
        return shutterSpeed;
    }

    public void setShutterSpeed(String shutterSpeed) {
        this.shutterSpeed = shutterSpeed;
    }

    public String getExposureCompensation() {
        return exposureCompensation;
    }

    public void setExposureCompensation(String exposureCompensation) {
        this.exposureCompensation = exposureCompensation;
    }

    public String getExposureMode() {
        return exposureMode;
    }

    public void setExposureMode(String exposureMode) {
        this.exposureMode = exposureMode;
    }

    public String getAperture() {
        return aperture;
    }

    public void setAperture(String aperture) {
        this.aperture = aperture;
    }

    public String getImageSharpness() {
        return imageSharpness;
    }

    public void setImageSharpness(String imageSharpness) {
        this.imageSharpness = imageSharpness;
    }

    public String getPhotoSize() {
        return photoSize;
    }

    public void setPhotoSize(String photoSize) {
        this.photoSize = photoSize;
    }

    public String getPhotoFormat() {
        return photoFormat;
    }

    public void setPhotoFormat(String photoFormat) {
        this.photoFormat = photoFormat;
    }

    public String getFocusMode() {
        return focusMode;
    }

    public void setFocusMode(String focusMode) {
        this.focusMode = focusMode;
    }

    public String getCaptureInterval() {
        return captureInterval;
    }

    public void setCaptureInterval(String captureInterval) {
        this.captureInterval = captureInterval;
    }

    public String getCaptureMode() {
        return captureMode;
    }

    public void setCaptureMode(String captureMode) {
        this.captureMode = captureMode;
    }


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * May return null, because the distance is boxed and neither constructor requires a value for
     * it.
     */
    public Double getUserDistance() {
        return userDistance;
    }

    public void setUserDistance(Double userDistance) {
        this.userDistance = userDistance;
    }
}
