/*
 * Command that sets the photo file format on the camera; the outcome is handled by a
 * SetPhotoFormatCallback built around this command.
 */
package com.calvino.dji2;

import dji.common.camera.SettingsDefinitions;

class SetPhotoFormatCommand extends CameraCommand.CameraRunnable {

    final DDCamera camera;
    final SettingsDefinitions.PhotoFileFormat photoFormat;

    SetPhotoFormatCommand(DDCamera camera, SettingsDefinitions.PhotoFileFormat photoFormat) {
        this.camera = camera;
        this.photoFormat = photoFormat;
    }

    @Override public void run() {
        camera.mDJICamera.setPhotoFileFormat(photoFormat, new SetPhotoFormatCallback(this));
    }
}
