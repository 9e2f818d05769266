package com.calvino;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.calvino.beta.ui.LaunchScreen;
import com.calvino.beta.ui.MainActivity;

import dji.sdk.StandInDrone;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.NativeToJsMessageQueue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Plays cordova.js's part against a running CordovaActivity: sends calls through its PluginManager and reads the
 * results back from the native-to-JS message queue, as the web app would.
 */
public class CordovaBridge {

    /** How long a test waits for what it needs: generous, as machines are shared and busy. */
    public static final long WAIT_MS = 180000;

    /** One result as cordova.js receives it. */
    public static class Result {
        public final String callbackId;
        public final String action;
        public final int status;            // PluginResult.Status ordinal: 1 OK, 7 INVALID_ACTION, 9 ERROR ...
        public final boolean keepCallback;
        public final String payload;        // JSON, or s<string>, n<number>, t/f, N

        Result(String callbackId, String action, int status, boolean keepCallback, String payload) {
            this.callbackId = callbackId;
            this.action = action;
            this.status = status;
            this.keepCallback = keepCallback;
            this.payload = payload;
        }

        public boolean isOk() {
            return status == 1;
        }

        @Override
        public String toString() {
            return action + " [" + callbackId + "] status=" + status + (keepCallback ? " keep" : "") + " " + payload;
        }
    }

    /**
     * Starts the app as Android does (MApplication, then MainActivity) and answers its permission request as a user
     * who allows it, which starts DJI registration and the connection to the product.
     */
    public static CordovaBridge start() throws ReflectiveOperationException {
        return start(null);
    }

