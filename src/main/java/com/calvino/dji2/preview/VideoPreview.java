/*
 * Connects the primary DJI video feed to a TextureView. Each feed buffer goes to a DJICodecManager
 * that decodes it onto the view's surface, then to an optional frame listener. The codec manager
 * follows the surface through the SurfaceTextureListener callbacks: it is created when the surface
 * becomes available, rebuilt on resize and cleaned when the surface is destroyed. startPreview
 * subscribes the feed callback and reports whether the product can supply video; stopPreview
 * unsubscribes it. The callback sets mGotFrame, and startPreview or resetGotFrame clears it, so
 * callers can tell whether frames have arrived since.
 */
package com.calvino.dji2.preview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import androidx.annotation.NonNull;

import dji.common.product.Model;
import dji.sdk.base.BaseProduct;
import dji.sdk.camera.Camera;
import dji.sdk.camera.VideoFeeder;
import dji.sdk.codec.DJICodecManager;

public class VideoPreview implements TextureView.SurfaceTextureListener {

    private static final String TAG = VideoPreview.class.getSimpleName();
    private DJICodecManager mCodecManager;
    private TextureView mVideoView;
    private BaseProduct mProduct;
    private Camera mCamera;
    private VideoFeeder.VideoDataListener mReceivedVideoDataCallBack;
    private PreviewFrameListener mCameraFeedListener;
    /**
     * Set true after each buffer reaches the decoder; cleared by startPreview and resetGotFrame.
     */
    private boolean mGotFrame;

    public VideoPreview(@NonNull TextureView videoView, BaseProduct product) {
        // The check is still needed because @NonNull is not enforced at run time.
        if (videoView == null) {
            throw new IllegalArgumentException(
                    String.format("A valid %s is needed to initialize the VideoPreview", TextureView.class.getSimpleName()));
        }
        mVideoView = videoView;
        mProduct = product;
        mVideoView.setSurfaceTextureListener(this);

        // Buffers that arrive before a codec manager exists are dropped, and neither the listener
        // nor mGotFrame sees them.
        mReceivedVideoDataCallBack = (videoBuffer, size) -> {
            // The field is copied to a local, so if cleanCodecManager nulls it between the check
            // and the use, this call cannot throw NullPointerException.
            final DJICodecManager codecManager = mCodecManager;
            if (codecManager == null) {
                return;
            }

            codecManager.sendDataToDecoder(videoBuffer, size);

            if (mCameraFeedListener != null) {
                mCameraFeedListener.onFrameAvailable(videoBuffer);
            }

            mGotFrame = true;
        };
    }

    public PreviewFrameListener getCameraFeedListener() {
        return mCameraFeedListener;
    }

    public TextureView getTextureView() {
        return mVideoView;
    }

    public BaseProduct getDjiProduct() {
        return mProduct;
    }

    public boolean gotFrame() {
        return mGotFrame;
    }

    public Context getContext() {
        return mVideoView.getContext();
    }

    public boolean isCodecManagerInitialized() {
        return mCodecManager != null;
    }

    public void resetGotFrame() {
        mGotFrame = false;
    }

    /**
     * Re-registers this object as the surface listener, since stopPreview clears it. A known model
     * is valid only if it has a camera; UNKNOWN_AIRCRAFT is valid with an air link that has a
     * Lightbridge link; no product is invalid. The feed callback is added even when the result is
     * false.
     */
    public boolean startPreview() {
        final boolean valid;
        if (mVideoView != null) {
            mVideoView.setSurfaceTextureListener(this);
        }
        setVideoFeedCallback(getReceivedVideoDataCallBack());
        if (mProduct != null) {
            if (!Model.UNKNOWN_AIRCRAFT.equals(mProduct.getModel())) {
                // The mCamera is available after initialization.
                mCamera = mProduct.getCamera();
                valid = mCamera != null;
            } else {
                valid = mProduct.getAirLink() != null && mProduct.getAirLink().getLightbridgeLink() != null;
            }
        } else {
            valid = false;
        }
        // Cleared so that gotFrame reports only frames received after this start.
        mGotFrame = false;
        return valid;
    }

    public void stopPreview() {
        if (mVideoView != null) {
            mVideoView.setSurfaceTextureListener(null);
        }
        setVideoFeedCallback(null);
    }

    /**
     * A non-null listener is added to the primary feed; null removes mReceivedVideoDataCallBack,
     * whatever listener was added before.
     */
    private void setVideoFeedCallback(VideoFeeder.VideoDataListener videoDataListener) {
        final VideoFeeder videoFeeder = VideoFeeder.getInstance();
        if (videoFeeder != null) {
            // Choose primary camera
            if (videoDataListener != null) {
                videoFeeder.getPrimaryVideoFeed().addVideoDataListener(videoDataListener);
            } else {
                videoFeeder.getPrimaryVideoFeed().removeVideoDataListener(mReceivedVideoDataCallBack);
            }
        }
    }

    public void setCodecManager(DJICodecManager codecManager) {
        mCodecManager = codecManager;
    }

    public void initCodecManager(SurfaceTexture surface, int width, int height) {
        mCodecManager = new DJICodecManager(getContext(), surface, width, height);
    }

    public VideoFeeder.VideoDataListener getReceivedVideoDataCallBack() {
        return mReceivedVideoDataCallBack;
    }

    public void setCameraFeedListener(PreviewFrameListener cameraFeedListener) {
        mCameraFeedListener = cameraFeedListener;
    }

    /**
     * Needs an existing codec manager, or it throws NullPointerException;
     * onSurfaceTextureDestroyed checks for one first.
     */
    public void cleanCodecManager() {
        mCodecManager.cleanSurface();
        mCodecManager = null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Creation is skipped when a manager already exists, for example one passed to
        // setCodecManager.
        if (!isCodecManagerInitialized()) {
            initCodecManager(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // The feed is unsubscribed first, so no buffer reaches the old decoder while it is cleaned
        // and replaced at the new size; the feed is subscribed again last.
        stopPreview();
        cleanCodecManager();
        initCodecManager(surface, width, height);
        startPreview();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (isCodecManagerInitialized()) {
            cleanCodecManager();
        }

        // Returning false tells Android the SurfaceTexture is not released by this callback and is
        // left for the app to release.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Receives each raw buffer after it has been sent to the decoder.
     */
    public interface PreviewFrameListener {
        void onFrameAvailable(byte[] videoBuffer);
    }
}
