/*
 * Event with a finished flag that stays false until setFinished runs; setFinished returns this for
 * chaining.
 */
package com.calvino.dji2.event;

public class UploadFlightLogEvent {

    private boolean mIsFinished;

    public boolean isFinished() {
        return mIsFinished;
    }

    public UploadFlightLogEvent setFinished(boolean isFinished) {
        mIsFinished = isFinished;
        return this;
    }
}