    /** The same, with MainActivity started by the given intent (e.g. an opened notification's); null: the launcher's. */
    public static CordovaBridge start(Intent intent) throws ReflectiveOperationException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        Intent launch = shadowOf(activity).getNextStartedActivity();
        ActivityController<LaunchScreen> launchScreen = Robolectric.buildActivity(LaunchScreen.class, launch).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        CordovaBridge bridge = new CordovaBridge(controller, launchScreen);
        // the launch page loads, as the WebView reports it; Cordova resets its bridge then, so cordova.js sets it again
        WebView webView = (WebView) bridge.appView.getView();
        String url = shadowOf(webView).getLastLoadedUrl();
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        bridge.queue.setBridgeMode(0);
        return bridge;
    }

    public final ActivityController<MainActivity> controller;
    public final ActivityController<LaunchScreen> launchScreen;
    private final CordovaWebView appView;
    private final NativeToJsMessageQueue queue;
    private final Map<String, String> actions = new HashMap<>();
    private final AtomicInteger unrun = new AtomicInteger(); // work the calls handed to Cordova's pool, not yet run
    private boolean calling;
    private final List<Result> pending = new ArrayList<>();
    /** Every result that next and until have taken in, in the order they came. */
    public final List<Result> received = new ArrayList<>();
    private int nextId = 1;

    private CordovaBridge(ActivityController<MainActivity> controller, ActivityController<LaunchScreen> launchScreen)
            throws ReflectiveOperationException {
        this.controller = controller;
        this.launchScreen = launchScreen;
        CordovaActivity activity = controller.get();
        Field view = CordovaActivity.class.getDeclaredField("appView");
        view.setAccessible(true);
        appView = (CordovaWebView) view.get(activity);
        Field q = CordovaWebViewImpl.class.getDeclaredField("nativeToJsMessageQueue");
        q.setAccessible(true);
        queue = (NativeToJsMessageQueue) q.get(appView);
        queue.setBridgeMode(0); // as cordova.js does; results are dropped until a bridge mode is set
        // Cordova's thread pool as CordovaInterfaceImpl makes it, counting the work that the calls hand it
        Field cordova = CordovaActivity.class.getDeclaredField("cordovaInterface");
        cordova.setAccessible(true);
        Field pool = CordovaInterfaceImpl.class.getDeclaredField("threadPool");
        pool.setAccessible(true);
        pool.set(cordova.get(activity), new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                new SynchronousQueue<>()) {
            @Override
            public void execute(Runnable work) {
                if (!calling) {
                    super.execute(work);
                    return;
                }
                unrun.incrementAndGet();
                super.execute(() -> {
                    try {
                        work.run();
                    } finally {
                        unrun.decrementAndGet();
                    }
                });
            }
        });
    }

    /** Sends one call to service "dji2" as cordova.exec does; returns its callback id. */
    public String call(String action, String argsJson) {
        String callbackId = "dji2" + nextId++;
        actions.put(callbackId, action);
        calling = true;
        appView.getPluginManager().exec("dji2", action, callbackId, argsJson);
        calling = false;
        return callbackId;
    }

    /** The plugin serving a service, as Cordova's PluginManager holds it. */
    public CordovaPlugin plugin(String service) {
        return appView.getPluginManager().getPlugin(service);
    }

    /** Collects results until none has come for quietMs, or maxMs have passed. */
    public List<Result> results(long quietMs, long maxMs) throws InterruptedException {
        List<Result> all = new ArrayList<>();
        long start = System.currentTimeMillis();
        long last = start;
        while (true) {
            String encoded = queue.popAndEncode(false);
            long now = System.currentTimeMillis();
            if (encoded != null) {
                decode(encoded, all);
                last = now;
            } else if (now - last >= quietMs || now - start >= maxMs) {
                return all;
            } else {
                followClock(20);
            }
        }
    }

    /**
     * Waits, with the clock moving, until done holds; fails after WAIT_MS. Results that come meanwhile are kept for
     * next.
     */
    public void until(BooleanSupplier done, String what) throws InterruptedException {
        await(() -> {
            String encoded;
            while ((encoded = queue.popAndEncode(false)) != null) {
                int from = pending.size();
                decode(encoded, pending);
                received.addAll(pending.subList(from, pending.size()));
            }
            return done.getAsBoolean();
        }, what);
    }

    /** Waits until done holds, with Robolectric's clock following the real one; fails after WAIT_MS. */
    public static void await(BooleanSupplier done, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited " + WAIT_MS / 1000 + " s for " + what);
            }
            followClock(20);
        }
    }

    // Robolectric's clock stands still unless moved: let it follow the real one, so timers run as on a device
    private static void followClock(long millis) throws InterruptedException {
        long start = System.currentTimeMillis();
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(System.currentTimeMillis() - start));
    }

    /** Waits until the plugin has the connected aircraft and has read its details (its flight controller's firmware). */
    public void awaitAircraft() throws InterruptedException {
        String firmware = "\"FlightControllerFirmware\":\"" + StandInDrone.FLIGHT_CONTROLLER_FIRMWARE + "\"";
        long end = System.currentTimeMillis() + WAIT_MS;
        while (!next(call("getFirmwareVersions", "[]")).payload.contains(firmware)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the aircraft did not connect");
            }
            followClock(100);
        }
    }

    /** Waits until Cordova's thread pool has run what every call sent so far handed it. */
    public void awaitCallsRun() throws InterruptedException {
        until(() -> unrun.get() == 0, "the calls to run");
    }

    /** The next result for this callback id; results for other ids are kept for later calls of next. */
    public Result next(String callbackId) throws InterruptedException {
        Result[] found = new Result[1];
        until(() -> {
            for (Iterator<Result> it = pending.iterator(); it.hasNext(); ) {
                Result result = it.next();
                if (result.callbackId.equals(callbackId)) {
                    it.remove();
                    found[0] = result;
                    return true;
                }
            }
            return false;
        }, "a result for " + actions.get(callbackId) + " [" + callbackId + "]");
        return found[0];
    }

    /** Android runs the services that were started; Robolectric only records them. */
    public static void runStartedServices() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            if (component == null) {
                ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
                component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            }
            Class<? extends Service> service = Class.forName(component.getClassName()).asSubclass(Service.class);
            Robolectric.buildService(service, intent).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // "<length> <message>" repeated; a plugin result's message is "S|F" keep(0|1) status ' ' callbackId ' ' payload
    private void decode(String encoded, List<Result> into) {
        int i = 0;
        while (i < encoded.length()) {
            int space = encoded.indexOf(' ', i);
            int length = Integer.parseInt(encoded.substring(i, space));
            String message = encoded.substring(space + 1, space + 1 + length);
            i = space + 1 + length;
            if (message.charAt(0) == 'J') {
                continue; // plain JavaScript, not a plugin result
            }
            int idStart = message.indexOf(' ');
            int idEnd = message.indexOf(' ', idStart + 1);
            String callbackId = message.substring(idStart + 1, idEnd);
            into.add(new Result(callbackId, actions.get(callbackId), Integer.parseInt(message.substring(2, idStart)),
                    message.charAt(1) == '1', message.substring(idEnd + 1)));
        }
    }
}
