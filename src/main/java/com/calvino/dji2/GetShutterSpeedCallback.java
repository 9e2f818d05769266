/*
 * Passes the camera's shutter speed setting, or the error, on to the callback of
 * GetShutterSpeedCommand, then calls completeCommand on that command whichever way the request
 * ends.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

class GetShutterSpeedCallback implements CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ShutterSpeed> {
    final GetShutterSpeedCommand command;

    GetShutterSpeedCallback(GetShutterSpeedCommand command) {
        this.command = command;
    }

    @Override
    public void onSuccess(SettingsDefinitions.ShutterSpeed shutterSpeed) {
        Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Get shutter speed succeeded");
        // Guarded because the command may have been built with no callback.
        if (command.callback != null) {
            command.callback.onSuccess(shutterSpeed);
        }
        // Comes after the callback, so the value is handed on before the command completes.
        command.completeCommand();
    }

    @Override
    public void onFailure(DJIError djiError) {
        Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format("Get shutter speed failed with error: %s", djiError.getDescription()));
        if (command.callback != null) {
            command.callback.onFailure(djiError);
        }
        command.completeCommand();
    }
}
