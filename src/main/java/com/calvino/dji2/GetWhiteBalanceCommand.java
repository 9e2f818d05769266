/*
 * Command that reads the camera white balance; the result reaches the caller through a
 * GetWhiteBalanceCallback that wraps this command.
 */
package com.calvino.dji2;

import dji.common.util.CommonCallbacks;

class GetWhiteBalanceCommand extends CameraCommand.CameraRunnable {

    final DDCamera camera;
    /**
     * May be null.
     */
    final CommonCallbacks.CompletionCallbackWith callback;

    GetWhiteBalanceCommand(DDCamera camera, CommonCallbacks.CompletionCallbackWith callback) {
        this.camera = camera;
        this.callback = callback;
    }

    @Override public void run() {
        camera.mDJICamera.getWhiteBalance(new GetWhiteBalanceCallback(this));
    }
}
