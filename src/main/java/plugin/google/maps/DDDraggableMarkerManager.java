/*
 * Lets the user drag map markers by touch, with hit-testing done against the map's screen
 * projection. The constructor places an ImageView over the MapView and registers itself as the
 * wrapper's interaction listener, so touch events arrive through selectMarkerIfTouched, onPan,
 * onFingerUp and onClick. A touch on a registered draggable marker stores it in selectedMarker and
 * turns off map scrolling. Pans then move that marker and report drag start and drag events, and
 * lifting the finger or clicking clears the selection and turns scrolling back on.
 */
package plugin.google.maps;

import android.content.Context;
import android.graphics.Point;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.HashSet;
import java.util.Set;

import plugin.google.maps.view.TouchableMapViewWrapper;

import utils.PluginUtil;

public class DDDraggableMarkerManager implements TouchableMapViewWrapper.MapInteractionListener {
    public static final int MARKER_TOUCH_OFFSET_DP = 20;
    private final Context context;
    private GoogleMap gmap;
    public Marker selectedMarker;
    private Set<Marker> markers;
    private ImageView markerImageView;
    private OnMarkerDragListener mOnMarkerDragListener;
    private GoogleMap.OnMarkerClickListener onMarkerClickListener;
    /**
     * Set by the first onPan of a gesture so onMarkerDragStart fires once, and cleared by
     * onFingerUp and onClick.
     */
    private Boolean draggingMarker = false;

    public DDDraggableMarkerManager(GoogleMap gmap, MapView mapView, TouchableMapViewWrapper touchableMapViewWrapper, Context context) {
        this.gmap = gmap;
        markers = new HashSet<>();
        this.markerImageView = new ImageView(context);
        this.context = context;

        FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mapView.addView(markerImageView, imageViewParams);
        touchableMapViewWrapper.setMapInteractorListener(this);
    }


    public void addMarker (Marker marker) {
        markers.add(marker);
    }

    public void removeMarker (Marker marker) {
        if (marker != null) {
            markers.remove(marker);
        }
    }

    public void removeAllDraggabbleMarkers () {
        markers.clear();
    }

    /**
     * Returns the live set itself, so changes made by the caller affect hit-testing.
     */
    public Set<Marker> getAllMarkers () {
        return markers;
    }

    public boolean selectMarkerIfTouched(Point touchPoint) {
        Marker hit = getMarkerFromCoordinates(touchPoint);

        if (hit != null) {
            selectedMarker = hit;
            // Stops the map from panning underneath while the marker follows the finger;
            // onFingerUp and onClick enable scrolling again.
            gmap.getUiSettings().setScrollGesturesEnabled(false);
            return true;
        }

        return false;
    }

    private Marker getMarkerFromCoordinates(Point coordinates) {
        // When markers overlap, the one returned is the first in HashSet iteration order, which
        // the set does not define.
        for (Marker marker : markers) {
            if (markerIsTouched(marker, coordinates)) {
                return marker;
            }
        }
        return null;
    }

    private boolean markerIsTouched(Marker marker, Point coordinates) {

        int offset = PluginUtil.dpToPx(context, MARKER_TOUCH_OFFSET_DP);
        Projection projection = gmap.getProjection();
        Point markerPoint = projection.toScreenLocation(marker.getPosition());
        // && binds tighter than ||, so a marker counts as draggable if its tag is a MarkerTag
        // reporting draggable, or if marker.isDraggable() is true. For example, a tag reporting
        // false on a marker whose own flag is true still counts as draggable.
        boolean markerIsDraggable = marker.getTag() != null && marker.getTag() instanceof MarkerTag && ((MarkerTag) marker.getTag()).isDraggable() || marker.isDraggable();

        // The x and y axes are each checked separately against the same pixel offset.
        return markerIsDraggable &&
       PluginUtil.valueInsideRange(markerPoint.x, coordinates.x, offset) &&
       PluginUtil.valueInsideRange(markerPoint.y, coordinates.y, offset);
    }

    /**
     * If there's a selected marker, drag it to point and return true. Else return false.
     * @param coord screen point to move the selected marker to
     * @param fromUser passed on to the drag listener
     * @return true if a marker was dragged
     */
    public boolean onPan(Point coord, boolean fromUser) {
        if(selectedMarker != null) {
            // Requires a drag listener to be set before any marker is selected.
            if (!draggingMarker) {
                draggingMarker = true;
                mOnMarkerDragListener.onMarkerDragStart(selectedMarker);
            }

            Projection projection = gmap.getProjection();
            // Converts the finger's screen point back to a LatLng, so the marker's anchor lands
            // under the finger rather than keeping the offset of the first touch.
            LatLng position = projection.fromScreenLocation(coord);
            selectedMarker.setPosition(position);
            mOnMarkerDragListener.onMarkerDrag(selectedMarker, fromUser);
            return true;
        }
        else {
            return false;
        }
    }

    public void onFingerUp() {
        if (selectedMarker != null) {
            mOnMarkerDragListener.onMarkerDragEnd(selectedMarker);
        }
        // Reset even when nothing was selected, so every gesture starts from a clean state.
        selectedMarker = null;
        draggingMarker = false;
        gmap.getUiSettings().setScrollGesturesEnabled(true);
    }

    public boolean isMarkerSelected() {
        return selectedMarker != null;
    }

    /**
     * Deselects a marker on a click at any point. If the click's coordinates are over a
     * draggable Marker, it also triggers its click event.
     *
     * @param clickCoord
     * @return always true
     */
    public boolean onClick(Point clickCoord) {
        selectedMarker = null;
        draggingMarker = false;
        gmap.getUiSettings().setScrollGesturesEnabled(true);
        Marker hit = getMarkerFromCoordinates(clickCoord);
        if (hit != null) {
            // Requires a click listener whenever a click hits a marker; the listener's return
            // value is ignored.
            onMarkerClickListener.onMarkerClick(hit);
        }
        return true;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        this.mOnMarkerDragListener = listener;
    }

    public void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

}
