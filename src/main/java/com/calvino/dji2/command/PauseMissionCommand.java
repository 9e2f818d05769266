/*
 * Asks the mission controller to pause the mission and answers the Cordova call once the
 * controller reports back.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.mission.MissionController;
import com.google.common.base.Preconditions;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

@Singleton
public class PauseMissionCommand extends SentryCapturingCordovaCommand {

    private MissionController mMissionController;

    @Inject
    public PauseMissionCommand(MissionController controller) {
        // The controller is checked for null at construction. The same controller serves every
        // call because the command is a singleton.
        mMissionController = Preconditions.checkNotNull(controller);
    }

    @Override
    protected void doExecute(JSONArray args, final CallbackContext callbackContext
    ) throws JSONException {
        mMissionController.pauseMissionWithCompletion(new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                // A non-null DJIError becomes an error reply carrying only its description. Null
                // means the pause worked, and an empty success is sent.
                if (djiError != null) {
                    callbackContext.error(djiError.getDescription());
                } else {
                    callbackContext.success();
                }
            }
        });
    }

}
