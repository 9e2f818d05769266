/*
 * Checks mission classes on their own, without the app. It covers the route MissionBuilder makes,
 * the turn direction toward home, the first-waypoint distance rule of dji2, MissionController's
 * upload retries and its end-of-steps error, and the pitch commands MissionGimbalController
 * repeats. SDK objects are replaced with anonymous subclasses, one of them set into a private
 * field by reflection. The Robolectric main looper is advanced by hand, so timed retries and
 * gimbal timers run on the simulated clock. The helpers read blocking queues for up to
 * CordovaBridge.WAIT_MS of real time.
 */
package com.calvino.dji2.mission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvino.CordovaBridge;
import com.calvino.beta.CalviNoApplication;
import com.calvino.dji2.Location;
import com.calvino.dji2.dji2;
import com.calvino.dji2.utils.WaypointUtils;

import dji.common.error.DJIError;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.mission.waypoint.Waypoint;
import dji.common.mission.waypoint.WaypointMission;
import dji.common.mission.waypoint.WaypointMissionFinishedAction;
import dji.common.mission.waypoint.WaypointTurnMode;
import dji.common.product.Model;
import dji.common.util.CommonCallbacks;
import dji.sdk.StandInDrone;
import dji.sdk.gimbal.Gimbal;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.waypoint.WaypointMissionOperator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the classes alone, without the app
public class MissionRulesTest {

    /**
     * The take-off location for built missions and the reference point for the range checks.
     */
    private static final Location AIRCRAFT = new Location(StandInDrone.LATITUDE, StandInDrone.LONGITUDE);

    @Before
    public void setUp() {
        CalviNoApplication.setContext(RuntimeEnvironment.getApplication()); // for the log the classes write
    }

    // the route goes up from the take-off point, flies the raw waypoints, comes back over the take-off point higher;
    // the turning points fly at least 7.5 m/s, the last stops, the gimbal points down until the way back; no leg is
    // longer than 2 km
    @Test
    public void missionIsBuiltAroundTheRawWaypoints() throws Exception {
        // The two points differ by 0.027 degrees of latitude on the same longitude, which is about
        // 0.027 × 111 km ≈ 3 km, so the builder must split this leg to pass the 2 km check below.
        JSONArray raw = new JSONArray("[{\"lat\":40.0531,\"lng\":-88.2363,\"alt\":40,\"speed\":5},"
                + "{\"lat\":40.0801,\"lng\":-88.2363,\"alt\":40,\"speed\":5}]"); // a 3 km leg
        // The raw waypoints fly at 40 m; the 43 m and 46 m asserted below are what the builder
        // produces with these options.
        DDMission mission = new MissionBuilder().waypoints(raw).takeOffLocation(AIRCRAFT).maxSpeed(15)
                .flightLimitationHeight(120).useWaypointsParams(true).putWaypointsUp(true).planId("plan-1").build();
        // The first step of the built mission holds the SDK waypoint mission.
        WaypointMission built = (WaypointMission) mission.getCurrentStep().mission;
        List<Waypoint> waypoints = built.getWaypointList();

        // The SDK's checkParameters returns null when it accepts the mission.
        assertNull(built.checkParameters());
        assertEquals(WaypointMissionFinishedAction.GO_HOME, built.getFinishedAction());
        Waypoint takeOff = waypoints.get(0);
        Waypoint end = waypoints.get(waypoints.size() - 1);
        // The first and last waypoints both sit at the aircraft's latitude, over the take-off
        // point.
        assertEquals(StandInDrone.LATITUDE, takeOff.coordinate.getLatitude(), 1e-9);
        assertEquals(43, takeOff.altitude, 1e-6);
        assertEquals(StandInDrone.LATITUDE, end.coordinate.getLatitude(), 1e-9);
        assertEquals(46, end.altitude, 1e-6);
        assertEquals(7.5, takeOff.speed, 1e-6);
        assertEquals(0, end.speed, 1e-6);
        assertEquals(-90, takeOff.gimbalPitch, 1e-6);
        assertEquals(0, end.gimbalPitch, 1e-6);
        // Besides the two raw points, the list holds the climb, the return and the points that
        // split the 3 km leg.
        assertTrue(waypoints.size() > 6);
        // Every consecutive pair is checked, including the climb and return legs.
        for (int i = 1; i < waypoints.size(); i++) {
            assertTrue(WaypointUtils.distanceFromPoints(waypoints.get(i - 1), waypoints.get(i)) <= 2000);
        }
    }

