/*
 * Command that asks the camera for its exposure compensation; the answer arrives later in a
 * GetExposureCompensationCallback built around this command.
 */
package com.calvino.dji2;

import dji.common.util.CommonCallbacks;

class GetExposureCompensationCommand extends CameraCommand.CameraRunnable {

    final DDCamera camera;
    /**
     * May be null; the callback checks before use.
     */
    final CommonCallbacks.CompletionCallbackWith callback;

    GetExposureCompensationCommand(DDCamera camera, CommonCallbacks.CompletionCallbackWith callback) {
        this.camera = camera;
        this.callback = callback;
    }

    @Override public void run() {
        camera.mDJICamera.getExposureCompensation(new GetExposureCompensationCallback(this));
    }
}
