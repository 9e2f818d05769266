/*
 * Command that asks the camera to set its focus by auto-calibration and answers the Cordova call
 * from the SDK's asynchronous callback. A valid ring value is stored in shared preferences under
 * the camera name and returned with that name. A ring value of -1 or an SDK failure is sent as an
 * error result.
 */
package com.calvino.dji2.command;

import android.util.Log;

import androidx.annotation.VisibleForTesting;

import com.calvino.dji2.DDCamera;
import com.calvino.dji2.Logger;
import com.calvino.dji2.persistence.SharedPreferencesUtil;
import com.google.common.base.Preconditions;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

import io.sentry.Sentry;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class CalibrateCameraFocusCommand extends SentryCapturingCordovaCommand {
  /**
   * The camera wrapper used both to run the calibration and to supply the name under which the
   * ring value is stored.
   */
  private DDCamera mDDCamera;
  private final CordovaInterface mCordovaInterface;

  @Inject
  public CalibrateCameraFocusCommand(DDCamera ddCamera, CordovaInterface ci) {
    mDDCamera = Preconditions.checkNotNull(ddCamera);
    mCordovaInterface = Preconditions.checkNotNull(ci);
  }

  @Override
  protected void doExecute(JSONArray args, final CallbackContext callbackContext) throws JSONException {
    Logger.getInstance().log(Log.VERBOSE, "Calibrate Camera Focus", "In CalibrateCameraFocusCommand doExecute");
    // doExecute returns at once; exactly one plugin result is sent later from onSuccess or
    // onFailure.
    mDDCamera.setFocusByAutoCalibration(
        new CommonCallbacks.CompletionCallbackWith<Integer>() {
          @Override
          public void onSuccess(Integer ringValue) {
            JSONObject jsonObject = new JSONObject();
            // -1 is treated as a failed calibration, and the error result carries the number -1 as
            // its payload instead of a message.
            if (ringValue == -1) {
              PluginResult result = new PluginResult(PluginResult.Status.ERROR, -1);
              callbackContext.sendPluginResult(result);
            } else {
              // The value is saved before the response is built, so it stays stored even if
              // building the JSON fails below.
              saveRingFocusValue(ringValue);
              // For ringValue 120 the success payload is
              // {"focusRingValue":120,"cameraName":<camera name>,"message":""}.
              try {
                jsonObject.put("focusRingValue", ringValue);
                jsonObject.put("cameraName", mDDCamera.getName());
                jsonObject.put("message", "");
                Logger.getInstance().log(Log.VERBOSE, "Calibrate Camera Focus", "In CalibrateCameraFocusCommand onSuccess: " + jsonObject);
                PluginResult result = new PluginResult(PluginResult.Status.OK, jsonObject);
                callbackContext.sendPluginResult(result);
              } catch (JSONException error) {
                Logger.getInstance().log(Log.VERBOSE, "Calibrate Camera Focus", "In CalibrateCameraFocusCommand onFailure: " + error);
                // A JSON failure is reported to the caller as an error and also captured to
                // Sentry.
                PluginResult result = new PluginResult(PluginResult.Status.ERROR,
                        error.getLocalizedMessage());
                callbackContext.sendPluginResult(result);
                Sentry.captureException(error);
              }

            }
          }

          @Override
          public void onFailure(DJIError djiError) {
            // The SDK error's description becomes the error message sent back to the caller.
            PluginResult result = new PluginResult(PluginResult.Status.ERROR,
                    djiError.getDescription());
            callbackContext.sendPluginResult(result);
          }
        });
  }

  @VisibleForTesting
  public void saveRingFocusValue(Integer ringValue) {
    String cameraName = mDDCamera.getName();
    // Null or empty names fall back to "NoCameraName", so cameras without a name share that one
    // map entry.
    if (cameraName == null || cameraName.isEmpty()) { cameraName = "NoCameraName"; }
    // Stores the value as a string in the "camera_focus_ring_values" map keyed by camera name, so
    // a later calibration of the same camera overwrites its entry.
    SharedPreferencesUtil.putEntryToHashMapString(mCordovaInterface.getActivity(), "camera_focus_ring_values", cameraName, "" + ringValue);
  }
}
