/*
 * Command that sets the camera photo aspect ratio, held in a field named photoSize; a
 * SetPhotoSizeCallback that wraps this command handles the reply.
 */
package com.calvino.dji2;

import dji.common.camera.SettingsDefinitions;

class SetPhotoSizeCommand extends CameraCommand.CameraRunnable {

    final DDCamera camera;
    final SettingsDefinitions.PhotoAspectRatio photoSize;

    SetPhotoSizeCommand(DDCamera camera, SettingsDefinitions.PhotoAspectRatio photoSize) {
        this.camera = camera;
        this.photoSize = photoSize;
    }

    @Override public void run() {
        camera.mDJICamera.setPhotoAspectRatio(photoSize, new SetPhotoSizeCallback(this));
    }
}
