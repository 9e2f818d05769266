/*
 * Builds a polygon interactively on a GoogleMap. pushCoordinate accepts or rejects each tapped
 * point, and draw renders the accepted list as an editable DDPolyline border plus a filled Polygon
 * once there are three points. A point that GMUtil.checkNonPlainGraph rejects is kept only in
 * mInvalidPosition; draw shows it as a red dashed segment with red tinting, which a Handler clears
 * after ERROR_SHOWN_TIME milliseconds. Each accepted change first saves a snapshot of mCoordinates
 * in mPolygonHistory so removeLastEdition can step back. Marker callbacks are passed to the border
 * polyline, and print removes the editing shapes and returns a DDPolygon built from the kept
 * coordinates.
 */
package plugin.google.maps;

import android.graphics.Color;
import android.os.Handler;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import utils.GMUtil;

public class DDPolygonDrawer {

    private static final int PATTERN_DASH_LENGTH_PX = 50;
    private static final int PATTERN_GAP_LENGTH_PX = 20;
    /**
     * Alpha 40 of 255 keeps the fill see-through; only the RGB channels of the named color are
     * reused.
     */
    private static final int INVALID_LIGHT_RED_COLOR = Color.argb(40, Color.red(Color.RED), Color.green(Color.RED), Color.blue(Color.RED));
    private static final int INVALID_LIGHT_BLUE_COLOR = Color.argb(40, Color.red(Color.BLUE), Color.green(Color.BLUE), Color.blue(Color.BLUE));
    private static final Dash DASH = new Dash(PATTERN_DASH_LENGTH_PX);
    private static final Gap GAP = new Gap(PATTERN_GAP_LENGTH_PX);
    private static final List<PatternItem> PATTERN_DASHED = Arrays.asList(DASH, GAP);
    /**
     * Milliseconds before dismissErrorsRunnable restores the blue colors and removes the red
     * segment.
     */
    private static final int ERROR_SHOWN_TIME = 1000;


    /**
     * Accepted vertices in drawing order. pushCoordinate appends to this list, while undo and
     * marker edits replace it with a new list.
     */
    private ArrayList<LatLng> mCoordinates = new ArrayList<LatLng>();

    /**
     * Last rejected tap. It is cleared by the next accepted push or when the errors are dismissed.
     */
    private LatLng mInvalidPosition;
    private Polyline mInvalidSegment;
    private DDPolyline mPolyline;
    private final GoogleMaps mapCtrl;
    private GoogleMap mMap;
    private Polygon mPolygon;

    /**
     * Created with the constructing thread's looper, so dismissErrorsRunnable later runs on that
     * thread.
     */
    final Handler handler = new Handler();

    private Runnable dismissErrorsRunnable = new Runnable() {
        @Override
        public void run() {
            deleteInvalidSegment();
        }
    };
    /**
     * Stack of earlier mCoordinates snapshots, one per accepted edit; the top is the state before
     * the latest edit.
     */
    private ArrayList<ArrayList<LatLng>> mPolygonHistory = new ArrayList<ArrayList<LatLng>>();


    public DDPolygonDrawer(GoogleMap mMap, GoogleMaps mapCtrl) {
        this.mMap = mMap;
        this.mapCtrl = mapCtrl;
    }

    /**
     * Get coordinate of point and prepare it to be drawn on map.
     *
     * @param point Point to be drawn on map
     */
    public void pushCoordinate(LatLng point) {
        // Validates a copy, so a rejected point leaves mCoordinates and the history untouched.
        List<LatLng> tmpCoords = new ArrayList<LatLng>(mCoordinates);
        tmpCoords.add(point);

        if (GMUtil.checkNonPlainGraph(tmpCoords)) {
            mInvalidPosition = point;
        } else {
            mInvalidPosition = null;
            // Snapshot before appending; e.g. with [A,B] accepted, pushing C stores [A,B] and
            // makes mCoordinates [A,B,C].
            mPolygonHistory.add(new ArrayList<LatLng>(mCoordinates));
            mCoordinates.add(point);
        }
    }

