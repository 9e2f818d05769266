// Stand-in for the DJI Mobile SDK (a device; not available here): a mission operator's state; distinct named instances, equal by name.
package dji.common.mission;

/**
 * Equality checks only that the other object is a MissionState and has the same name, so an
 * instance of any subclass named "EXECUTING" equals MissionState.EXECUTING and has the same hash
 * code; in a HashMap the two act as one key. getName and toString both return that name.
 */
public class MissionState {

    public static final MissionState AIRCRAFT_FOLLOWING = new MissionState("AIRCRAFT_FOLLOWING");
    public static final MissionState CANNOT_CONFIRM = new MissionState("CANNOT_CONFIRM");
    public static final MissionState CANNOT_START = new MissionState("CANNOT_START");
    public static final MissionState CAN_NOT_START = new MissionState("CAN_NOT_START");
    public static final MissionState DETECTING_HUMAN = new MissionState("DETECTING_HUMAN");
    public static final MissionState DISCONNECTED = new MissionState("DISCONNECTED");
    public static final MissionState EXECUTING = new MissionState("EXECUTING");
    public static final MissionState EXECUTION_PAUSED = new MissionState("EXECUTION_PAUSED");
    public static final MissionState EXECUTION_PAUSING = new MissionState("EXECUTION_PAUSING");
    public static final MissionState EXECUTION_RESETTING = new MissionState("EXECUTION_RESETTING");
    public static final MissionState EXECUTION_RESUMING = new MissionState("EXECUTION_RESUMING");
    public static final MissionState EXECUTION_STARTING = new MissionState("EXECUTION_STARTING");
    public static final MissionState EXECUTION_STOPPING = new MissionState("EXECUTION_STOPPING");
    public static final MissionState FINDING_TRACKED_TARGET = new MissionState("FINDING_TRACKED_TARGET");
    public static final MissionState GOT_STUCK = new MissionState("GOT_STUCK");
    public static final MissionState IDLE = new MissionState("IDLE");
    public static final MissionState INITIAL_PHASE = new MissionState("INITIAL_PHASE");
    public static final MissionState NOT_READY = new MissionState("NOT_READY");
    public static final MissionState NOT_SUPPORTED = new MissionState("NOT_SUPPORTED");
    public static final MissionState ONLY_CAMERA_FOLLOWING = new MissionState("ONLY_CAMERA_FOLLOWING");
    public static final MissionState QUICK_MOVIE = new MissionState("QUICK_MOVIE");
    public static final MissionState READY_TO_EXECUTE = new MissionState("READY_TO_EXECUTE");
    public static final MissionState READY_TO_RETRY_UPLOAD = new MissionState("READY_TO_RETRY_UPLOAD");
    public static final MissionState READY_TO_SETUP = new MissionState("READY_TO_SETUP");
    public static final MissionState READY_TO_UPLOAD = new MissionState("READY_TO_UPLOAD");
    public static final MissionState RECOVERING = new MissionState("RECOVERING");
    public static final MissionState SETTING_UP = new MissionState("SETTING_UP");
    public static final MissionState UNKNOWN = new MissionState("UNKNOWN");
    public static final MissionState UPLOADING = new MissionState("UPLOADING");
    public static final MissionState UPLOAD_STARTING = new MissionState("UPLOAD_STARTING");
    public static final MissionState WAITING_FOR_CONFIRMATION = new MissionState("WAITING_FOR_CONFIRMATION");

    private final String name;

    protected MissionState(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MissionState && name.equals(((MissionState) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
