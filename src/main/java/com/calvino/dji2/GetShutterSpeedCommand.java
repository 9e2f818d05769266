/*
 * Command that reads the camera shutter speed and routes the reply through a
 * GetShutterSpeedCallback that wraps this command.
 */
package com.calvino.dji2;

import dji.common.util.CommonCallbacks;

class GetShutterSpeedCommand extends CameraCommand.CameraRunnable {

    final DDCamera camera;
    /**
     * May be null.
     */
    final CommonCallbacks.CompletionCallbackWith callback;

    GetShutterSpeedCommand(DDCamera camera, CommonCallbacks.CompletionCallbackWith callback) {
        this.camera = camera;
        this.callback = callback;
    }

    @Override public void run() {
        camera.mDJICamera.getShutterSpeed(new GetShutterSpeedCallback(this));
    }
}
