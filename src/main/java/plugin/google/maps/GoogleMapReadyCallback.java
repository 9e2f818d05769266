/*
 * Finishes map setup once the Google map is ready. It stores the map on the shared GoogleMaps
 * controller, builds the draggable marker manager, applies style, controls and preferences from
 * params, and registers the controller as the map's event listener. It then either hands the
 * native view plugin the five-element args or schedules the initial fitBounds. It reports the
 * outcome once on callbackContext, either directly or after the my-location exec returns.
 */
package plugin.google.maps;

import android.os.Handler;
import android.util.Log;

import com.calvino.beta.CalviNoApplication;
import com.calvino.dji2.Logger;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;

import plugin.dronedeploy.nativeview.NativeView;
import utils.PluginUtil;

class GoogleMapReadyCallback implements OnMapReadyCallback
{
    final GoogleMaps maps;
    final JSONObject params;
    final JSONArray args;
    final CallbackContext callbackContext;

    GoogleMapReadyCallback(GoogleMaps maps, JSONObject params, JSONArray args, CallbackContext callbackContext)
    {
        this.maps = maps;
        this.params = params;
        this.args = args;
        this.callbackContext = callbackContext;
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        // Stored first, since every later step, including the marker manager just below, reads
        // maps.map.
        maps.map = googleMap;

        // Add marker event listener
        //----------------------------------------
        maps.draggableMarkerManager = new DDDraggableMarkerManager(maps.map, maps.mapView, maps.mapWrapper,
                maps.cordova.getActivity().getApplicationContext());
        maps.draggableMarkerManager.setOnMarkerDragListener(maps);
        maps.draggableMarkerManager.setOnMarkerClickListener(maps);

        try
        {
            // map style
            if (params.has("styles"))
            {
                String styles = params.getString("styles");

                // styles is the raw JSON string for MapStyleOptions; the type is set to normal,
                // the map type that custom styles apply to.
                MapStyleOptions options = new MapStyleOptions(styles);
                maps.map.setMapStyle(options);
                maps.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }


            if (params.has("controls"))
            {
                JSONObject controls = params.getJSONObject("controls");
                if (controls.has("indoorPicker"))
                {
                    // Any value set here is overridden by the forced setIndoorEnabled(false) that
                    // follows.
                    Boolean enableIndoorPicker = controls.getBoolean("indoorPicker");
                    maps.map.setIndoorEnabled(enableIndoorPicker);
                }

            }

            //force disable indoor map
            maps.map.setIndoorEnabled(false);

            // Set event listeners
            maps.map.setOnCameraMoveListener(maps);
            maps.map.setOnInfoWindowClickListener(maps);
            maps.map.setOnMapClickListener(maps);
            maps.map.setOnMapLoadedCallback(maps);
            maps.map.setOnMapLongClickListener(maps);
            maps.map.setOnMyLocationButtonClickListener(maps);
            maps.map.setOnIndoorStateChangeListener(maps);
            maps.map.setOnCameraIdleListener(maps);

            // Intercept marker clicks; only untagged markers are reported.
            maps.map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener()
            {
                @Override
                public boolean onMarkerClick(Marker marker)
                {
                    // Returning true consumes every click, so the map's default camera move and
                    // info window never occur; tagged markers produce no event here.
                    if (marker.getTag() == null)
                    {
                        maps.onMarkerEvent("click", marker);
                    }
                    return true;
                }
            });

            // Load the Map plugin
            maps.loadPlugin("Map");

            // Use the controller as info window adapter
            maps.map.setInfoWindowAdapter(maps);

            // Five args means a native view layout comes with the call: element 2 holds the map
            // div layout, and the native view plugin gets and resizes its view from the same args.
            if (args.length() == 5)
            {
                maps.mapDivLayoutJSON = args.getJSONObject(2);

                NativeView nativeViewPlugin = maps.getNativeViewPlugin();
                if (nativeViewPlugin != null)
                {
                    nativeViewPlugin.getView(args, callbackContext);

                    nativeViewPlugin.resizeView(args, callbackContext);
                }
            }
            // Fit the initial camera bounds after a short delay
            else if (maps.initCameraBounds != null) {
                // Runs 300 ms later through a Handler bound to the current thread's looper, and
                // only when no native view args were given.
                new Handler().postDelayed(() -> maps.fitBounds(maps.initCameraBounds), 300);
            }

            // preferences
            if (params.has("preferences"))
            {
                JSONObject preferences = params.getJSONObject("preferences");
                if (preferences.has("padding"))
                {
                    JSONObject padding = preferences.getJSONObject("padding");
                    // Each side is multiplied by density and truncated to int: left 10 at density
                    // 2.5 gives 25, left 3 gives 7; missing sides are 0.
                    int left = padding.has("left") ? (int) (padding.getInt("left") * maps.density) : 0,
                            top = padding.has("top") ? (int) (padding.getInt("top") * maps.density) : 0,
                            bottom = padding.has("bottom") ? (int) (padding.getInt("bottom") * maps.density) : 0,
                            right = padding.has("right") ? (int) (padding.getInt("right") * maps.density) : 0;
                    maps.map.setPadding(left, top, right, bottom);
                }
                if (preferences.has("zoom"))
                {
                    JSONObject zoom = preferences.getJSONObject("zoom");
                    if (zoom.has("minZoom"))
                    {
                        float minZoom = (float) zoom.getDouble("minZoom");
                        maps.map.setMinZoomPreference(minZoom);
                    }
                    if (zoom.has("maxZoom"))
                    {
                        float maxZoom = (float) zoom.getDouble("maxZoom");
                        maps.map.setMaxZoomPreference(maxZoom);
                    }
                }
                if (preferences.has("building"))
                {
                    maps.map.setBuildingsEnabled(preferences.getBoolean("building"));
                }
            }

            if (params.has("controls"))
            {
                JSONObject controls = params.getJSONObject("controls");
                if (controls.has("myLocationButton"))
                {
                    Boolean isEnable = controls.getBoolean("myLocationButton");
                    // This local args shadows the field; it carries only the exec action name and
                    // the flag.
                    JSONArray args = new JSONArray();
                    args.put("Map.setMyLocationEnabled");
                    args.put(isEnable);
                    // The original callbackContext is resolved only when the exec result arrives,
                    // and always as success whatever that result holds.
                    maps.execute("exec", args, new PluginUtil.MyCallbackContext("myLocationButton", maps.webView)
                    {
                        @Override
                        public void onResult(PluginResult pluginResult)
                        {
                            callbackContext.success();
                        }
                    });
                }
                else
                {
                    // Without the myLocationButton control, success is sent at once.
                    callbackContext.success();
                }
            }
            else
            {
                callbackContext.success();
            }

        }
        catch (Exception e)
        {
            // Any JSON or map error ends setup at that point and is reported as an error instead
            // of success; settings already applied stay in place.
            Log.d("GoogleMapsController", "------->error");
            callbackContext.error(e.getMessage());
        }

        //send map instance to camera preview manager
        CalviNoApplication.getDjiEventBus().post(maps.mapView);
        // This runs after the try block, so the map view is posted and logged even when setup
        // failed.
        Logger.getInstance().log(3, "GoogleMapsController", "MapView instance sent to VideoPreviewManager");
    }
}
