// Stand-in for the DJI Mobile SDK (a device; not available here): the video decoder for a surface; there is no video decoding here, it counts the frames it is given.
package dji.sdk.codec;

import android.content.Context;
import android.graphics.SurfaceTexture;

public class DJICodecManager {

    private int framesReceived;

    public DJICodecManager(Context context, SurfaceTexture surface, int width, int height) {
    }

    public synchronized void sendDataToDecoder(byte[] videoBuffer, int size) {
        framesReceived++;
    }

    public synchronized void cleanSurface() {
        framesReceived = 0;
    }
}
