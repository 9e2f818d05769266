/*
 * Command that requests the camera serial number; the reply is delivered to a
 * GetSerialNumberCallback that wraps this command.
 */
package com.calvino.dji2;

import dji.common.util.CommonCallbacks;

class GetSerialNumberCommand extends CameraCommand.CameraRunnable {

    final DDCamera camera;
    /**
     * Null is allowed here.
     */
    final CommonCallbacks.CompletionCallbackWith callback;

    GetSerialNumberCommand(DDCamera camera, CommonCallbacks.CompletionCallbackWith callback) {
        this.camera = camera;
        this.callback = callback;
    }

    @Override public void run() {
        camera.mDJICamera.getSerialNumber(new GetSerialNumberCallback(this));
    }
}