    // with waypoint headings, the last raw waypoint turns toward home the short way: from -160 to the bearing home
    // (about -135) the heading grows, which is clockwise
    @Test
    public void theTurnHomeTakesTheShortWay() throws Exception {
        JSONArray raw = new JSONArray();
        // The four points step 0.0001 degrees north-east from the aircraft, so home lies to the
        // south-west, and all of them carry heading -160.
        for (int i = 1; i <= 4; i++) {
            raw.put(new JSONObject().put("lat", StandInDrone.LATITUDE + i * 0.0001).put("lng", StandInDrone.LONGITUDE + i * 0.0001)
                    .put("alt", 40).put("speed", 5).put("heading", -160));
        }
        DDMission mission = new MissionBuilder().waypoints(raw).takeOffLocation(AIRCRAFT).maxSpeed(15)
                .flightLimitationHeight(120).planId("plan-1").build();
        List<Waypoint> waypoints = ((WaypointMission) mission.getCurrentStep().mission).getWaypointList();

        // The list ends with the return over the take-off point, so index size-2 is the last raw
        // waypoint.
        assertEquals(WaypointTurnMode.CLOCKWISE, waypoints.get(waypoints.size() - 2).turnMode);
    }

    // the aircraft must stand within 10 feet (about 3 m) of the mission's first waypoint
    @Test
    public void takeOffMustBeAtTheFirstWaypoint() {
        Waypoint first = new Waypoint(StandInDrone.LATITUDE, StandInDrone.LONGITUDE, 10);
        // About 111 m north; only the first waypoint's distance is checked.
        Waypoint next = new Waypoint(StandInDrone.LATITUDE + 0.001, StandInDrone.LONGITUDE, 10);
        WaypointMission mission = new WaypointMission.Builder().waypointList(Arrays.asList(first, next)).waypointCount(2)
                .maxFlightSpeed(10).autoFlightSpeed(8).build();
        MissionStep.DDWaypoint step = new MissionStep.DDWaypoint(mission, -90.0, 2, 5, "", "");
        // A bare plugin instance is enough, since this check does not need the bridge.
        dji2 plugin = new dji2();
        // At 111320 m per degree of latitude, these are northward offsets of 2 m and 4 m, one on
        // each side of the 10 ft (about 3 m) limit.
        double twoMeters = 2 / 111320.0;
        double fourMeters = 4 / 111320.0;

        assertTrue(plugin.droneLocationIsInFirstWaypointRange(step, new Location(StandInDrone.LATITUDE + twoMeters, StandInDrone.LONGITUDE)));
        assertFalse(plugin.droneLocationIsInFirstWaypointRange(step, new Location(StandInDrone.LATITUDE + fourMeters, StandInDrone.LONGITUDE)));
        // A null step gives false rather than an exception.
        assertFalse(plugin.droneLocationIsInFirstWaypointRange(null, AIRCRAFT));
    }

    // only the SDK's timeout is uploaded again (500 ms apart); any other upload error is answered at once
    @Test
    public void uploadRetriesOnlyTimeouts() throws Exception {
        // uploads counts the operator's upload calls, and answers lists the results it hands back
        // in order.
        AtomicInteger uploads = new AtomicInteger();
        AtomicReference<List<DJIError>> answers = new AtomicReference<>();
        MissionController controller = controllerWith(new WaypointMissionOperator() {
            @Override
            public synchronized void uploadMission(CommonCallbacks.CompletionCallback callback) {
                List<DJIError> errors = answers.get();
                // Math.min clamps the index, so calls beyond the list keep getting its last entry.
                callback.onResult(errors.get(Math.min(uploads.getAndIncrement(), errors.size() - 1)));
            }
        });
        WaypointMission mission = twoWaypoints();

        // Two timeouts and then success should take three uploads and end with no error.
        answers.set(Arrays.asList(DJIError.COMMON_TIMEOUT, DJIError.COMMON_TIMEOUT, null));
        assertNull(upload(controller, mission));
        assertEquals(3, uploads.get());

        // The counter is reset because the same controller and operator are reused.
        uploads.set(0);
        DJIError refused = new DJIError("Upload refused.");
        // If the refusal were retried, the second call would succeed, so getting the refusal back
        // with a count of 1 shows there was no retry.
        answers.set(Arrays.asList(refused, null));
        assertEquals(refused, upload(controller, mission));
        assertEquals(1, uploads.get());
    }

