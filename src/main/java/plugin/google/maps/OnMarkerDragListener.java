package plugin.google.maps;

import com.google.android.gms.maps.model.Marker;

/**
 * A listener for marker dragging.
 */
public interface OnMarkerDragListener {

    /**
     * Called whenever the marker is in the process of being moved by a user gesture.
     *
     * @param marker The marker that has changed.
     */
    void onMarkerDrag(Marker marker, boolean isStart);

    /**
     * Called when a user has completed their marker moving gesture.
     */
    void onMarkerDragEnd(Marker marker);

    /**
     * Called when a user has started to move a marker on the UI
     */
    void onMarkerDragStart(Marker marker);
}
