/*
 * Forwards the camera serial number string, or the error, to the callback of
 * GetSerialNumberCommand, then calls completeCommand on that command on both success and failure.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

class GetSerialNumberCallback implements CommonCallbacks.CompletionCallbackWith<String> {
    final GetSerialNumberCommand command;

    GetSerialNumberCallback(GetSerialNumberCommand command) {
        this.command = command;
    }

    @Override
    public void onSuccess(String serialNumber) {
        Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Get serial number succeeded");
        // Only invoked when the command was given a callback; otherwise the number goes nowhere,
        // since the success log does not include it.
        if (command.callback != null) {
            command.callback.onSuccess(serialNumber);
        }
        command.completeCommand();
    }

    @Override
    public void onFailure(DJIError djiError) {
        Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format("Get serial number failed with error: %s", djiError.getDescription()));
        if (command.callback != null) {
            command.callback.onFailure(djiError);
        }
        command.completeCommand();
    }
}
