/*
 * Collects DJI diagnostics and reports them in batches. Lists passed to onUpdate have each code
 * turned into its error name, which is added to a de-duplicating set. A task on a main-looper
 * Handler runs every DIAGNOSTICS_LOG_DELAY. It logs each collected name, sends the batch as a JSON
 * array to the JavaScript callback stored by doExecute, and empties the set. The loop starts in
 * the constructor and keeps reposting itself until releaseHandlerMessages removes it.
 */
package com.calvino.dji2.command;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calvino.dji2.Logger;
import com.calvino.dji2.UiCallbacks;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import dji.internal.diagnostics.DiagnosticsBaseHandler;
import dji.sdk.base.DJIDiagnostics;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

@Singleton
public class SetDiagnosticCallbackCommand extends SentryCapturingCordovaCommand
        implements DJIDiagnostics.DiagnosticsInformationCallback {

    private static final int DIAGNOSTICS_LOG_DELAY = 30000; // 30 seconds

    /**
     * Insertion order is kept and repeats collapse. Codes naming A, A, B within one period leave
     * the set holding A and B, which are logged as two lines and sent as ["A","B"].
     */
    @VisibleForTesting public LinkedHashSet<String> mDiagnosticMessages = new LinkedHashSet<>();

    @VisibleForTesting public Logger mLogger;
    @VisibleForTesting public Handler mDiagnosticsHandler;
    @VisibleForTesting public UiCallbacks mUiCallbacks;

    @Inject
    public SetDiagnosticCallbackCommand(UiCallbacks uiCallbacks, Logger logger) {
        // Bound to the main looper, so the reporting task runs on the main thread whichever thread
        // creates the command.
        this.mDiagnosticsHandler = new Handler(Looper.getMainLooper());
        this.mLogger = Preconditions.checkNotNull(logger);
        this.mUiCallbacks = Preconditions.checkNotNull(uiCallbacks);
        // Starts the periodic loop as soon as the object exists, before any JavaScript callback is
        // set. Batches gathered before then are logged but not sent.
        this.logAndSendDiagnosticsMessagesTask();
    }

    @Override
    protected void doExecute(JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        // Only stores the context; nothing is sent here. JavaScript hears nothing until the next
        // run that finds at least one message.
        this.mUiCallbacks.setDiagnostics(callbackContext);
    }

    @Override
    public void onUpdate(List<DJIDiagnostics> list) {
        for (DJIDiagnostics diagnostics : list) {
            // Each diagnostic code is looked up as an enum constant, and its name() is what gets
            // collected.
            DiagnosticsBaseHandler.DJIDiagnosticsError error = DiagnosticsBaseHandler.DJIDiagnosticsError.find(diagnostics.getCode());
            String errorName = error.name();

            if (!errorName.equals("")) {
                mDiagnosticMessages.add(errorName);
            }
        }
    }

    private void logAndSendDiagnosticsMessagesTask() {
        // The first run happens DIAGNOSTICS_LOG_DELAY after construction, and later runs are
        // spaced by the same delay.
        mDiagnosticsHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // An empty set skips both logging and sending, so no empty batch ever
                        // reaches JavaScript.
                        if(mDiagnosticMessages != null && !mDiagnosticMessages.isEmpty()) {
                            for (String diagnosticError: mDiagnosticMessages) {
                                mLogger.log(
                                        Log.ERROR,
                                        "DJIError",
                                        String.format("DJI Diagnostic Error: %s", diagnosticError));
                            }

                            Optional<CallbackContext> diagnostics = mUiCallbacks.getDiagnostics();
                            if (diagnostics.isPresent()) {
                                // The array is built from the set in iteration order, before the
                                // set is cleared below.
                                JSONArray msgs = new JSONArray(mDiagnosticMessages);
                                PluginResult result = new PluginResult(PluginResult.Status.OK, msgs);
                                // Keeps the JavaScript callback registered so that every later
                                // batch goes to the same callback.
                                result.setKeepCallback(true);
                                diagnostics.get().sendPluginResult(result);
                            }

                            // Cleared whether or not a context was present, so a batch with no
                            // listener is logged once and then lost.
                            mDiagnosticMessages.clear();
                        }
                        // Reposted on every run, empty or not; only releaseHandlerMessages stops
                        // the loop.
                        mDiagnosticsHandler.postDelayed(this, DIAGNOSTICS_LOG_DELAY);
                    }
                },
                DIAGNOSTICS_LOG_DELAY);
    }

    // Removes the callbacks and messages still queued in the handler
    public void releaseHandlerMessages() {
        // Passing null covers every pending item on this handler, including the reposting task.
        // After this, no further batches are logged or sent.
        mDiagnosticsHandler.removeCallbacksAndMessages(null);
    }

    @VisibleForTesting
    public List<String> getDiagnosticMessages() {
        // Returns a copy in insertion order, so callers cannot change the set through it.
        return new ArrayList<>(mDiagnosticMessages);
    }
}
