/*
 * Unlocks fly zones: the first argument, a JSON array of zone ids, becomes an integer list passed
 * to FlyZoneManager, whose completion callback reports success or the error description to the
 * caller.
 */
package com.calvino.dji2.command;

import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dagger.Lazy;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.flightcontroller.FlyZoneManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

import javax.inject.Inject;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class UnlockNoFlyZonesCommand extends SentryCapturingCordovaCommand {

  private Lazy<FlyZoneManager> flyZoneManager;

  @Inject
  public UnlockNoFlyZonesCommand(Lazy<FlyZoneManager> flyZoneManager) {
    this.flyZoneManager = Preconditions.checkNotNull(flyZoneManager);
  }

  @Override
  protected void doExecute(JSONArray args, final CallbackContext callbackContext)
      throws JSONException {
    // Throws JSONException if the first argument is missing or not an array.
    JSONArray zoneIds = args.getJSONArray(0);
    // TypeToken keeps the element type past erasure, so Gson yields Integers; [12, 34] becomes a
    // list of 12 and 34.
    Type type = new TypeToken<ArrayList<Integer>>() {}.getType();
    ArrayList<Integer> unlockList = new Gson().fromJson(zoneIds.toString(), type);
    flyZoneManager
        .get()
        .unlockFlyZones(
            unlockList,
            new CommonCallbacks.CompletionCallback() {
              @Override
              public void onResult(DJIError djiError) {
                if (djiError == null) {
                  callbackContext.success();
                } else {
                  callbackContext.error(djiError.getDescription());
                }
              }
            });
    // Logged once the unlock request has been issued, whatever its outcome.
    Log.i("NoFlyZone", "Called unlockNoFlyZones with:  " + args.toString());
  }
}
