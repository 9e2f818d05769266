/*
 * Wraps a DJI Aircraft to report its flight limits and to fetch flight controller identity
 * details. getFlightLimitation runs three SDK queries in turn: max height, then whether the radius
 * limit is on, then the radius value. Each query races a 5000 ms timeout posted on a private
 * HandlerThread, and whichever of reply or timeout comes first moves on to the next stage. A
 * timeout falls back to the values last cached in mCachedFlightLimitation, or to the defaults. The
 * constructor also starts retrying fetches of the firmware version and serial number, whose
 * getters return an empty string until a reply arrives.
 */
package com.calvino.dji2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.products.Aircraft;

import io.sentry.Sentry;

public class DDAircraft {
    /**
     * Radius reported on a radius timeout when nothing is cached, and the radius a fresh cache
     * starts with.
     */
    private static final int DEFAULT_MAX_RADIUS = 4000;
    private static final String TAG = DDAircraft.class.getSimpleName();
    /**
     * Height used when the height query times out with nothing cached, and the height a fresh
     * cache starts with.
     */
    public static final int DEFAULT_MAX_HEIGHT = 4000;
    /**
     * Radius reported in place of a real radius whenever the radius limit is found to be off, from
     * the SDK or from the cache.
     */
    public static final int MAXIMUM_RADIUS = 10000000;

    /**
     * Milliseconds each stage waits for a reply, so a chain that times out at all three stages
     * reports after about 15000 ms.
     */
    private static final int FLIGHT_CHECK_TIMEOUT = 5000;

    /**
     * Base delay in milliseconds for the fetch retries: attempt n sleeps n times this, giving 100,
     * 200, 300 and 400 ms before attempts two to five.
     */
    public final static int COMMAND_RETRIES_DELAY = 100;
    /**
     * Cap on attempt numbers: a fetch started with retryCount 0 is tried at most five times before
     * the error is logged.
     */
    public final static int COMMAND_RETRIES = 5;

    private String mFlightControllerFirmwareVersion;
    private String mFlightControllerSerialNumber;

    private Aircraft mDJIAircraft;
    private HandlerThread mHandlerThread;
    private AircraftInformationManager mAircraftInformationManager;
    private Logger mLogger;
    /**
     * Last values the SDK returned, created on the first successful reply and read by every
     * timeout fallback; it outlives a single getFlightLimitation call.
     */
    private AircraftFlightLimitations mCachedFlightLimitation;
    /**
     * Carries the timeout runnables; it runs on mHandlerThread unless replaced with setHandler.
     */
    private Handler handler;

