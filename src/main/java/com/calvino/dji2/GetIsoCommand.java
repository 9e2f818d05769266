/*
 * Command that reads the camera ISO setting and routes the reply through a GetIsoCallback that
 * wraps this command.
 */
package com.calvino.dji2;

import dji.common.util.CommonCallbacks;

class GetIsoCommand extends CameraCommand.CameraRunnable {

    final DDCamera camera;
    /**
     * May be null.
     */
    final CommonCallbacks.CompletionCallbackWith callback;

    GetIsoCommand(DDCamera camera, CommonCallbacks.CompletionCallbackWith callback) {
        this.camera = camera;
        this.callback = callback;
    }

    @Override public void run() {
        camera.mDJICamera.getISO(new GetIsoCallback(this));
    }
}
