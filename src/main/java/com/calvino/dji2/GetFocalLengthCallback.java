/*
 * Forwards the optical zoom focal length read from the camera, as an Integer, or the error, to the
 * callback of GetFocalLengthCommand, then calls completeCommand on that command.
 */
package com.calvino.dji2;

import android.util.Log;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

class GetFocalLengthCallback implements CommonCallbacks.CompletionCallbackWith<Integer> {
    final GetFocalLengthCommand command;

    GetFocalLengthCallback(GetFocalLengthCommand command) {
        this.command = command;
    }

    @Override
    public void onSuccess(Integer integer) {
        Logger.getInstance().logConsole(Log.DEBUG, DDCamera.TAG, "Get focal length succeeded");
        // Skipped when the command was built with a null callback.
        if (command.callback != null) {
            command.callback.onSuccess(integer);
        }
        command.completeCommand();
    }

    @Override
    public void onFailure(DJIError djiError) {
        Logger.getInstance().log(Log.ERROR, DDCamera.TAG, String.format("Get focal length failed with error: %s", djiError.getDescription()));
        if (command.callback != null) {
            command.callback.onFailure(djiError);
        }
        // Called on failure too, mirroring the success path.
        command.completeCommand();
    }
}
