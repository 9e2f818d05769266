// Stand-in for the DJI Mobile SDK (a device; not available here): the one thread the stand-in answers, reports and flies on, as the SDK's own threads do on a device.
package dji.sdk;

import android.os.Handler;
import android.os.HandlerThread;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

public final class StandInThread {

    private static Handler sHandler;

    private StandInThread() {
    }

    /** A looper thread, so callbacks may create Handlers; timers run on the Android clock. */
    public static synchronized Handler handler() {
        if (sHandler == null || !sHandler.getLooper().getThread().isAlive()) {
            HandlerThread thread = new HandlerThread("DJISDKStandIn");
            thread.setDaemon(true);
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        return sHandler;
    }

    public static void post(Runnable runnable) {
        handler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler().postDelayed(runnable, delayMillis);
    }

    /** Answers a command once, later on this thread; a null error means success. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void result(final CommonCallbacks.CompletionCallback callback, final DJIError error) {
        if (callback != null) {
            post(() -> callback.onResult(error));
        }
    }

    public static <T> void success(final CommonCallbacks.CompletionCallbackWith<T> callback, final T value) {
        if (callback != null) {
            post(() -> callback.onSuccess(value));
        }
    }

    public static void failure(final CommonCallbacks.CompletionCallbackWith<?> callback, final DJIError error) {
        if (callback != null) {
            post(() -> callback.onFailure(error));
        }
    }
}
