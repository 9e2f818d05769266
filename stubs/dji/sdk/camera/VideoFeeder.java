// Stand-in for the DJI Mobile SDK (a device; not available here): the camera's live video; while listeners are added it feeds them a small frame five times a second once the aircraft is connected.
package dji.sdk.camera;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dji.sdk.StandInThread;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

/**
 * Every listener gets the same six-byte frame every 200 ms while an aircraft is connected, with no
 * picture in it, whereas the SDK's feed carries the camera's actual encoded video stream.
 */
public class VideoFeeder {

    public interface VideoDataListener {
        void onReceive(byte[] videoBuffer, int size);
    }

    public static class VideoFeed {

        private static final long FRAME_INTERVAL_MILLIS = 200;

        private final List<VideoDataListener> listeners = new CopyOnWriteArrayList<>();
        private final Runnable feed = this::feed;

        public synchronized boolean addVideoDataListener(VideoDataListener listener) {
            if (listener == null || listeners.contains(listener)) {
                return false;
            }
            listeners.add(listener);
            if (listeners.size() == 1) {
                StandInThread.handler().removeCallbacks(feed);
                StandInThread.post(feed);
            }
            return true;
        }

        public synchronized boolean removeVideoDataListener(VideoDataListener listener) {
            boolean removed = listeners.remove(listener);
            if (listeners.isEmpty()) {
                StandInThread.handler().removeCallbacks(feed);
            }
            return removed;
        }

        /** One H.264 access-unit delimiter stands in for a frame. */
        private void feed() {
            if (DJISDKManager.getInstance().getProduct() instanceof Aircraft) {
                for (VideoDataListener listener : listeners) {
                    byte[] frame = {0, 0, 0, 1, 9, 0x10};
                    listener.onReceive(frame, frame.length);
                }
            }
            synchronized (this) {
                StandInThread.handler().removeCallbacks(feed);
                if (!listeners.isEmpty()) {
                    StandInThread.postDelayed(feed, FRAME_INTERVAL_MILLIS);
                }
            }
        }
    }

    private static VideoFeeder sInstance;

    private final VideoFeed primaryVideoFeed = new VideoFeed();

    public static synchronized VideoFeeder getInstance() {
        if (sInstance == null) {
            sInstance = new VideoFeeder();
        }
        return sInstance;
    }

    public VideoFeed getPrimaryVideoFeed() {
        return primaryVideoFeed;
    }
}
