package com.calvino.dji2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.calvino.CordovaBridge;
import com.calvino.beta.CalviNoApplication;
import com.calvino.dji2.command.CalibrateCameraFocusCommand;
import com.calvino.dji2.mission.DDMission;
import com.calvino.dji2.mission.MissionCameraController;

import dji.common.camera.ExposureSettings;
import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.FlightMode;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.mission.waypoint.Waypoint;
import dji.common.product.Model;
import dji.sdk.StandInThread;
import dji.sdk.camera.Camera;
import dji.sdk.flightcontroller.FlightController;
import rx.subjects.PublishSubject;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.PluginResult;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DDCameraTest {

    private final DDCamera camera = new DDCamera();

    @Before
    public void connect() throws InterruptedException {
        CalviNoApplication.setContext(RuntimeEnvironment.getApplication());
        camera.initDDCamera(new Camera(), Model.PHANTOM_4_PRO, false);
        await(() -> camera.getAvailableImageCount() > 0);
    }

    // In the old flight-controller mode a mission starts interval shooting (a photo every 10 s) once the aircraft
    // is near its third waypoint, and forces it to stop at the mission's end; the camera queue then goes on
    @Test
    public void missionShootsAtIntervalsUntilItsEnd() throws InterruptedException {
        MissionCameraController mission =
                new MissionCameraController(camera, new DDMission("plan"), new FlightController(), false);
        mission.onWaypointReached(2, 5, new Waypoint(40.0530, -88.2363, 30f));
        mission.onStatusUpdate(state(40.0500)); // on the way, 333 m off
        final long before = camera.getAvailableImageCount();
        mission.onStatusUpdate(state(40.0529)); // 11 m off
        await(() -> camera.getCameraState() == DDCamera.CAMERA_STATE_SHOOTING_PHOTO_INTERVAL);
        await(() -> camera.getAvailableImageCount() == before - 1);
        moveClock(7000);
        assertEquals(before - 1, camera.getAvailableImageCount());
        moveClock(4000);
        assertEquals(before - 2, camera.getAvailableImageCount());

        mission.onMissionWillEnd();
        await(() -> camera.getCameraState() == DDCamera.CAMERA_STATE_IDLE);
        AtomicReference<String> iso = new AtomicReference<>();
        camera.setISO(SettingsDefinitions.ISO.ISO_200, error -> iso.set(error == null ? "set" : error.getDescription()));
        await(() -> iso.get() != null);
        assertEquals("set", iso.get());
        moveClock(11000);
        assertEquals(before - 2, camera.getAvailableImageCount());
    }

    private static FlightControllerState state(double latitude) {
        FlightControllerState state = new FlightControllerState();
        state.setFlightMode(FlightMode.GPS_WAYPOINT);
        state.setAircraftLocation(new LocationCoordinate3D(latitude, -88.2363, 30f));
        return state;
    }

    // Commands run one at a time in order: the next starts when the current one completes (not before) or its
    // timeout has passed; one whose state and mode both differ from the camera's is passed over
    @Test
    public void queueRunsOneCommandAtATime() throws InterruptedException {
        CameraCommandQueue queue = new CameraCommandQueue(PublishSubject.create(), PublishSubject.create(), false);
        List<String> ran = new CopyOnWriteArrayList<>();
        CameraCommand first = command("first", null, ran, false);
        CameraCommand video = command("video", null, ran, true);
        video.setRequiredState(DDCamera.CAMERA_STATE_RECORDING_VIDEO);
        video.setRequiredMode(SettingsDefinitions.CameraMode.RECORD_VIDEO);
        queue.enqueueCommand(first);
        queue.enqueueCommand(command("unanswered", 1000L, ran, false));
        queue.enqueueCommand(video);
        queue.enqueueCommand(command("last", null, ran, true));
        await(() -> ran.size() == 1);
        ran.add("first completes");
        first.getRunnable().completeCommand();
        await(() -> ran.contains("unanswered"));
        moveClock(1000); // its timeout
        await(() -> ran.contains("last"));
        assertEquals(Arrays.asList("first", "first completes", "unanswered", "last"), ran);
    }

    // A body that reports back after its timeout has passed neither completes nor reruns the command after it
    @Test
    public void lateBodyLeavesTheNextCommandAlone() throws InterruptedException {
        CameraCommandQueue queue = new CameraCommandQueue(PublishSubject.create(), PublishSubject.create(), false);
        List<String> ran = new CopyOnWriteArrayList<>();
        CameraCommand late = command("late", 1000L, ran, false);
        CameraCommand next = command("next", null, ran, false);
        queue.enqueueCommand(late);
        queue.enqueueCommand(next);
        queue.enqueueCommand(command("last", null, ran, true));
        await(() -> ran.contains("late"));
        moveClock(1000); // its timeout
        await(() -> ran.contains("next"));
        late.getRunnable().retryCommandImmediately(camera, "late");
        late.getRunnable().completeCommand();
        assertEquals(next, queue.getCurrentCommand());
        next.getRunnable().completeCommand();
        await(() -> ran.contains("last"));
        assertEquals(Arrays.asList("late", "next", "last"), ran);
    }

    private static CameraCommand command(final String name, Long timeout, final List<String> ran, final boolean completes) {
        return new CameraCommand.Builder().name(name).timeoutInMillis(timeout).runnable(new CameraCommand.CameraRunnable() {
            @Override
            public void run() {
                ran.add(name);
                if (completes) {
                    completeCommand();
                }
            }
        }).build();
    }

    // A camera error is retried in place (MAX_TRY_COUNTER times, RETRY_DELAY apart) before it is reported; a value
    // the camera refuses ends in that error
    @Test
    public void refusedSettingIsRetriedThenReported() throws InterruptedException {
        AtomicReference<DJIError> result = new AtomicReference<>();
        long start = System.currentTimeMillis();
        camera.setISO(null, result::set);
        await(() -> result.get() != null);
        assertEquals("The ISO value is invalid.", result.get().getDescription());
        assertTrue(System.currentTimeMillis() - start >= DDCamera.MAX_TRY_COUNTER * CameraCommandQueue.RETRY_DELAY);
    }

    // With no media file of its own, a fetch takes the newest file on the SD card and completes, so the queue
    // goes on
    @Test
    public void fetchWithoutMediaTakesTheNewestFile() throws InterruptedException {
        camera.shootSinglePhoto(DDCamera.MAX_TRY_COUNTER);
        camera.shootSinglePhoto(DDCamera.MAX_TRY_COUNTER);
        AtomicReference<String> path = new AtomicReference<>();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "fetch");
        camera.fetchMedia(null, dir, new DDCamera.FetchMediaCallBack() {
            @Override
            public void onFetchFail(DJIError djiError) {
                path.set("failed: " + djiError.getDescription());
            }

            @Override
            public void onFetchStart() {
            }

            @Override
            public void onFileFetched(String s) {
                path.set(s);
            }
        });
        await(() -> path.get() != null);
        assertTrue(path.get(), path.get().endsWith("DJI_0002.JPG"));
    }

    // A camera without a name keeps its calibrated focus under "NoCameraName"; restoring it reads it from there
    @Test
    public void namelessCameraRestoresItsCalibratedFocus() throws InterruptedException {
        camera.setName("");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        new CalibrateCameraFocusCommand(camera, new CordovaInterfaceImpl(activity)).saveRingFocusValue(24);
        dji2 plugin = new dji2();
        plugin.setCamera(camera);
        AtomicReference<PluginResult> result = new AtomicReference<>();
        plugin.setCameraFocusToInfinity(new CallbackContext("focus", null) {
            @Override
            public void sendPluginResult(PluginResult pluginResult) {
                result.set(pluginResult);
            }
        });
        await(() -> result.get() != null);
        assertEquals("24", result.get().getMessage());
    }

    // While auto exposure runs, a compensation above the model's target (-1.7 on a Phantom 4 Pro) makes the
    // shutter one step faster; at the target it stays; once that step is set, a later compensation above the target
    // takes the next one
    @Test
    public void exposureAboveTargetMakesTheShutterFaster() throws InterruptedException {
        camera.setTesting(true);
        camera.setEnableAutoCalibrateExposure(true);
        int start = camera.getCurrentShutterSpeedIndex();
        camera.onUpdate(new ExposureSettings(SettingsDefinitions.ExposureCompensation.N_1_7));
        assertEquals(start, camera.getCurrentShutterSpeedIndex());
        camera.setCompensating(false);
        camera.onUpdate(new ExposureSettings(SettingsDefinitions.ExposureCompensation.N_0_0));
        assertEquals(start - 1, camera.getCurrentShutterSpeedIndex());
        await(() -> {
            camera.onUpdate(new ExposureSettings(SettingsDefinitions.ExposureCompensation.N_0_0));
            return camera.getCurrentShutterSpeedIndex() == start - 2;
        });
    }

    // The camera's queue runs on the real clock, the stand-in's timers on Android's: that one stands still here
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + CordovaBridge.WAIT_MS;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    // moves Android's clock, then waits until the stand-in has done what fell due
    private static void moveClock(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(StandInThread.handler().getLooper()).idle();
    }
}
