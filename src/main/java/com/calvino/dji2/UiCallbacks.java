/*
 * Holds one Cordova CallbackContext per kind of UI event, so native code can later send results
 * back to the JavaScript side that registered it. Every field is volatile, so a context stored on
 * one thread is seen by other threads that read it. Most getters wrap the field in a Guava
 * Optional, which stays absent until a setter has run. getDirectS3Upload and
 * getFlightLogPostProcessing instead return the raw field, which may be null. Some setters reject
 * null, while setMainStatus, setDroneConnectionChange, setDiagnostics, setDirectS3Upload and
 * setFlightLogPostProcessing accept it and so clear the registration.
 */
package com.calvino.dji2;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import org.apache.cordova.CallbackContext;

public class UiCallbacks {

    volatile private CallbackContext mainStatus;
    volatile private CallbackContext missionStatus;
    volatile private CallbackContext waypointProgress;
    volatile private CallbackContext takeOff;
    volatile private CallbackContext battery;
    volatile private CallbackContext imageEvent;
    volatile private CallbackContext setMission;
    volatile private CallbackContext warning;
    volatile private CallbackContext waypoints;
    volatile private CallbackContext tracking;
    volatile private CallbackContext checkWaypointsReady;
    volatile private CallbackContext notifications;
    volatile private CallbackContext droneConnectionChange;
    volatile private CallbackContext links;
    volatile private CallbackContext diagnostics;
    volatile private CallbackContext flightLogUploads;
    volatile private CallbackContext directS3Upload;
    volatile private CallbackContext flightLogPostProcessing;

    public Optional<CallbackContext> getMainStatus() {
        // fromNullable turns an unset field into Optional.absent, so callers test isPresent
        // instead of checking for null.
        return Optional.fromNullable(mainStatus);
    }

    public void setMainStatus(CallbackContext callbackContext) {
        // Null is stored as given, after which getMainStatus is absent.
        mainStatus = callbackContext;
    }

    public Optional<CallbackContext> getMissionStatus() {
        return Optional.fromNullable(missionStatus);
    }

    public void setMissionStatus(CallbackContext callbackContext) {
        // checkNotNull throws NullPointerException before the assignment, so a null argument
        // leaves the previous context registered. The other checked setters below behave the same
        // way.
        missionStatus = Preconditions.checkNotNull(callbackContext);
    }

    public Optional<CallbackContext> getWaypointProgress() {
        return Optional.fromNullable(waypointProgress);
    }

    public void setWaypointProgress(CallbackContext callbackContext) {
        waypointProgress = Preconditions.checkNotNull(callbackContext);
    }

    public Optional<CallbackContext> getTakeOff() {
        return Optional.fromNullable(takeOff);
    }

    public void setTakeOff(CallbackContext callbackContext) {
        takeOff = Preconditions.checkNotNull(callbackContext);
    }

    public Optional<CallbackContext> getBattery() {
        return Optional.fromNullable(battery);
    }

    public void setBattery(CallbackContext callbackContext) {
        battery = Preconditions.checkNotNull(callbackContext);
    }

    public Optional<CallbackContext> getImageEvent() {
        return Optional.fromNullable(imageEvent);
    }

    public void setImageEvent(CallbackContext callbackContext) {
        imageEvent = Preconditions.checkNotNull(callbackContext);
    }

    public Optional<CallbackContext> getSetMission() {
        return Optional.fromNullable(setMission);
    }

    public void setSetMission(CallbackContext callbackContext) {
        setMission = Preconditions.checkNotNull(callbackContext);
    }

    public Optional<CallbackContext> getWarning() {
        return Optional.fromNullable(warning);
    }

    public void setWarning(CallbackContext callbackContext) {
        warning = Preconditions.checkNotNull(callbackContext);
    }

    public Optional<CallbackContext> getWaypoints() {
        return Optional.fromNullable(waypoints);
    }

    public void setWaypoints(CallbackContext callbackContext) {
        waypoints = Preconditions.checkNotNull(callbackContext);
    }

    public Optional<CallbackContext> getTracking() {
        return Optional.fromNullable(tracking);
    }

    public void setTracking(CallbackContext callbackContext) {
        tracking = Preconditions.checkNotNull(callbackContext);
    }

    public Optional<CallbackContext> getCheckWaypointsReady() {
        return Optional.fromNullable(checkWaypointsReady);
    }

    public void setCheckWaypointsReady(CallbackContext callbackContext) {
        checkWaypointsReady = Preconditions.checkNotNull(callbackContext);
    }

    public Optional<CallbackContext> getNotifications() {
        return Optional.fromNullable(notifications);
    }

    public void setNotifications(CallbackContext callbackContext) {
        notifications = Preconditions.checkNotNull(callbackContext);
    }

    public Optional<CallbackContext> getLinks() {
        return Optional.fromNullable(links);
    }

    public void setLinks(CallbackContext callbackContext) {
        links = Preconditions.checkNotNull(callbackContext);
    }

    public Optional<CallbackContext> getDroneConnectionChange() {
        return Optional.fromNullable(droneConnectionChange);
    }

    public void setDroneConnectionChange(CallbackContext callbackContext) {
        // Unlike most setters, this one stores null, after which getDroneConnectionChange is
        // absent.
        droneConnectionChange = callbackContext;
    }

    public void setDiagnostics(CallbackContext callbackContext) {
        // Accepts null, which makes getDiagnostics absent.
        diagnostics = callbackContext;
    }

    public Optional<CallbackContext> getDiagnostics() {
        return Optional.fromNullable(diagnostics);
    }

    public Optional<CallbackContext> getFlightLogUploads() {
        return Optional.fromNullable(flightLogUploads);
    }

    public void setFlightLogUploads(CallbackContext callbackContext) {
        flightLogUploads = Preconditions.checkNotNull(callbackContext);
    }

    public CallbackContext getDirectS3Upload() {
        // Returns the field itself rather than an Optional, so callers must handle null
        // themselves.
        return directS3Upload;
    }

    public void setDirectS3Upload(CallbackContext callbackContext) {
        directS3Upload = callbackContext;
    }

    public CallbackContext getFlightLogPostProcessing() {
        // Like getDirectS3Upload, this returns the raw field, which is null until a context is
        // set.
        return flightLogPostProcessing;
    }

    public void setFlightLogPostProcessing(CallbackContext callbackContext) {
        flightLogPostProcessing = callbackContext;
    }
}
