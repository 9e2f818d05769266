package com.calvino;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.List;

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
 *   # ...                      a comment, echoed
 */
@RunWith(RobolectricTestRunner.class)
public class RunCalls {

    private static final UsbAccessory ACCESSORY =
            new UsbAccessory("DJI", "WM160", "Remote controller", "1.0", "https://www.dji.com", "0123456789");

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        String file = System.getProperty("calls");
        List<String> lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        CordovaBridge bridge = CordovaBridge.start();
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
                    bridge.controller.newIntent(shadowOf(content).getSavedIntent());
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
                default:
                    bridge.call(parts[0], rest.isEmpty() ? "[]" : rest);
            }
            runStartedServices();
            print(bridge.results(300, 3000));
        }
        print(bridge.results(1000, 10000));
        System.out.println("== calls done");
    }

    // Android runs the services that were started; Robolectric only records them.
    private void runStartedServices() throws ClassNotFoundException {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            if (component == null) {
                ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
                component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            }
            Class<? extends android.app.Service> service =
                    Class.forName(component.getClassName()).asSubclass(android.app.Service.class);
            Robolectric.buildService(service, intent).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void print(List<CordovaBridge.Result> results) {
        for (CordovaBridge.Result result : results) {
            System.out.println("<- " + result);
        }
    }
}
