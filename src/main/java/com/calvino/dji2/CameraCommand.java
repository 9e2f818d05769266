/*
 * Describes one camera operation for the command queue: a name, a body to run, optional
 * preconditions on camera state and mode, and an optional timeout. Builder collects those fields,
 * and build copies them into a new command. The body is a CameraRunnable whose completion callback
 * is set by whoever runs it. The body reports back through completeCommand or one of the retry
 * methods. Without a callback, completion does nothing and an immediate retry reruns the body in
 * place.
 */
package com.calvino.dji2;

import android.os.Handler;
import android.util.Log;

import dji.common.camera.SettingsDefinitions.CameraMode;

import java.util.Objects;

public class CameraCommand {

    private String mName;

    private CameraRunnable mRunnable;

    /**
     * Boxed so that null can mean no requirement; canRun compares it by value.
     */
    private Integer mRequiredState;

    private CameraMode mRequiredMode;

    /**
     * Null means the queue posts no timeout for this command.
     */
    private Long mTimeoutInMillis;

    /**
     * True when either check passes. The state check passes if no state is required or it equals
     * cameraState, and the mode check works the same way. For example, required state 2 with no
     * required mode passes for any state, because the null mode check passes.
     */
    public boolean canRun(Integer cameraState, CameraMode cameraMode) {
        return (mRequiredState == null || Objects.equals(mRequiredState, cameraState)) ||
                (mRequiredMode == null || mRequiredMode == cameraMode);
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public CameraRunnable getRunnable() {
        return mRunnable;
    }

    public void setRunnable(CameraRunnable runnable) {
        mRunnable = runnable;
    }

    public Integer getRequiredState() {
        return mRequiredState;
    }

    public void setRequiredState(Integer requiredState) {
        mRequiredState = requiredState;
    }

    public CameraMode getRequiredMode() {
        return mRequiredMode;
    }

    public void setRequiredMode(CameraMode requiredMode) {
        mRequiredMode = requiredMode;
    }

    public Long getTimeoutInMillis() {
        return mTimeoutInMillis;
    }

    public void setTimeoutInMillis(Long timeoutInMillis) {
        mTimeoutInMillis = timeoutInMillis;
    }

    public interface CommandCompletion {
        void onCommandCompleted();

        void onCommandRetry();
    }

    public static class Builder {
        private String mName;
        private Integer mRequiredState;
        private CameraMode mRequiredCameraMode;
        private CameraRunnable mRunnable;
        private Long mTimeoutInMillis;

        public Builder() {

        }

        public Builder name(String name) {
            mName = name;
            return this;
        }

        /**
         * Takes an int, so once this is called the required state is never null.
         */
        public Builder requiredCameraState(int requiredState) {
            mRequiredState = requiredState;
            return this;
        }

        public Builder requiredCameraMode(CameraMode requiredCameraMode) {
            mRequiredCameraMode = requiredCameraMode;
            return this;
        }

        public Builder runnable(CameraRunnable runnable) {
            mRunnable = runnable;
            return this;
        }

        public Builder timeoutInMillis(Long timeoutInMillis) {
            mTimeoutInMillis = timeoutInMillis;
            return this;
        }

        /**
         * Each call makes a fresh command, so the builder can be reused, but every command it
         * builds holds the same runnable instance.
         */
        public CameraCommand build() {
            CameraCommand cameraCommand = new CameraCommand();
            cameraCommand.setName(mName);
            cameraCommand.setRequiredMode(mRequiredCameraMode);
            cameraCommand.setRequiredState(mRequiredState);
            cameraCommand.setRunnable(mRunnable);
            cameraCommand.setTimeoutInMillis(mTimeoutInMillis);
            return cameraCommand;
        }
    }


    public static abstract class CameraRunnable implements Runnable {
        /**
         * Budget spent by retryCommand, one per successful call. It is zero with the no-arg
         * constructor, so retryCommand then returns false.
         */
        private int mRetryCount;
        /**
         * The queue installs a fresh callback in runCommand; until then it is null.
         */
        private CommandCompletion mCompletionCallback;
        /**
         * Attempts made through retryCommandImmediately and retryCommandAfterDelay, counted apart
         * from mRetryCount.
         */
        private int mRetryAttempts;

        public CameraRunnable() {
        }

        public CameraRunnable(int retryCount) {
            mRetryCount = retryCount;
        }

        /**
         * @return true if command can retry, false otherwise
         */
        public boolean retryCommand() {
            // Each call with budget left spends one unit and asks the callback to rerun. For
            // example, built with 2, the first two calls return true and the third returns false
            // without notifying.
            if (mRetryCount > 0) {
                mRetryCount--;
                if (mCompletionCallback != null) {
                    mCompletionCallback.onCommandRetry();
                }
                return true;
            }
            return false;
        }

        /**
         * Budget of the DDCamera commands, which use the no-arg constructor and retry through
         * retryCommandImmediately or retryCommandAfterDelay: up to DDCamera.MAX_TRY_COUNTER more
         * runs.
         */
        public boolean canRetryCommand() {
            return mRetryAttempts < DDCamera.MAX_TRY_COUNTER;
        }

        /**
         * Runs this same body again without completing it, so the queue does not move on. The
         * queue reruns it after its usual retry delay; outside the queue (testing mode, no
         * completion callback) it runs again at once on this thread.
         */
        public void retryCommandImmediately(DDCamera camera, String commandName) {
            // Counted before the rerun, so canRetryCommand already sees this attempt.
            mRetryAttempts++;
            Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Retrying command " + commandName);
            if (mCompletionCallback != null) {
                mCompletionCallback.onCommandRetry();
            } else {
                run();
            }
        }

        /**
         * Same as retryCommandImmediately, after waiting delayInMillis on the camera's own thread.
         * A separate Handler is used, so DDCamera clearing its sample-photo posts does not drop
         * the retry.
         */
        public void retryCommandAfterDelay(final DDCamera camera, int delayInMillis, final String commandName) {
            // The callback is read when the post fires, so whichever callback is set at that
            // moment receives the retry.
            new Handler(camera.getSamplePhotoHandler().getLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    retryCommandImmediately(camera, commandName);
                }
            }, delayInMillis);
        }

        /**
         * Without a callback this does nothing, so outside the queue a body finishes simply by
         * returning.
         */
        public void completeCommand() {
            if (mCompletionCallback != null) {
                mCompletionCallback.onCommandCompleted();
            }
        }

        public void setCompletionCallback(CommandCompletion completionCallback) {
            mCompletionCallback = completionCallback;
        }

        public int getRetryCount() {
            return mRetryCount;
        }
    }
}
