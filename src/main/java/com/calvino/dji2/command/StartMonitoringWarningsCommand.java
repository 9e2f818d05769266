/*
 * Lets the web layer subscribe to warnings: consuming a callback context registers a
 * WarningMonitor with the WarningManager and stores the context on UiCallbacks, after which each
 * warning JSON object is pushed to that stored context as an OK result.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.UiCallbacks;
import com.calvino.dji2.warning.WarningManager;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

@Singleton
public class StartMonitoringWarningsCommand extends AbstractSetCallbackCommand {

  @Inject
  public StartMonitoringWarningsCommand(UiCallbacks callbacks, WarningManager warningManager) {
    super(callbacks, new WarningMonitor(callbacks, warningManager));
  }

  private static class WarningMonitor
      implements CallbacksConsumer, WarningManager.WarningUpdateCallback {

    /**
     * Held so onWarningReceived can look up the current warning context; consume uses its own
     * callbacks argument instead.
     */
    private UiCallbacks callbacks;
    private WarningManager warningManager;

    WarningMonitor(UiCallbacks callbacks, WarningManager warningManager) {
      this.callbacks = Preconditions.checkNotNull(callbacks);
      this.warningManager = Preconditions.checkNotNull(warningManager);
    }

    @Override
    public void onWarningReceived(JSONObject warningObject) {
      // A warning that arrives while no warning context is present is dropped.
      Optional<CallbackContext> callback = callbacks.getWarning();
      if (callback.isPresent()) {
        PluginResult result = new PluginResult(PluginResult.Status.OK, warningObject);
        // Keeps the Cordova callback open so later warnings can reuse the same context.
        result.setKeepCallback(true);
        callback.get().sendPluginResult(result);
      }
    }

    @Override
    public void consume(UiCallbacks callbacks, CallbackContext callbackContext) {
      warningManager.setWarningUpdateCallback(this);
      callbacks.setWarning(callbackContext);
    }
  }
}