    private void showErrors() {
        // Cancels any pending dismissal first, so a repeated error gets the full display time
        // instead of being cut short by an earlier timer.
        handler.removeCallbacks(dismissErrorsRunnable);
        drawInvalidPolygon();
        drawInvalidSegment();
        handler.postDelayed(dismissErrorsRunnable, ERROR_SHOWN_TIME);
    }

    /**
     * When isRemovingLastInPolygon is true, the accepted path is not rechecked after drawing, so
     * only a pending rejected point can trigger the error display.
     */
    public void draw(boolean isRemovingLastInPolygon) {
        drawBorder();
        drawInside();

        if (mInvalidPosition != null) {
            showErrors();
        } else {
            // With no pending rejected point, any earlier error display is cleared before deciding
            // whether the accepted path itself must be flagged.
            deleteInvalidSegment();

            if (!isRemovingLastInPolygon && GMUtil.checkNonPlainGraph(mCoordinates)) {
                showErrors();
            }
        }
    }

    /**
     * Draw border of polygon
     */
    private void drawBorder() {
        // The border appears from the first point; it is created once and then reused for path
        // updates.
        if (mCoordinates.size() >= 1) {
            if (mPolyline == null) {
                mPolyline = new DDPolyline(mCoordinates, mMap, mapCtrl, true);
                mPolyline.setFromDrawing(true);
            } else {
                mPolyline.updateCoordinatesPath(mCoordinates);
            }
        }
    }

    /**
     * Draw inside of polygon.
     */
    private void drawInside() {
        // A fill needs at least three vertices; below that only the border is shown.
        if (mCoordinates.size() >= 3) {
            if (mPolygon == null) {
                final PolygonOptions options = new PolygonOptions();
                for (LatLng coordinate : mCoordinates) {
                    options.add(coordinate);
                }
                options.fillColor(INVALID_LIGHT_BLUE_COLOR);
                options.strokeColor(Color.TRANSPARENT);
                mPolygon = mMap.addPolygon(options);
                // Z-index 1000 matches the value DDPolyline gives its line.
                mPolygon.setZIndex(1000);
            } else {
                mPolygon.setPoints(mCoordinates);
            }
        }
    }


    private void drawInvalidSegment() {
        // Any previous red segment is removed first, so at most one exists.
        if (mInvalidSegment != null) {
            mInvalidSegment.remove();
        }

        if (mInvalidPosition != null) {
            final PolylineOptions options = new PolylineOptions();
            // Dashed red link from the rejected tap to the last accepted vertex. It needs at least
            // one accepted coordinate and an existing border, whose width it copies.
            options.add(mInvalidPosition, mCoordinates.get(mCoordinates.size() - 1));
            options.color(Color.RED);
            options.width(mPolyline.getLineWidth());
            mInvalidSegment = mMap.addPolyline(options);
            mInvalidSegment.setPattern(PATTERN_DASHED);
        }
    }


    /**
     * Delete invalid segment from map.
     */
    private void deleteInvalidSegment() {
        // Also restores the blue colors, undoing drawInvalidPolygon; the delayed runnable runs
        // this method.
        if (mInvalidSegment != null) {
            mInvalidSegment.remove();
        }
        if (mPolygon != null) {
            mPolygon.setFillColor(INVALID_LIGHT_BLUE_COLOR);
        }
        if (mPolyline != null) {
            mPolyline.setColor(Color.BLUE);
        }

        mInvalidSegment = null;
        mInvalidPosition = null;
    }


    /**
     * Turn polygon into red tinted color, to show errors.
     */
    private void drawInvalidPolygon() {
        if (mPolygon != null) {
            mPolygon.setFillColor(INVALID_LIGHT_RED_COLOR);
        }
        if (mPolyline != null) {
            mPolyline.setColor(Color.RED);
        }
    }

    /**
     * Restore the coordinates from before the last edition.
     */
    public void removeLastEdition() {
        // Nothing happens when no snapshot is left.
        if (mPolygonHistory.size() > 0) {
            mCoordinates = mPolygonHistory.get(mPolygonHistory.size() - 1);
            mPolygonHistory.remove(mPolygonHistory.size() - 1);

            // Back to zero points: only the border path is cleared.
            if (mCoordinates.size() == 0) {
                mPolyline.updateCoordinatesPath(new ArrayList<LatLng>());
            } else {
                if (mPolygon != null) {
                    mPolygon.setPoints(mCoordinates);
                }
                mPolyline.updateCoordinatesPath(mCoordinates);
            }
        }
    }

