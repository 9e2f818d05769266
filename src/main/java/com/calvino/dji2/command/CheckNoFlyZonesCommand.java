package com.calvino.dji2.command;

import androidx.annotation.VisibleForTesting;

import com.calvino.dji2.DDFlyZoneManager;
import com.calvino.dji2.model.DDNoFlyZone;
import com.calvino.dji2.model.DDWaypoint;
import com.calvino.dji2.utils.WaypointUtils;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;

import dagger.Lazy;

import dji.sdk.flightcontroller.FlyZoneManager;

import io.sentry.Sentry;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the waypoints from the first argument against fly zones. This runs only when custom
 * unlock zones are supported; otherwise the caller gets an error.
 */
@Singleton
public class CheckNoFlyZonesCommand extends SentryCapturingCordovaCommand {

  private static final String FLY_ZONE = "FlyZone";
  /**
   * Lazy so the FlyZoneManager is not obtained until a check actually runs.
   */
  private Lazy<FlyZoneManager> flyZoneManager;

  // datastructures for unit tests only
  private DDFlyZoneManager ddFlyZoneManager;
  private ArrayList<DDWaypoint> waypoints;

  @Inject
  public CheckNoFlyZonesCommand(Lazy<FlyZoneManager> flyZoneManager) {
    this.flyZoneManager = Preconditions.checkNotNull(flyZoneManager);
  }

  // Constructor for testing
  @VisibleForTesting
  CheckNoFlyZonesCommand(Lazy<FlyZoneManager> flyZoneManager, DDFlyZoneManager ddFlyZoneManager,
                         ArrayList<DDWaypoint> waypoints) {
    this.flyZoneManager = Preconditions.checkNotNull(flyZoneManager);
    this.ddFlyZoneManager = Preconditions.checkNotNull(ddFlyZoneManager);
    this.waypoints = Preconditions.checkNotNull(waypoints);
  }

  @Override
  protected void doExecute(JSONArray args, final CallbackContext callbackContext) throws
      JSONException {

    // depending on whether or not this test is running, this will retrieve the waypoints from the
    // arguments passed in from the command, or the injected waypoints from the test for testing
    DDFlyZoneManager ddFlyZoneManager = getDDFlyZoneManager();
    // args.getJSONArray(0) is evaluated even when test waypoints are injected, so the first
    // argument must be an array in every case.
    ArrayList<DDWaypoint> waypoints = getDDWaypointFromRawWaypoints(args.getJSONArray(0));

    if (ddFlyZoneManager.isCustomUnlockZoneSupported()) {
      ddFlyZoneManager.checkForFlyZones(waypoints, new DDFlyZoneManager.FlyZoneManagerInterface() {

        @Override
        public void successCallback(ArrayList<DDNoFlyZone> noFlyZones, String status) {
          JSONObject response = new JSONObject();
          try {
            // A null or empty list reports "clear" and drops the status string.
            if (noFlyZones == null || noFlyZones.size() == 0) {
              response.put("status", "clear");
            } else {
              response.put("status", status);
              response.put("noFlyZones", new JSONArray(new Gson().toJson(noFlyZones)));
            }
          } catch (JSONException ex) {
            // On failure the exception goes to Sentry, and the callback still gets success with
            // whatever fields were already put.
            Sentry.captureException(ex);
          }
          callbackContext.success(response);
        }

        @Override
        public void errorCallback(String response) {
          callbackContext.error(response);
        }
      });
    } else {
      callbackContext.error("Custom Unlock Zone not enabled");
    }
  }

  /**
   * If it's unit testing, it returns the ddFlyZoneManager that was constructed for testing,
   * otherwise it returns a new ddFlyZoneManager
   *
   * @return DDFlyZoneManager
   */
  private DDFlyZoneManager getDDFlyZoneManager() {
    // Without an injected manager, a new DDFlyZoneManager is created on every call.
    return (ddFlyZoneManager != null) ? ddFlyZoneManager :
        new DDFlyZoneManager(flyZoneManager.get());
  }

  /**
   * This checks the injected variable waypoints. If it's not null, for unit tests, returns the injected
   * waypoints. When this is running as an actual command the injected variable waypoints will be null
   * and this will return the waypoints derived from the JSONArray
   */
  private ArrayList<DDWaypoint> getDDWaypointFromRawWaypoints(JSONArray rawWaypoints) {
    return (waypoints != null) ? waypoints : WaypointUtils.getDDWaypointFromRawWaypoints(rawWaypoints);
  }
}
