/*
 * Command that reads the camera's optical zoom focal length; the result is reported through a
 * GetFocalLengthCallback that wraps this command.
 */
package com.calvino.dji2;

import dji.common.util.CommonCallbacks;

class GetFocalLengthCommand extends CameraCommand.CameraRunnable {

    final DDCamera camera;
    /**
     * Null is allowed.
     */
    final CommonCallbacks.CompletionCallbackWith callback;

    GetFocalLengthCommand(DDCamera camera, CommonCallbacks.CompletionCallbackWith callback) {
        this.camera = camera;
        this.callback = callback;
    }

    @Override public void run() {
        camera.mDJICamera.getOpticalZoomFocalLength(new GetFocalLengthCallback(this));
    }
}
