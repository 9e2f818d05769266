/*
 * Command that requests the camera firmware version and hands the reply to a
 * GetFirmwareVersionCallback that wraps this command.
 */
package com.calvino.dji2;

import dji.common.util.CommonCallbacks;

class GetFirmwareVersionCommand extends CameraCommand.CameraRunnable {

    final DDCamera camera;
    final CommonCallbacks.CompletionCallbackWith callback;

    GetFirmwareVersionCommand(DDCamera camera, CommonCallbacks.CompletionCallbackWith callback) {
        this.camera = camera;
        this.callback = callback;
    }

    @Override public void run() {
        // A new callback object on each run ties each reply to this command.
        camera.mDJICamera.getFirmwareVersion(new GetFirmwareVersionCallback(this));
    }
}