    /**
     * Delete currently drawn polygon.
     */
    public void cancelDrawingPolygon() {
        // mCoordinates is kept, and print uses it to build the final polygon.
        if (mPolygon != null) {
            mPolygon.remove();
            mPolygon = null;
        }
        if (mPolyline != null) {
            mPolyline.remove();
            mPolyline = null;
        }
        mPolygonHistory.clear();
    }

    public boolean onMarkerClick(Marker marker) {
        // Clicks are ignored until the border exists with at least two points. Returning true
        // consumes the click in every case.
        if (!didStartDrawing())
            return true;
        final MarkerTag tag = (MarkerTag) marker.getTag();
        if (tag.isCornerMarker()) {
            // Clicking a corner removes that vertex, but only after the remaining path passes the
            // check.
            List<LatLng> tmpCoords = new ArrayList<LatLng>(mCoordinates);

            // simulate removing marker
            for (int i = 0; i < mCoordinates.size(); i++) {
                LatLng m = tmpCoords.get(i);
                // Only the first vertex at the marker's location is removed.
                if (GMUtil.isSameLocation(m, marker.getPosition())) {
                    tmpCoords.remove(i);
                    break;
                }
            }


            // Rejected removal: errors are shown and all state stays unchanged.
            if (GMUtil.checkNonPlainGraph(tmpCoords)) {
                showErrors();
                return true;
            }

            mPolygonHistory.add(new ArrayList<LatLng>(mCoordinates));
            mPolyline.onMarkerClick(marker);
            if (mPolygon != null) {
                mPolygon.setPoints(mPolyline.getPoints());
            }
            // DDPolyline.onMarkerClick has already changed its line, so its points become the new
            // mCoordinates.
            mCoordinates = new ArrayList<LatLng>(mPolyline.getPoints());
            deleteInvalidSegment();
        }
        return true;
    }

    public void onMarkerDragStart(Marker marker) {
        if (!didStartDrawing()) {
            return;
        }

        // During a drag the fill follows the border's live points, while mCoordinates keeps the
        // pre-drag shape for rollback.
        mPolyline.onMarkerDragStart(marker);
        if(mPolygon != null) {
            mPolygon.setPoints(mPolyline.getPoints());
        }
    }


    public void onMarkerDrag(Marker marker) {
        if (!didStartDrawing()) {
            return;
        }

        mPolyline.onMarkerDrag(marker);
        if(mPolygon != null) {
            mPolygon.setPoints(mPolyline.getPoints());
        }
    }

    public void onMarkerDragEnd(Marker marker) {
        if (!didStartDrawing()) {
            return;
        }

        mPolyline.onMarkerDragEnd(marker);

        if(mPolygon != null) {
            mPolygon.setPoints(mPolyline.getPoints());
        }

        // Checks the dragged shape. On rejection both fill and border are reset to mCoordinates,
        // the pre-drag shape.
        if (GMUtil.checkNonPlainGraph(new ArrayList<LatLng>(mPolyline.getPoints()))) {
            if (mPolygon != null) {
                mPolygon.setPoints(mCoordinates);
            }
            mPolyline.updateCoordinatesPath(mCoordinates);
            showErrors();
        } else {
            mPolygonHistory.add(new ArrayList<LatLng>(mCoordinates));
            mCoordinates = new ArrayList<LatLng>(mPolyline.getPoints());
            deleteInvalidSegment();
        }
    }

    public List<LatLng> getPoints() {
        // Returns the live list, not a copy.
        return mCoordinates;
    }

    /**
     * @return True whether first segment of polygon was drawn and the second has been started.
     */
    public boolean didStartDrawing() {
        // Needs more than one point, e.g. it becomes true after the second accepted tap.
        return mPolyline != null && mCoordinates.size() > 1;
    }


    public DDPolygon print() {
        // Removes the editing border and fill first; the new DDPolygon is built from the kept
        // coordinates.
        cancelDrawingPolygon();
        return new DDPolygon(mCoordinates, mMap, mapCtrl);
    }
}