    // running out of steps is an error of its own
    @Test
    public void noNextStepIsAnErrorOfItsOwn() throws Exception {
        MissionController controller = new MissionController();
        DDMission mission = new DDMission("plan-1");
        mission.addStep(new MissionStep.DDWaypoint(twoWaypoints(), -90.0, 2, 5, "", ""));
        controller.setMission(mission);
        AtomicReference<DJIError> result = new AtomicReference<>();

        // Even though one step was added, the test expects this first call to report that there
        // are no more steps.
        controller.runNextStepWithCompletion(result::set);
        assertEquals("No more steps available", result.get().getDescription());
    }

    // the gimbal is turned to the angle set (every 3 s once 5 m up), also for a mission after the first landing
    @Test
    public void gimbalTurnsToTheSetAngleAfterALanding() throws Exception {
        // The model is passed in directly, and the second argument is left null.
        MissionGimbalController gimbal = new MissionGimbalController(new Gimbal(), null, Model.PHANTOM_4_PRO);
        BlockingQueue<Float> pitches = new LinkedBlockingQueue<>();
        // The pitch of every attitude the gimbal reports is queued for turnsTo.
        gimbal.addGimbalSubscribers(state -> pitches.add(state.getAttitudeInDegrees().getPitch()));
        FlightControllerState up = new FlightControllerState();
        // At 10 m the aircraft is above the 5 m at which the timed commands start.
        up.setAircraftLocation(new LocationCoordinate3D(StandInDrone.LATITUDE, StandInDrone.LONGITUDE, 10));
        gimbal.onStatusUpdate(up);

        gimbal.setMission(new DDMission("plan-1"), false);
        gimbal.setDesiredGimbalPitch(-30);
        assertTrue(turnsTo(-30, pitches));

        // A landing and take-off between the two missions; the second angle must still be applied.
        gimbal.onDroneLanded();
        gimbal.onDroneTookOff();
        gimbal.setMission(new DDMission("plan-2"), false);
        gimbal.setDesiredGimbalPitch(-20);
        assertTrue(turnsTo(-20, pitches));
    }

    /**
     * Each round advances the main looper by one simulated second, then drains the queue, waiting
     * up to 200 ms per poll. The pitch is compared exactly, so it returns true only if the gimbal
     * reports the very value that was set, and false once WAIT_MS of real time has passed.
     */
    private static boolean turnsTo(float pitch, BlockingQueue<Float> pitches) throws InterruptedException {
        for (long end = System.currentTimeMillis() + CordovaBridge.WAIT_MS; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the clock the gimbal's timer runs on
            Float seen;
            while ((seen = pitches.poll(200, TimeUnit.MILLISECONDS)) != null) {
                if (seen == pitch) {
                    return true;
                }
            }
        }
        return false;
    }

    private static DJIError upload(MissionController controller, WaypointMission mission) throws InterruptedException {
        // The queue cannot hold null, so success is queued as the string ok and turned back into
        // null on return.
        BlockingQueue<Object> result = new LinkedBlockingQueue<>();
        controller.uploadMission(mission, MissionController.RETRY_TIMES, error -> result.add(error != null ? error : "ok"));
        for (long end = System.currentTimeMillis() + CordovaBridge.WAIT_MS; System.currentTimeMillis() < end; ) {
            // Each round advances the looper by 500 ms, the spacing of the retries, so each retry
            // fires within a single round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the clock the retries wait on
            Object answer = result.poll(100, TimeUnit.MILLISECONDS);
            if (answer != null) {
                return answer instanceof DJIError ? (DJIError) answer : null;
            }
        }
        // Reached when WAIT_MS passes without an answer.
        throw new AssertionError("the upload was not answered");
    }

    // a mission controller whose SDK mission control hands out the given operator
    private static MissionController controllerWith(WaypointMissionOperator operator) throws ReflectiveOperationException {
        // The private field mDJIMissionManager is replaced through reflection, so renaming that
        // field breaks these tests.
        MissionController controller = new MissionController();
        Field missionControl = MissionController.class.getDeclaredField("mDJIMissionManager");
        missionControl.setAccessible(true);
        missionControl.set(controller, new MissionControl() {
            @Override
            public WaypointMissionOperator getWaypointMissionOperator() {
                return operator;
            }
        });
        return controller;
    }

    private static WaypointMission twoWaypoints() {
        // Two points about 11 m apart at 10 m altitude, with a maximum speed of 10 and an auto
        // speed of 8.
        return new WaypointMission.Builder()
                .waypointList(Arrays.asList(new Waypoint(StandInDrone.LATITUDE, StandInDrone.LONGITUDE, 10),
                        new Waypoint(StandInDrone.LATITUDE + 0.0001, StandInDrone.LONGITUDE, 10)))
                .waypointCount(2).maxFlightSpeed(10).autoFlightSpeed(8).build();
    }
}
