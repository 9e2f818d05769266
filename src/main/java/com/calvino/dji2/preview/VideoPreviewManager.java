/*
 * Builds the video view and its VideoPreview, and tracks whether the preview is running.
 * setBaseProduct inflates the video layout, wraps its TextureView in a new VideoPreview for that
 * product, and tries to start it. Without an earlier setContext nothing is built. mVideoStarted
 * holds the last start result and is cleared by stopPreview. The frame helpers forward to the
 * current VideoPreview; with none they do nothing or return false.
 */
package com.calvino.dji2.preview;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.ViewGroup;

import androidx.annotation.VisibleForTesting;

import com.calvino.beta.R;
import com.calvino.dji2.Logger;

import dji.sdk.base.BaseProduct;

public class VideoPreviewManager {

    private static final String TAG = VideoPreviewManager.class.getSimpleName();
    private Context mContext;
    private VideoPreview mPreview;
    private BaseProduct mProduct;
    private TextureView mVideoView;
    /**
     * True only when the last startPreview found a preview that reported a valid product.
     */
    private boolean mVideoStarted;
    private ViewGroup mVideoContainerView;

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public VideoPreview getPreview() {
        return mPreview;
    }

    @VisibleForTesting
    public BaseProduct getDjiProduct() {
        return mProduct;
    }

    /**
     * setContext must come first, or initView returns early and any earlier preview stays in
     * place.
     */
    public void setBaseProduct(BaseProduct djiProduct) {
        mProduct = djiProduct;
        initView();
    }

    /**
     * Checks that the context is valid and initializes the view components.
     * Successful execution of this method must be enforced to guarantee the proper behaviour of it's class.
     */
    public void initView() {
        if (getContext() == null) {
            Logger.getInstance().log(Log.DEBUG, TAG, "initView() cannot start - missing valid context");
            return;
        }

        Logger.getInstance().log(Log.DEBUG, TAG, "initView() process started");
        // The view must exist before setupPreview, because VideoPreview throws
        // IllegalArgumentException for a null TextureView.
        initializeViewComponents();
        setupPreview();
        Logger.getInstance().log(Log.DEBUG, TAG, "initView() process completed with success");
    }

    /**
     * Initializes the video preview if possible
     */
    private void setupPreview() {
        // Each call replaces mPreview with a new VideoPreview bound to the current view and
        // product, and then starts it.
        mPreview = new VideoPreview(getVideoView(), getDjiProduct());
        Logger.getInstance().log(Log.DEBUG, TAG, "VideoPreview created with success");

        startPreview();
        if (mVideoStarted) {
            Logger.getInstance().log(Log.DEBUG, TAG, "VideoPreview started with success");
        } else {
            Logger.getInstance().log(Log.DEBUG, TAG, "VideoPreview did not start");
        }
    }

    public void startPreview() {
        // With no preview, this sets false without calling anything.
        mVideoStarted = getPreview() != null && getPreview().startPreview();
    }

    public void stopPreview() {
        if (getPreview() != null) {
            getPreview().stopPreview();
            mVideoStarted = false;
        }
    }

    public boolean isVideoStarted() {
        return mVideoStarted;
    }

    /**
     * True when frames have arrived since the preview last started or was reset.
     */
    public boolean haveFrames() {
        return getPreview() != null && getPreview().gotFrame();
    }

    public void resetGotFrame() {
        if (getPreview() != null) {
            getPreview().resetGotFrame();
        }
    }

    private void initializeViewComponents() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so it is not attached here; the TextureView's
        // surface, and with it the codec manager, appears only once the container is attached to a
        // window.
        mVideoContainerView = (ViewGroup) inflater.inflate(R.layout.video_view_layout, null, false);
        // The layout must contain a TextureView with id video_view; otherwise mVideoView is null
        // and creating the VideoPreview throws.
        mVideoView = getVideoContainerView().findViewById(R.id.video_view);
    }

    public TextureView getVideoView() {
        return mVideoView;
    }

    @VisibleForTesting
    public ViewGroup getVideoContainerView() {
        return mVideoContainerView;
    }

    @VisibleForTesting
    public void setVideoContainerView(ViewGroup videoContainerView) {
        mVideoContainerView = videoContainerView;
    }

    @VisibleForTesting
    public void setPreviewFrameListener(VideoPreview.PreviewFrameListener previewFrameListener) {
        VideoPreview videoPreview = getPreview();
        if (videoPreview != null) {
            videoPreview.setCameraFeedListener(previewFrameListener);
        }
    }
}
