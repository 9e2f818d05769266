/*
 * Event reporting the launch screen was dismissed; the no-argument form means finished with no
 * message, the other sets both explicitly.
 */
package com.calvino.dji2.event;

public class DismissedLaunchScreenEvent {

    private boolean mFinished;
    private String mMessage;

    public DismissedLaunchScreenEvent() {
        this.mFinished = true;
        this.mMessage = null;
    }

    public DismissedLaunchScreenEvent(boolean finished, String message) {
        this.mFinished = finished;
        this.mMessage = message;
    }

    public boolean isFinished() {
        return mFinished;
    }

    public String getMessage() {
        return mMessage;
    }
}
