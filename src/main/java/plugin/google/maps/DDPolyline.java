/*
 * Wraps a map Polyline with an editing layer. While editing, each vertex gets a corner marker,
 * each segment gets a half-transparent mid marker at its midpoint, and a center marker sits at the
 * middle of the line's bounding box. Marker callbacks drive the edits: dragging the center shifts
 * every point by the same offset, dragging a border marker rebuilds the path from the corner
 * markers in mPolyMarks order, and clicking turns a mid marker into a corner or deletes a corner.
 * Edits push the previous points onto mPolylineHistory for undoLastEdition. Results go to the
 * GoogleMaps controller and, when one is set, to the Cordova callback.
 */
package plugin.google.maps;

import android.graphics.Color;
import android.util.Log;

import com.calvino.beta.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.GMUtil;

public class DDPolyline {

    private static final String TAG = "DDPolyline";
    private static final int DEFAULT_STROKE_WIDTH = 6;
    /**
     * Corner and mid markers interleaved in path order: corner 0, then for each later vertex i the
     * mid marker between i-1 and i, followed by corner i.
     */
    private ArrayList<Marker> mPolyMarks = new ArrayList<Marker>();
    private Marker mMarkerCenter;
    /**
     * Reference point for center drags; moveToCenter measures its offsets from here.
     */
    private LatLng mCenter;
    private boolean mIsEditingEnabled = false;
    /**
     * Only stored and read back by this class.
     */
    private boolean mFromDrawing = false;
    private GoogleMaps mMapCtrl;
    private Polyline mPolyline;
    private BitmapDescriptor mPolylineMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.circle_image);
    private BitmapDescriptor mPolylineMarkerSelectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.circle_image_selected);
    private BitmapDescriptor mCenterMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.move);
    private GoogleMap mMap;
    private CallbackContext mCallbackContext;
    /**
     * Snapshots of the points before each edit; setPolyline also records the starting points as
     * the first entry.
     */
    private ArrayList<ArrayList<LatLng>> mPolylineHistory = new ArrayList<ArrayList<LatLng>>();
    /**
     * Zero or less means no limit; otherwise mid markers are drawn only while there are fewer
     * vertices than this.
     */
    private int mMaxVertices;

    /**
     * Wraps an existing line without markers; editing stays off until setEditable is called.
     */
    public DDPolyline(Polyline mPolyline, GoogleMap mMap, GoogleMaps mapCtrl) {
        this.mMap = mMap;
        this.mPolyline = mPolyline;
        this.mMapCtrl = mapCtrl;
        this.mMaxVertices = 0;
    }

    /**
     * The center marker is added only for two or more points, because a single point has no
     * segment to move.
     */
    public DDPolyline(ArrayList<LatLng> coordinates, GoogleMap mMap, GoogleMaps mapCtrl, boolean isEditing) {
        this.mMap = mMap;
        this.mMapCtrl = mapCtrl;
        setPolyline(coordinates);
        if (isEditing) {
            addBorderMarkers();
            if(coordinates.size() > 1) {
                addCenterMarker();
            }
        }
        this.mIsEditingEnabled = isEditing;
        this.mMaxVertices = 0;
    }


    public void updateCoordinatesPath(List<LatLng> subCoordinates) {
        Log.d(TAG, "updateCoordinatesPath");
        // Markers are rebuilt from the new points; with exactly one point the center marker is
        // removed.
        mPolyline.setPoints(subCoordinates);
        if (mIsEditingEnabled) {
            addBorderMarkers();
            if (subCoordinates.size() > 1) {
                addCenterMarker();
            } else if (subCoordinates.size() == 1) {
                removeCenterMarker();
            }
        }
    }

    public List<LatLng> getPoints() {
        return mPolyline.getPoints();
    }

    /**
     * LatLngBounds.Builder.build throws IllegalStateException when no point was included, so this
     * needs a non-empty line.
     */
    public LatLngBounds getBounds() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng x : getPoints()) {
            builder.include(x);
        }
        return builder.build();
    }

    private void setPolyline(ArrayList<LatLng> coordinates) {
        // Replaces any line this object already drew.
        if (mPolyline != null) {
            mPolyline.remove();
        }
        final PolylineOptions lineOptions = new PolylineOptions();
        for (LatLng point : coordinates) {
            lineOptions.add(point);
        }

        // The starting points become the first history entry, so undoing every edit ends at the
        // starting shape.
        mPolylineHistory.add(new ArrayList<LatLng>(coordinates));
        lineOptions.color(Color.BLUE);
        lineOptions.width(DEFAULT_STROKE_WIDTH);
        mPolyline = mMap.addPolyline(lineOptions);
        mPolyline.setZIndex(1000);
    }

    public String getId() {
        return mPolyline.getId();
    }

    public boolean isGeodesic() {
        return mPolyline.isGeodesic();
    }


    /**
     * Enable or disable polyline editing methods: adding border and center markers.
     *
     * @param isEditable         Boolean to set polyline editing mode.
     * @param cordovaArgsContext Context of callback needed for error and information purposes.
     */
    public void setEditable(boolean isEditable, CallbackContext cordovaArgsContext) {
        // Stored so later edits can push points to this callback through sendPoints.
        mCallbackContext = cordovaArgsContext;

        mIsEditingEnabled = isEditable;
        if (mIsEditingEnabled) {
            addBorderMarkers();
            addCenterMarker();
        } else {
            removeBorderMarkers();
            removeCenterMarker();
        }
    }


    public void undoLastEdition() {
        // Each call pops one snapshot and rebuilds the border markers from it.
        if (mPolylineHistory.size() > 0) {
            // The center marker, when it exists, moves to the center of the restored points.
            mPolyline.setPoints(mPolylineHistory.get(mPolylineHistory.size() - 1));
            mPolylineHistory.remove(mPolylineHistory.size() - 1);
            addBorderMarkers();
            if (mMarkerCenter != null) {
                mCenter = getPolylineCenterPoint(mPolyline.getPoints());
                mMarkerCenter.setPosition(mCenter);
            }
        }

    }

    /**
     * Replaces any previous center marker. The marker is created non-draggable and is handed to
     * the controller's draggable-marker manager when one exists.
     */
    private void addCenterMarker() {

        mCenter = getPolylineCenterPoint(mPolyline.getPoints());
        MarkerOptions markerOptions = new MarkerOptions()
                .position(mCenter)
                .draggable(false)
                .icon(mCenterMarkerIcon)
                .anchor(0.5f, 0.5f);

        MarkerTag mTagCenter = new MarkerTag(MarkerTag.MarkerType.MOVE_MARKER, this, true);

        if (mMarkerCenter != null) {
            mMarkerCenter.remove();
        }
        mMarkerCenter = mMap.addMarker(markerOptions);
        mMarkerCenter.setTag(mTagCenter);
        if (mMapCtrl.getDraggableMarkerManager() != null) {
            mMapCtrl.getDraggableMarkerManager().addMarker(mMarkerCenter);
        }
    }


    private void removeCenterMarker() {
        if (mMarkerCenter != null) {
            if (mMapCtrl.getDraggableMarkerManager() != null) {
                mMapCtrl.getDraggableMarkerManager().removeMarker(mMarkerCenter);
            }
            mMarkerCenter.remove();
            mMarkerCenter = null;
        }
    }


    private void addBorderMarkers() {
        Log.d(TAG, "addBorderMarkers called");
        // Existing markers are cleared first, so repeated calls rebuild the markers instead of
        // duplicating them.
        removeBorderMarkers();
        List<LatLng> subCoordinates = mPolyline.getPoints();

        for (int i = 0; i < subCoordinates.size(); i++) {
            LatLng vertex = subCoordinates.get(i);
            Marker cornerMarker = generateMarker(MarkerTag.MarkerType.CORNER_MARKER, mPolylineMarkerIcon, vertex);

            // Example: with a limit of 4, a three-vertex line gets mid markers, while a
            // four-vertex line gets only corners.
            if (mMaxVertices <= 0 || subCoordinates.size() < mMaxVertices) {
                // Find mid mMarker and draw it too.
                int firstIndex = i;
                if (firstIndex > 0) {
                    LatLng secondVertex = subCoordinates.get(firstIndex - 1);
                    LatLng midCoordinate = findMidCoordinate(cornerMarker, secondVertex);
                    mPolyMarks.add(generateMarker(MarkerTag.MarkerType.MID_MARKER, mPolylineMarkerIcon, midCoordinate));
                }
            }
            // The corner is appended after its preceding mid marker, which keeps path order in
            // mPolyMarks.
            mPolyMarks.add(cornerMarker);
            if (mMapCtrl.getDraggableMarkerManager() != null) {
                mMapCtrl.getDraggableMarkerManager().addMarker(cornerMarker);
            }
        }
    }

    private void removeBorderMarkers() {
        if (mPolyMarks != null && !mPolyMarks.isEmpty()) {
            for (Marker marker : mPolyMarks) {
                if (mMapCtrl.getDraggableMarkerManager() != null) {
                    mMapCtrl.getDraggableMarkerManager().removeMarker(marker);
                }
                marker.remove();
            }

            mPolyMarks.clear();
        }
    }

    /**
     * Center of the bounding box, not the average of the points; e.g. latitudes 0, 0 and 10 give
     * latitude 5.
     */
    private LatLng getPolylineCenterPoint(List<LatLng> coordinates) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (LatLng coordinate : coordinates) {
            builder.include(coordinate);
        }

        LatLngBounds bounds = builder.build();
        return bounds.getCenter();
    }

    private Marker generateMarker(MarkerTag.MarkerType markerType,
                                       BitmapDescriptor markerIcon,
                                       LatLng coordinate) {

        // Mid markers are drawn at half opacity to set them apart from corners.
        float opacity = 1;
        if (markerType == MarkerTag.MarkerType.MID_MARKER)
            opacity = 0.5f;

        final MarkerOptions markerOptions = new MarkerOptions()
                .position(coordinate)
                .draggable(false)
                .icon(markerIcon)
                .anchor(0.5f, 0.5f)
                .alpha(opacity);
        Marker marker = mMap.addMarker(markerOptions);
        marker.setTag(new MarkerTag(markerType, this, true));
        if (mMapCtrl.getDraggableMarkerManager() != null) {
            mMapCtrl.getDraggableMarkerManager().addMarker(marker);
        }
        return marker;
    }


    /**
     * Midpoint taken as the bounding-box center of the two points, e.g. (0,0) and (2,4) give
     * (1,2).
     */
    private LatLng findMidCoordinate(Marker firstMarker, LatLng secondCoordinate) {
        LatLng firstCoordinate = firstMarker.getPosition();

        ArrayList<LatLng> dualCoords = new ArrayList<LatLng>();
        dualCoords.add(firstCoordinate);
        dualCoords.add(secondCoordinate);

        return getPolylineCenterPoint(dualCoords);
    }


    public boolean isMarkerIdCenter(final String markerId) {
        return markerId != null && mMarkerCenter != null && markerId.equals(mMarkerCenter.getId());
    }

    /**
     * Linear scan over corner and mid markers; the center marker is not in this list.
     */
    public boolean isMarkerInBorder(final String markerId) {
        for (Marker marker : mPolyMarks) {
            if (marker.getId().equals(markerId))
                return true;
        }
        return false;
    }


    /**
     * Move polyline so center would be exactly in newCenter.
     *
     * @param newCenter Desired position of center.
     */
    public void moveToCenter(LatLng newCenter) {
        // Offset from the stored center; e.g. a center at (10,20) dragged to (11,19) shifts every
        // border marker and point by (+1,-1).
        final double latOffset = newCenter.latitude - mCenter.latitude;
        final double lngOffset = newCenter.longitude - mCenter.longitude;


        for (Marker markerQuad : mPolyMarks) {
            markerQuad.setPosition(new LatLng(
                    markerQuad.getPosition().latitude + latOffset,
                    markerQuad.getPosition().longitude + lngOffset));
        }
        List<LatLng> coords = mPolyline.getPoints();
        ArrayList<LatLng> newCoords = new ArrayList<LatLng>();
        for (LatLng coord : coords) {
            newCoords.add(new LatLng(coord.latitude + latOffset, coord.longitude + lngOffset));
        }

        mPolyline.setPoints(newCoords);


        // Stored as the new reference, so the next drag event applies only the added offset.
        this.mCenter = newCenter;
    }

    private LatLng getMidMarkerPosition(Marker markerCornerLeft, Marker markerCornerRight) {
        // Left is the dragged marker and right is a mid marker, both looked up in mPolyMarks.
        // Example: with [C0,M1,C1], dragging C1 (index 2) with M1 (index 1) takes the "before"
        // branch, so M1 moves to the midpoint of C1 and C0.
        final int leftIndex = mPolyMarks.indexOf(markerCornerLeft);
        final int rightIndex = mPolyMarks.indexOf(markerCornerRight);
        ArrayList<LatLng> latLngs = new ArrayList<LatLng>();

        latLngs.add(markerCornerLeft.getPosition());
        int leftPreviousIndex;
        // Index 0 wraps to the last marker, and the last index wraps to 0 below.
        if (leftIndex == 0) {
            leftPreviousIndex = mPolyMarks.size() - 1;
        } else {
            leftPreviousIndex = leftIndex - 1;
        }

        final int rightPosition;
        if (leftIndex == mPolyMarks.size() - 1) {
            rightPosition = 0;
        } else {
            rightPosition = leftIndex + 1;
        }

        // A marker paired with itself keeps its own position.
        if (markerCornerLeft == markerCornerRight) {
            return markerCornerRight.getPosition();
        } else if (leftPreviousIndex == rightIndex) {
            // Mid marker lies before the changed marker; pair it with the marker before it, wrapping to the last index.
            final int nextLeftIndex = leftPreviousIndex == 0 ? mPolyMarks.size() - 1 : leftPreviousIndex - 1;
            latLngs.add(mPolyMarks.get(nextLeftIndex).getPosition());
            return getPolylineCenterPoint(latLngs);
        } else if (rightPosition == rightIndex) {

            // Mid marker lies after the changed marker; pair it with the marker after it, wrapping to index 0.
            final int nextRightIndex = rightPosition == mPolyMarks.size() - 1 ? 0 : rightPosition + 1;
            latLngs.add(mPolyMarks.get(nextRightIndex).getPosition());
            return getPolylineCenterPoint(latLngs);
        }
        // A mid marker that is not next to the dragged marker keeps its current position.
        return markerCornerRight.getPosition();
    }

    /**
     * Rebuilds the polyline path from the corner markers, repositions the
     * mid-line markers and moves the center marker to the new center.
     *
     * @param changedMarker Marker, which is changed and requires polyline changes.
     */
    public void updateBorder(Marker changedMarker) {
        // Does nothing when there is no center marker.
        if (mMarkerCenter == null) {
            return;
        }

        final ArrayList<LatLng> borderPolyCoords = new ArrayList<LatLng>();

        for (Marker currentMarker : mPolyMarks) {

            LatLng position = new LatLng(currentMarker.getPosition().latitude, currentMarker.getPosition().longitude);

            // Mid markers are repositioned but never become path points; only corners build the
            // new path.
            if (((MarkerTag) currentMarker.getTag()).isMidMarker()) {
                // With a null changedMarker, mid markers keep their positions.
                if (changedMarker != null) {
                    position = getMidMarkerPosition(changedMarker, currentMarker);
                }
                currentMarker.setPosition(position);
            } else {
                borderPolyCoords.add(position);
            }
        }

        mPolyline.setPoints(borderPolyCoords);
        mCenter = getPolylineCenterPoint(borderPolyCoords);
        mMarkerCenter.setPosition(mCenter);
    }

    public boolean onMarkerClick(Marker marker) {
        if (isMarkerInBorder(marker.getId())) {
            MarkerTag tag = (MarkerTag) marker.getTag();
            if (tag != null) {
                if (tag.isMidMarker()) {
                    // A clicked mid marker is promoted to a corner in place, so the rebuild below
                    // makes it a new vertex between its neighbours.
                    tag.setMarkerType(MarkerTag.MarkerType.CORNER_MARKER);
                    marker.setAlpha(1);
                } else {
                    // A corner is deleted only while more than two points remain; e.g. a
                    // three-point line can drop to two points but not to one.
                    if(mPolyline != null && mPolyline.getPoints().size() > 2) {
                        mPolylineHistory.add(new ArrayList<LatLng>(mPolyline.getPoints()));
                        mPolyMarks.remove(marker);
                        if (mMapCtrl.getDraggableMarkerManager() != null) {
                            mMapCtrl.getDraggableMarkerManager().removeMarker(marker);
                        }
                        marker.remove();
                        updateBorder(null);
                        JSONArray coords = GMUtil.getJSONArrayFromLatLngs(mPolyline.getPoints());
                        mMapCtrl.onOverlayEdit(this, coords);
                    }
                }
                // Both branches end by rebuilding the path and markers and sending the points to
                // the stored callback.
                updateBorder(null);
                removeBorderMarkers();
                addBorderMarkers();
                sendPoints(mCallbackContext);
            }
        }
        // Returns false, leaving the click unconsumed.
        return false;
    }

    public void onMarkerDragStart(Marker marker) {
        // Non-center markers show the selected icon during the drag and report an edit start; the
        // center reports a drag start instead.
        if (!isMarkerIdCenter(marker.getId())) {
            marker.setIcon(mPolylineMarkerSelectedIcon);
            mMapCtrl.onOverlayEditStart(this, marker.getPosition());
        } else {
            mMapCtrl.onOverlayDragStart(this, marker.getPosition());
        }

        // Any tagged marker saves the points for undo and is retagged as a corner, so a dragged
        // mid marker joins the path when updateBorder rebuilds it.
        if (marker.getTag() != null && marker.getTag() instanceof MarkerTag) {
            mPolylineHistory.add(new ArrayList<LatLng>(mPolyline.getPoints()));
            MarkerTag tag = (MarkerTag) marker.getTag();
            tag.setMarkerType(MarkerTag.MarkerType.CORNER_MARKER);
        }
    }

    public void onMarkerDrag(Marker draggedMarker) {

        // A center drag moves the whole line; a border drag rebuilds it from the corners.
        if (isMarkerIdCenter(draggedMarker.getId())) {
            moveToCenter(draggedMarker.getPosition());
        } else if (isMarkerInBorder(draggedMarker.getId())) {
            DDPolyline.this.updateBorder(draggedMarker);
        }
    }

    public void onMarkerDragEnd(final Marker changedMarker) {
        if (mPolyline != null) {

            // Points are serialized before the markers are rebuilt; the rebuild recreates the
            // corner and mid markers from the final path.
            JSONArray coords = GMUtil.getJSONArrayFromLatLngs(mPolyline.getPoints());
            if (!isMarkerIdCenter(changedMarker.getId())) {
                changedMarker.setIcon(mPolylineMarkerIcon);
                mMapCtrl.onOverlayEdit(this, coords);
            } else {
                mMapCtrl.onOverlayDragEnd(this, coords);
            }
            removeBorderMarkers();
            addBorderMarkers();
            sendPoints(mCallbackContext);
        }
    }


    public void sendPoints(CallbackContext callbackContext) {
        // Does nothing when no callback is given, e.g. before setEditable supplied one.
        if (callbackContext == null) return;
        final JSONArray coords = new JSONArray();
        for (LatLng latLng : mPolyline.getPoints()) {
            final JSONObject coord = new JSONObject();

            try {
                coord.put("lat", latLng.latitude);
                coord.put("lng", latLng.longitude);
                coords.put(coord);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, coords);
        // keepCallback lets the same callback receive later point updates.
        pluginResult.setKeepCallback(true);
        callbackContext.sendPluginResult(pluginResult);
    }

    public void remove() {
        // Clears every marker before removing the line itself.
        removeBorderMarkers();
        removeCenterMarker();
        mPolyline.remove();
        mMap = null;
    }

    public float getLineWidth() {
        return mPolyline.getWidth();
    }

    public void setColor(int color) {
        mPolyline.setColor(color);
    }

    public void setFromDrawing(boolean fromDrawing) {
        this.mFromDrawing = fromDrawing;
    }

    public boolean isFromDrawing() {
        return this.mFromDrawing;
    }

    public Polyline getPolyline() {
        return mPolyline;
    }

    public void setVisible(boolean visible) {
        mPolyline.setVisible(visible);
    }

    public void setZIndex(Float zIndex) {
        mPolyline.setZIndex(zIndex);
    }

    public void setWidth(float stroke_width) {
        mPolyline.setWidth(stroke_width);
    }

    /**
     * Takes effect at the next marker rebuild; existing mid markers are not changed here.
     */
    public void setMaxVertices(int maxVertices) {
        this.mMaxVertices = maxVertices;
    }
}
