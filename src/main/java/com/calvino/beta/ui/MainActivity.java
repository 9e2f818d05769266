package com.calvino.beta.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;

import com.calvino.beta.ApplicationUtils;
import com.calvino.beta.CalviNoApplication;
import com.calvino.beta.R;
import com.calvino.beta.gcm.CalviNoPushPreferences;
import com.calvino.beta.gcm.NotificationsManager;
import com.calvino.dji2.event.LoadFinishedEvent;
import com.calvino.dji2.event.NotificationEvent;
import com.calvino.dji2.event.USBConnectedEvent;
import com.calvino.dji2.model.Notification;
import com.calvino.dji2.persistence.SharedPreferencesUtil;
import com.calvino.dji2.receivers.UsbBroadcastReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.cordova.CordovaActivity;

/**
 * The app's entry: loads the web app from config.xml's launch page, covers the start with the
 * LaunchScreen and starts DJI registration once the permissions are granted.
 */
public class MainActivity extends CordovaActivity {

    private AtomicBoolean mDeviceNotAllowedShown = new AtomicBoolean(false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything can start registration, because the DJI callbacks read it.
        CalviNoApplication.setMainActivityContext(this);
        startActivity(new Intent(this, LaunchScreen.class));
        ApplicationUtils.requestNeededPermissions(this);

        // Cold start from a push: the web app reads the queue when it starts monitoring.
        String notification = getIntent().getStringExtra(CalviNoPushPreferences.NOTIFICATION_EXTRA_KEY);
        if (notification != null) {
            NotificationsManager.getInstance().queueNotification(new Notification(notification));
        }
        joinUsbAccessory(getIntent());

        loadUrl(launchUrl);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Already running (singleTop): the web app is told through the event bus.
        String notification = intent.getStringExtra(CalviNoPushPreferences.NOTIFICATION_EXTRA_KEY);
        if (notification != null) {
            CalviNoApplication.getDjiEventBus().post(new NotificationEvent(new Notification(notification)));
        }
        joinUsbAccessory(intent);
    }

    /**
     * An attached accessory marks USB as connected and asks for permission; UsbBroadcastReceiver
     * gets the answer and starts the connection to the product.
     */
    private void joinUsbAccessory(Intent intent) {
        UsbAccessory accessory = intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
        if (UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(intent.getAction()) && accessory != null) {
            CalviNoApplication.setUSBConnectionSTatus(true);
            CalviNoApplication.getDjiEventBus().post(new USBConnectedEvent(true));

            // Mutable, because UsbManager adds the grant and the accessory to the intent.
            Intent permission = new Intent(UsbBroadcastReceiver.ACTION_USB_PERMISSION).setPackage(getPackageName());
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
            UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
            usbManager.requestPermission(accessory, PendingIntent.getBroadcast(this, 0, permission, flags));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != ApplicationUtils.REQUEST_DJI_SDK_PERMISSIONS) {
            return;
        }

        if (ApplicationUtils.arePermissionsGranted(grantResults)) {
            ApplicationUtils.startDjiSdkRegistration(this);
            SharedPreferencesUtil.putBoolean(this, SharedPreferencesUtil.Keys.USER_HIT_DONT_ASK_AGAIN_PERMISSIONS, false);
        } else {
            // A refusal with no rationale to show means "don't ask again". A cancelled request (no
            // results) does not count as one.
            if (grantResults.length > 0 && !ApplicationUtils.shouldShowRationale(this)) {
                SharedPreferencesUtil.putBoolean(this, SharedPreferencesUtil.Keys.USER_HIT_DONT_ASK_AGAIN_PERMISSIONS, true);
            }
            new DDAlertDialog(this, 0)
                    .message(ApplicationUtils.bodyPermissionMessage(this))
                    .positiveButton(null, android.R.string.ok)
                    .show();
        }
    }

    @Override
    public Object onMessage(String id, Object data) {
        if ("onPageFinished".equals(id)) {
            CalviNoApplication.getDjiEventBus().post(new LoadFinishedEvent());
        }
        return super.onMessage(id, data);
    }

    /**
     * Called from the DJI callback and the Cordova thread pool, so the notice is shown on the UI
     * thread. It is shown once until setDeviceNotAllowedFlagToDefault, because callers poll.
     */
    public void showDeviceNotAllowed() {
        if (mDeviceNotAllowedShown.compareAndSet(false, true)) {
            runOnUiThread(() -> {
                if (!isFinishing()) {
                    new DDAlertDialog(this, 0)
                            .message(R.string.device_not_allowed_msg)
                            .positiveButton(null, android.R.string.ok)
                            .show();
                }
            });
        }
    }

    public void setDeviceNotAllowedFlagToDefault() {
        mDeviceNotAllowedShown.set(false);
    }
}
