/*
 * Measures a mission's duration from two wall-clock timestamps and tracks a state code. start
 * records the start time and sets the in-progress state, stop records the stop time and sets the
 * stopped state, and reset zeroes both times and returns to not started.
 */
package com.calvino.dji2.mission;

/**
 * Keeps track of the time elapsed between a mission start and end
 */
public class MissionTimer {
    private long mStartTimeInMillis;
    private long mStopTimeInMillis;
    private int mCurrentState;

    public static final int STATE_NOT_STARTED = -1;
    public static final int STATE_IN_PROGRESS = 2;
    public static final int STATE_STOPPED = 3;

    public MissionTimer() {
        this.mStartTimeInMillis = 0;
        this.mStopTimeInMillis = 0;
        this.mCurrentState = STATE_NOT_STARTED;
    }

    public void start() {
        // Uses the wall clock, so changes to the device time shift the measured duration.
        this.mStartTimeInMillis = System.currentTimeMillis();
        this.mCurrentState = STATE_IN_PROGRESS;
    }

    public void stop() {
        this.mStopTimeInMillis = System.currentTimeMillis();
        this.mCurrentState = STATE_STOPPED;
    }

    public void reset() {
        this.mStartTimeInMillis = 0;
        this.mStopTimeInMillis = 0;
        this.mCurrentState = STATE_NOT_STARTED;
    }

    /**
     * Gets the difference between the stop time and the start time.
     * @return Mission time in seconds
     */
    public long getElapsedTimeInSeconds() {
        // Integer division truncates, so 2,999 ms gives 2 seconds. The result is only a mission
        // duration after start and then stop; before stop, mStopTimeInMillis still holds 0 or an
        // earlier value.
        return (mStopTimeInMillis - mStartTimeInMillis) / 1000;
    }

    public int getState() {
        return mCurrentState;
    }

    /**
     * Any int is accepted here, without checking it against the three state constants.
     */
    public void setState(int state) {
        mCurrentState = state;
    }

    public long getStartTimeInMillis() {
        return mStartTimeInMillis;
    }

    public void setStartTimeInMillis(long startTime) {
        mStartTimeInMillis = startTime;
    }

    public long getStopTimeInMillis() {
        return mStopTimeInMillis;
    }

    public void setStopTimeInMillis(long stopTime) {
        mStopTimeInMillis = stopTime;
    }
}
