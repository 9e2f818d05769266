/*
 * Tracks a polyline drawn point by point, holding the current coordinates and a stack of earlier
 * snapshots for undo. draw builds the DDPolyline once and afterwards only updates its path. Marker
 * clicks and drags reach it once drawing has started, and each edit stacks the prior points first.
 * print returns a new DDPolyline of the final points.
 */
package plugin.google.maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class DDPolylineDrawer {

    private GoogleMap mMap;
    private DDPolyline mPolyline;
    private ArrayList<LatLng> mCoordinates = new ArrayList<>();
    private ArrayList<ArrayList<LatLng>> mPolylineHistory = new ArrayList<>();
    private final GoogleMaps mMapCtrl;

    public DDPolylineDrawer(GoogleMap map, GoogleMaps mapCtrl) {
        mMap = map;
        mMapCtrl = mapCtrl;
    }

    /**
     * Append the new coordinates to polyline.
     *
     * @param coordinate the new coordinate
     */
    public void pushCoordinate(LatLng coordinate) {
        // The snapshot is taken before appending: pushing A then B leaves history [[], [A]], so
        // one undo restores [A].
        mPolylineHistory.add(new ArrayList<>(mCoordinates));
        mCoordinates.add(coordinate);
    }

    /**
     * Re-draw the polyline.
     */
    public void draw() {
        drawBorder();
    }

    private void drawBorder() {
        if (mCoordinates.size() >= 1) {
            if (mPolyline == null) {
                mPolyline = new DDPolyline(mCoordinates, mMap, mMapCtrl, true);
                mPolyline.setFromDrawing(true);

            } else {
                mPolyline.updateCoordinatesPath(mCoordinates);
            }
        }
    }

    public void removeLastEdition() {
        if (mPolylineHistory.size() > 0) {
            mCoordinates = mPolylineHistory.get(mPolylineHistory.size() - 1);
            mPolylineHistory.remove(mPolylineHistory.size() - 1);
            mPolyline.updateCoordinatesPath(mCoordinates);
        }
    }

    public void cancelDrawingPolyline() {
        if (mPolyline != null) {
            mPolyline.remove();
        }
        mPolylineHistory.clear();
    }

    public boolean onMarkerClick(Marker marker) {
        MarkerTag tag = (MarkerTag) marker.getTag();
        // A corner click counts as an edit, so the old points are stacked before the polyline
        // handles it, then re-read from it.
        if (didStartDrawing() && tag != null && tag.isCornerMarker()) {
            mPolylineHistory.add(new ArrayList<>(mCoordinates));
            mPolyline.onMarkerClick(marker);
            mCoordinates = new ArrayList<>(mPolyline.getPoints());
        }
        return true;
    }

    public void onMarkerDragStart(Marker marker) {
        if (didStartDrawing()) {
            mPolyline.onMarkerDragStart(marker);
        }
    }

    public void onMarkerDrag(Marker marker) {
        if (didStartDrawing()) {
            mPolyline.onMarkerDrag(marker);
        }
    }

    public void onMarkerDragEnd(Marker marker) {
        if (didStartDrawing()) {
            mPolyline.onMarkerDragEnd(marker);
            // The old list is stacked before mCoordinates is replaced by the polyline's post-drag
            // points.
            mPolylineHistory.add(new ArrayList<>(mCoordinates));
            mCoordinates = new ArrayList<>(mPolyline.getPoints());
        }
    }

    public List<LatLng> getPoints() {
        // Returns the live list, not a copy.
        return mCoordinates;
    }

    public boolean didStartDrawing() {
        // Needs two or more points, so marker events are ignored while only one point exists.
        return (mPolyline != null && mCoordinates.size() > 1);
    }

    public DDPolyline print() {
        // Clears undo history but keeps mCoordinates, which feed the returned polyline.
        cancelDrawingPolyline();
        return new DDPolyline(mCoordinates, mMap, mMapCtrl, false);
    }

}
