package com.calvino;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dji.sdk.StandInDrone;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import server.ReplacementServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The README's run command: starts the app under Robolectric as Android would, then plays the web app's part from a
 * calls file (-Dcalls=FILE) and prints every result that comes back. One line a call: `action [json args]`; other
 * lines deliver what Android would:
 *   wait MS                    keep printing results for MS milliseconds
 *   push {"message":"..."}     a GCM message, as Play services delivers it
 *   open-notification          the user opens the last notification
 *   token-refresh              Play services refreshes the Instance ID token
 *   usb-attach                 a DJI remote controller is plugged in
 *   usb-permission granted|denied   the user answers the USB permission dialog
 *   handheld on|off            the product on the USB cable is a DJI HandHeld (on) or the aircraft (off): it
 *                              connects when the connection restarts (usb-permission granted)
 *   crash MESSAGE              a bug: an exception nobody catches, on a thread of the app
 *   # ...                      a comment, echoed
 * In a call's args, $ACTION stands for the payload of the last result that came back to ACTION, as the web app
 * hands back what it received (e.g. `onFlightLogPostProcessingComplete [$startMonitoringFlightLogPostProcessing]`).
 * Before the app starts, the replacement server (stubs/server) starts and the app is pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public class RunCalls {

    private static final UsbAccessory ACCESSORY =
            new UsbAccessory("DJI", "WM160", "Remote controller", "1.0", "https://www.dji.com", "0123456789");

    private final Application app = RuntimeEnvironment.getApplication();
    private AlertDialog shownDialog;

    @BeforeClass
    public static void beforeAppStart() throws Exception {
        ReplacementServer.start();
        // Android gives the app its process's own id (whose /proc/PID/stat the metrics read); Robolectric a made-up one
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        // Android's own crash handler, to which the app's hands the exception on: it ends the process
        Thread.setDefaultUncaughtExceptionHandler((thread, e) ->
                System.out.println("== Android's crash handler: the process ends (" + thread.getName() + ": " + e + ")"));
    }

    @Test
    public void run() throws Exception {
        String file = System.getProperty("calls");
        List<String> lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        CordovaBridge bridge = CordovaBridge.start();
        // a listener of RegistrationIntentService's local broadcast, which reads the flag it stored
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("<- broadcast " + intent.getAction() + ": SENT_TOKEN_TO_SERVER="
                        + PreferenceManager.getDefaultSharedPreferences(context).getBoolean("SENT_TOKEN_TO_SERVER", false));
            }
        }, new IntentFilter("REGISTRATION_COMPLETE"));
        System.out.println("== app started, " + file);
        print(bridge.results(500, 5000));
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println(line.startsWith("#") ? line : "-> " + line);
            String[] parts = line.split("\\s+", 2);
            String rest = parts.length > 1 ? parts[1] : "";
            switch (parts[0]) {
                case "#":
                    continue;
                case "wait":
                    print(bridge.results(Long.parseLong(rest), Long.parseLong(rest)));
                    continue;
                case "push":
                    Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE")
                            .addCategory(app.getPackageName()).setPackage(app.getPackageName());
                    JSONObject data = new JSONObject(rest);
                    for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        receive.putExtra(key, data.getString(key));
                    }
                    app.sendBroadcast(receive);
                    break;
                case "open-notification":
                    NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
                    PendingIntent content = shadowOf(notifications).getAllNotifications().get(0).contentIntent;
                    content.send(); // as the notification shade does; a one-shot intent is then used up
                    bridge.controller.newIntent(shadowOf(app).getNextStartedActivity());
                    break;
                case "token-refresh":
                    app.startService(new Intent("com.google.android.gms.iid.InstanceID").setPackage(app.getPackageName()));
                    break;
                case "usb-attach":
                    bridge.controller.newIntent(new Intent(UsbManager.ACTION_USB_ACCESSORY_ATTACHED)
                            .putExtra(UsbManager.EXTRA_ACCESSORY, ACCESSORY));
                    break;
                case "usb-permission":
                    app.sendBroadcast(new Intent("com.calvino.USB_PERMISSION").setPackage(app.getPackageName())
                            .putExtra(UsbManager.EXTRA_ACCESSORY, ACCESSORY)
                            .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, "granted".equals(rest)));
                    break;
                case "handheld":
                    StandInDrone.connectHandHeld = "on".equals(rest);
                    break;
                case "crash":
                    Thread crash = new Thread(() -> {
                        throw new IllegalStateException(rest);
                    }, "crash");
                    crash.start();
                    crash.join();
                    break;
                default:
                    bridge.call(parts[0], rest.isEmpty() ? "[]" : received(rest));
            }
            CordovaBridge.runStartedServices();
            print(bridge.results(300, 3000));
            printDialog();
            printNotification();
        }
        print(bridge.results(1000, 10000));
        System.out.println("== calls done");
    }

    private android.app.Notification shownNotification;

    private void printNotification() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<android.app.Notification> posted = shadowOf(notifications).getAllNotifications();
        if (!posted.isEmpty() && posted.get(0) != shownNotification) {
            shownNotification = posted.get(0);
            System.out.println("<- notification: " + shownNotification.extras.get(android.app.Notification.EXTRA_TITLE)
                    + ": " + shownNotification.extras.get(android.app.Notification.EXTRA_TEXT));
        }
    }

    private void printDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
            shownDialog = dialog;
            System.out.println("<- dialog: " + shadowOf(dialog).getMessage());
        }
    }

    private static final Map<String, String> lastPayloads = new HashMap<>();

    // $ACTION -> the last payload received by ACTION, as JSON (a string payload, "s...", quoted)
    private static String received(String args) {
        Matcher m = Pattern.compile("\\$(\\w+)").matcher(args);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String payload = lastPayloads.get(m.group(1));
            String json = payload == null ? "null" : payload.startsWith("s") ? JSONObject.quote(payload.substring(1)) : payload;
            m.appendReplacement(out, Matcher.quoteReplacement(json));
        }
        return m.appendTail(out).toString();
    }

    private static void print(List<CordovaBridge.Result> results) {
        for (CordovaBridge.Result result : results) {
            lastPayloads.put(result.action, result.payload);
            System.out.println("<- " + result);
        }
    }
}
