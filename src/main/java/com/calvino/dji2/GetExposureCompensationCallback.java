/*
 * Relays the result of an asynchronous exposure compensation read to the callback held by
 * GetExposureCompensationCommand. It then calls completeCommand on that command, on success and on
 * failure alike.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

class GetExposureCompensationCallback implements CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ExposureCompensation> {
    final GetExposureCompensationCommand command;

    GetExposureCompensationCallback(GetExposureCompensationCommand command) {
        this.command = command;
    }

    @Override
    public void onSuccess(SettingsDefinitions.ExposureCompensation exposureCompensation) {
        Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Get exposure compensation succeeded");
        // The command may have been built with a null callback; the value is then only logged.
        if (command.callback != null) {
            command.callback.onSuccess(exposureCompensation);
        }
        // Runs after the caller's callback, so the value is handed on before the command
        // completes.
        command.completeCommand();
    }

    @Override
    public void onFailure(DJIError djiError) {
        Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format("Get exposure compensation failed with error: %s", djiError.getDescription()));
        if (command.callback != null) {
            command.callback.onFailure(djiError);
        }
        command.completeCommand();
    }
}
