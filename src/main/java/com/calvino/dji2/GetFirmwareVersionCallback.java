/*
 * Passes the firmware version string from the camera, or the error, to the callback of
 * GetFirmwareVersionCommand, then calls completeCommand on that command on both paths.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

class GetFirmwareVersionCallback implements CommonCallbacks.CompletionCallbackWith<String> {
    final GetFirmwareVersionCommand command;

    GetFirmwareVersionCallback(GetFirmwareVersionCommand command) {
        this.command = command;
    }

    @Override
    public void onSuccess(String firmware) {
        Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Get firmware version succeeded");
        // No caller callback is required; when it is null the result is only logged.
        if (command.callback != null) {
            command.callback.onSuccess(firmware);
        }
        command.completeCommand();
    }

    @Override
    public void onFailure(DJIError djiError) {
        Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format("Get firmware version failed with error: %s", djiError.getDescription()));
        if (command.callback != null) {
            command.callback.onFailure(djiError);
        }
        // Failure completes the command the same way success does, with no retry here.
        command.completeCommand();
    }
}
