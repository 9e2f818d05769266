/*
 * Tag data attached to map markers, recording each marker's role and, when it has one, the polygon
 * or polyline it edits. The constructor used fixes the shape and its form. The two-argument
 * constructor leaves both null, so getMarkerForm returns null for those markers.
 */
package plugin.google.maps;

public class MarkerTag {
    String id;
    DDPolyline polyline = null;
    DDPolygon polygon = null;
    MarkerType markerType;     // corner, mid, move and single marker
    MarkerForm markerForm;     // polygon or polyline
    boolean draggable;

    public enum MarkerForm {
        POLYGON,
        POLYLINE
    }

    public enum MarkerType {
        MID_MARKER,
        CORNER_MARKER,
        MOVE_MARKER,
        SINGLE_LOCATION_MARKER
    }

    public MarkerTag(MarkerType markerType, DDPolygon polygon, boolean draggable) {
        this.markerType = markerType;
        this.polygon = polygon;
        this.markerForm = MarkerForm.POLYGON;
        this.draggable = draggable;
    }

    public MarkerTag(MarkerType markerType, DDPolyline polyline, boolean draggable) {
        this.markerType = markerType;
        this.polyline = polyline;
        this.markerForm = MarkerForm.POLYLINE;
        this.draggable = draggable;
    }

    public MarkerTag(MarkerType markerType, boolean draggable) {
        this.markerType = markerType;
        this.draggable = draggable;
    }

    public boolean isDraggable() {
        return draggable;
    }

    /**
     * True only for polyline markers whose polyline reports drawing mode; polygon and shapeless
     * markers give false.
     */
    public boolean isFromDrawing() {
        return (polyline != null && polyline.isFromDrawing());
    }

    public boolean isPolygon() {
        return (polygon != null);
    }

    public boolean isPolyline() {
        return (polyline != null);
    }

    public boolean isMidMarker() {
        return (markerType == MarkerType.MID_MARKER);
    }

    public boolean isCornerMarker() {
        return (markerType == MarkerType.CORNER_MARKER);
    }

    /**
     * Only the type can change after construction; the shape and form stay as constructed.
     */
    public void setMarkerType(MarkerType markerType) {
        this.markerType = markerType;
    }

    public MarkerType getMarkerType() {
        return markerType;
    }

    public MarkerForm getMarkerForm() {
        return markerForm;
    }

    public DDPolygon getPolygon() {
        return polygon;
    }

    public DDPolyline getPolyline() {
        return polyline;
    }
}
