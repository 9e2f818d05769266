/*
 * Reacts to the app's USB permission broadcast. When permission for an accessory is granted and
 * the intent carries that accessory, it starts the connection to the product through the
 * application class. When permission is denied it logs an error naming the accessory, which may
 * print as null. Broadcasts with any other action are ignored.
 */
package com.calvino.dji2.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.calvino.beta.CalviNoApplication;
import com.calvino.dji2.Logger;

public class UsbBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "UsbBroadcastReceiver";
    public static final String ACTION_USB_PERMISSION = "com.calvino.USB_PERMISSION";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_USB_PERMISSION.equals(action)) {
            synchronized (this) {
                UsbAccessory accessory = intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);

                if (intent.getBooleanExtra(
                        UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    // Granted permission without an accessory extra does nothing and logs nothing.
                    if (accessory != null) {
                        // call method to set up accessory communication
                        CalviNoApplication.startConnectionToProduct(context);
                    }
                } else {
                    Logger.getInstance().log(Log.ERROR, TAG, "permission denied for accessory "
                            + accessory);
                }

            }
        }
    }
}
