/*
 * Opens the store listing for the running app's package when a dialog button is clicked. If no
 * installed activity can handle the view intent, the exception is sent to Sentry instead of
 * crashing the dialog.
 */
package com.calvino.beta.ui.clicklisteners;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import io.sentry.Sentry;

public class RateAppClickListener implements DialogInterface.OnClickListener {
    private static final String GOOGLE_PLAY_URL = "https://play.google.com/store/apps/details?id=";

    private Activity mActivity;

    public RateAppClickListener(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse(GOOGLE_PLAY_URL + mActivity.getPackageName());
        try {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Sentry.captureException(e);
        }
    }
}
