/*
 * Forwards the camera's WhiteBalance setting, or the error, to the callback of
 * GetWhiteBalanceCommand, and calls completeCommand on that command on both paths.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.camera.WhiteBalance;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

class GetWhiteBalanceCallback implements CommonCallbacks.CompletionCallbackWith<WhiteBalance> {
    final GetWhiteBalanceCommand command;

    GetWhiteBalanceCallback(GetWhiteBalanceCommand command) {
        this.command = command;
    }

    @Override
    public void onSuccess(WhiteBalance whiteBalance) {
        Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Get white balance succeeded");
        // With a null caller callback the value is dropped after the success log.
        if (command.callback != null) {
            command.callback.onSuccess(whiteBalance);
        }
        command.completeCommand();
    }

    @Override
    public void onFailure(DJIError djiError) {
        Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format("Get white balance failed with error: %s", djiError.getDescription()));
        if (command.callback != null) {
            command.callback.onFailure(djiError);
        }
        // Failure ends the command just as success does; nothing is retried.
        command.completeCommand();
    }
}
