/*
 * Command that sets image sharpness on the camera and leaves reporting to a SetSharpnessCallback
 * that wraps this command.
 */
package com.calvino.dji2;

class SetSharpnessCommand extends CameraCommand.CameraRunnable {

    final DDCamera camera;
    final Integer imageSharpness;

    SetSharpnessCommand(DDCamera camera, Integer imageSharpness) {
        this.camera = camera;
        this.imageSharpness = imageSharpness;
    }

    @Override public void run() {
        camera.mDJICamera.setSharpness(imageSharpness, new SetSharpnessCallback(this));
    }
}