    public DDAircraft(Aircraft droneManager, Logger logger) {
        mAircraftInformationManager = AircraftInformationManager.getInstance();
        handler = new Handler(getThreadLooper());

        if (droneManager == null) {
            throw new IllegalArgumentException("DJIAircraft cannot be null");
        }

        if (logger == null) {
            throw new IllegalArgumentException("Logger cannot be null");
        }

        mDJIAircraft = droneManager;
        mLogger = logger;
        mAircraftInformationManager.setModel(droneManager.getModel());

        // Both fetches start after mLogger is set, so their final failure can be logged; 0 is the
        // count of attempts already made.
        setFlightControllerFirmwareVersion(COMMAND_RETRIES_DELAY, 0);
        fetchFlightControllerSerialNumber(COMMAND_RETRIES_DELAY, 0);
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Aircraft getDjiAircraft() {
        return mDJIAircraft;
    }

    public FlightController getDjiFlightController() {
        return mDJIAircraft.getFlightController();
    }

    public Logger getLogger() {
        return mLogger;
    }

    /**
     * Throws UnsupportedOperationException when the callback or flight controller is null.
     * Otherwise it returns at once, and flightLimitationCallback later gets one outcome, from the
     * SDK callback thread or the handler thread.
     */
    public void getFlightLimitation(final FlightLimitationCallback flightLimitationCallback) {
        if (flightLimitationCallback == null) {
            throw new UnsupportedOperationException("A valid " + FlightLimitationCallback.class.getSimpleName() + " is needed to obtain the flight limitation");
        }

        final FlightController flightController = getDjiFlightController();
        if (flightController == null) {
            throw new UnsupportedOperationException("A valid " + FlightController.class.getSimpleName() + " is needed to perform this operation");
        }

        // Only the first of the timeout and the reply continues the chain
        final AtomicBoolean maxFlightHeightHandled = new AtomicBoolean(false);

        // On timeout, fall back to the cached height (or the default) and continue with the radius check
        final Runnable onMaxFlightHeightTimeout = new Runnable() {
            @Override
            public void run() {
                if (!maxFlightHeightHandled.compareAndSet(false, true))
                    return;
                // With no cache the chain continues with height 4000; with a cache it uses the
                // last height the SDK returned.
                int heightWhenTimeout = mCachedFlightLimitation != null ? mCachedFlightLimitation.getMaxFlightHeight() : DEFAULT_MAX_HEIGHT;
                checkMaxFlightRadiusEnable(heightWhenTimeout, flightLimitationCallback);
            }
        };

        // Posted before the query is sent, so a reply that never comes still ends this stage.
        handler.postDelayed(onMaxFlightHeightTimeout, FLIGHT_CHECK_TIMEOUT);

        flightController.getMaxFlightHeight(new CommonCallbacks.CompletionCallbackWith<Integer>() {
            @Override
            public void onSuccess(Integer installedMaxHeight) {
                // The cache is updated before the guard, so a reply that loses the race to the
                // timeout still refreshes the values later fallbacks use.
                cacheMaxFlightHeight(installedMaxHeight);
                if (!maxFlightHeightHandled.compareAndSet(false, true))
                    return;
                checkMaxFlightRadiusEnable(installedMaxHeight, flightLimitationCallback);
                // Removing the timeout after the next stage has begun does no harm, because the
                // guard already keeps it from acting.
                handler.removeCallbacks(onMaxFlightHeightTimeout);
            }

            @Override
            public void onFailure(DJIError djiError) {
                mLogger.log(Log.ERROR, TAG, String.format("Get max flight height failed with error: %s", djiError.getDescription()));
                if (!maxFlightHeightHandled.compareAndSet(false, true))
                    return;
                // A failed reply ends the whole chain with failure; the cached height is used only
                // on timeout, never here.
                flightLimitationCallback.onFlightLimitationFailure(djiError);
                handler.removeCallbacks(onMaxFlightHeightTimeout);
            }
        });
    }

    /**
     * Second stage, asking whether the radius limit is enabled. If it is, the chain goes on to
     * checkMaxFlightRadiusValue with the same height; if not, it reports success with mMaxHeight
     * and MAXIMUM_RADIUS. Being public, it can start the chain here with a known height.
     */
    public void checkMaxFlightRadiusEnable(final int mMaxHeight, final FlightLimitationCallback flightLimitationCallback) {
        // Only the first of the timeout and the reply continues the chain
        final AtomicBoolean maxFlightRadiusEnableHandled = new AtomicBoolean(false);

        final Runnable onMaxFlightRadiusEnableTimeout = new Runnable() {
            @Override
            public void run() {
                if (!maxFlightRadiusEnableHandled.compareAndSet(false, true))
                    return;
                // With no cache the limit is taken as enabled, so a timeout here goes on to the
                // radius query; if that also times out, it reports 4000.
                boolean checkMaxFlightRadius = mCachedFlightLimitation != null ? mCachedFlightLimitation.isMaxFlightRadiusEnable() : true;
                if (checkMaxFlightRadius)
                    checkMaxFlightRadiusValue(mMaxHeight, flightLimitationCallback);
                else
                    flightLimitationCallback.onFlightLimitationSuccess(mMaxHeight, MAXIMUM_RADIUS);
            }
        };
        handler.postDelayed(onMaxFlightRadiusEnableTimeout, FLIGHT_CHECK_TIMEOUT);

        getDjiFlightController().getMaxFlightRadiusLimitationEnabled(new CommonCallbacks.CompletionCallbackWith<Boolean>() {
            @Override
            public void onSuccess(Boolean isEnabled) {
                // Cached even when the timeout has already won, as in the height stage.
                cacheMaxFlightRadiusEnable(isEnabled);
                if (!maxFlightRadiusEnableHandled.compareAndSet(false, true))
                    return;

                handler.removeCallbacks(onMaxFlightRadiusEnableTimeout);
                if (isEnabled)
                    checkMaxFlightRadiusValue(mMaxHeight, flightLimitationCallback);
                else
                    flightLimitationCallback.onFlightLimitationSuccess(mMaxHeight, MAXIMUM_RADIUS);
            }

            @Override
            public void onFailure(DJIError djiError) {
                handler.removeCallbacks(onMaxFlightRadiusEnableTimeout);
                mLogger.log(Log.ERROR, TAG, String.format("Get max flight radius failed with error: %s", djiError.getDescription()));
                if (!maxFlightRadiusEnableHandled.compareAndSet(false, true))
                    return;
                flightLimitationCallback.onFlightLimitationFailure(djiError);
            }
        });
    }

    /**
     * Last stage, reporting the height it was given together with a radius from the SDK, from the
     * cache, or DEFAULT_MAX_RADIUS.
     */
    private void checkMaxFlightRadiusValue(final int mMaxHeight, final FlightLimitationCallback flightLimitationCallback) {
        // Only the first of the timeout and the reply reports the result
        final AtomicBoolean maxFlightRadiusHandled = new AtomicBoolean(false);

        final Runnable onMaxFlightRadiusTimeout = new Runnable() {
            @Override
            public void run() {
                if (!maxFlightRadiusHandled.compareAndSet(false, true))
                    return;
                // If the cache holds radius 1200, a timeout reports the passed height with 1200;
                // with no cache it reports 4000.
                int mMaxFlightRadius = mCachedFlightLimitation != null ? mCachedFlightLimitation.getMaxFlightRadius() : DEFAULT_MAX_RADIUS;
                flightLimitationCallback.onFlightLimitationSuccess(mMaxHeight, mMaxFlightRadius);
            }
        };
        handler.postDelayed(onMaxFlightRadiusTimeout, FLIGHT_CHECK_TIMEOUT);

        getDjiFlightController().getMaxFlightRadius(new CommonCallbacks.CompletionCallbackWith<Integer>() {
            @Override
            public void onSuccess(Integer restrictiveRadius) {
                handler.removeCallbacks(onMaxFlightRadiusTimeout);
                cacheMaxFlightRadius(restrictiveRadius);
                if (!maxFlightRadiusHandled.compareAndSet(false, true))
                    return;
                flightLimitationCallback.onFlightLimitationSuccess(mMaxHeight, restrictiveRadius);

            }

            @Override
            public void onFailure(DJIError djiError) {
                handler.removeCallbacks(onMaxFlightRadiusTimeout);
                mLogger.log(Log.ERROR, TAG, String.format ("Get max flight radius failed with error: %s", djiError.getDescription()));
                if (!maxFlightRadiusHandled.compareAndSet(false, true))
                    return;
                flightLimitationCallback.onFlightLimitationFailure(djiError);
            }
        });
    }

    /**
     * Each cache helper builds the cache lazily with defaults, so caching only height 500 leaves
     * the radius limit on and the radius at 4000 until those replies arrive.
     */
    private void cacheMaxFlightHeight(@Nullable Integer mFlightMaxHeight) {
        if (mCachedFlightLimitation == null)
            mCachedFlightLimitation = new AircraftFlightLimitations();

        mCachedFlightLimitation.setMaxFlightHeight(mFlightMaxHeight);
    }

    private void cacheMaxFlightRadiusEnable(@Nullable Boolean mFlightMaxRadiusEnable) {
        if (mCachedFlightLimitation == null)
            mCachedFlightLimitation = new AircraftFlightLimitations();

        mCachedFlightLimitation.setMaxFlightRadiusEnable(mFlightMaxRadiusEnable);
    }

    private void cacheMaxFlightRadius(@Nullable Integer mFlightMaxRadius) {
        if (mCachedFlightLimitation == null)
            mCachedFlightLimitation = new AircraftFlightLimitations();

        mCachedFlightLimitation.setMaxFlightRadius(mFlightMaxRadius);
    }

    public String getFirmwarePackageVersion() {
        return mDJIAircraft.getFirmwarePackageVersion();
    }

    public String getFlightControllerFirmwareVersion() {
        return mFlightControllerFirmwareVersion;
    }

    /**
     * Clears the stored version to an empty string, then asks the flight controller for it. On
     * failure it sleeps waitForFCTimer times the attempt number on the thread that delivered the
     * failure, then calls itself with that number. Starting from 0, this makes up to five attempts
     * with pauses of 100, 200, 300 and 400 ms, then logs one error.
     */
    public void setFlightControllerFirmwareVersion(final int waitForFCTimer, final int retryCount) {
        mFlightControllerFirmwareVersion = "";
        mDJIAircraft.getFlightController().getFirmwareVersion(new CommonCallbacks.CompletionCallbackWith<String>() {
            // Attempt number of this call, one above the count passed in; it sets both the sleep
            // length and the stop test.
            int retries = retryCount + 1;
            @Override
            public void onSuccess(String version) {
                mFlightControllerFirmwareVersion = version;
            }

            @Override
            public void onFailure(DJIError djiError) {
                if (retries < COMMAND_RETRIES){
                    try {
                        Thread.sleep(waitForFCTimer * retries);
                    } catch (InterruptedException e) {
                        // An interrupted sleep is reported to Sentry, and the retry still goes
                        // ahead at once.
                        Sentry.captureException(e);
                    }
                    setFlightControllerFirmwareVersion(waitForFCTimer, retries);
                } else {
                    if (mLogger != null)
                        mLogger.log(Log.ERROR, TAG, String.format ("Cannot get FlightController Firmware version: %s", djiError.getDescription()) );
                }
            }
        });
	}

    public String getFlightControllerSerialNumber() {
        return mFlightControllerSerialNumber;
    }

    /**
     * Same retry scheme as setFlightControllerFirmwareVersion, applied to the serial number, which
     * reads as empty until a reply arrives.
     */
    public void fetchFlightControllerSerialNumber(final int waitForFCTimer, final int retryCount) {
        mFlightControllerSerialNumber = "";
        mDJIAircraft.getFlightController().getSerialNumber(new CommonCallbacks.CompletionCallbackWith<String>() {
            int retries = retryCount + 1;
            @Override
            public void onSuccess(String serialNumber) {
                mFlightControllerSerialNumber = serialNumber;
            }

            @Override
            public void onFailure(DJIError djiError) {
                if (retries < COMMAND_RETRIES){
                    try {
                        Thread.sleep(waitForFCTimer * retries);
                    } catch (InterruptedException e) {
                        Sentry.captureException(e); }
                    fetchFlightControllerSerialNumber(waitForFCTimer, retries);
                } else {
                    if (mLogger!= null)
                        mLogger.log(Log.ERROR, TAG, String.format ("Cannot get FlightController serial number: %s", djiError.getDescription()));
                }
            }
        });
	}

    /**
     * Starts a new HandlerThread when none exists or the last one has ended. getLooper blocks
     * until the thread's looper is ready, so the Handler built from it can post at once.
     */
    private Looper getThreadLooper() {
        if (mHandlerThread == null || !mHandlerThread.isAlive()) {
            mHandlerThread = new HandlerThread("DDAircraftThread");
            mHandlerThread.start();
        }
        return mHandlerThread.getLooper();
    }

    /**
     * Mutable snapshot of the three limits, starting from DEFAULT_MAX_HEIGHT, the radius limit on
     * and DEFAULT_MAX_RADIUS; every setter ignores null, so a missing value keeps the previous
     * one.
     */
    public class AircraftFlightLimitations {
        Integer mMaxFlightHeight;
        Boolean mMaxFlightRadiusEnable;
        Integer mMaxFlightRadius;

        public AircraftFlightLimitations() {
            mMaxFlightHeight = DEFAULT_MAX_HEIGHT;
            mMaxFlightRadiusEnable = true;
            mMaxFlightRadius = DEFAULT_MAX_RADIUS;
        }

        public Integer getMaxFlightHeight() {
            return mMaxFlightHeight;
        }

        public void setMaxFlightHeight(Integer mMaxFlightHeight) {
            if(mMaxFlightHeight != null)
                this.mMaxFlightHeight = mMaxFlightHeight;
        }

        public Boolean isMaxFlightRadiusEnable() {
            return mMaxFlightRadiusEnable;
        }

        public Integer getMaxFlightRadius() {
            return mMaxFlightRadius;
        }

        public void setMaxFlightRadius(Integer mMaxFlightRadius) {
            if(mMaxFlightRadius != null)
                this.mMaxFlightRadius = mMaxFlightRadius;
        }

        public void setMaxFlightRadiusEnable(Boolean mMaxFlightRadiusEnable) {
            if(mMaxFlightRadiusEnable != null )
                this.mMaxFlightRadiusEnable = mMaxFlightRadiusEnable;
        }
    }

    /**
     * Receives the outcome of getFlightLimitation; on success, maxRadius is MAXIMUM_RADIUS
     * whenever the radius limit was found off.
     */
    public interface FlightLimitationCallback {
        void onFlightLimitationSuccess(int maxHeight, int maxRadius);

        void onFlightLimitationFailure(DJIError djiError);

        void onFlightLimitationFailure(String message);
    }
}
