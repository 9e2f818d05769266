/*
 * Shows the app-rating dialog on the activity from CordovaInterface and reports success to
 * JavaScript at once. The positive button is wired to RateAppClickListener; the neutral button has
 * no listener.
 */
package com.calvino.dji2.command;

import com.calvino.beta.R;
import com.calvino.beta.ui.DDAlertDialog;
import com.calvino.beta.ui.clicklisteners.RateAppClickListener;
import com.google.common.base.Preconditions;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;
import org.json.JSONException;

@Singleton
public class ShowRateDialogCommand extends SentryCapturingCordovaCommand {

    private CordovaInterface mCordovaInterface;

    @Inject
    public ShowRateDialogCommand(CordovaInterface ci) {
        this.mCordovaInterface = Preconditions.checkNotNull(ci);
    }

    @Override
    protected void doExecute(JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Dialog work is posted to the UI thread, so this method returns before the dialog
        // appears.
        mCordovaInterface.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean activityFinishing = mCordovaInterface.getActivity().isFinishing();
                // Skips the dialog while the activity is finishing, so no window is attached to an
                // activity that is going away.
                if (!activityFinishing) {
                    new DDAlertDialog(mCordovaInterface.getActivity(), R.style.CalviNo_RateDialog)
                            .title(R.string.rate_title)
                            .message(R.string.rate_body)
                            .positiveButton(new RateAppClickListener(mCordovaInterface.getActivity()), R.string.rate_positive_button)
                            .neutralButton(null, R.string.rate_negative_button)
                            .show();
                }
            }
        });
        // Success is sent without waiting, so it does not mean the dialog was shown or answered.
        callbackContext.success();
    }
}
