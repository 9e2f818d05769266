package com.calvino;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;

import com.calvino.beta.ui.LaunchScreen;
import com.calvino.beta.ui.MainActivity;

import dji.sdk.StandInDrone;

import org.apache.cordova.CordovaActivity;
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

/**
 * Plays cordova.js's part against a running CordovaActivity: sends calls through its PluginManager and reads the
 * results back from the native-to-JS message queue, as the web app would.
 */
public class CordovaBridge {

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
    private final List<Result> pending = new ArrayList<>();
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
    }

    /** Sends one call to service "dji2" as cordova.exec does; returns its callback id. */
    public String call(String action, String argsJson) {
        String callbackId = "dji2" + nextId++;
        actions.put(callbackId, action);
        appView.getPluginManager().exec("dji2", action, callbackId, argsJson);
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
        long last0 = start;
        while (true) {
            // Robolectric's clock stands still unless moved: let it follow the real one, so timers run as on a device
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(System.currentTimeMillis() - last0));
            last0 = System.currentTimeMillis();
            String encoded = queue.popAndEncode(false);
            long now = System.currentTimeMillis();
            if (encoded != null) {
                decode(encoded, all);
                last = now;
            } else if (now - last >= quietMs || now - start >= maxMs) {
                return all;
            } else {
                Thread.sleep(20);
            }
        }
    }

    /** Collects results until one for the given callback id has come (or maxMs have passed). */
    public Result resultOf(String callbackId, long maxMs) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMs;
        while (System.currentTimeMillis() < end) {
            for (Result r : results(50, 200)) {
                if (r.callbackId.equals(callbackId)) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Waits until the plugin has the connected aircraft and has read its details (its flight controller's firmware). */
    public void awaitAircraft(long maxMs) throws InterruptedException {
        String firmware = "\"FlightControllerFirmware\":\"" + StandInDrone.FLIGHT_CONTROLLER_FIRMWARE + "\"";
        long end = System.currentTimeMillis() + maxMs;
        while (System.currentTimeMillis() < end) {
            Result versions = resultOf(call("getFirmwareVersions", "[]"), maxMs);
            if (versions != null && versions.payload.contains(firmware)) {
                return;
            }
            results(100, 100);
        }
        throw new AssertionError("the aircraft did not connect");
    }

    /** The next result for this callback id; results for other ids are kept for later calls of next. */
    public Result next(String callbackId) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            for (Iterator<Result> it = pending.iterator(); it.hasNext(); ) {
                Result result = it.next();
                if (result.callbackId.equals(callbackId)) {
                    it.remove();
                    return result;
                }
            }
            pending.addAll(results(50, 200));
        }
        throw new AssertionError("no result for " + callbackId);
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
