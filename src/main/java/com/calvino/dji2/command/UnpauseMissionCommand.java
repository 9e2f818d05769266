/*
 * Singleton command that asks the MissionController to resume a paused mission and answers the web
 * caller from the completion callback: success on no error, otherwise the error description.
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
public class UnpauseMissionCommand extends SentryCapturingCordovaCommand {

  private MissionController mMissionController;

  @Inject
  public UnpauseMissionCommand(MissionController missionController) {
    mMissionController = Preconditions.checkNotNull(missionController);
  }

  @Override
  protected void doExecute(JSONArray args, final CallbackContext callbackContext)
      throws JSONException {
    mMissionController.unPauseMissionWithCompletion(
        new CommonCallbacks.CompletionCallback() {
          @Override
          public void onResult(DJIError djiError) {
            // A null DJIError means the resume succeeded; any other value fails the call with its
            // description.
            if (djiError != null) {
              callbackContext.error(djiError.getDescription());
            } else {
              callbackContext.success();
            }
          }
        });
  }
}
