// Stand-in for the DJI Mobile SDK (a device; not available here): one waypoint of a mission, with its public settings and actions.
package dji.common.mission.waypoint;

import java.util.ArrayList;
import java.util.List;

import dji.common.model.LocationCoordinate2D;

public class Waypoint {

    public LocationCoordinate2D coordinate;
    public float altitude;
    public int heading;
    public float speed;
    public float gimbalPitch;
    public float cornerRadiusInMeters;
    public WaypointTurnMode turnMode = WaypointTurnMode.CLOCKWISE;
    public float shootPhotoTimeInterval;
    public float shootPhotoDistanceInterval;
    public int actionRepeatTimes = 1;
    public int actionTimeoutInSeconds = 60;
    public List<WaypointAction> waypointActions = new ArrayList<>();

    public Waypoint(double latitude, double longitude, float altitude) {
        this.coordinate = new LocationCoordinate2D(latitude, longitude);
        this.altitude = altitude;
    }

    public boolean addAction(WaypointAction action) {
        return waypointActions.add(action);
    }
}
