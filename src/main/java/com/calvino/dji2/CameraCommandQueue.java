/*
 * Runs camera commands one at a time in arrival order. enqueueCommand starts a command at once
 * when nothing is queued or current, and otherwise appends it. runCommand checks the command
 * against the last known camera state and mode, marks it current, arms its optional timeout on a
 * private HandlerThread, and schedules its body on a single-thread executor. Completion, retry and
 * timeout come back through per-command callbacks that act only while that command is current.
 * Completion clears pending timeouts and starts the next queued command; state and mode arrive
 * through two RxJava subjects.
 */
package com.calvino.dji2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import dji.common.camera.SettingsDefinitions.CameraMode;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class CameraCommandQueue implements CameraCommand.CommandCompletion {

    public static final String TAG = CameraCommandQueue.class.getSimpleName();

    /**
     * Each command's body starts this many milliseconds after the command is run or dequeued.
     */
    public static final int COMMAND_DELAY = 500;

    /**
     * Delay in milliseconds before a retried body runs again; it is shorter than the start delay.
     */
    public static final int RETRY_DELAY = 200;

    /**
     * A single thread, so bodies and their retries never overlap; its daemon threads do not keep
     * the process alive.
     */
    private ScheduledExecutorService mExecutorService = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactoryBuilder().setDaemon(true).setNameFormat("calvino-camera-queue-%d").build());

    /**
     * Not thread-safe by itself; the queue touches it only inside synchronized methods, apart from
     * the public getter and setter.
     */
    private Queue<CameraCommand> mCameraCommands = new LinkedList<>();

    private AtomicInteger mCameraWorkingState = new AtomicInteger(1); // Camera change working state, starts idle

    private AtomicReference<CameraMode> mCameraMode = new AtomicReference<>(DDCamera.CAPTURE_MODE);

    /**
     * Null means no command is running, and enqueueCommand uses that to decide whether to start a
     * command at once.
     */
    private AtomicReference<CameraCommand> mCurrentCommand = new AtomicReference<>(null);

    private Subscription mStateSubscription;
    private Subscription mModeSubscription;

    /**
     * Timeouts run on the HandlerThread from getThreadLooper, not on the executor, so a busy body
     * cannot hold back its own timeout.
     */
    private Handler mCommandTimeout;

    HandlerThread mHandlerThread;

    public CameraCommandQueue(PublishSubject<Integer> statePublishSubject, PublishSubject<CameraMode> modePublishSubject, boolean isRealProduct) {
        Scheduler productScheduler;
        // Without a real product both schedulers are immediate, so published updates are applied
        // synchronously on the publishing thread.
        if (isRealProduct) {
            productScheduler = Schedulers.io();
        } else {
            productScheduler = Schedulers.immediate();
        }
        Scheduler mainScheduler;
        if (isRealProduct) {
            mainScheduler = Schedulers.computation();
        } else {
            mainScheduler = Schedulers.immediate();
        }
        mStateSubscription = statePublishSubject
                .subscribeOn(productScheduler)
                .observeOn(mainScheduler)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        onNewCameraState(integer);
                    }
                });

        mModeSubscription = modePublishSubject
                .subscribeOn(productScheduler)
                .observeOn(mainScheduler)
                .subscribe(new Action1<CameraMode>() {
                    @Override
                    public void call(CameraMode cameraMode) {
                        onNewCameraMode(cameraMode);
                    }
                });

        mCommandTimeout = new Handler(getThreadLooper());
    }

    /**
     * Synchronized, so the idle check and the start or append happen as one step relative to
     * completions. Null commands are dropped.
     */
    public synchronized void enqueueCommand(CameraCommand cameraCommand) {
        if (cameraCommand != null) {
            // if there are no other tasks, run the command
            if (mCameraCommands.isEmpty() && mCurrentCommand.get() == null) {
                runCommand(cameraCommand);
            } else {
                Logger.getInstance().logConsole(Log.DEBUG, TAG, "Enqueuing command " + getCommandName(cameraCommand));
                mCameraCommands.add(cameraCommand);
            }
        }
    }

    private void runCommand(final CameraCommand cameraCommand) {
        if (cameraCommand == null || cameraCommand.getRunnable() == null) {
            return;
        }

        // A command that fails its preconditions is skipped. onCommandCompleted clears timeouts
        // and starts the next queued command before the error is logged, so a refused command
        // moves the queue on.
        if (!cameraCommand.canRun(mCameraWorkingState.get(), mCameraMode.get())) {
            onCommandCompleted();
            Logger.getInstance().log(Log.ERROR, TAG, "Unable to run command " + getCommandName(cameraCommand) + " because of invalid camera state: "
                    + mCameraMode.get().name() + " - "
                    + getCameraStateString(mCameraWorkingState.get()));
            return;
        }

        // Each body reports through its own callback, so a body that timed out can no longer
        // complete or retry the command that followed it.
        cameraCommand.getRunnable().setCompletionCallback(new CameraCommand.CommandCompletion() {
            @Override
            public void onCommandCompleted() {
                CameraCommandQueue.this.onCommandCompleted(cameraCommand);
            }

            @Override
            public void onCommandRetry() {
                CameraCommandQueue.this.onCommandRetry(cameraCommand);
            }
        });
        // Marked current before the body is scheduled, so the body's first callback already
        // matches.
        mCurrentCommand.set(cameraCommand);

        // The timeout counts from here, including the start delay. A 3000 ms timeout leaves the
        // body about 2500 ms after it starts; when it fires, the command is completed as if the
        // body had finished.
        if (cameraCommand.getTimeoutInMillis() != null) {
            mCommandTimeout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.getInstance().logConsole(Log.DEBUG, TAG, "Command " + getCommandName(cameraCommand) + " timed out");
                    onCommandCompleted(cameraCommand);
                }
            }, cameraCommand.getTimeoutInMillis());
        }
        // The body runs on the executor thread, outside this object's lock.
        mExecutorService.schedule(cameraCommand.getRunnable(), COMMAND_DELAY, TimeUnit.MILLISECONDS);
        Logger.getInstance().logConsole(Log.DEBUG, TAG, "Running command " + getCommandName(cameraCommand));
    }

    private String getCommandName(CameraCommand cameraCommand) {
        return cameraCommand.getName() != null ? cameraCommand.getName() : "";
    }

    private void runNextCommand() {
        if (!mCameraCommands.isEmpty()) {
            runCommand(mCameraCommands.poll());
        }
    }

    // *** Implements ***

    @Override
    public synchronized void onCommandCompleted() {
        // Removes every pending post, so a finished command's timeout cannot fire against the next
        // command.
        mCommandTimeout.removeCallbacksAndMessages(null);
        mCurrentCommand.set(null);
        runNextCommand();
    }

    @Override
    public synchronized void onCommandRetry() {
        // Reruns the same runnable object, so its counters carry over; with no current command the
        // retry is dropped.
        CameraCommand command = mCurrentCommand.get();
        if (command != null && command.getRunnable() != null) {
            mExecutorService.schedule(command.getRunnable(), RETRY_DELAY, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Ignored once the command is no longer current: it completed, timed out or was never run.
     */
    private synchronized void onCommandCompleted(CameraCommand cameraCommand) {
        if (mCurrentCommand.get() == cameraCommand) {
            onCommandCompleted();
        }
    }

    private synchronized void onCommandRetry(CameraCommand cameraCommand) {
        if (mCurrentCommand.get() == cameraCommand) {
            onCommandRetry();
        }
    }

    // *** Camera States ***

    public void onNewCameraState(Integer newValue) {
        Logger.getInstance().logConsole(Log.DEBUG, TAG, "New Camera State: " + getCameraStateString(newValue));
        // Only recorded here: running commands are not re-checked, and the new value counts at the
        // next runCommand.
        mCameraWorkingState.set(newValue);
    }

    public void onNewCameraMode(CameraMode newValue) {
        // A null mode is logged and dropped, keeping the last known mode.
        if (newValue != null) {
            Logger.getInstance().logConsole(Log.DEBUG, TAG, "New Camera Mode: " + newValue.name());
            mCameraMode.set(newValue);
        } else {
            Logger.getInstance().logConsole(Log.DEBUG, TAG, "New Camera Mode: null");
        }
    }

    public String getCameraStateString(Integer state) {
        // Switching on a null Integer throws NullPointerException, so callers must pass a state.
        switch (state) {
            case 4:
                return "INVALID";
            case 1:
                return "IDLE";
            case 2:
                return "SHOOTING_PHOTOS";
            case 3:
                return "RECORDING VIDEO";
            default:
                return "UNKNOWN";
        }
    }

    // *** Cleanup ***

    public void stopCameraUpdates() {
        // Stops only the state and mode feeds; the executor, its pending bodies and the timeout
        // thread keep running.
        if (mStateSubscription != null && !mStateSubscription.isUnsubscribed()) {
            mStateSubscription.unsubscribe();
        }

        if (mModeSubscription != null && !mModeSubscription.isUnsubscribed()) {
            mModeSubscription.unsubscribe();
        }
    }

    // *** Getters and setters ***

    public Integer getCameraWorkingState() {
        return mCameraWorkingState != null ? mCameraWorkingState.get() : 0;
    }

    public void setCameraWorkingState(Integer cameraWorkingState) {
        if (mCameraWorkingState != null) {
            mCameraWorkingState.set(cameraWorkingState);
        }
    }

    public CameraMode getCameraMode() {
        return mCameraMode != null ? mCameraMode.get() : DDCamera.CAPTURE_MODE;
    }

    public void setCameraMode(CameraMode cameraMode) {
        if (mCameraMode != null) {
            mCameraMode.set(cameraMode);
        }
    }

    public Queue<CameraCommand> getCameraCommands() {
        return mCameraCommands;
    }

    public void setCameraCommands(Queue<CameraCommand> cameraCommands) {
        // Replaces the queue wholesale, so commands left in the old queue are no longer run by
        // this object.
        mCameraCommands = cameraCommands;
    }

    public void setExecutorService(ScheduledExecutorService executorService) {
        mExecutorService = executorService;
    }

    public CameraCommand getCurrentCommand() {
        return mCurrentCommand != null ? mCurrentCommand.get() : null;
    }

    /**
     * A non-null value makes enqueueCommand queue new commands instead of starting them.
     */
    public void setCurrentCommand(CameraCommand cameraCommand) {
        if (mCurrentCommand != null) {
            mCurrentCommand.set(cameraCommand);
        }
    }

    private Looper getThreadLooper() {
        // Starts a new thread when none exists or the old one has died. HandlerThread.getLooper
        // blocks until the started thread has prepared its looper.
        if (mHandlerThread == null || !mHandlerThread.isAlive()) {
            mHandlerThread = new HandlerThread("CameraCommandQueueThread");
            mHandlerThread.start();
        }
        return mHandlerThread.getLooper();
    }
}
