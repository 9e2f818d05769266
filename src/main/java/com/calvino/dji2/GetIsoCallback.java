/*
 * Hands the camera's ISO setting, or the error, to the callback of GetIsoCommand, then calls
 * completeCommand on that command whichever way the request ends.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

class GetIsoCallback implements CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ISO> {
    final GetIsoCommand command;

    GetIsoCallback(GetIsoCommand command) {
        this.command = command;
    }

    @Override
    public void onSuccess(SettingsDefinitions.ISO iso) {
        Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Get ISO succeeded");
        // A null caller callback is tolerated; the result is then only logged.
        if (command.callback != null) {
            command.callback.onSuccess(iso);
        }
        command.completeCommand();
    }

    @Override
    public void onFailure(DJIError djiError) {
        Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format("Get ISO failed with error: %s", djiError.getDescription()));
        if (command.callback != null) {
            command.callback.onFailure(djiError);
        }
        // No retry on failure; the command is completed just as on success.
        command.completeCommand();
    }
}
